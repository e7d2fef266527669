/*
 * Bottom-anchored dialog that asks the user to verify by phone or by email and reports the choice
 * through VerifyListener. Callers take the shared fragment from getInstance and open it with
 * showWithListener, which stores the listener before calling show. onCreateView styles the window
 * and wires three buttons to onClick. onDestroy clears both the listener and the static instance,
 * so a later getInstance builds a fresh fragment.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

public class AccountVerifyDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Shared fragment handed out by getInstance; onDestroy resets it to null only when it still
     * points to this object.
     */
    private static volatile AccountVerifyDialog instance;

    private VerifyListener listener;

    /**
     * Creates the instance on first call and returns the same fragment until it is destroyed, so
     * each showWithListener call replaces the listener held by that one instance.
     */
    public static AccountVerifyDialog getInstance() {
        if (instance == null) instance = new AccountVerifyDialog();
        return instance;
    }

    /**
     * The listener is stored before show so that a click always reports to the current caller; the
     * fragment is added under the tag "dialog".
     */
    public void showWithListener(FragmentManager fm, VerifyListener listener) {
        this.listener = listener;
        show(fm, "dialog");
    }

    @Override
    public void onClick(View view) {
        // Cancel breaks out to the dismiss below without a callback. Phone and email dismiss first
        // and then report true or false respectively. Unknown ids return without dismissing.
        switch (view.getId()) {
            case R.id.dialog_tv_cancel:
                break;
            case R.id.dialog_tv_veify_phone:
                dismiss();
                if (listener != null) {
                    listener.onVerifyChoice(this, true);
                }
                return;
            case R.id.dialog_tv_veify_email:
                dismiss();
                if (listener != null) {
                    listener.onVerifyChoice(this, false);
                }
                return;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // The no-title feature is requested here, before the returned view becomes the dialog
        // content, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, height fitted to the content, pinned to the bottom edge, with an animation
        // style for entering and leaving.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度占满屏幕
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.ActionSheetDialogAnimation;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_account_verify, container, false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindClickListeners(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener here keeps a destroyed fragment from holding on to its caller.
        listener = null;
        if (instance == this) instance = null;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.dialog_tv_veify_phone).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_veify_email).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    public interface VerifyListener {

        void onVerifyChoice(DialogFragment dialog, boolean usePhone);
    }
}
