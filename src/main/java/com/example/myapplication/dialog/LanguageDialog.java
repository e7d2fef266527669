/*
 * Shows a bottom-anchored sheet with two language choices and a cancel action, and hands the pick
 * to a caller-supplied listener as a code string. Callers take the shared fragment from
 * getInstance and call showDialog, which stores the listener before showing. onCreateView styles
 * the window full-width at the bottom and wires the clicks. The first tab yields zh and the second
 * en, each after dismissing, while cancel only dismisses. onDestroy drops the listener, so a
 * result needs it set again through showDialog.
 */
package com.example.myapplication.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

/**
 * Action Sheet
 */
public class LanguageDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Held in a static field that nothing here resets, so every getInstance call after the first
     * returns the same fragment.
     */
    private static volatile LanguageDialog instance;
    /**
     * Null before showDialog and after onDestroy; clicks in that state only dismiss.
     */
    private OnLanguageSelectedListener listener;

    /**
     * 单例构造
     *
     * @return LanguageDialog
     */
    public static LanguageDialog getInstance() {
        if (instance == null) {
            instance = new LanguageDialog();
        }
        return instance;
    }

    /**
     * 绑定点击事件
     *
     * @param dialogView
     */
    private void bindClicks(View dialogView) {
        // llTab1, llTab2 and tvCancel must all be present in dialog_account_change_language,
        // because each result is used without a null check.
        dialogView.findViewById(R.id.llTab1).setOnClickListener(this);
        dialogView.findViewById(R.id.llTab2).setOnClickListener(this);
        dialogView.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void showDialog(FragmentManager fragmentManager, OnLanguageSelectedListener listener) {
        // Set before show so it is ready before the first click.
        this.listener = listener;
        show(fragmentManager, "dialog");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llTab1:      //汉语
                // Dismissal comes first; the listener then gets this fragment and the code zh.
                dismiss();
                if (listener != null) {
                    listener.onLanguageSelected(this, "zh");
                }
                break;
            case R.id.llTab2:      //英语
                dismiss();
                if (listener != null) {
                    listener.onLanguageSelected(this, "en");
                }
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * 获取弹出框样式
     *
     * @param inflater           布局填充器
     * @param container          父布局
     * @param savedInstanceState 界面状态
     * @return 布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content creation, so this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window win = getDialog().getWindow();
        // Zero decor padding with MATCH_PARENT width makes the sheet run edge to edge, anchored at
        // the bottom with the ActionSheet animation.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.ActionSheetDialogAnimation;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable());

        View dialogView = inflater.inflate(R.layout.dialog_account_change_language, container, false);
        // Overrides the plain ColorDrawable set above with a transparent one, so only the layout's
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindClicks(dialogView);
        return dialogView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback so the statically held fragment no longer keeps the caller
        // reachable.
        listener = null;
    }

    public interface OnLanguageSelectedListener {
        /**
         * lanType is zh or en, the only two values onClick passes.
         */
        void onLanguageSelected(DialogFragment dialogFragment, String lanType);
    }
}
