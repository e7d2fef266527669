/*
 * A dialog built from dialog_custom with a title, content text, a cancel button and a confirm
 * button. The display methods store the texts and call show(), and show() runs onCreate, where
 * fillViews copies the stored texts into the views. Back presses and touches outside the dialog do
 * not close it, so it closes only through its buttons or through calling code.
 */
package com.calnotra.commonlib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnotra.commonlib.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String title = "", content = "", cancelText = "", confirmText = "";

    private TextView titleView, contentView, confirmView, cancelView;
    private View dividerView;
    private Context context;
    private Listener listener;


    public ConfirmDialog(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_tv_content);
        confirmView = (TextView) findViewById(R.id.dialog_tv_confirm);
        cancelView = (TextView) findViewById(R.id.dialog_tv_cancel);
        dividerView = findViewById(R.id.dialog_view_line);
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void fillViews() {
        titleView.setText(title);
        contentView.setText(content);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void display(String title, String content) {
        this.title = title;
        this.content = content;

        // An empty title leaves the dialog unshown, although the stored texts are still updated.
        if (!TextUtils.isEmpty(title)) {
            setCanceledOnTouchOutside(false);
            show();
        }
    }

    public void displayWithButtons(String title, String content, String cancelButton, String confirmButton) {
        this.cancelText = cancelButton;
        this.confirmText = confirmButton;
        display(title, content);

        // confirmView exists only after onCreate has run during show(), so the button can be
        // hidden only once the dialog has been shown at least once.
        if (TextUtils.isEmpty(confirmButton) && confirmView != null)
            confirmView.setVisibility(View.GONE);
    }

    /**
     * Left empty so that the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_tv_confirm) {
            // Confirm does not dismiss the dialog. The listener receives it and decides whether to
            // close it.
            if (listener != null) listener.onConfirm(this);
        } else if (view.getId() == R.id.dialog_tv_cancel) {
            if (listener != null) {
                listener.onCancel();
                // The dismiss call sits inside the listener check, so cancel closes the dialog
                // only when a listener is set.
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);

        initViews();
        bindListeners();
        fillViews();
    }

    public interface Listener {
        void onConfirm(Dialog dialog);

        void onCancel();
    }
}
