/*
 * Shows the account management screen: the signed-in user's name, avatar, masked phone and email,
 * account number and whether a password is set, all read from UserSession. initViewState binds the
 * views, fills the parts set once per creation and then attaches click handlers, while onResume
 * refreshes the contact and account labels each time the screen is shown. Each row either opens
 * another screen or first decides a route: for the password row by which contact methods are
 * bound, for the log-off row by a server status check.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.UserStatusBean;
import com.example.myapplication.dialog.AccountVerifyDialog;
import com.example.myapplication.dialog.OneBtnTitleContentDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.torbelor.westmoney.R;

public class AccountManagerActivity extends TopBarActivity {
    private RelativeLayout logoffLayout;
    private ImageView avatarImage;
    private TextView userNameText;
    private TextView phoneText;
    private TextView emailText;
    private TextView westAccountText;
    /**
     * Marker shown only when the session user has no password; onResume hides it again once the
     * password-updated flag is seen.
     */
    private TextView notSetText;

    public static void start(final Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountManagerActivity.class));
        }
    }

    private void bindViews() {
       userNameText = findViewById(R.id.tv_account_user_name);
       phoneText = findViewById(R.id.tv_account_user_phone);
       emailText = findViewById(R.id.tv_account_user_email);
       avatarImage = findViewById(R.id.iv_account_user_avatar);
       westAccountText = findViewById(R.id.tv_account_user_west);
       notSetText = findViewById(R.id.tv_account_not_set);
       logoffLayout = findViewById(R.id.rl_account_logoff);
    }

    private void bindListeners() {
        findViewById(R.id.rl_account_bind_phone).setOnClickListener(this);
        findViewById(R.id.rl_account_bind_email).setOnClickListener(this);
        findViewById(R.id.rl_account_bind_other).setOnClickListener(this);
        findViewById(R.id.rl_account_west).setOnClickListener(this);
        findViewById(R.id.rl_account_update_password).setOnClickListener(this);
        // logoffLayout is a field assigned in bindViews, so bindViews must have run first or this
        // line throws a NullPointerException.
        logoffLayout.setOnClickListener(this);
    }

    /**
     * Fills the values set once per creation. The avatar falls back to the default resource when
     * its URL is empty, and the log-off row is hidden in production builds.
     */
    private void loadUserInfo() {
        setTopBarTitle(getString(R.string.me_set_account_management_title));
        userNameText.setText(UserSession.getNickName());
        UserBean userBean = UserSession.getUser();
        if (!TextUtils.isEmpty(userBean.getAvatar())){
            ImageLoader.getInstance().loadNullSafeAvatar(activity, userBean.getAvatar(), avatarImage);
        } else {
            avatarImage.setImageResource(CommonUtils.getDefaultAvatarRes());
        }
        if (!UserSession.getUser().isHasPassword()){
            notSetText.setVisibility(View.VISIBLE);
        }

        if (StockConfig.isProduction()){
            logoffLayout.setVisibility(View.GONE);
        }
    }

    private void showBindHint(){
        OneBtnTitleContentDialog dialog =
                OneBtnTitleContentDialog.newInstance(getString(R.string.me_please_bind_email_or_phone), "", getString(R.string.me_go_bind));
        dialog.setListener(new OneBtnTitleContentDialog.OnOneButtonClickListener() {

            @Override
            public void onConfirm() {

            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Picks the password reset route from the bound contacts. Example: with a phone bound and no
     * email, isPhoneEmpty is false and isEmailEmpty is true, so the middle branch runs and the
     * phone flow starts with the user's area code. With neither bound, only the bind hint dialog
     * appears.
     */
    private void checkPasswordUpdate(){
        boolean isPhoneEmpty = TextUtils.isEmpty(UserSession.getPhone());
        boolean isEmailEmpty = TextUtils.isEmpty(UserSession.getEmail());
        if (isPhoneEmpty && isEmailEmpty){
            showBindHint();
        } else if (isPhoneEmpty || isEmailEmpty) {
           if (!isPhoneEmpty){
               LoginCommonActivity.startNewPasswordByPhone(activity, UserSession.getPhone(), UserSession.getUser().getAreaCode());
           } else {
               LoginCommonActivity.startNewPasswordByEmail(activity, UserSession.getEmail());
           }
        } else {
            // both bound: let the user choose how to verify
            AccountVerifyDialog.getInstance().showWithListener(getSupportFragmentManager(), new AccountVerifyDialog.VerifyListener() {
                @Override
               public void onVerifyChoice(DialogFragment dlg, boolean useFirst) {
                   // useFirst true maps to the phone flow and false to the email flow, the same
                   // two calls as the single-contact branch above.
                   if (useFirst) {
                       LoginCommonActivity.startNewPasswordByPhone(activity, UserSession.getPhone(), UserSession.getUser().getAreaCode());
                   } else {
                       LoginCommonActivity.startNewPasswordByEmail(activity, UserSession.getEmail());
                   }
                  }
              });
        }
    }

    /**
     * Asks the server for the user's status before opening the log-off screen. Only the status
     * SUBMIT_LOGOFF stops it with a toast, so a null bean or any other status goes on to
     * AccountLogoffActivity. A failure shows the server message and opens nothing.
     */
    private void requestLogoff(){
        UserApi.getInstance().loadUserBanner(activity, new ApiCallback<UserStatusBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
            }

            @Override
            public void onSuccess(UserStatusBean bean) {
                super.onSuccess(bean);
                if (bean != null && !TextUtils.isEmpty(bean.getStatus()) && "SUBMIT_LOGOFF".equals(bean.getStatus())){
                   CustomToastUtils.showAppToast(activity.getString(R.string.user_status));
                }else {
                    AccountLogoffActivity.launch(activity);
                }
            }
        });
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bindViews, and loadUserInfo and
        // bindListeners both read fields that bindViews assigns.
        setContentView(R.layout.activity_account_manager);
        bindViews();
        loadUserInfo();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_account_bind_phone:
                // Opens the bind flow when no phone is stored and the change flow otherwise; the
                // email row below follows the same rule.
                if (TextUtils.isEmpty(UserSession.getPhone())){
                    LoginCommonActivity.startBindPhone(this);
                } else {
                    LoginCommonActivity.startChangePhone(this);
                }
                break;

            case R.id.rl_account_bind_email:
                if (TextUtils.isEmpty(UserSession.getEmail())){
                    LoginCommonActivity.startBindEmail(this);
                } else {
                    LoginCommonActivity.startChangeEmail(this);
                }
                break;

            case R.id.rl_account_bind_other:
                AccountBindActivity.launch(this);
                break;

            case R.id.rl_account_west:
                AccountWestActivity.start(this);
                break;

            case R.id.rl_account_update_password:
                checkPasswordUpdate();
                break;

            case R.id.rl_account_logoff:
                requestLogoff();
                break;

            default:
                break;

        }

    }

    @Override
    public void onRightClick(int viewId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the labels follow whatever the session holds at
        // that moment. An empty value leaves the label's previous text in place.
        if (!TextUtils.isEmpty(UserSession.getPhone())){
            phoneText.setText(CommonUtils.maskPhone(UserSession.getPhone()));
        }
        if (!TextUtils.isEmpty(UserSession.getEmail())){
            emailText.setText(CommonUtils.maskEmail(UserSession.getEmail()));
        }

        UserBean userBean = UserSession.getUser();
        if (userBean != null && !TextUtils.isEmpty(userBean.getAccountNo())){
            westAccountText.setText(userBean.getAccountNo());
        }
        // The flag is consumed here: it is reset to false before the marker is hidden, so each
        // setting of the flag hides the marker once.
        if (UserSession.getBoolean("update_password_state")){
            UserSession.saveBoolean("update_password_state", false);
            notSetText.setVisibility(View.GONE);
        }
    }
}
