/*
 * Lets the user edit the nickname and submit it. initView binds the input and the back handling,
 * then pre-fills the current nickname. The right title-bar button validates the trimmed text,
 * shows a progress dialog and sends the update. On success the nickname is saved into the session
 * user, RESULT_OK is set and the screen closes; on an error code the screen stays open for another
 * try. Leaving with changed text asks for confirmation first.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.support.helper.NicknameInputFilter;
import com.example.myapplication.dialog.DialogTwoBtn;
import com.example.myapplication.main.api.UserInfoManager;
import com.torbelor.westmoney.R;

public class EditUserNameActivity extends BaseActivity {
    private EditText nameInput;
    private String originalName;


    /**
     * Started for a result with request code 1, matching the RESULT_OK set after a successful
     * update; a null activity does nothing.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, EditUserNameActivity.class), 1);
        }
    }

    /**
     * The session user is fetched again in onSuccess and only its nickname is replaced before
     * saving, so other fields keep their cached values.
     */
    private void updateNickname(final String nickName) {
        UserInfoManager.getInstance().updateNickName(new OkRequest(this.context), nickName, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                UserBean userBean = UserSession.getUser();
                userBean.setNickName(nickName);
                UserSession.saveUser(userBean);
                CustomToastUtils.showAppToast("修改成功");
                DialogManagerImpl.dismissCurrent();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCodeError(int code, String msg) {
                super.onCodeError(code, msg);
                DialogManagerImpl.dismissCurrent();
                Logger.e("loadUserData onCodeError: " + code + ",msg: " + msg);
                CustomToastUtils.showAppToast("修改失败，请重试");
            }
        });
    }

    /**
     * Requires bindViews to have set nameInput. An empty stored nickname leaves the field blank;
     * otherwise the cursor is placed after the text, e.g. at index 3 for "Tom". The filter is
     * constructed with the field and the value 10, and no reference to it is kept.
     */
    private void setupContent() {
        setTitleText("输入昵称");
        topBar.setTitleRight("确认");
        this.originalName = UserSession.getNickName();

        if (!TextUtils.isEmpty(this.originalName)) {
            this.nameInput.setText(this.originalName);
            this.nameInput.setSelection(this.originalName.length());
        }
        new NicknameInputFilter(this, this.nameInput, 10);
    }

    private void bindViews() {
        this.nameInput = (EditText) findViewById(R.id.et_edit_name);

        // Routes the toolbar back action to the same unsaved-changes check as the system back key.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUnsavedChanges();
            }
        });
    }

    /**
     * Compares the trimmed input with the name loaded at start: "Tom " against "Tom" finishes at
     * once, while any other text opens the discard dialog, where only the confirm button finishes.
     */
    private void checkUnsavedChanges() {
        if (nameInput.getText().toString().trim().equals(originalName)) {
            finish();
        } else {
            DialogTwoBtn dialog = DialogTwoBtn.newInstanceWithContent("是否放弃当前昵称的更改", "否", "是");
            dialog.setListener(new DialogTwoBtn.ButtonCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show(getSupportFragmentManager(), "tag");
        }
    }


    /**
     * Whitespace-only input trims to empty and is rejected with a toast before any request. The
     * progress dialog shown here is dismissed in both callbacks of updateNickname.
     */
    @Override
    public void onRightClick(int which) {
        String nickName = this.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            CustomToastUtils.showAppToast("您输入的昵称不符合规则，请重新输入");
            return;
        }
        DialogManagerImpl.show(this, "提交中");
        updateNickname(nickName);
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_edit_username);
        this.bindViews();
        this.setupContent();
    }

    @Override
    public void onBackPressed() {
        this.checkUnsavedChanges();
    }
}
