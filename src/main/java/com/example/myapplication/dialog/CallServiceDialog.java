/*
 * Builds a two-button confirmation dialog from string resources. The negative button only closes
 * it, while the positive button hands this dialog to the caller's listener.
 */
package com.example.myapplication.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torbelor.westmoney.R;

/**
 * Asks before dialling customer service; confirming hands the dialog to the listener.
 */
public class CallServiceDialog extends AlertDialog {

    public interface OnCallConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public CallServiceDialog(Context context, OnCallConfirmListener listener) {
        super(context);
        setMessage(context.getString(R.string.me_call_service_tips));
        // A null click listener means the button does nothing beyond the dialog's default dismiss
        // on click.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.me_call_service_cancel), (DialogInterface.OnClickListener) null);
        // The listener is invoked only on this click and receives this dialog rather than the
        // DialogInterface argument.
        setButton(BUTTON_POSITIVE, context.getString(R.string.me_call_service_call), (d, which) -> listener.onConfirm(this));
    }
}
