/*
 * Shows messages in a custom-layout toast held in one static Toast, created on first use,
 * centered, and given a freshly inflated view for each message. Activity-based calls post the work
 * to that activity's UI thread and can be limited to one activity; showGlobalToast runs on the
 * caller's thread with a long duration. The short alias methods forward to showToast or
 * showGlobalToast. A shared progress dialog can be dismissed only by the activity that owns it.
 */
package com.calnotra.commonlib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.R;

public class ToastUtils {
    /**
     * Reused across calls, so a new message replaces the content of the current toast instead of
     * stacking a second one.
     */
    private static Toast toast = null; // Toast

    public static AsyncTask<String, Integer, String> asyncTask = null;

    private static ProgressDialog progressDialog = null;

    private static AlertDialog alertDialog;

    private static String appName = "FootballCube";

    /**
     * 取消进度等待
     */
    public static synchronized void dismissProgressDialog(Activity act) {
        // Calls from any activity other than the dialog's owner do nothing.
        if (progressDialog != null && act == progressDialog.getOwnerActivity()) {
            progressDialog.dismiss();
            progressDialog = null;
            // The task reference is dropped together with the dialog.
            asyncTask = null;
        }
    }

    /**
     * 弹出消息框
     */
    public static void showToastRes(Activity act, int id) {
        showToast(act, ResourceUtils.getString(id));
    }

    /**
     * 弹出消息框
     */
    public static void showToast(Activity act, String msg) {
        showToastFor(act, msg, Toast.LENGTH_SHORT, null);
    }

    /**
     * 显示Toast，同showToast方法
     */
    public static synchronized void showToastFor(final Activity act, final String msg, final int duration,
            Activity checkOnlyForTheActivity) {
        if (act == null || msg == null || msg.length() < 1) {
            return;
        }
        // When a filter activity is given, only calls from that same activity show anything.
        if (checkOnlyForTheActivity != null && !checkOnlyForTheActivity.equals(act)) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // Built with the application context, so the shared toast does not hold the
                    // activity.
                    toast = Toast.makeText(AppContext.getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                // A new view per message lets the text change while the same Toast is reused.
                View layoutView = View.inflate(AppContext.getContext(), R.layout.layout_m_toast, null);
                TextView tvMsg = (TextView) layoutView.findViewById(R.id.tvMsg);
                tvMsg.setText(msg);
                toast.setView(layoutView);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    /**
     * 从Application里发起的Toast
     */
    public static synchronized void showGlobalToast(String msg) {
        final String message = msg;
        if (message == null || message.length() < 1) {
            return;
        }
        // Unlike showToastFor, this does not post to a UI thread; it builds and shows the toast on
        // the calling thread.
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        View layoutView = View.inflate(AppContext.getContext(), R.layout.layout_m_toast, null);
        TextView tvMsg = (TextView) layoutView.findViewById(R.id.tvMsg);
        tvMsg.setText(message);
        toast.setView(layoutView);
        // Always long, while the activity variants take their duration from the caller.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLongToast(final Activity act, final String msg) {
        showToastFor(act, msg, Toast.LENGTH_LONG, null);
    }

    /* Names the toast calls also go by. */

    public static void show(String msg) {
        showGlobalToast(msg);
    }

    public static void show(Activity act, String msg) {
        showToast(act, msg);
    }

    public static void showInActivity(Activity act, String msg) {
        showToast(act, msg);
    }

    public static void showWithActivity(Activity act, String msg) {
        showToast(act, msg);
    }

    public static void showMessage(Activity act, String msg) {
        showToast(act, msg);
    }

    public static void showTip(Activity act, String msg) {
        showToast(act, msg);
    }
}
