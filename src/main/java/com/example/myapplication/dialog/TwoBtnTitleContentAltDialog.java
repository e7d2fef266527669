/*
 * Shows a non-cancelable confirmation dialog near the top of the screen with a title, optional
 * content and two buttons, and reports which button was pressed to an OnDialogClickListener.
 * newInstance stores the texts as fragment arguments and onCreate copies them into fields.
 * onCreateView inflates dialog_two_btn_title_content2, applies the texts and wires both buttons to
 * onClick. The Dialog and Window are cached, so onCreateView and the later onActivityCreated
 * adjust the same window.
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

import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

public class TwoBtnTitleContentAltDialog extends SafeDialogFragment implements View.OnClickListener {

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
     * Returns the cached dialog and asks getDialog() again only while the cache is still null.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Content stays empty here, so onCreateView shows the standalone title view instead of the
     * title and content block.
     */
    public static TwoBtnTitleContentAltDialog newInstance(String title) {
        return newInstance(title, "", "");
    }

    /**
     * Empty content again selects the title-only layout, and empty labels keep the layout's button
     * texts.
     */
    public static TwoBtnTitleContentAltDialog newInstance(String title, String btnLeft, String btnRight) {
        return newInstance(title, "", btnLeft, btnRight);
    }

    public static TwoBtnTitleContentAltDialog newInstance(String title, String content, String btnLeft, String btnRight) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("btn_left", btnLeft);
        bundle.putString("btn_right", btnRight);
        bundle.putString("content", content);
        TwoBtnTitleContentAltDialog dialog = new TwoBtnTitleContentAltDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Caches the dialog's window. A null dialog at the first call throws a NullPointerException.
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
     * Runs after onCreateView, so the full-width, wrap-height layout is applied on top of the
     * gravity and offset set there.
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
            // Both buttons dismiss the dialog before invoking the callback.
            dismiss();
            if (listener != null) {
                listener.onRightClick();
            }
        }
    }


    /**
     * Without arguments, all four texts stay null, which onCreateView treats the same as empty
     * strings.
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

        // Back presses and outside touches are both ignored, leaving the buttons as the only way
        // to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The window sits 30% of the screen height below the top edge, for example 720 px on a
        // 2400 px screen. This works because gravity is TOP.
        lp.y = (int) (DeviceUtils.getScreenHeightPx() * 0.3f);
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);

        View view = inflater.inflate(R.layout.dialog_two_btn_title_content2, container, false);

        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContent);
        leftButton = view.findViewById(R.id.btnLeft);
        rightButton = view.findViewById(R.id.btnRight);
        LinearLayout lin = view.findViewById(R.id.dialog_ll_content);
        TextView only_title = view.findViewById(R.id.doalog_tv_only_title);


        // With an empty title nothing here runs, so the title and content views keep their layout
        // texts even if content was given. With a title but no content, the content block is
        // hidden and the title moves to the standalone title view.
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

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return view;
    }


}
