/*
 * Edits the signed-in user's intro text and saves it to the server. setupData reads the user from
 * UserSession, fills the field and attaches a TextWatcher that sets edited and turns the save
 * button blue. The save button sends the trimmed text only after an edit, and on success copies it
 * into the session user before closing. Back compares the trimmed text with the saved summary and
 * asks for confirmation before discarding a change.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.UserApi;
import com.torbelor.westmoney.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIntroActivity extends TopBarActivity {

    private EditText introEdit;
    private UserBean userBean;
    /**
     * Set by any text change, including programmatic ones after the watcher is attached, and never
     * reset.
     */
    private boolean edited = false;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, UpdateIntroActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Sends summary with type 0. On failure it closes the loading dialog and shows an error toast;
     * on success it updates and saves the cached user, then closes the page.
     */
    private void submitIntro(final String intro) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("summary", intro);
            // A JSONException is only printed; the request is still sent with whatever fields were
            // added.
            obj.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRequest request = new OkRequest(context);

        UserApi.getInstance().updateUserInfo(request, obj, new ApiCallback<String>() {

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                Logger.error("loadUserData onCodeError: " + code + ",msg: " + msg);
                CustomToastUtils.showAppToast(getString(R.string.me_update_error_reset));
            }

            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                CustomToastUtils.showAppToast(getString(R.string.me_update_success));

                userBean.setSummary(intro);
                UserSession.saveUser(userBean);
                CommonUtils.dismissDialog();
                finish();
            }
        });
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // do nothing here
    }

    /**
     * 保存
     */
    @Override
    public void onRightClick(int position) {

        // 如果没有更改直接返回
        if (!edited) {
            return;
        }

        // Trims before sending, so "  hi " is saved as "hi", and a field of only spaces saves an
        // empty intro.
        String text = introEdit.getText().toString().trim();
        CommonUtils.showLoading(this, getString(R.string.me_code_send_ing));
        submitIntro(text);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_intro);
        initViews();
        setupData();
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        checkExit();
    }

    @Override
    public void onBackPressed() {
        checkExit();
    }

    /**
     * A missing user or summary counts as "", so an empty field with no saved intro exits at once;
     * any difference from the saved summary after trimming opens the discard dialog.
     */
    public void checkExit() {
        String btnIntro = introEdit.getText().toString().trim();
        String savedIntro = userBean == null ? null : userBean.getSummary();
        if (btnIntro.equals(savedIntro == null ? "" : savedIntro)) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void initViews() {
        introEdit = (EditText) findViewById(R.id.et_account_intro);
    }

    private void setupData() {
        setTopBarTitle(context.getString(R.string.me_set_edit_intro));
        // The save button starts grey; the watcher turns it blue after an edit that leaves text in
        // the field.
        setRightButtonColor(R.color.gray_c4c9cd);
        userBean = UserSession.getUser();
        if (userBean != null && !TextUtils.isEmpty(userBean.getSummary())) {
            introEdit.setText(userBean.getSummary());
            introEdit.setSelection(userBean.getSummary().length());
        }
        // Attached after the initial setText, so pre-filling does not count as an edit.
        introEdit.addTextChangedListener(watcher);
        // Posting waits until the field is attached to a window before the keyboard is requested.
        introEdit.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(context, introEdit);
            }
        });
    }

    private void showExitDialog() {
        // Right button confirms leaving without saving and closes the page; left button dismisses
        // the dialog and keeps editing.
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.me_update_not_save), getString(R.string.me_update_exit_tips), getString(R.string.m_add_group_btn_cancle), getString(R.string.comment_submit_true));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {

            @Override
            public void onRightClick() {
                finish();
            }

            @Override
            public void onLeftClick() {
                // do nothing
            }
        });
        dialog.show(getSupportFragmentManager(), "tag");
    }

    private void setRightButtonColor(int id) {
        if (topBar != null) {
            topBar.setTitleRightWithColor(context.getString(R.string.me_set_save), id);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            edited = true;
            if (!TextUtils.isEmpty(s.toString())) {
                setRightButtonColor(R.color.blue_5439FF);
            }
        }
    };
}
