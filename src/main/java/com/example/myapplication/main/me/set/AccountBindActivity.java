/*
 * Shows which external accounts (Facebook, Google, WeChat and a Saxo trading channel) are linked
 * to the user, and lets the user link or unlink each one. loadBindings fetches the list from
 * UserApi into externalMap, keyed by external type, and refreshStatus paints the labels from that
 * map. Each successful bind or unbind posts EventBindThree, which onEvent handles by calling
 * loadBindings again. A row click maps to a numeric type and a key, and toggleBind uses
 * externalMap to choose between bindByType and showUnbindDialog. Google sign-in returns through
 * onActivityResult with request code 111 and Facebook through callbackManager, while the Saxo
 * state lives only in the isBound flag.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.callback.LoginCallback;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.GoogleSignInHelper;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.ExternalBean;
import com.example.myapplication.bean.eventbus.EventBindThree;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.dialog.UserBusinessDialog;
import com.example.myapplication.main.api.UserApi;
import com.facebook.CallbackManager;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号绑定
 */
public class AccountBindActivity extends TopBarActivity {

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountBindActivity.class));
        }
    }

    private TextView wechatText;
    private TextView googleText;
    private TextView facebookText;
    private TextView saxoText;
    private RelativeLayout googleLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout wechatLayout;

    // 判断是否是绑定状态
    boolean isBound;

    CallbackManager callbackManager;
    private Map<String, ExternalBean> externalMap;

    /**
     * Returns the external name only when the entry exists and its status is true. A missing or
     * unbound entry gives null, which refreshStatus shows as the unbound text.
     */
    private String getBoundName(ExternalBean externalBean) {
        if (null == externalBean)
            return null;

        if (externalBean.isStatus())
            return externalBean.getExternalName();

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK result is forwarded first. callbackManager stays null until bindByType
        // has started a Facebook bind.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Uses the same request code 111 that bindByType passes to startSignIn. On success the
        // token goes to loginByCode; on error the dialog is dismissed and a network toast is
        // shown.
        GoogleSignInHelper.handleActivityResult(requestCode, data, 111, new GoogleSignInHelper.SignInCallback() {
            @Override
            public void onSignInSuccess(String token) {
                loginByCode(token);
            }

            @Override
            public void onSignInError(Exception e) {
                Logger.error("GoogleLoginManager  gms:play-services: " + e.getMessage());
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(context.getString(R.string.cubee_aiball_net_anomaly));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A type of -1 means no toggle. The Saxo branch leaves it at -1, so only onSaxoClick runs.
        // Each key must equal the external type string used as a key in externalMap, or toggleBind
        // treats the platform as unbound.
        int type = -1;
        String key = "";
        switch (v.getId()) {
            case R.id.rl_account_bind_google:
                type = 1;
                key = "Google";
                break;
            case R.id.rl_account_bind_facebook:
                type = 0;
                key = "Facebook";
                break;
            case R.id.rl_account_bind_wechat:
                type = 3;
                key = "Wechat";
                break;
            case R.id.rlBindSaxoBank:
                onSaxoClick();
                break;
        }

        if (type >= 0) {
            toggleBind(key, type);
        }
    }

    private void initViews() {
        wechatText = (TextView) findViewById(R.id.tv_account_bind_wechat);
        googleText = (TextView) findViewById(R.id.tv_account_bind_google);
        facebookText = (TextView) findViewById(R.id.tv_account_bind_facebook);
        saxoText = (TextView) findViewById(R.id.tvBindSaxo);
        googleLayout = findViewById(R.id.rl_account_bind_google);
        facebookLayout = findViewById(R.id.rl_account_bind_facebook);
        wechatLayout = findViewById(R.id.rl_account_bind_wechat);

        wechatLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
    }

    /**
     * Sends the Google sign-in token to submitUserChange. On success EventBindThree triggers a
     * reload, so the label updates; on failure the server message is toasted. JSON errors are only
     * printed.
     */
    private void loginByCode(String code) {
        try {
            JSONObject params = new JSONObject();
            params.put("code", code);
            UserApi.getInstance().submitUserChange(context, params, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    Logger.debug("onCodeError  code: " + code + " msg: " + msg);
                    CustomToastUtils.showAppToast(msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    EventBus.getDefault().post(new EventBindThree());
                    Logger.debug("onResponse  response: " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 非生产环境 显示微信 生产环境显示三方登录
     */
    private void initData() {
        setTopBarTitle(getString(R.string.me_three_account));
        // The request is asynchronous, so the row visibility below is set before the labels are
        // filled.
        loadBindings();
        if (StockConfig.isProduction()) {
            googleLayout.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
        } else {
            googleLayout.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载绑定账号
     */
    private void loadBindings() {
        UserApi.getInstance().loadUserPage(context, null, new ApiCallback<List<ExternalBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

            }

            @Override
            public void onSuccess(List<ExternalBean> externalBeans) {
                super.onSuccess(externalBeans);
                // A null or empty result leaves externalMap and the labels unchanged, so a state
                // loaded earlier is not cleared.
                if (null != externalBeans && externalBeans.size() != 0) {
                    // A fresh map replaces the old one on every reload. A later entry with the
                    // same external type overwrites an earlier one.
                    externalMap = new ArrayMap<>();
                    for (int i = 0; i < externalBeans.size(); i++) {
                        ExternalBean externalBean = externalBeans.get(i);
                        externalMap.put(externalBean.getExternalType(), externalBean);
                    }
                    refreshStatus();
                }
            }
        });
    }

    private void refreshStatus() {
        // There is nothing to draw until the first non-empty load.
        if (externalMap == null)
            return;

        String facebook = getBoundName(externalMap.get("Facebook"));
        String google = getBoundName(externalMap.get("Google"));
        String wechat = getBoundName(externalMap.get("Wechat"));
        String saxo = getBoundName(externalMap.get(""));

        // A null or empty name falls back to the unbound status string; the same rule holds for
        // Google and WeChat below.
        if (!TextUtils.isEmpty(facebook)) {
            facebookText.setText(facebook);
        } else {
            facebookText.setText(R.string.three_unbind_status);
        }

        if (!TextUtils.isEmpty(google)) {
            googleText.setText(google);
        } else {
            googleText.setText(R.string.three_unbind_status);
        }

        if (!TextUtils.isEmpty(wechat)) {
            wechatText.setText(wechat);
        } else {
            wechatText.setText(R.string.three_unbind_status);
        }
    }

    //    根据三方登录状态 切换绑定/解绑
    private void toggleBind(String key, int type) {
        // Counts as bound only if the key is present and its status is true. A null map, as before
        // the first load finishes, counts as unbound and starts a bind.
        boolean isBinded = externalMap != null && externalMap.get(key) != null && externalMap.get(key).isStatus();

        if (!isBinded) {
//            未绑定
            bindByType(type);
        } else {
//            已绑定 进入解绑流程
            showUnbindDialog(type);
        }
    }

    /**
     * 显示解绑提示框
     *
     * @param type 0 Facebook 1 Google 3 wx 4 Saxo
     */
    private void showUnbindDialog(int type) {
        String platformName = "";
        switch (type) {
            case 0:
                platformName = "";
                break;
            case 1:
                platformName = "";
                break;
            case 3:
                platformName = getString(R.string.share_wx_tips);
                break;
            case 4:
                platformName = "";
                break;
        }
        // Title and content are each built by placing the platform name between two string
        // resources.
        String title = getString(R.string.me_unbind_1) + platformName + getString(R.string.me_unbind_2);
        String content = getString(R.string.me_unbind_3) + platformName + getString(R.string.me_unbind_4);
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(title, content, getString(R.string.m_add_group_btn_cancle), getString(R.string.comment_submit_true));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                // The right button confirms. Type 4 goes to the Saxo channel request and every
                // other type goes to unbind.
                if (type == 4)
                    unbindSaxo();
                else
                    unbind(type);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showBindDialog() {
        UserBusinessDialog dialog = UserBusinessDialog.newInstance("");
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new UserBusinessDialog.UserBusinessListener() {
            @Override
            public void onSubmitted(int type) {
                // The listener reports the clicked button id. Only btnSubmit marks Saxo as bound,
                // and it does so by changing local state and the label only.
                if (type == R.id.btnSubmit) {
                    isBound = true;
                    saxoText.setText(getString(R.string.three_bind_status));
                }
            }
        });
    }

    /**
     * Sends the platform type to submitUserNote. On success it posts EventBindThree to reload,
     * then ends the local SDK session that matches the type: 3 WeChat, 1 Google, 0 Facebook.
     */
    private void unbind(int unbindType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", unbindType);
            UserApi.getInstance().submitUserNote(context, jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showAppToast(msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    EventBus.getDefault().post(new EventBindThree());
                    if (unbindType == 3)
                        WeChatShareHelper.unregisterApp(context);
                    else if (unbindType == 1)
                        GoogleSignInHelper.signOut(context, null);
                    else if (unbindType == 0)
                        ShareHelper.logoutFacebook();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends channel 0 with status false. isBound is cleared and the label reset only on success,
     * so a failed request leaves the bound display as it was.
     */
    private void unbindSaxo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tradingChannel", 0);
            jsonObject.put("status", false);
            UserApi.getInstance().submitUserComment(context, jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    isBound = false;
                    saxoText.setText(getString(R.string.three_unbind_status));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 第三方绑定账号
     *
     * @param type 0 Facebook 1 Google 3 wx
     */
    private void bindByType(int type) {
        try {
            // WeChat binding is handed entirely to WeChatShareHelper. Google starts sign-in with
            // 111, which onActivityResult must match. Facebook creates a new CallbackManager on
            // every attempt, so onActivityResult forwards to the current one.
            if (type == 3)
                WeChatShareHelper.bindAccount(context);
            else if (type == 1) {
                GoogleSignInHelper.startSignIn(activity, 111);
            } else if (type == 0) {
                callbackManager = CallbackManager.Factory.create();
                ShareHelper.loginFacebook(context, callbackManager, new LoginCallback() {
                    @Override
                    public void onSuccess(String code, int type) {
                        // The Facebook code goes to bindAccount (submitUserReport), whereas the
                        // Google token goes to loginByCode (submitUserChange).
                        bindAccount(code);
                    }

                    @Override
                    public void onError(String errMsg, int type, Throwable t) {
                    }

                    @Override
                    public void onCancel(String msg, int type) {
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /**
     * 用授权码绑定第三方账号
     */
    private void bindAccount(String code) {
        try {
            JSONObject params = new JSONObject();
            params.put("code", code);
            // On success EventBindThree reloads the bindings; on failure the server message is
            // toasted.
            UserApi.getInstance().submitUserReport(context, params, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showAppToast(msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    EventBus.getDefault().post(new EventBindThree());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saxo绑定/解绑点击事件处理
     */
    private void onSaxoClick() {
        // The Saxo state comes only from isBound, which is false whenever the activity is created
        // and is not filled by loadBindings.
        if (isBound) {
            showUnbindDialog(4);
        } else {
            showBindDialog();
        }
    }

    @Override
    public void onRightClick(int id) {
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The order matters: the views must exist before initData sets their visibility and before
        // refreshStatus writes the labels.
        setContentView(R.layout.activity_account_bind);
        initViews();
        initData();
    }

    /**
     * Each EventBindThree, including those this activity posts after a bind or unbind, reloads the
     * list.
     */
    public void onEvent(EventBindThree event) {
        loadBindings();
    }
}
