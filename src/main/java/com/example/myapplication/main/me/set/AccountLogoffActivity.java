/*
 * Starts account deletion. The user must tick the agreement, then a deletion verification code is
 * requested for the session's phone number and the code entry screen opens. The next button's
 * background follows the agreement check state. onClick checks the agreement and the phone first,
 * and shows a toast with the reason when either is missing. requestLogoffCode shows a loading
 * dialog, posts to the captcha endpoint and dismisses the dialog on either outcome.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.api.PassportRequest;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.main.login.activity.LoginCodeActivity;
import com.example.myapplication.main.login.view.AgreementView;
import com.torbelor.westmoney.R;

import org.json.JSONObject;

/**
 *  账号注销
 */
public class AccountLogoffActivity extends TopBarActivity {

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountLogoffActivity.class));
        }
    }

    private AgreementView agreementView;
    private TextView nextButton;

    private void initViews() {
        agreementView = (AgreementView) findViewById(R.id.register_loginagreementview);
        nextButton = findViewById(R.id.tv_logoff_next);
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        agreementView.setOnAgreementCheckListener(new AgreementView.AgreementCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Only changes the button's look; onClick still checks isChecked itself.
                nextButton.setBackgroundResource(isChecked ? R.drawable.shape_corner_5439ff_38 : R.drawable.shape_corner_c4c9cd_38);
            }
        });
    }

    private void initData() {
    }

    /**
     * 请求验证码
     */
    private void requestLogoffCode() {
        // The loading dialog is dismissed in both callbacks through dismissCurrent.
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_send_loading)).show();
        JSONObject jsonObject = new JSONObject();
        // If building the body throws partway, the request is still sent with whatever fields were
        // already added.
        try {
            DeviceUuidFactory deviceHelper = new DeviceUuidFactory(context);
            String deviceId = deviceHelper.getDeviceId().toString();
            jsonObject.put("areaCode", UserSession.getUser().getAreaCode());//国际区号
            jsonObject.put("account", UserSession.getPhone());// 手机号码
            jsonObject.put("accountType", 0);//0:手机号
            jsonObject.put("deviceId", deviceId);// 设备标识
            jsonObject.put("captchaType", 7);// 验证码发送类型 7-注销
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PassportRequest(context)
                .setUrl(ApiUrls.SEND_CAPTCHA)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onMessage(String strMessage, String rawData) {
                        DialogManagerImpl.dismissCurrent();
                        // On success the code screen opens in deletion mode with the phone number;
                        // the response body itself is not read.
                        LoginCodeActivity.startLogoffCode(activity, UserSession.getPhone());
                    }

                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        CustomToastUtils.showAppToast(error.getMsg());
                        Logger.debug("info", "Error: " + error.getMsg());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_logoff_next) {
            // msg holds the toast text for the two failure paths. The path that requests the code
            // returns before the toast.
            int msg;
            if (!agreementView.isChecked()) {
                // 未勾选同意协议
                msg = R.string.string_logoff_agreement_toast;
            } else {
                // 根据手机号获取注销验证码
                if (!TextUtils.isEmpty(UserSession.getPhone())) {
                    requestLogoffCode();
                    return;
                } else {
                    // 没有获取到手机号
                    msg = R.string.logoff_phone_hint;
                }
            }
            CustomToastUtils.showAppToast(getString(msg));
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
        setContentView(R.layout.activity_account_logoff);
        initViews();
        initListeners();
        initData();
    }
}
