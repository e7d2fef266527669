/*
 * Shows the signed-in user's nickname, ID and avatar, and sends taps on each row either to an edit
 * screen or to a web page. Before the avatar, nickname or account screen opens, openEditItem asks
 * the server for review statuses and shows a toast instead when that item is still under review.
 * Avatar changes go through a photo dialog. Cycling default avatars sets selectedAvatarIndex, and
 * an image path delivered to onEvent(TextHolder) sets avatarPath; both set pendingAvatarUpload so
 * uploadPendingAvatar sends either the default index or the file. At startup the screen requests
 * storage permission and initializes ImagePicker once it is granted.
 */
package com.example.myapplication.main.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.DefaultAvatarBean;
import com.example.myapplication.bean.UserStatusBean;
import com.example.myapplication.dialog.SelectPhotoDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.camera.activity.ImageSelectorActivity;
import com.example.myapplication.main.camera.picker.ImagePicker;
import com.example.myapplication.main.me.set.AccountWestActivity;
import com.example.myapplication.main.me.set.UpdateIntroActivity;
import com.example.myapplication.main.me.set.UpdateNickNameActivity;
import com.example.myapplication.model.TextHolder;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditUserInfoActivity extends TopBarActivity {
    private UserBean userBean;
    /**
     * Set when a new avatar (default or file) has been chosen and cleared when the upload succeeds
     * or fails; uploadPendingAvatar does nothing while it is false, so closing the dialog without
     * a choice sends nothing.
     */
    private boolean pendingAvatarUpload = false;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView westIdView;

    private String avatarPath;

    /**
     * These keys are matched with contains against server status strings and with equals against
     * the type chosen in onClick, so both sides depend on the same spellings.
     */
    private String avatarKey = "AVATAR";
    private String accountKey = "ACCOUNT_NO";
    private String nicknameKey = "NICKNAME";

    private List<DefaultAvatarBean> defaultAvatars = new ArrayList<>();
    /**
     * Cursor into defaultAvatars for the next default to preview; it starts at 0 and wraps back to
     * 0 after the last entry.
     */
    private int defaultAvatarPos;
    /**
     * Server index of the chosen default avatar, or -1 meaning the file at avatarPath is uploaded
     * instead; uploadAvatar branches on this value.
     */
    private int selectedAvatarIndex = -1;

    private SelectPhotoDialog avatarDialog;

    /**
     * Checks the review status on the server first and opens the editor only when no status string
     * mentions itemType; a failed request just shows the server message.
     */
    private void openEditItem(String itemType) {
        // 审核状态
        UserApi.getInstance().loadUserBanner(activity, new ApiCallback<UserStatusBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
            }

            @Override
            public void onSuccess(UserStatusBean result) {
                super.onSuccess(result);
                // A null result opens nothing, while a null or empty status list lets the edit go
                // ahead.
                if (result != null) {
                    List<String> infoStatusList = result.getUpdateInfoStatus();
                    if (infoStatusList != null && infoStatusList.size() != 0) {
                        boolean preview = false;
                        for (String value : infoStatusList) {
                            // Substring match, so any status string containing for example
                            // "AVATAR" blocks the avatar edit and stops the scan at that first
                            // hit.
                            if (value.contains(itemType)) {
                                preview = true;
                                showStatusToast(value);
                                break;
                            }
                        }
                        if (preview) {
                            return;
                        }
                    }
                    onEditItemSelected(itemType);
                }
            }
        });
    }

    /**
     * Tests the keys in the order avatar, nickname, account, and the first one found wins; a value
     * matching none of them shows no toast, but the edit stays blocked.
     */
    private void showStatusToast(String value) {
        int resId = -1;
        if (value.contains(avatarKey)) {
            resId = R.string.user_status_info_avatar;// 头像审核中
        } else if (value.contains(nicknameKey)) {
            resId = R.string.user_status_info_name;// 昵称审核中
        } else if (value.contains(accountKey)) {
            resId = R.string.user_status_info_west_id;// WestID审核中
        }
        if (resId != -1) {
            CustomToastUtils.showAppToast(getString(resId));
        }
    }

    private void onEditItemSelected(String type) {
        if (type.equals(avatarKey)) {// 修改头像
            showAvatarPicker();
        } else if (type.equals(nicknameKey)) {// 修改昵称
            UpdateNickNameActivity.start(activity);
        } else if (type.equals(accountKey)) {// 修改账号ID
            AccountWestActivity.start(activity);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for the intro, feedback and area rows, which open directly; only the three
        // editable rows go through the review check.
        String type = null;
        switch (v.getId()) {
            case R.id.rl_edit_user_avatar:// 修改头像
                type = avatarKey;
                break;
            case R.id.rl_account_nickname:// 修改昵称
                type = nicknameKey;
                break;
            case R.id.rl_account_west_id:// 修改WestId
                type = accountKey;
                break;
            case R.id.rl_account_intro:// 介绍
                UpdateIntroActivity.start(this);
                break;
            case R.id.rl_question:// 问题反馈
                WebViewNoTitleActivity.startWebView(activity, UrlConfig.getUrl(UrlConfig.QUESTION));
                break;
            case R.id.rl_select_area:// 域名选择
                String url = UrlConfig.getFullUrl(UrlConfig.SELECT_AREA);
                WebViewNoTitleActivity.startWebView(activity, url);
                break;
        }
        if (type != null) {
            openEditItem(type);
            return;
        }
    }

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, EditUserInfoActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses the avatar dialog along with the activity so its listener, which calls back
        // into this activity, does not outlive it.
        if (avatarDialog != null) {
            avatarDialog.dismiss();
        }
    }

    @Override
    public void onRightClick(int index) {

    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    /**
     * 接受相册页面返回的数据
     */
    public void onEvent(TextHolder holder) {
        // A picked file replaces any default choice by resetting selectedAvatarIndex to -1, and it
        // uploads at once instead of waiting for the dialog to close.
        Logger.debug("onGetImageEvent: " + holder.text);
        avatarPath = holder.text;
        pendingAvatarUpload = true;
        selectedAvatarIndex = -1;
        uploadPendingAvatar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18 is the request code used in requestStoragePermission; only the first result is read
        // because a single permission is requested, and a denial leaves ImagePicker uninitialized.
        if (requestCode == 18 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.init(this);
            }
        }
    }

    /**
     * Called from the dialog's dismiss callback and from onEvent; the flag guard keeps a plain
     * dismiss from starting an upload.
     */
    public void uploadPendingAvatar() {
        if (pendingAvatarUpload) {
            CommonUtils.showLoading(this, getString(R.string.me_code_send_ing));
            uploadAvatar();
        }
    }

    @Override
    protected void initViewState(Bundle state) {
        // The layout must be set before bindViews, and bindViews before loadUserInfo, which writes
        // into the bound views.
        setContentView(R.layout.activity_edit_user);
        setTopBarTitle(getString(R.string.me_edit_user_info));
        bindViews();
        setClickListeners();
        loadUserInfo();
        requestStoragePermission();
        loadDefaultAvatars();
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_edit_user_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_account_nickname);
        westIdView = (TextView) findViewById(R.id.tv_account_west_id);
    }

    private void setClickListeners() {
        findViewById(R.id.rl_edit_user_avatar).setOnClickListener(this);
        findViewById(R.id.rl_account_nickname).setOnClickListener(this);
        findViewById(R.id.rl_account_west_id).setOnClickListener(this);
        findViewById(R.id.rl_account_intro).setOnClickListener(this);
        findViewById(R.id.rl_question).setOnClickListener(this);
        findViewById(R.id.rl_select_area).setOnClickListener(this);
    }

    private void loadUserInfo() {
        // With no session user the views keep their layout defaults.
        userBean = UserSession.getUser();
        if (userBean != null) {
            nicknameView.setText(userBean.getNickName());
            westIdView.setText(userBean.getAccountNo());
            // 用户头像地址非空判断
            if (!TextUtils.isEmpty(userBean.getAvatar())) {
                ImageLoader.getInstance().loadNullSafeAvatar(activity, userBean.getAvatar(), avatarView);
            } else {
                // An empty avatar URL falls back to the app's default avatar resource.
                avatarView.setImageResource(CommonUtils.getDefaultAvatarRes());
            }
        }
    }

    private void loadDefaultAvatars() {
        UserApi.getInstance().loadUserTags(activity, new ApiCallback<List<DefaultAvatarBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<DefaultAvatarBean> result) {
                super.onSuccess(result);
                // A null or empty reply keeps the previous list, which starts empty, so
                // showNextDefaultAvatar does nothing until a list arrives.
                if (result == null || result.size() == 0) {
                    return;
                }
                defaultAvatars = result;
            }
        });
    }

    private void uploadAvatar() {
        HttpParams params = new HttpParams();
        // The file branch relies on avatarPath having been set by onEvent, because
        // showNextDefaultAvatar sets the index but never the path.
        if (selectedAvatarIndex != -1) {
            params.put("defaultAvatarIndex", selectedAvatarIndex);
        } else {
            params.put("file", new File(avatarPath));
        }
        UserApi.getInstance().postAuthorWithParams(new OkRequest(this), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // The flag is cleared on failure too, so a later dialog dismissal does not resend
                // the same avatar.
                pendingAvatarUpload = false;
                CommonUtils.dismissDialog();
                Logger.error("postUpdateAvatar onCodeError: " + msg + "---,Code: " + code);
                CustomToastUtils.showAppToast(getString(R.string.me_update_error_reset));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Logger.debug("postUpdateAvatar onResponse: " + result);
                CommonUtils.dismissDialog();
                pendingAvatarUpload = false;
                CustomToastUtils.showAppToast(getString(R.string.user_status_audit_avatar));
            }
        });
    }

    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            ImagePicker.init(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    18);
        }
    }

    /**
     * Each call previews one default and arms the upload, which happens when the dialog closes.
     * With 3 entries, calls show 0, 1 and 2 while pos climbs to 3, and the fourth call resets pos
     * to 0 and shows 0 again.
     */
    private void showNextDefaultAvatar() {
        if (defaultAvatarPos < 0) {
            return;
        }
        if (defaultAvatars == null || defaultAvatars.size() == 0) {
            return;
        }
        if (defaultAvatarPos >= defaultAvatars.size()) {
            defaultAvatarPos = 0;
        }
        DefaultAvatarBean avatarBean = defaultAvatars.get(defaultAvatarPos);
        // A null entry keeps the previous selectedAvatarIndex, but the cursor still advances and
        // the upload is still armed.
        if (avatarBean != null) {
            selectedAvatarIndex = avatarBean.getIndex();
            ImageLoader.getInstance().loadNullSafeAvatar(
                    activity,
                    avatarBean.getUrl(),
                    avatarView
            );
        }
        defaultAvatarPos++;
        pendingAvatarUpload = true;
    }

    private void openGallery() {
        ImageSelectorActivity.startGallery(this);
    }

    private void openCamera() {
        ImageSelectorActivity.startCamera(this);
    }

    private void showAvatarPicker() {
        // Builds a new dialog only when none is currently added, so repeated taps do not stack
        // dialogs.
        if (avatarDialog == null || !avatarDialog.isAdded()) {
            avatarDialog = SelectPhotoDialog.getInstance();
            avatarDialog.showDialog(getSupportFragmentManager(), new SelectPhotoDialog.PhotoSelectListener() {
                @Override
                public void onDismissed() {
                    // 上传头像
                    uploadPendingAvatar();
                }

                @Override
                public void onAvatarSelected(DialogFragment dialog) {
                    // 头像
                    showNextDefaultAvatar();
                }

                @Override
                public void onCameraSelected(DialogFragment dialog) {
                    // 相册
                    openGallery();
                }

                @Override
                public void onPhotoSelected(DialogFragment dialog) {
                    // 拍摄
                    openCamera();
                }
            });
        }
    }
}
