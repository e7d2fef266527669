package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.me.activity.EditUserInfoActivity;
import com.example.myapplication.update.UpdateChecker;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

/**
 * Settings hub: profile header, version row with update marker, links to sub-screens and web
 * pages, and logout.
 */
public class AccountSetActivity extends TopBarActivity {
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView versionText;
    private ImageView aboutMsgTagImage;
    private RelativeLayout communityLayout;
    private RelativeLayout permissionLayout;
    private RelativeLayout personalCollectionLayout;
    private RelativeLayout sdkLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout aboutWestLayout;

    public static void start(final Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountSetActivity.class));
        }
    }

    private void bindViews() {
       aboutMsgTagImage = findViewById(R.id.ivAboutMsgTag);
       avatarImage = findViewById(R.id.iv_user_set_avatar);
       nicknameText = findViewById(R.id.tv_user_nickname);
       communityLayout = findViewById(R.id.rl_account_about_community);
       versionText = findViewById(R.id.tv_account_about_version);
       permissionLayout = findViewById(R.id.rl_account_app_permission);
       personalCollectionLayout = findViewById(R.id.rl_account_personal_collection);
       sdkLayout = findViewById(R.id.rl_account_sdk);
       aboutWestLayout = findViewById(R.id.rl_account_about_west);
       privacyLayout = findViewById(R.id.rl_account_privacy);
    }

    private void bindListeners() {
        findViewById(R.id.rl_account_manage).setOnClickListener(this);
        findViewById(R.id.rl_account_common).setOnClickListener(this);
        findViewById(R.id.tv_account_exit).setOnClickListener(this);
        findViewById(R.id.rlJoinUs).setOnClickListener(this);
        findViewById(R.id.rlFeedBack).setOnClickListener(this);
        findViewById(R.id.rl_account_about_user).setOnClickListener(this);
        findViewById(R.id.rl_account_about_private).setOnClickListener(this);
        findViewById(R.id.rlAppVersion).setOnClickListener(this);
        findViewById(R.id.rl_account_edit_info).setOnClickListener(this);
        findViewById(R.id.rl_account_notify).setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        personalCollectionLayout.setOnClickListener(this);
        sdkLayout.setOnClickListener(this);
        aboutWestLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
    }

    /**
     * A null user leaves the header as laid out.
     */
    private void initData() {
        UserBean userBean = UserSession.getUser();
        if (userBean != null){
           nicknameText.setText(userBean.getNickName());
           ImageLoader.getInstance().loadNullSafeAvatar(activity, userBean.getAvatar(), avatarImage);
        }
        // On production config the community row is shown and the permission, personal collection,
        // SDK and privacy rows are hidden. Elsewhere the layout's visibility applies.
        if (StockConfig.isProduction()){
            communityLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
            personalCollectionLayout.setVisibility(View.GONE);
            sdkLayout.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.GONE);

        }
        versionText.setText(CommonUtils.getVersionName(getApplicationContext()));
        // The update marker follows the cached "my_app_is_update" flag. It is read only here, so
        // it reflects the value at creation.
        if (UserCache.getBoolean("my_app_is_update")){
            aboutMsgTagImage.setVisibility(View.VISIBLE);
        } else {
            aboutMsgTagImage.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming logs out and closes this screen; cancel does nothing.
     */
    private void confirmExit() {
       try {
           TwoBtnTitleContentDialog exitDialog = TwoBtnTitleContentDialog.newInstance(
                   getString(R.string.me_want_to_exit), getString(R.string.m_add_group_btn_cancle), getString(R.string.exit_login_confim));
           exitDialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
               @Override
               public void onRightClick() {
                   // Logout posts LoginOrLogoutEvent(1), reports "logout" for the device and
                   // clears the cached login state, then toasts and finishes.
                   EventBus.getDefault().post(new LoginOrLogoutEvent(1));
                   Logger.debug("LoginState: isExit");
                   MainApi.getInstance().reportFcmToken(activity, "logout");
                   UserCache.updateLoginState(false);
                   CustomToastUtils.showAppToast(getString(R.string.me_exit_success));
                   finish();
                   overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
               }

               @Override
               public void onLeftClick() {
                       /* this place is canceled button click*/
               }
           });
           exitDialog.show(getSupportFragmentManager(), "tag");
       } catch (Exception e){
           Logger.error("LogOut  Exception  msg: " + e.getMessage());
          MainActivity.start(activity);
          finish();
          overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
       }

    }


    private void checkAppUpdate(){
        UpdateChecker.checkUpdate(activity,true);
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    /**
     * Views must be bound before listeners are attached and before initData fills them.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_set);
        bindViews();
        bindListeners();
        initData();
    }

    /**
     * super.onClick receives every click. The rows below only act when
     * SnackBarHelper.isClickAllowed() returns true.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()){
            return;
        }
        switch (v.getId()){
            case R.id.rlAppVersion:
                this.checkAppUpdate();
                break;

            case R.id.rlFeedBack:
                FeedBackActivity.start(this);
                break;

            case R.id.rlJoinUs:
                JoinUsActivity.start(this);
                break;

            case R.id.rl_account_about_community:
                WebViewNoTitleActivity.startWebView(this, UrlConfig.COMMUNITY_URL);
                Logger.debug("H5_ARGREEMENT_COMMUNITY: " + UrlConfig.COMMUNITY_URL);
                break;

            case R.id.rl_account_about_private:
                WebViewNoTitleActivity.startWebView(this, UrlConfig.PRIVACY_URL);
                break;

            case R.id.rl_account_about_user:
                WebViewNoTitleActivity.startWebView(this, UrlConfig.USER_AGREEMENT_URL);
                break;

            case R.id.rl_account_about_west:
                AboutWestMoneyActivity.launch(this);
                break;

            case R.id.rl_account_app_permission:
                WebViewNoTitleActivity.startWebView(this, UrlConfig.PERMISSION_URL);
                break;

            case R.id.rl_account_common:
                AccountCommonActivity.launch(this);
                break;

            case R.id.rl_account_edit_info:
                EditUserInfoActivity.launch(this);
                break;

            case R.id.rl_account_manage:
               AccountManagerActivity.start(this);
                break;

            case R.id.rl_account_notify:
               AccountPushActivity.start(activity);
                break;

            case R.id.rl_account_personal_collection:
                WebViewNoTitleActivity.startWebView(this, UrlConfig.PERSONAL_COLLECTION_URL);
                break;

            case R.id.rl_account_privacy:
               PrivacySetActivity.start(this);
                break;

            case R.id.rl_account_sdk:
                WebViewNoTitleActivity.startWebView(this, UrlConfig.SDK_URL);
                break;

            case R.id.tv_account_exit:
               confirmExit();
                break;

                default:
                    break;


        }

    }

    @Override
    public void onRightClick(int viewId) {

    }




}
