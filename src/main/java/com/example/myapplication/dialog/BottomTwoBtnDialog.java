/*
 * Bottom sheet that shows a title, a description and two buttons, and reports taps to a listener
 * the caller supplies. newInstance stores the two strings in the argument bundle, and onCreate
 * reads them back. onCreateView anchors the window to the bottom, inflates the layout and fills
 * each text only when it is non-empty; otherwise the layout's defaults remain. onActivityCreated
 * and onStart then make the window and the sheet container transparent, so only the layout's own
 * background shows. The dialog and its window are looked up lazily and cached on first use.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.calnotra.commonlib.color.FontHelper;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

/**
 * @desc :BottomTwoBtnDialog
 * 底部弹出的标题、描述和两个按钮的对话框
 */
public class BottomTwoBtnDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    String title, description;

    private OnButtonClickListener listener;

    private Dialog dialog;

    private Window window;

    private TextView tvTitle;

    private TextView tvDes;

    private AppCompatButton btnClose;

    private AppCompatButton btnConfirm;

    /**
     * Caches the first non-null getDialog() result. A null result is not stored, so a call made
     * before the dialog exists tries again next time. Once set, the reference is never refreshed.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * build bottom dialog
     */
    public static BottomTwoBtnDialog newInstance(String title, String des) {
        BottomTwoBtnDialog dialog = new BottomTwoBtnDialog();
        Bundle args = new Bundle();
        args.putSerializable("arg_title", title);
        args.putSerializable("arg_des", des);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Depends on getCachedDialog, so it only works once the fragment has created its dialog. Like
     * the dialog, the window is kept after the first lookup.
     */
    private Window getCachedWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so these settings replace the default dialog size: full screen
        // width, and a height that follows the content.
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getCachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // Close dismisses before notifying the listener. Confirm below does not dismiss,
                // so the sheet stays open unless the listener closes it.
                dismiss();
                if (listener != null) {
                    listener.onButtonClick(R.id.btnClose);
                }
                break;
            case R.id.btnConfirm:
                if (listener != null) {
                    listener.onButtonClick(R.id.btnConfirm);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("arg_title");
            description = getArguments().getString("arg_des");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getCachedDialog();
        Window window = getCachedWindow();
        // 设置窗口格式
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.dialogTranslateWindowAnim;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View rootView = inflater.inflate(R.layout.dialog_bottom_two_btn, container, false);

        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvDes = (TextView) rootView.findViewById(R.id.tvDes);
        btnClose = (AppCompatButton) rootView.findViewById(R.id.btnClose);
        btnConfirm = (AppCompatButton) rootView.findViewById(R.id.btnConfirm);

        // An empty or null string leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(description)){
            tvDes.setText(description);
        }
        try {
            // Custom typefaces are applied only for a Chinese locale. Any exception while loading
            // the fonts is printed and the default fonts are kept, so the sheet still opens.
            if(StockConfig.isChineseLocale()){
                tvDes.setTypeface(FontHelper.loadRegular(getActivity()));
                tvTitle.setTypeface(FontHelper.loadRegular(getActivity()));
                btnClose.setTypeface(FontHelper.loadBold(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Material bottom sheet wraps the content in a container with this id, and that
        // container has its own background. Making it transparent lets the inflated layout's shape
        // show through. The dialog and the container must already exist by onStart.
        View view = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(android.R.color.transparent);
    }

    public interface OnButtonClickListener {

        void onButtonClick(int btnId);

    }
}
