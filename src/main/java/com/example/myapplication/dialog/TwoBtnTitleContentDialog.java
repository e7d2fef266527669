/*
 * Shows a non-cancelable two-button confirmation dialog near the top of the screen and forwards
 * the chosen button to an OnDialogClickListener. The factory methods put the title, content and
 * labels in the arguments, and onCreate copies them into fields. onCreateView inflates
 * dialog_two_btn_title_content, fills the views, makes both buttons bold and wires them to
 * onClick. The Dialog and Window are cached on first use, so the layout work in onActivityCreated
 * lands on the window positioned in onCreateView.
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

public class TwoBtnTitleContentDialog extends SafeDialogFragment implements View.OnClickListener {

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
     * Keeps the first non-null getDialog() result; while the cache is null, each call asks again.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Passing empty content makes onCreateView show only the standalone title.
     */
    public static TwoBtnTitleContentDialog newInstance(String title) {
        return newInstance(title, "", "");
    }

    /**
     * Content is empty here as well, so the dialog shows only the title with the given button
     * labels.
     */
    public static TwoBtnTitleContentDialog newInstance(String title, String btnLeft, String btnRight) {
        return newInstance(title, "", btnLeft, btnRight);
    }

    public static TwoBtnTitleContentDialog newInstance(String title, String content, String btnLeft, String btnRight) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("btn_left", btnLeft);
        bundle.putString("btn_right", btnRight);
        bundle.putString("content", content);
        TwoBtnTitleContentDialog dialog = new TwoBtnTitleContentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Caches the window of the cached dialog. It throws a NullPointerException if no dialog exists
     * at the first call.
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
     * Called after onCreateView, so the window spans the screen width and wraps its content on top
     * of the earlier positioning.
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
            // The dialog is dismissed first and the listener is told afterwards, the same order as
            // for the left button.
            dismiss();
            if (listener != null) {
                listener.onRightClick();
            }
        }
    }


    /**
     * Missing arguments leave every text null, and each null behaves like an empty string in
     * onCreateView.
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

        // Outside touches and the back key cannot close the dialog; only the buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The y offset is 30% of the screen height, for example 1800 × 0.3 = 540 px. It counts
        // from the top edge because gravity is set to TOP next.
        lp.y = (int) (DeviceUtils.getScreenHeightPx() * 0.3f);
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);

        View view = inflater.inflate(R.layout.dialog_two_btn_title_content, container, false);

        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContent);
        leftButton = view.findViewById(R.id.btnLeft);
        rightButton = view.findViewById(R.id.btnRight);
        LinearLayout lin = view.findViewById(R.id.dialog_ll_content);
        TextView only_title = view.findViewById(R.id.doalog_tv_only_title);


        // An empty title skips both branches and leaves the layout texts, even when content is
        // set. A title without content hides the title and content block and shows the standalone
        // title view instead.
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

        // Applies the bold typeface from FontHelper.loadBold to both buttons, after their labels
        // are set.
        leftButton.setTypeface(FontHelper.loadBold(getContext()));
        rightButton.setTypeface(FontHelper.loadBold(getContext()));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return view;
    }


}
