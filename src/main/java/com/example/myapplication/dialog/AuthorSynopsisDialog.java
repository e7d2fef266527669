/*
 * Bottom sheet that shows an author description, passed in the "pull_argument" argument, with a
 * close button. onCreate reads the argument. onCreateView positions the window at the bottom with
 * a slide animation, fills the text and, for a Chinese locale, applies regular and bold fonts.
 * onActivityCreated and onStart then make the window and the sheet container transparent, so only
 * the inflated layout's own background shows. resolveDialog and resolveWindow fetch the dialog and
 * window once and cache them.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.calnotra.commonlib.color.FontHelper;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

import org.jetbrains.annotations.NotNull;

public class AuthorSynopsisDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    /**
     * Null when no arguments or no "pull_argument" string were given; the text from the layout
     * then stays.
     */
    String description;
    private Dialog dialog;
    private Window window;
    private TextView desView;
    private AppCompatButton closeButton;

    public AuthorSynopsisDialog() {
    }

    private Dialog resolveDialog(){
        if(dialog == null){
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Goes through resolveDialog, so the cached window always belongs to the cached dialog.
     */
    private Window resolveWindow(){
        if(window == null){
            window = resolveDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resolveWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, with height fitted to the content.
        resolveWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            description = getArguments().getString("pull_argument");
        }
    }


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both caches are filled here because the lines below use the dialog and window fields
        // directly rather than through the resolvers.
        resolveDialog();
        resolveWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.dialogTranslateWindowAnim;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_author_synopsis, container, false);
        desView = view.findViewById(R.id.tvDes);
        closeButton = view.findViewById(R.id.btnClose);

        if (!TextUtils.isEmpty(description)) {
            desView.setText(description);
        }
        // A failure to load either font is printed and ignored, leaving the default typefaces.
        try {
            if (StockConfig.isChineseLocale()) {
                desView.setTypeface(FontHelper.loadRegular(getActivity()));
                closeButton.setTypeface(FontHelper.loadBold(getActivity()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the container the material bottom sheet wraps content in;
        // clearing its background lets the layout's own shape show.
        View bottomSheet = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
    }
}
