package com.example.myapplication.main.login.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The "I agree" tick under the login and log-off forms; a listener hears each change.
 */
public class AgreementView extends AppCompatCheckBox {

    public interface AgreementCheckListener {
        void onCheckChanged(boolean isChecked);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAgreementCheckListener(AgreementCheckListener listener) {
        setOnCheckedChangeListener((view, isChecked) -> listener.onCheckChanged(isChecked));
    }
}
