/*
 * Shows a bottom-anchored sheet with two colour conventions for price moves plus a cancel action,
 * and reports the pick to a caller-supplied listener. Callers take the shared fragment from
 * getInstance, then call showDialog, which stores the listener and shows the sheet. onCreateView
 * styles the window and wires the three clicks. onClick dismisses first, then passes true for the
 * first option or false for the second, while cancel only dismisses. onDestroy drops the listener,
 * so a later result needs the listener set again through showDialog.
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
public class ChangePercentDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Once set, getInstance keeps returning this object; nothing in this class clears it, so
     * repeated shows reuse one fragment.
     */
    private static volatile ChangePercentDialog instance;
    /**
     * Set by showDialog and cleared in onDestroy; any click that arrives while it is null only
     * dismisses.
     */
    private OnPercentSelectedListener listener;

    /**
     * 单例构造
     *
     * @return ChangePercentDialog
     */
    public static ChangePercentDialog getInstance() {
        if (instance == null) {
            instance = new ChangePercentDialog();
        }
        return instance;
    }

    /**
     * 绑定点击事件
     *
     * @param dialogView
     */
    private void bindClicks(View dialogView) {
        // All three ids must exist in dialog_account_changepercent, because each findViewById
        // result is used without a null check.
        dialogView.findViewById(R.id.dialog_changepercent_red_up).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_changepercent_red_down).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    public void showDialog(FragmentManager fragmentManager, OnPercentSelectedListener listener) {
        // Stored before show so it is already in place when the first click reaches onClick.
        this.listener = listener;
        show(fragmentManager, "dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback so the statically held fragment no longer keeps the caller reachable
        // after destruction.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Fixed at true; the second option passes its negation, so the listener gets true for
        // red-up and false for red-down.
        boolean isRedUp = true;
        switch (view.getId()) {
            case R.id.dialog_changepercent_red_up:      //红涨绿跌
                // The sheet is dismissed before the listener runs, and the listener receives this
                // fragment as its first argument.
                dismiss();
                if (listener != null) {
                    listener.onPercentSelected(this, isRedUp);
                }
                break;
            case R.id.dialog_changepercent_red_down:      //绿涨红跌
                dismiss();
                if (listener != null) {
                    listener.onPercentSelected(this, !isRedUp);
                }
                break;
            case R.id.dialog_tv_cancel:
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
        // Window features must be requested before the dialog's content is set, so this comes
        // first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window win = getDialog().getWindow();
        // Zero decor padding with MATCH_PARENT width lets the sheet span the full screen width;
        // BOTTOM gravity anchors it to the bottom edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.ActionSheetDialogAnimation;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable());

        View dialogView = inflater.inflate(R.layout.dialog_account_changepercent, container, false);
        // Replaces the default ColorDrawable set above with a transparent one, so only the
        // inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindClicks(dialogView);
        return dialogView;

    }

    /**
     * Receives the chosen convention: true for the red-up option, false for the red-down option.
     */
    public interface OnPercentSelectedListener {
        void onPercentSelected(DialogFragment dialogFragment, boolean isRedUp);
    }
}
