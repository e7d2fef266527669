/*
 * A DialogFragment showing an optional title, content text and one button. onCreate reads the
 * texts from the arguments "title", "content" and "btn_right". onCreateView centres the dialog
 * window, makes it impossible to cancel by touch or back key, and fills the views from those
 * texts. onActivityCreated then makes the window background transparent and sizes the window to
 * full width and content height.
 */
package com.calnotra.commonlib.widget.dialog;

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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.color.FontHelper;

public class SingleButtonFragment extends DialogFragment implements View.OnClickListener {

    private TextView titleView, contentView;
    private Button rightButton;
    private String title, content, rightButtonText;
    private Callback2 callback;
    private Dialog dialog;
    private Window window;

    /**
     * The dialog is cached once getDialog returns it. While getDialog returns null, each call asks
     * again.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getCachedWindow() {
        if (window == null) {
            // This relies on getCachedDialog returning a dialog. It is first called from
            // onCreateView, after DialogFragment has created its dialog.
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after onCreateView, so these window settings apply on top of the centring done
        // there.
        getCachedWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            // The fragment is dismissed before the callback runs.
            dismiss();
            if (callback != null)
                callback.onRightClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            rightButtonText = getArguments().getString("btn_right");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getCachedDialog();
        Window window = getCachedWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View view = inflater.inflate(R.layout.dialog_one_btn_title_content, container, false);
        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContent);
        rightButton = view.findViewById(R.id.btnRight);

        // An empty title hides the title view. Empty content or button text leaves whatever text
        // the layout already defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }

        rightButton.setTypeface(FontHelper.loadSemiBold(getContext()));
        rightButton.setOnClickListener(this);

        return view;
    }

    public interface Callback2 {
        void onRightClick();
    }
}
