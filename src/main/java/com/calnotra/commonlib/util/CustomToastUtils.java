/*
 * Shows text toasts, mostly gated by the shared enabled switch. The short and long methods show
 * plain platform toasts for an Activity and skip activities that are finishing. showAppToast
 * routes through showCustomToast, which inflates a custom layout and keeps one shared Toast, so
 * each new custom toast cancels the previous one.
 */
package com.calnotra.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotra.commonlib.R;

public class CustomToastUtils {

    public static boolean enabled = true;
    public static Toast toast;

    /**
     * 简化的Toast
     */
    public static void showShortToast(Context context, CharSequence toast) {
        // Precondition: context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        // Rejects null, "" and exactly one space; two spaces still show.
        if (!TextUtils.isEmpty(toast) && !" ".contentEquals(toast)) {
            if (enabled) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showAppToast(CharSequence toast) {
        if (enabled) {
            if (TextUtils.isEmpty(toast) || " ".contentEquals(toast)) {
                return;
            }
            showCustomToast(com.calnotra.commonlib.AppContext.getContext().getApplicationContext(), toast);
        }
    }

    /**
     * 简化的Toast
     */
    public static void showLongToast(Context context, CharSequence toast) {
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(toast) && !" ".contentEquals(toast)) {
            if (enabled) {
                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 自定义Toast
     */
    public static void showCustomToast(Context context, CharSequence toastInfo) {
        // Only empty text is rejected here, so a single space passes when called directly, and the
        // enabled switch is not checked.
        if (TextUtils.isEmpty(toastInfo)) {
            return;
        }

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_default_layout, null,
                false);
        TextView toast_info = (TextView) toastRoot.findViewById(R.id.toast_info);
        toast_info.setText(toastInfo.toString());

        // Cancelling the old toast before building the new one stops messages from queueing behind
        // each other.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = new Toast(context.getApplicationContext());

        toast.setView(toastRoot);
        toast.setGravity(Gravity.BOTTOM, 0, DeviceUtils.dpToPx(120.0F));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
