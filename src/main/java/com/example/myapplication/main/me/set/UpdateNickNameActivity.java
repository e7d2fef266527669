/*
 * Lets the user edit the nickname cached in UserSession and send it to the server. Setup prefills
 * the field from the session user and attaches a watcher that marks the text as edited and colours
 * the top-bar save button. The right-hand top-bar tap checks the trimmed text, shows a loading
 * dialog and posts the update; only on server success is the cached user changed, saved and the
 * screen closed. Back press and the top-bar back path both go through checkExit, which closes at
 * once when the text matches the stored nickname and asks for confirmation otherwise.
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

public class UpdateNickNameActivity extends TopBarActivity {

    private EditText nickNameEdit;
    /**
     * Set true by any text change after the watcher is attached. The prefill in initView runs
     * before the watcher is added, so an untouched field stays false and save taps are ignored.
     */
    private boolean edited = false;
    private UserBean user;

    public static void start(Activity activity){
        if(activity != null){
            Intent intent = new Intent(activity,UpdateNickNameActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {

    }

    @Override
    protected void initViewState(Bundle bundle) {
        setContentView(R.layout.activity_update_nickname);
        bindViews();
        initView();
    }

    @Override
    public void onRightClick(int rightIndex) {
        if(!edited) return;
        // Trimmed so input made only of spaces counts as empty and is rejected with a toast.
        String nickName = nickNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            CustomToastUtils.showAppToast(getString(R.string.me_nick_name_input));
            return;
        }
        CommonUtils.showLoading(this,getString(R.string.me_code_send_ing));
        updateNickName(nickName);
    }

    private void updateNickName(String nickName){
        JSONObject params = new JSONObject();

        try {
            params.put("nickName",nickName);
            params.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback captures nickName, so the value saved locally is exactly the one sent in
        // params.
        UserApi.getInstance().updateUserInfo(new OkRequest(context),params,new ApiCallback<String>(){

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CustomToastUtils.showAppToast(getString(R.string.user_status_audit_name));
                // The cached user changes only after the server accepts the update, and saving it
                // lets later UserSession.getUser calls see the new name.
                user.setNickName(nickName);
                UserSession.saveUser(user);
                CommonUtils.dismissDialog();
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the loading dialog is closed but the screen stays open with the text
                // intact, so the user can tap save again.
                CommonUtils.dismissDialog();
                Logger.error("loadUserData onCodeError: " + code + ",msg: " + message);
                CustomToastUtils.showAppToast(getString(R.string.me_update_error_reset));
            }
        });
    }

    private void bindViews(){
        nickNameEdit = findViewById(R.id.et_account_nickname);
    }

    private void initView(){
        setTopBarTitle(context.getString(R.string.me_set_edit_nickname));
        setSaveButtonColor(R.color.gray_c4c9cd);

        user = UserSession.getUser();
        // Prefill happens only when a session user with a non-empty nickname exists; the cursor is
        // placed after the last character.
        if(user != null && !TextUtils.isEmpty(user.getNickName())){
            nickNameEdit.setText(user.getNickName());
            nickNameEdit.setSelection(user.getNickName().length());
        }

        nickNameEdit.addTextChangedListener(textWatcher);
        // post queues the keyboard request on the view's message queue, so it runs after the
        // current setup has finished.
        nickNameEdit.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(context,nickNameEdit);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            edited = true;
            // Passes 14 as the limit to CommonUtils.limitLengthWithFilter on every change.
            CommonUtils.limitLengthWithFilter(nickNameEdit,14,"");
            // The button turns blue on any non-empty text and is not set back to gray here when
            // the field is cleared; onRightClick catches empty text instead.
            if(!TextUtils.isEmpty(s.toString())){
                setSaveButtonColor(R.color.blue_5439FF);
            }
        }
    };

    private void setSaveButtonColor(int color){
        // Guarded because topBar may be absent; the label is always the save string, only the
        // colour changes.
        if(topBar != null) topBar.setTitleRightWithColor(context.getString(R.string.me_set_save),color);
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
     * Compares the trimmed text with the stored nickname: stored "Amy" and text "Amy " closes at
     * once, while "Amy2" opens the confirm dialog. A stored null nickname never equals the text,
     * so the dialog appears.
     */
    public void checkExit(){
        String nickName = nickNameEdit.getText().toString().trim();
        if(nickName.equals(user.getNickName())){
            finish();
        }else{
            showExitDialog();
        }
    }

    private void showExitDialog(){
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.me_update_not_save),
                getString(R.string.me_update_exit_tips),getString(R.string.m_add_group_btn_cancle),getString(R.string.comment_submit_true));
        // The left (cancel) button does nothing here and the screen stays; the right (confirm)
        // button discards the edit and closes.
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(),"tag");
    }
}
