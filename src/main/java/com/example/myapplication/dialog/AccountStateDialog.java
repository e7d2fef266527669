/*
 * Shows a dialog that outside touches do not close, telling the user the account is either logged
 * off or suspended, and reports the user's choice to a listener. The constructor stores the
 * activity, the state string and the listener. onCreate then inflates the layout and runs view
 * lookup, content setup and listener binding in that order, because the later two steps use the
 * views found first. Both buttons dismiss the dialog before calling back.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.torbelor.westmoney.R;

/**
 * 账号风控状态弹窗
 */
public class AccountStateDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private AccountStateListener listener;
    private String state;//账号状态 BLOCKED：风控 LOGOFF：注销

    private TextView titleView;
    private TextView confirmView;//确定按钮
    private LinearLayout parentLayout;

    public AccountStateDialog(Activity activity, String state, AccountStateListener listener) {
        super(activity, R.style.Common_Dialog);
        this.activity = activity;
        this.listener = listener;
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_state);
        bindViews();
        setupContent();
        bindListeners();
    }

    private void bindViews() {
        titleView = findViewById(R.id.dialog_tv_title);
        confirmView = findViewById(R.id.dialog_tv_confirm);
        parentLayout = findViewById(R.id.ll_dialog_parent);
    }

    private void setupContent() {
        setCanceledOnTouchOutside(false);

        // Only the exact string LOGOFF picks the log-off title; any other state, including
        // BLOCKED, shows the suspended title. state must be non-null because equals is called on
        // it.
        titleView.setText(state.equals("LOGOFF") ? activity.getString(R.string.account_logoff) : activity.getString(R.string.account_suspended));

        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
        // The width is the screen width less 40 sp converted to pixels; for example, a 1080 px
        // screen where 40 sp is 120 px gives a 960 px dialog.
        layoutParams.width = DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(40);
        parentLayout.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_cancel) {
            dismiss();
            if (null != listener) listener.onCancel();
        } else if (id == R.id.dialog_tv_confirm) {
            dismiss();
            // blocked is true only for the exact state BLOCKED, so a LOGOFF state confirms with
            // false.
            if (null != listener) listener.onConfirm(state.equals("BLOCKED"));
        }
    }

    public interface AccountStateListener {
        void onCancel();
        void onConfirm(boolean blocked);
    }
}
