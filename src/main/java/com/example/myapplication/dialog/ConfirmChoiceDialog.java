/*
 * Centred two-button confirmation fragment that reports which button was pressed. Callers take the
 * cached fragment from getInstance and open it with showWithListener. onCreateView inflates the
 * block hint layout at full width with a transparent background and wires the left and right
 * buttons. Each button reports to ChoiceListener and then dismisses; onDestroy drops the listener.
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

import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

public class ConfirmChoiceDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Created lazily by getInstance and never set back to null by this class, so every later
     * getInstance returns this same object.
     */
    private static volatile ConfirmChoiceDialog instance;

    private ChoiceListener listener;

    public static ConfirmChoiceDialog getInstance() {
        if (instance == null) instance = new ConfirmChoiceDialog();
        return instance;
    }

    /**
     * Replaces any earlier listener, then shows the fragment under the tag "dialog".
     */
    public void showWithListener(FragmentManager fm, ChoiceListener listener) {
        this.listener = listener;
        show(fm, "dialog");
    }

    @Override
    public void onClick(View view) {
        // Left reports false and right reports true, then the dialog closes; any other id returns
        // without dismissing.
        switch (view.getId()) {
            case R.id.btnLeft:
                if (listener != null) {
                    listener.onChoice(this, false);
                }
                break;
            case R.id.btnRight:
                if (listener != null) {
                    listener.onChoice(this, true);
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // Must come before the returned view is set as the dialog content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, height fitted to the content, centred on screen.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_block_hint, container, false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindClickListeners(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the instance is reused, a later show needs showWithListener again to have a
        // listener.
        listener = null;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.btnLeft).setOnClickListener(this);
        view.findViewById(R.id.btnRight).setOnClickListener(this);
    }

    public interface ChoiceListener {

        void onChoice(ConfirmChoiceDialog dialog, boolean right);
    }
}
