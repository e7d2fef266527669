/*
 * Dialog with a title, optional content and a single button that dismisses it and calls onConfirm.
 * newInstance stores the texts as arguments, and onCreate reads them back. onCreateView makes the
 * dialog non-cancelable, pins the window to the top, offset by 30% of the screen height, and
 * chooses between a title-plus-content block and a title-only view. onActivityCreated then
 * stretches the window to full width.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

/**
 * @desc :带标题、内容和一个按钮的对话框
 */
public class OneBtnTitleContentDialog extends SafeDialogFragment implements View.OnClickListener {

    private String title, content;
    private String buttonText;

    private TextView titleView;
    private TextView contentView;
    private Button button;

    private OnOneButtonClickListener listener;

    private Dialog dialog;

    private Window window;

    /**
     * Caches the first non-null getDialog() result and never refreshes it.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    public static OneBtnTitleContentDialog newInstance(String title, String content) {
        // An empty button text keeps the layout's own label.
        return OneBtnTitleContentDialog.newInstance(title, content, "");
    }

    /**
     * 带标题和内容
     */
    public static OneBtnTitleContentDialog newInstance(String title, String content,String rightButtonText) {
        OneBtnTitleContentDialog dialog = new OneBtnTitleContentDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_right", rightButtonText);
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    private Window getCachedWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    public void setListener(OnOneButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This colour int has a zero alpha byte, so the background draws fully transparent and
        // only the inflated layout is visible.
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(0x242A32));
        getCachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                // Dismisses first; with no listener, the tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            buttonText = getArguments().getString("btn_right");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getCachedDialog();
        Window window = getCachedWindow();
        // 设置窗口格式
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Back presses and outside touches are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // With Gravity.TOP the y value is an offset from the top edge. On a 2400 px screen, for
        // example, the dialog starts 720 px down.
        layoutParams.y = (int) (0.3f * DeviceUtils.getScreenHeightPx());

        window.setAttributes(layoutParams);
        // Set after the y offset is applied; setGravity updates the same window attributes and
        // keeps that offset.
        window.setGravity(Gravity.TOP);
        View rootView = inflater.inflate(R.layout.dialog_one_btn_title_content, container, false);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        button = (Button) rootView.findViewById(R.id.btnRight);
        LinearLayout ll_content = rootView.findViewById(R.id.dialog_ll_content);
        TextView doalog_tv_ony_title = rootView.findViewById(R.id.doalog_tv_only_title);
        // A title with no content hides the two-part block and shows the title alone. A title with
        // content fills the two-part block. An empty title leaves the layout untouched, even when
        // content is given.
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(content)){
                ll_content.setVisibility(View.GONE);
                doalog_tv_ony_title.setVisibility(View.VISIBLE);
                doalog_tv_ony_title.setText(title);
            } else {
                titleView.setText(title);
                contentView.setText(content);
            }
        }
        // The semi-bold font is applied to the button whatever the locale. The title and content
        // keep the layout's font.
        button.setTypeface(FontHelper.loadSemiBold(getContext()));
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }

        button.setOnClickListener(this);

        return rootView;
    }

    public interface OnOneButtonClickListener {

        void onConfirm();

    }
}
