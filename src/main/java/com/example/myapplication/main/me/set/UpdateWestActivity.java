/*
 * Lets the user set the account number cached in UserSession. On every text change two checkboxes
 * show whether the text passes CommonUtils.isValidUsername and CommonUtils.startsWithLetter. The
 * save button turns blue only when both pass and the text has at least six characters. A
 * right-hand top-bar tap repeats these checks, sends the trimmed account through
 * UserApi.loadAccountInfo, and on success stores it in the session user and closes the screen with
 * a transition animation.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.main.api.UserApi;
import com.torbelor.westmoney.R;

public class UpdateWestActivity extends TopBarActivity {

    private EditText accountEdit;
    private CheckBox verifyCheckBox;
    private CheckBox firstCheckBox;
    private UserBean user;

    public static void start(Activity activity){
        if(activity != null){
            Intent intent = new Intent(activity,UpdateWestActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewState(Bundle bundle) {
        setContentView(R.layout.activity_update_account_west);
        bindViews();
        initView();
    }

    private void bindViews(){
        accountEdit = findViewById(R.id.et_account_west);
        verifyCheckBox = findViewById(R.id.cb_west_verfiry);
        firstCheckBox = findViewById(R.id.cb_west_first);
    }

    private void initView(){
        setTopBarTitle(context.getString(R.string.me_set_westmoney_account));
        setSaveButtonColor(R.color.gray_c4c9cd);

        user = UserSession.getUser();
        if(user != null && !TextUtils.isEmpty(user.getAccountNo())){
            accountEdit.setText(user.getAccountNo());
            // A prefilled account is drawn in gray; the focus listener below switches it to black
            // once the field gains focus.
            accountEdit.setTextColor(getColor(R.color.gray_c4c9cd));
            accountEdit.setSelection(user.getAccountNo().length());
        }

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) accountEdit.setTextColor(getColor(R.color.black_242A32));
            }
        });

        accountEdit.addTextChangedListener(textWatcher);
        // Posted so the keyboard request runs after the current setup on the view's message queue.
        accountEdit.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(context,accountEdit);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged, so both checkboxes already reflect the
            // new text when afterTextChanged reads them.
            verifyCheckBox.setChecked(CommonUtils.isValidUsername(charSequence.toString()));
            firstCheckBox.setChecked(CommonUtils.startsWithLetter(charSequence.toString()));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: "abc12" stays gray even if both rules pass because its length is 5;
            // "abc123" turns blue only if both checkboxes are checked.
            if(TextUtils.isEmpty(editable.toString()) || !verifyCheckBox.isChecked() || !firstCheckBox.isChecked() || editable.length() < 6){
                setSaveButtonColor(R.color.gray_c4c9cd);
            }else {
                setSaveButtonColor(R.color.blue_5439FF);
            }
        }
    };

    private void setSaveButtonColor(int color){
        // The label here is the submit string, unlike the save label on the nickname screen.
        if(topBar != null) topBar.setTitleRightWithColor(getString(R.string.comment_submit_true),color);
    }

    @Override
    public void onRightClick(int rightIndex) {
        // Submitting rechecks the two checkbox rules and the six-character minimum.
        if(!verifyCheckBox.isChecked() || !firstCheckBox.isChecked() || accountEdit.getText().length() < 6) return;

        CommonUtils.showLoading(this,getString(R.string.me_code_send_ing));
        submitAccount();
    }

    private void submitAccount(){
        // The rules and the length check run on the raw text, but the trimmed value is the one
        // sent and stored.
        String account = accountEdit.getText().toString().trim();
        if(TextUtils.isEmpty(account)) return;

        UserApi.getInstance().loadAccountInfo(context,account,new ApiCallback<String>(){

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(getString(R.string.user_status_audit_west_id));
                // The cached user is updated and saved only after the server accepts the account.
                user.setAccountNo(account);
                UserSession.saveUser(user);
                finish();
                // Called right after finish so the custom exit transition replaces the default
                // one.
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
            }

            @Override
            public void onFailed(int code,String message) {
                super.onFailed(code,message);
                // The server's message is shown as is, and the screen stays open so the user can
                // edit and retry.
                CustomToastUtils.showAppToast(message);
                CommonUtils.dismissDialog();
            }
        });
    }
}
