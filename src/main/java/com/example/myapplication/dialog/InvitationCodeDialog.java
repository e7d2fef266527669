/*
 * Dialog for entering an invitation code, with Done and Skip buttons. onCreate binds the views,
 * attaches a watcher to the input and wires both buttons. Done passes a non-empty code to
 * InvitationListener.onSubmit and closes; Skip calls onSkip and closes. The owner rejects a code
 * through showError, which sets hasError until the watcher sees the text change.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calnotra.permit.widget.MyEditTextView;
import com.torbelor.westmoney.R;

public class InvitationCodeDialog extends Dialog implements View.OnClickListener {

    private MyEditTextView codeInput;

    private TextView doneView;

    private TextView skipView;

    private TextView errorView;

    /**
     * Set by showError and cleared on any text change; while it is true, Done is ignored.
     */
    private boolean hasError = false;

    private InvitationListener listener;

    public InvitationCodeDialog(Activity context, InvitationListener listener) {
        super(context, R.style.Common_Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_invitation_code);
        bindViews();
        setupCodeInput();
        setClickListeners();
    }

    private void bindViews() {
        codeInput = findViewById(R.id.dialog_et_code);
        doneView = findViewById(R.id.dialog_tv_done);
        skipView = findViewById(R.id.dialog_tv_skip);
        errorView = findViewById(R.id.dialog_tv_error);
    }

    private void setClickListeners() {
        doneView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    private void setupCodeInput() {
        // Tapping outside cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
        codeInput.addTextChangedListener(textWatcher);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            errorView.setVisibility(View.INVISIBLE);
            hasError = false;
        }
    };

    /**
     * Called by the owner to reject a code. Done has already closed the dialog, so it is shown
     * again, and Done stays off until the text changes.
     */
    public void showError() {

        errorView.setVisibility(View.VISIBLE);
        hasError = true;
        if (!isShowing()) show();
    }

    @Override
    public void onClick(View view) {
        // Done while hasError is set returns and keeps the dialog open. Done with an empty or null
        // code dismisses without calling onSubmit. Skip always reports and dismisses, and other
        // ids do nothing.
        switch (view.getId()) {
            case R.id.dialog_tv_done:
                if (hasError) return;
                Editable editable = codeInput.getText();
                if (editable != null) {
                    String inputCode = editable.toString();
                    if (listener != null && !TextUtils.isEmpty(inputCode)) {
                        listener.onSubmit(inputCode);
                    }
                }
                break;
            case R.id.dialog_tv_skip:
                if (listener != null) {
                    listener.onSkip();
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    public interface InvitationListener {

        void onSubmit(String inputCode);

        void onSkip();
    }
}
