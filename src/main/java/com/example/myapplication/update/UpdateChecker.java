/*
 * Asks the server about an app update and shows UpdateDialog when a newer version code is offered.
 * Automatic checks are limited by the "update_dialog_show_time" value that UpdateDialog saves when
 * the user cancels; manual checks skip that limit. The response's data object holds a jsonData
 * string, parsed into UpdateAppBean, and an updateStatus copied onto it. The bean's show-dialog
 * flag and current code decide the outcome, which is also stored under "my_app_is_update".
 * Choosing update opens the app's Play Store page.
 */
package com.example.myapplication.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.UpdateAppBean;
import com.example.myapplication.main.api.UserApi;
import com.torbelor.westmoney.R;

public class UpdateChecker {

    /**
     * The automatic form, subject to the cancel-time limit.
     */
    public static void checkUpdate(Context context) {
        checkUpdate(context, false);
    }

    public static void checkUpdate(Context context, boolean isManual) {
        long startTime = UserSession.getLong("update_dialog_show_time");
        long endTime = System.currentTimeMillis();
        int diffDays = DateUtils.daysBetween(startTime, endTime);
        // An automatic check stops when daysBetween reports zero or fewer days since the stored
        // cancel time. A manual check goes ahead regardless.
        if (!isManual && (diffDays <= 0)) {
            return;
        }
        UserApi.getInstance().fetchAuthToken(new OkRequest(context), new ApiCallback<String>() {
            @Override
            public void onSuccess(@Nullable String jsonResp) {
                super.onSuccess(jsonResp);
                // An empty body ends the check silently, with no toast even for a manual check.
                if (TextUtils.isEmpty(jsonResp)) {
                    return;
                }
                String data = JsonUtils.getJsonString(jsonResp, "data");
                String jsonData = JsonUtils.getJsonString(data, "jsonData");
                int updateStatus = JsonUtils.getJsonInt(data, "updateStatus");
                Logger.info("UpdateEntity", "update-jsonData=" + jsonData);
                UpdateAppBean updateAppBean = JsonUtils.fromJson(jsonData, UpdateAppBean.class);
                // If jsonData does not parse into a bean, the check ends silently.
                if (updateAppBean == null) {
                    return;
                }
                // updateStatus is read from the data object, not from jsonData, and is set on the
                // bean before anything uses it.
                updateAppBean.setUpdateStatus(updateStatus);
                // With installed code 12, offered curCode 13 and the show-dialog flag set, the
                // dialog appears. With curCode 12 it does not.
                boolean isUpdate = updateAppBean.isShowDialog() && (AppUtils.getVersionCode() < updateAppBean.getCurCode());

                // This is stored whether or not a dialog is shown, so the latest outcome can be
                // read back later.
                UserCache.putBoolean("my_app_is_update", isUpdate);
                if (isUpdate) {
                    UpdateDialog dialog = UpdateDialog.newInstance(updateAppBean);
                    dialog.setUpdateListener(new UpdateDialog.UpdateDialogListener() {
                        @Override
                        public void onUpdate() {
                            try {
                                String playStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                                Logger.info("kaka", "play.google==url" + playStoreUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(playStoreUrl));
                                // setPackage limits the intent to the Play Store app. If that app
                                // is missing, startActivity throws ActivityNotFoundException and
                                // the catch shows a toast instead.
                                intent.setPackage("com.android.vending");
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                if (ex instanceof ActivityNotFoundException) {
                                }
                                // Any exception while opening the store leads to this toast.
                                ToastUtils.showGlobalToast(MainApp.getAppContext().getString(R.string.app_update_new_tips2));
                            }
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    // This runs inside the request callback and casts the context, so callers must
                    // pass an AppCompatActivity; any other Context throws ClassCastException here.
                    dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                } else if (isManual) {
                    // Only a manual check tells the user there is no update; an automatic one
                    // stays silent.
                    ToastUtils.showGlobalToast(MainApp.getAppContext().getString(R.string.app_update_new));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

}
