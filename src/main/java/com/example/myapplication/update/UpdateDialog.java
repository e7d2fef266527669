/*
 * Shows an UpdateAppBean as a dialog fragment and passes the user's choice to a listener.
 * newInstance puts the bean in the arguments bundle, and onCreate reads it back. onCreateView
 * caches the dialog and window, inflates the layout and binds the bean. onActivityCreated then
 * styles the window. A forced update hides cancel and blocks every way of dismissing. Cancelling
 * saves the timestamp that UpdateChecker reads to hold back automatic checks.
 */
package com.example.myapplication.update;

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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.bean.UpdateAppBean;
import com.torbelor.westmoney.R;

public class UpdateDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Cached on the first ensureDialog or ensureWindow call, which needs getDialog() to already
     * return the fragment's dialog.
     */
    private Dialog dialog;
    private Window window;

    private TextView versionText, infoText;
    private Button updateButton, cancelButton;

    private UpdateAppBean updateBean;

    private UpdateDialogListener listener;

    public static UpdateDialog newInstance(UpdateAppBean updateAppBean) {
        UpdateDialog instance = new UpdateDialog();
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable in the arguments, so it is restored if the fragment
        // is recreated.
        bundle.putSerializable("mUpdateAppBean", updateAppBean);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the bean stays null, and bindViews then dismisses the dialog.
            updateBean = (UpdateAppBean) getArguments().getSerializable("mUpdateAppBean");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the cached window is ready. It gives a transparent
        // background, a 0.3 dim and a full-screen layout.
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setDimAmount(0.3f);
        ensureWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ensureDialog();
        ensureWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        // These defaults are replaced in bindViews according to the forced flag.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.app_update_dialog, container, false);
        versionText = view.findViewById(R.id.tvAppCode);
        infoText = view.findViewById(R.id.tvUpdateInfo);
        updateButton = view.findViewById(R.id.btnUpdate);
        cancelButton = view.findViewById(R.id.btnCancel);
        // bindViews needs the four views found above, and a bean, or it dismisses at once.
        bindViews();

        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    private void bindViews() {
        if (updateBean == null) {
            dismiss();
            return;
        }
        versionText.setText("V " + updateBean.getCurVersion());
        infoText.setText(updateBean.getStrComment());

        if (updateBean.isForcedUpdate()) {
            dialog.setCanceledOnTouchOutside(false);
            // setCancelable(false) blocks back-key dismissal. Together with no outside-touch
            // cancel and a hidden cancel button, only the update button is left.
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            setCancelable(true);
            cancelButton.setVisibility(View.VISIBLE);
        }

    }

    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdate: {
                // For a forced update the dialog stays open after the update tap, so it is still
                // there when the user returns.
                if (updateBean != null && !updateBean.isForcedUpdate()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onUpdate();
                }
                break;
            }
            case R.id.btnCancel: {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                // Only cancelling saves this time. UpdateChecker reads it under the same key to
                // skip automatic checks, so tapping update does not hold back later checks.
                UserSession.saveLong("update_dialog_show_time", System.currentTimeMillis());
                break;
            }
        }
    }

    /**
     * The listener is held only in this field and not in the arguments, so after recreation it is
     * null and clicks only dismiss.
     */
    public void setUpdateListener(UpdateDialogListener l) {
        listener = l;
    }


    /**
     * Receives the dialog's two button actions. UpdateDialog dismisses the dialog itself before
     * onCancel and, unless the update is forced, before onUpdate.
     */
    public interface UpdateDialogListener {
        void onUpdate();

        void onCancel();
    }
}
