/*
 * Presents a full-width sheet anchored to the bottom of the screen with account, other and cancel
 * choices, and forwards the first two to a listener. Callers get a fresh instance from getInstance
 * and normally show it through showWithCallback, which stores the listener before showing. If the
 * sheet is shown any other way, the choices only close it. onCreateView configures the dialog
 * window before inflating the layout and wiring the three buttons.
 */
package com.example.myapplication.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torbelor.westmoney.R;

/**
 * 底部弹窗（ActionSheet风格）
 */
public class ServiceSupportDialog extends com.example.myapplication.base.dialog.SafeDialogFragment implements View.OnClickListener {

    private ServiceSupportListener listener;


    /**
     * Returns a new fragment on each call; nothing is shared between instances.
     */
    public static ServiceSupportDialog getInstance() {
        return new ServiceSupportDialog();
    }

    /** Shows the sheet; the listener gets the account or other choice. */
    public void showWithCallback(FragmentManager manager, ServiceSupportListener listener) {
        this.listener = listener;
        show(manager, "service_support");
    }

    // 回调接口
    public interface ServiceSupportListener {
        void onAccountChosen(DialogFragment dialog);
        void onOtherChosen(DialogFragment dialog);
    }

    /**
     * 重写这个方法，配置 WINDOW 属性
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title request is made here, before the fragment's view is installed as the dialog
        // content, which Android requires for requestWindowFeature.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();

        // 让这个 View 的内边距为 0， 为了自定义布局在dialog里面保持正确
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 拿到 WINDOW 的属性
        WindowManager.LayoutParams lp = window.getAttributes();

        // 让弹窗宽度占满，高度自适应
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // 高度自适应， 只要你的layout设置了固定高度， 则显示时弹窗高度就是写死的，否则自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 弹窗对齐到bottom底部, 保证正常显示在 底部.
        lp.gravity = Gravity.BOTTOM;

        // 这是弹窗动画
        lp.windowAnimations = R.style.ActionSheetDialogAnimation;

        window.setAttributes(lp);
        // This plain ColorDrawable is replaced further down by an explicitly transparent one, so
        // the later call decides the final background.
        window.setBackgroundDrawable(new ColorDrawable());

        View view = inflater.inflate(R.layout.dialog_service_support, container, false);

        /*
         * 重写背景为透明色，消除边距
         */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // 为控件设置点击事件
        bindClickListeners(view);

        return view;

    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.dialog_tv_account).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_other).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_account) {
            dismiss();
            if (listener != null) {
                // The sheet is dismissed before the callback, and the callback receives this
                // fragment itself.
                listener.onAccountChosen(ServiceSupportDialog.this);
            }
        } else if (id == R.id.dialog_tv_other) {
            dismiss();
            if (listener != null) {
                listener.onOtherChosen(ServiceSupportDialog.this);
            }
        } else if (id == R.id.dialog_tv_cancel) {
            // Cancel only dismisses; the listener hears nothing.
            dismiss();
        }
    }
}
