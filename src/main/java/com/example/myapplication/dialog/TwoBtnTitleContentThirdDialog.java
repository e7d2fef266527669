/*
 * Shows a non-cancelable dialog near the top of the screen with a title, content and two buttons,
 * and tells an OnDialogClickListener which button was pressed. Callers supply the title and
 * content through newInstance, optionally with button labels; the values travel as fragment
 * arguments and onCreate copies them into fields. onCreateView inflates
 * dialog_two_btn_title_content3, fills the views, sets bold button faces and wires clicks to
 * onClick. The cached Dialog and Window let onCreateView and onActivityCreated set up the same
 * window.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

public class TwoBtnTitleContentThirdDialog extends SafeDialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private Window window;

    private TextView titleView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;

    public interface OnDialogClickListener {
        void onRightClick();
        void onLeftClick();
    }

    private OnDialogClickListener listener;

    private String title;
    private String content;
    private String leftText;
    private String rightText;


    /**
     * Returns the cached dialog, calling getDialog() again only while the cache is still null.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Empty labels make onCreateView keep the layout's own button texts. With empty content, only
     * the standalone title is shown.
     */
    public static TwoBtnTitleContentThirdDialog newInstance(String title, String content) {
        return newInstance(title, content, "", "");
    }

    public static TwoBtnTitleContentThirdDialog newInstance(String title, String content, String btnLeft, String btnRight) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("btn_left", btnLeft);
        bundle.putString("btn_right", btnRight);
        bundle.putString("content", content);
        TwoBtnTitleContentThirdDialog dialog = new TwoBtnTitleContentThirdDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Caches the window of ensureDialog(). A null dialog at the first call throws a
     * NullPointerException.
     */
    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after onCreateView, so the full-width, wrap-height size is applied to the already
     * positioned window.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置背景颜色
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度
        ensureWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            dismiss();
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (id == R.id.btnRight) {
            // Dismissal happens before the callback on both buttons, so the listener runs while
            // the dialog is closing.
            dismiss();
            if (listener != null) {
                listener.onRightClick();
            }
        }
    }


    /**
     * If there are no arguments, the text fields stay null; onCreateView treats null like an empty
     * string.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            leftText = getArguments().getString("btn_left");
            rightText = getArguments().getString("btn_right");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Cancelling by back key or by an outside touch is disabled, so one of the two buttons
        // must be pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The offset is 30% of the screen height, for example 2400 × 0.3 = 720 px. Because gravity
        // is TOP, it is measured from the top edge.
        lp.y = (int) (DeviceUtils.getScreenHeightPx() * 0.3f);
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);

        View view = inflater.inflate(R.layout.dialog_two_btn_title_content3, container, false);

        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContent);
        leftButton = view.findViewById(R.id.btnLeft);
        rightButton = view.findViewById(R.id.btnRight);
        LinearLayout lin = view.findViewById(R.id.dialog_ll_content);
        TextView only_title = view.findViewById(R.id.doalog_tv_only_title);


        // With an empty title neither branch runs, so the title and content views keep their
        // layout texts even if content is set. With a title and no content, the content block is
        // hidden and the title shows alone.
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(content)){
                lin.setVisibility(View.GONE);
                only_title.setVisibility(View.VISIBLE);
                only_title.setText(title);

            }else {
                titleView.setText(title);
                contentView.setText(content);
            }

        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // Both buttons use the bold face from FontHelper.loadBold, which takes the fragment's
        // current context.
        leftButton.setTypeface(FontHelper.loadBold(getContext()));
        rightButton.setTypeface(FontHelper.loadBold(getContext()));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return view;
    }


}
