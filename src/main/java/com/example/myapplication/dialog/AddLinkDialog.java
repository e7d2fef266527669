/*
 * Dialog for entering a hyperlink and its description, passing both values, trimmed, to
 * LinkListener. onCreate binds the two inputs and attaches one shared TextWatcher that colours
 * Confirm blue only when both trimmed fields are non-empty. It also wires Confirm and Cancel to
 * onClick. show opens the keyboard on the link field and fillFields prefills both fields; both
 * post to linkInput, so the views must already be bound, which Dialog.show ensures by running
 * onCreate on its first call.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.westmoney.R;

public class AddLinkDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private EditText linkInput;

    private EditText describeInput;

    private TextView confirmView;

    private LinkListener listener;

    public AddLinkDialog(Activity context, LinkListener listener) {
        super(context, R.style.Common_Dialog);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_link);
        bindViews();
        addTextWatchers();
        setClickListeners();
    }

    private void bindViews() {
        linkInput = findViewById(R.id.dialog_et_hyperlink);
        describeInput = findViewById(R.id.dialog_et_describe);
        confirmView = findViewById(R.id.dialog_tv_confirm);
    }

    private void setClickListeners() {
        confirmView.setOnClickListener(this);
        findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    private void addTextWatchers() {
        // Set here although it is unrelated to text watching: tapping outside the dialog cancels
        // it without calling the listener.
        setCanceledOnTouchOutside(true);
        linkInput.addTextChangedListener(textWatcher);
        describeInput.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            String link = linkInput.getText().toString().trim();
            String describe = describeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(describe)) {
                confirmView.setTextColor(getContext().getColor(R.color.blue_5439FF));
            } else {
                confirmView.setTextColor(getContext().getColor(R.color.gray_c4c9cd));
            }
        }
    };

    /**
     * Null or empty values become "", so a field is cleared rather than keeping earlier text; each
     * setText fires the watcher and updates the Confirm colour.
     */
    public void fillFields(String link, String describe) {
        linkInput.post(new Runnable() {
            @Override
            public void run() {
                if (linkInput != null) {
                    linkInput.setText(TextUtils.isEmpty(link) ? "" : link);
                }
                if (describeInput != null) {
                    describeInput.setText(TextUtils.isEmpty(describe) ? "" : describe);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Confirm with either trimmed field empty returns without dismissing, so the user can
        // finish typing. Otherwise the listener gets the trimmed values and the dialog closes.
        // Cancel only dismisses.
        switch (view.getId()) {
            case R.id.dialog_tv_cancel:
                break;
            case R.id.dialog_tv_confirm:
                String link = linkInput.getText().toString().trim();
                String describe = describeInput.getText().toString().trim();
                if (TextUtils.isEmpty(link) || TextUtils.isEmpty(describe)) return;
                if (listener != null) {
                    listener.onConfirm(link, describe);
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Posting waits until the field is attached to the shown window before asking for the
        // keyboard.
        linkInput.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(activity, linkInput);
            }
        });
    }

    public interface LinkListener {

        void onConfirm(String link, String describe);
    }
}
