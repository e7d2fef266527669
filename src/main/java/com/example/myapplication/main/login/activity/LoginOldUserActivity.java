/*
 * Shows a returning-user screen with the saved user's nickname and avatar, and logs that user back
 * in through UserApi.loadUserCount when either is tapped. On success the returned user id and
 * tokens go into UserSession and PersonCache, and login events are posted. The screen then closes
 * and notifies the LoginRouter listener. On failure it opens the router's login page for code
 * 4016, or otherwise opens LoginGuideActivity and logs the session out, and then finishes in
 * either case. The other-login link opens LoginGuideActivity with its own back arrow, and the
 * register link opens account sign-up.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.Bean.RefreshTokenBean;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.bean.PrivacyAllBean;
import com.example.myapplication.bean.PrivacyBean;
import com.example.myapplication.dialog.PrivacyAgreementDialog;
import com.example.myapplication.event.LoginEvent;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.AvatarImageView;
import com.example.myapplication.view.LinkSpan;
import com.torbelor.westmoney.R;

import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

public class LoginOldUserActivity extends BaseActivity2 {
    private AvatarImageView avatarView;
    private TextView userNameView;
    private TextView registerView;
    private LoginRouter.LoginSuccessListener loginSuccessListener;

    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, LoginOldUserActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; a null context
        // starts nothing.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void setupStatusBar() {
        // Same handling as in LoginGuideActivity: a PrivacyAgreementDialog appears only when
        // fetchUnread returns data that parses with a non-null payload, and failures are only
        // logged.
        MainApi.getInstance().fetchUnread(activity, new ApiCallback<String>() {
            @Override
            public void onSuccess(String object) {
                super.onSuccess(object);
                if (TextUtils.isEmpty(object)) {
                    return;
                }

                PrivacyAllBean bean = (PrivacyAllBean) JsonUtils.fromJsonType(object, (Type) PrivacyAllBean.class);
                if (bean == null) {
                    return;
                }

                final PrivacyBean data = bean.getData();
                if (data != null) {
                    PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity, new PrivacyAgreementDialog.OnAgreeListener() {
                        @Override
                        public void onAgree() {
                        }
                    });
                    dialog.show();
                    dialog.setPrivacyData(data);
                    Logger.debug("隐私协议  onResponse id: " + data.getPolicyId());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.debug("隐私协议  onCodeError code: " + code + "  msg: " + msg);
            }
        });
    }

    private void loginWithRefreshToken() {
        CommonUtils.showLoading(activity, getString(R.string.me_login_ing));
        UserApi.getInstance().loadUserCount(activity, new ApiCallback<RefreshTokenBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                // 4016: the refresh token can no longer be used
                if (code == 4016) {
                    LoginRouter.getInstance().startLoginPage();
                } else {
                    // Error codes other than 4016 fall back to the login guide and clear the
                    // session; both branches then finish this screen.
                    LoginGuideActivity.start(activity);
                    UserSession.logout();
                }
                finish();
                Logger.error("refereshToken   login old onCodeError: " + code + " msg: " + msg);
            }

            @Override
            public void onSuccess(RefreshTokenBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // The user id, both tokens and the logged-in flag are stored before
                    // LoginOrLogoutEvent is posted, so its subscribers run after the new session
                    // is in place.
                    UserSession.saveBoolean("login_is_wechat_regist", false);
                    UserSession.saveString("bind_uid", response.getUserId());
                    PersonCache.setRefreshToken(response.getRefreshToken());
                    UserSession.setLoginToken(response.getToken());
                    UserSession.setLoggedIn(true);
                    EventBus.getDefault().post(new LoginOrLogoutEvent(0));
                    MainApi.getInstance().loadHostList(activity);
                    UserApi.getInstance().setPushSettingByType(activity, "PUSH");
                    CommonUtils.dismissDialog();
                    // Unlike LoginGuideActivity.finishLogin, no main screen is started here; only
                    // this screen is closed.
                    ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
                    overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                    if (loginSuccessListener != null) {
                        loginSuccessListener.onLoginSuccess();
                    }
                    // LoginEvent is posted after the router listener runs, the reverse of the
                    // order in LoginGuideActivity.finishLogin.
                    EventBus.getDefault().post(new LoginEvent());
                }
            }
        });
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The base back control is hidden; iv_login_back in this layout handles back through
        // onClick instead.
        setBackVisible(false);
        UserBean user = UserSession.getUser();
        // With no saved user, the name and avatar keep their layout content, yet tapping them
        // still starts loginWithRefreshToken.
        if (user != null) {
            userNameView.setText(user.getNickName());
            ImageLoader.getInstance().loadNullSafeAvatar(activity, user.getAvatar(), avatarView);
        }
        // register
        if (StockConfig.isChineseLocale()) {
            // Unlike the guide screen, the text, colour and link are applied only when "Sign up"
            // is found; otherwise registerView keeps its layout text.
            String text = activity.getString(R.string.login_regist_westmoney);
            String target = "Sign up";
            int startIndex = text.indexOf(target);
            if (startIndex != -1) {
                SpannableString spannableString = new SpannableString(text);
                LinkSpan linkSpan = new LinkSpan(activity, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginAccountActivity.startLoginAccountWithoutState(activity);
                    }
                });
                spannableString.setSpan(linkSpan, startIndex, startIndex + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                registerView.setTextColor(activity.getColor(R.color.gray_76808E));
                registerView.setText(spannableString);
                // Highlight colour 0 is transparent, so a tapped link shows no tint.
                registerView.setHighlightColor(0);
                registerView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Read once here; the success path notifies whatever listener was registered at this
        // moment.
        loginSuccessListener = LoginRouter.getInstance().getListener();
        setupStatusBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_login_old_user;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }

    @Override
    protected void bindListeners() {
        // Lookups only; setupViews and loadData dereference these fields, so they rely on this
        // running first.
        avatarView = findViewById(R.id.iv_login_user_avatar);
        userNameView = findViewById(R.id.tv_login_user_name);
        registerView = findViewById(R.id.tv_west_register);
    }

    @Override
    protected void loadData() {
        super.loadData();
        findViewById(R.id.tv_login_other).setOnClickListener(this);
        findViewById(R.id.iv_login_back).setOnClickListener(this);
        registerView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
        // Uses the same reverse transition as a successful login.
        overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(!AppUtils.isClickAllowed()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_login_back:
                onBackPressed();
                break;
            case R.id.tv_west_register:
                LoginAccountActivity.startLoginAccountWithoutState(this);
                break;
            // The avatar and the name are both entry points for the returning-user login.
            case R.id.iv_login_user_avatar:
            case R.id.tv_login_user_name:
                loginWithRefreshToken();
                break;
            case R.id.tv_login_other:
                // This screen is not finished here; the guide's close button later ends both
                // screens together.
                LoginGuideActivity.startWithBackButton(this);
                break;
            default:
                break;
        }
    }
}
