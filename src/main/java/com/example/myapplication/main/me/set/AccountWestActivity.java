package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.WestAccountStatusBean;
import com.example.myapplication.main.api.UserApi;
import com.torbelor.westmoney.R;

/**
 * Shows the account number, copies it, and requests a change when the server permits it.
 */
public class AccountWestActivity  extends TopBarActivity {
    private TextView westAccountText;
    private TextView copyAccountText;

    public static void start(final Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountWestActivity.class));
        }
    }

    private void bindViews() {
        westAccountText = findViewById(R.id.tv_west_account);
        copyAccountText = findViewById(R.id.tvAccountCopy);
    }

    private void bindListeners() {
        findViewById(R.id.tv_update_west_account).setOnClickListener(this);
        copyAccountText.setOnClickListener(this);
    }

    /**
     * Sets the top bar title to an empty string.
     */
    private void initData() {
        setTopBarTitle("");
    }

    /**
     * Only a non-null status with isAllowChange() true opens UpdateWestActivity. A null bean or
     * false shows the hint. A failed request toasts the server message.
     */
    private void checkWestAccount(){
        UserApi.getInstance().loadCurrentUser(this, new ApiCallback<WestAccountStatusBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
            }

            @Override
            public void onSuccess(WestAccountStatusBean westAccountStatusBean) {
                super.onSuccess(westAccountStatusBean);
                if (westAccountStatusBean != null && westAccountStatusBean.isAllowChange()) {
                    UpdateWestActivity.start(activity);
                } else {
                    CustomToastUtils.showAppToast(activity.getString(R.string.me_set_westmoney_hint));
                }

            }
        });
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_west);
        bindViews();
        bindListeners();
        initData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        switch (v.getId()){
            case R.id.tvAccountCopy:
                // Copies whatever the text view shows, trimmed; with no account number that is the
                // layout's text.
                ShareHelper.copyTextWithToast(westAccountText.getText().toString().trim(), activity, getString(R.string.copy_west_account_success));
                break;
            case R.id.tv_update_west_account:
                checkWestAccount();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRightClick(int viewId) {

    }

    /**
     * Refreshes on every resume, so a number changed in UpdateWestActivity shows on return. An
     * empty number leaves the previous text in place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserBean userBean = UserSession.getUser();
        if (userBean != null && !TextUtils.isEmpty(userBean.getAccountNo())){
            westAccountText.setText(userBean.getAccountNo());
        }

    }
}
