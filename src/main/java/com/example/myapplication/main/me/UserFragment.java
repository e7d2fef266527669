/*
 * Shows the signed-in user's page, a lazily built layout whose rows each open another screen, a
 * web page or a dialog. onLazyInit inflates the layout, binds views into fields, routes every
 * row's click to this fragment's onClick and applies guest-mode visibility. onLazyResume then
 * fills in the nickname, the log-out button and the unread-message tag when a session exists.
 * onClick dispatches by view id; the profile, comments, likes, browsing, message and settings rows
 * first pass ensureLoggedIn, which sends users without a session to the login guide instead.
 * Logging out goes through a confirm dialog that posts an event bus message and then clears the
 * cached login state.
 */
package com.example.myapplication.main.me;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.myapplication.bean.eventbus.BaseEventMessage;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.WebviewActivity;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.fragment.LazyFragment;
import com.example.myapplication.support.state.LoginStateUtil;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.dialog.CallServiceDialog;
import com.example.myapplication.dialog.DialogTwoBtn;
import com.example.myapplication.dialog.ServiceSupportDialog;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.me.message.MessageEditListener;
import com.example.myapplication.main.me.activity.EditUserInfoActivity;
import com.example.myapplication.main.me.activity.UserBrowseActivity;
import com.example.myapplication.main.me.activity.UserCommentActivity;
import com.example.myapplication.main.me.activity.UserPraiseActivity;
import com.example.myapplication.main.me.message.activity.MessageCenterActivity;
import com.example.myapplication.main.me.set.AccountSetActivity;
import com.example.myapplication.view.ItiMeView;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import de.greenrobot.event.EventBus;

/**
 *
 * 用户信息显示fragment
 */
public class UserFragment extends LazyFragment {
    /**
     * The first shows the nickname once a session exists; the second is the log-out button, made
     * visible by showUserInfo and hidden again after a guest-mode log-out.
     */
    private TextView accountLoginView;
    private TextView accountLogoutView;
    /**
     * Menu rows bound in bindViews; the service, help and three agreement rows change visibility
     * in guest mode, and messageItem also carries the unread tag.
     */
    private ItiMeView serviceItem;
    private ItiMeView helpItem;
    private ItiMeView privateAgreementItem;
    private ItiMeView accountAgreementItem;
    private ItiMeView destroyAgreementItem;
    private ItiMeView messageItem;

    /**
     * Runs on each lazy resume with the session's user. Without a session nothing changes, so the
     * texts keep what the layout or a previous log-out set. With one, it also starts a fresh
     * unread check.
     */
    private void showUserInfo(UserBean userBean) {
        if (UserSession.isLogin(this.activity)) {
            this.accountLoginView.setText(userBean.getNickName());
            this.accountLogoutView.setVisibility(View.VISIBLE);
            refreshNewMsgTag();
        }
    }

    /**
     * Only on confirm is the dial intent started, which opens the dialer with the number filled in
     * rather than placing the call; the dialog is dismissed afterwards.
     */
    private void callService() {
        final CallServiceDialog callServiceDialog = new CallServiceDialog(this.activity, new CallServiceDialog.OnCallConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:400 0000 000"));
                UserFragment.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        callServiceDialog.show();
    }

    /**
     * Requests the unread status with a new OkRequest tied to the activity; the answer arrives
     * through the listener's setEditMode, whose flag directly shows or hides the tag on the
     * message row.
     */
    private void refreshNewMsgTag() {
        MessageRequest.getInstance().loadUnreadStatus(new OkRequest(this.activity), new MessageEditListener() {
            @Override
            public void setEditMode(boolean isNewMsg) {
                UserFragment.this.messageItem.setMsgTagVisible(isNewMsg);
                Logger.d("getGateGoryGroup isNewMsg: " + isNewMsg);
            }
        });
    }

    /**
     * In guest mode the service and help items are hidden and the three agreement items are
     * shown. Outside guest mode the visibility from the layout is kept.
     */
    private void updateLoginVisibility() {
        if (LoginStateUtil.isGuestModeEnabled()) {
            this.serviceItem.setVisibility(View.GONE);
            this.helpItem.setVisibility(View.GONE);
            this.privateAgreementItem.setVisibility(View.VISIBLE);
            this.accountAgreementItem.setVisibility(View.VISIBLE);
            this.destroyAgreementItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each clickable view gets a wrapper built around this fragment, so all clicks end in onClick
     * below. bindViews must run first, because seven of these views are fields it assigns.
     */
    private void setClickListeners() {
        findViewById(R.id.rl_user_login).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_user_comment).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_user_praise).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_user_browse).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.messageItem.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.imv_user_set).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.serviceItem.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.helpItem.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.accountLogoutView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.privateAgreementItem.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.accountAgreementItem.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.destroyAgreementItem.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    /**
     * Looks views up in the inflated layout, so it only works after inflateLayout has run.
     */
    private void bindViews() {
        this.accountLoginView = (TextView) findViewById(R.id.tv_user_account_login);
        this.accountLogoutView = (TextView) findViewById(R.id.tv_user_account_logout);
        TextView commentNumberText = (TextView) findViewById(R.id.tv_user_comment_number);
        TextView praiseNumberText = (TextView) findViewById(R.id.tv_user_praise_number);
        TextView browseNumberText = (TextView) findViewById(R.id.tv_user_browse_number);
        this.serviceItem = (ItiMeView) findViewById(R.id.imv_user_service);
        this.helpItem = (ItiMeView) findViewById(R.id.imv_user_help);
        this.privateAgreementItem = (ItiMeView) findViewById(R.id.imv_user_private_agreement);
        this.accountAgreementItem = (ItiMeView) findViewById(R.id.imv_user_account_agreement);
        this.destroyAgreementItem = (ItiMeView) findViewById(R.id.imv_user_destroy_agreement);
        this.messageItem = (ItiMeView) findViewById(R.id.imv_user_message);
    }

