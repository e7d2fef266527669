/*
 * Final confirmation step of account closing: shows a warning with an icon at its start and, on
 * confirm, sends the captcha received through start together with the session's phone and user id
 * to submitUserGroup. On success it posts a login/logout event, reports the push token with
 * "logout", updates the cached login state, opens MainActivity and finishes. On failure only the
 * server message is shown and the screen stays open.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoffConfirmActivity extends TopBarActivity {

    private TextView hintView;
    /**
     * Code handed over by start and sent back unchanged in the request; it stays null if no bundle
     * was supplied.
     */
    private String captcha;

    /**
     * Stores the captcha under the same "captcha" key that handleExtras reads.
     */
    public static void start(Activity activity, String captcha) {
        if (activity != null) {
            Intent intent = new Intent(activity, LogoffConfirmActivity.class);
            intent.putExtra("captcha", captcha);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        if (bundle != null) {
            captcha = bundle.getString("captcha");
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_logoff_confirm);
        bindViews();
        setListeners();
        showHint();
    }

    private void bindViews() {
        hintView = (TextView) findViewById(R.id.tv_hint_content);
    }

    private void setListeners() {
        findViewById(R.id.tv_logoff_cancel).setOnClickListener(this);
        findViewById(R.id.tv_logoff_confirm).setOnClickListener(this);
    }

    /**
     * The icon span covers only character 0, so the string's first character is drawn as the icon.
     * If the drawable cannot be loaded, the hint text is never set and the layout's own text
     * remains.
     */
    private void showHint() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.logoff_confirm_two));
        Drawable drawableImg = getDrawable(R.drawable.icon_logoff_hint);
        if (drawableImg != null) {
            // An ImageSpan draws within the drawable's bounds, so they are set to its intrinsic
            // size first.
            drawableImg.setBounds(0, 0, drawableImg.getIntrinsicWidth(), drawableImg.getIntrinsicHeight());
            ImageSpan imgSpan = new ImageSpan(drawableImg, ImageSpan.ALIGN_BASELINE);
            int start = 0;
            spannableStringBuilder.setSpan(imgSpan, start, start + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintView.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_logoff_cancel:
                // Cancel only closes this screen and sends nothing.
                finish();
                break;
            case R.id.tv_logoff_confirm:
                submitLogoff();
                break;
        }
    }

    private void submitLogoff() {
        JSONObject object = new JSONObject();
        try {
            object.put("captcha", captcha);
            object.put("mobile", UserSession.getPhone());
            object.put("userId", UserSession.getUser().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance().submitUserGroup(activity, object, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CustomToastUtils.showAppToast(getString(R.string.me_logoff_success));
                // Listeners of LoginOrLogoutEvent are notified before the token report and
                // login-state update below run.
                EventBus.getDefault().post(new LoginOrLogoutEvent(1));
                //登出
                MainApi.getInstance().reportFcmToken(activity, "logout");
                UserCache.updateLoginState(true);
                MainActivity.start(activity);
                finish();
                // Called right after finish() so this pair replaces the default closing animation.
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // Nothing else happens on failure, so the user can tap confirm again.
                CustomToastUtils.showAppToast(message);
            }
        });
    }

    @Override
    public void onRightClick(int position) {

    }
}
