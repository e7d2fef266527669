/*
 * Supplies the loading dialog to a DialogProvider host. createDialog builds a transparent,
 * cancelable dialog around the loading layout and keeps its message view; setMessage later fills
 * or hides that view.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.dialog.provider.DialogProvider;
import com.torbelor.westmoney.R;

public class LoadingDialogProvider implements DialogProvider {

    /**
     * Belongs to the dialog most recently built by createDialog. setMessage writes here whatever
     * dialog is passed in, so createDialog must have run first.
     */
    private TextView messageView;

    @Override
    public Dialog createDialog(Context context) {
        View main = LayoutInflater.from(context).inflate(R.layout.center_view_loading_cancle, null);
        messageView = main.findViewById(R.id.tvMsg);
        Dialog dialog = new Dialog(context, R.style.Dialog);//使用style
        dialog.setContentView(main);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void setMessage(Dialog dialog, CharSequence message) {

        // A null or empty message hides the view, so no blank text row shows.
        if (message != null && message.length() > 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAnimationRes() {
        return 0;
    }
}