    /**
     * Gate for rows that need a session: with none it opens the login guide and returns false, so
     * the caller skips its own screen.
     */
    private boolean ensureLoggedIn() {
        if (!UserSession.isLogin(this.activity)) {
            LoginGuideActivity.start(this.activity);
            return false;

        }
        return true;
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }
    /**
     *
     * 退出登录
     */

    private void showLogoutDialog() {
        DialogTwoBtn dialog = DialogTwoBtn.newInstanceWithContent("您确定是否要退出", "取消", "确定");

        dialog.setListener(new DialogTwoBtn.ButtonCallback() {
            @Override
            public void onConfirm() {
                // The event is posted first; the login state is cleared after the branch, as the
                // settings' log-out does (clearing it turns guest mode off). In guest mode
                // the fragment stays and its login texts return to the logged-out state. Otherwise
                // the login guide opens and the hosting activity finishes.
                EventBus.getDefault().post(new BaseEventMessage(1));
                Logger.d("LoginState: isExit");
                CustomToastUtils.showAppToast("退出成功");
                if (LoginStateUtil.isGuestModeEnabled()) {
                    accountLoginView.setText("注册/登录");
                    accountLogoutView.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(activity, LoginGuideActivity.class));
                    activity.finish();
                }
                UserCache.updateLoginState(false);
            }

            @Override
            public void cancel() {
            }
        });
        // Shown through the child fragment manager, so the dialog is tied to this fragment's
        // lifecycle.
        dialog.show(getChildFragmentManager(), "tag");
    }

    /**
     * Two choices: onAccountChosen leads to the phone dialog via callService, and onOtherChosen
     * opens the support web page. Both ignore the dialog fragment passed in.
     */
    private void showServiceSupportDialog() {
        ServiceSupportDialog.getInstance().showWithCallback(getChildFragmentManager(), new ServiceSupportDialog.ServiceSupportListener() {
            @Override
            public void onAccountChosen(DialogFragment dialogFragment) {
                callService();
            }

            @Override
            public void onOtherChosen(DialogFragment dialogFragment) {
                openHelpPage();
            }
        });
    }
    private void openHelpPage() {
        WebviewActivity.start(
                activity,
                "https://help.example/hc/zh-cn/articles/360052154071-如何获取支持",
                "如何获取支持"
        );
    }

    /**
     * Order matters: the layout is inflated before views are found, and fields are bound before
     * the listeners and the guest-mode visibility use them.
     */
    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        inflateLayout(R.layout.fragment_user);
        this.bindViews();
        this.setClickListeners();
        updateLoginVisibility();
    }

    /**
     * Re-reads the session user on each lazy resume, so a nickname edited in another screen or a
     * newly arrived message shows up on return.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        this.showUserInfo(UserSession.getUser());
        Logger.d("---------------------onResumeLazy-----------------------");
    }

    /**
     * The default label sits between cases, which Java allows; its position has no effect, so
     * unknown ids simply return. The agreement and help rows open web pages without a login check,
     * and the service row shows the support dialog. The remaining rows go through ensureLoggedIn.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_user_account_logout:
                showLogoutDialog();
                return;
            default:
                return;
            case R.id.imv_user_account_agreement:
                WebviewActivity.start(this.activity, "https://www.app.example/h5/argeements/#/agreement/termsofuse", "用户协议");
                return;
            case R.id.imv_user_destroy_agreement:
                WebviewActivity.start(this.activity, "https://www.app.example/h5/argeements/#/agreement/destroy", "注销协议");
                return;
            case R.id.imv_user_help:
                WebviewActivity.start(this.activity, "https://help.example/hc/zh-cn", "帮助中心");
                return;
            case R.id.imv_user_message:
                if (this.ensureLoggedIn()) {
                    MessageCenterActivity.start(this.activity);
                    return;
                }
                return;
            case R.id.imv_user_private_agreement:
                WebviewActivity.start(this.activity, "https://www.app.example/h5/argeements/#/agreement/privacy", "隐私协议");
                return;
            case R.id.imv_user_service:
                showServiceSupportDialog();
                return;
            case R.id.imv_user_set:
                if (this.ensureLoggedIn()) {
                    AccountSetActivity.start(this.activity);
                    return;
                }
                return;
            case R.id.rl_user_browse:
                if (this.ensureLoggedIn()) {
                    UserBrowseActivity.start(this.activity);
                    return;
                }
                return;
            case R.id.rl_user_comment:
                if (this.ensureLoggedIn()) {
                    UserCommentActivity.start(this.activity);
                    return;
                }
                return;
            case R.id.rl_user_login:
                if (this.ensureLoggedIn()) {
                    EditUserInfoActivity.launch(this.activity);
                    return;
                }
                return;
            case R.id.rl_user_praise:
                if (this.ensureLoggedIn()) {
                    UserPraiseActivity.start(this.activity);
                    return;
                }
                return;
        }
    }


    /**
     * Only defers to the superclass; hiding or showing the fragment triggers no refresh here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

}
