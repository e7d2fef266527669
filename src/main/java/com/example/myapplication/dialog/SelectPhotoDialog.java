/*
 * Shows a full-width dialog pinned to the bottom of the screen, with avatar, camera, photo and
 * close entries. It reports the chosen entry and the dismissal to a PhotoSelectListener.
 * getInstance hands out one shared instance. showDialog stores the listener and shows the dialog,
 * and onDismiss tells the listener and then clears the shared instance.
 */
package com.example.myapplication.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.torbelor.westmoney.R;

public class SelectPhotoDialog extends SafeDialogFragment implements View.OnClickListener {

    private static volatile SelectPhotoDialog instance;
    private PhotoSelectListener listener;

    /**
     * Every caller gets the same instance until it is dismissed, so its listener is whichever one
     * was passed to the latest showDialog.
     */
    public static SelectPhotoDialog getInstance() {
        if (instance == null) {
            instance = new SelectPhotoDialog();
        }
        return instance;
    }

    private void addClickListeners(View view) {
        view.findViewById(R.id.dialog_rl_avatar).setOnClickListener(this);
        view.findViewById(R.id.dialog_rl_camera).setOnClickListener(this);
        view.findViewById(R.id.dialog_rl_photo).setOnClickListener(this);
        view.findViewById(R.id.view_close).setOnClickListener(this);
    }

    /**
     * The listener is stored before show because both the click handler and onDismiss read this
     * field.
     */
    public void showDialog(FragmentManager fm, PhotoSelectListener listener) {
        this.listener = listener;
        show(fm, "dialog");
    }

    /**
     * The avatar entry leaves the dialog open and only notifies the listener. Camera and photo
     * call dismiss before notifying. Close only dismisses. Each callback is skipped when no
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_rl_avatar:
                if (listener != null) {
                    listener.onAvatarSelected(this);
                }
                break;
            case R.id.dialog_rl_camera:
                dismiss();
                if (listener != null) {
                    listener.onCameraSelected(this);
                }
                break;
            case R.id.dialog_rl_photo:
                dismiss();
                if (listener != null) {
                    listener.onPhotoSelected(this);
                }
                break;
            case R.id.view_close:
                dismiss();
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and zeroes the decor padding so the MATCH_PARENT width below spans
        // the screen edge to edge. The window gets its bottom gravity, wrap-content height and
        // sheet animation before the content view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;// 放到底部
        lp.windowAnimations = R.style.ActionSheetDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.dialog_select_photo, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        addClickListeners(view);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Each selection callback receives the dialog so the handler can dismiss or reuse it;
     * onDismissed takes no argument.
     */
    public interface PhotoSelectListener {
        void onAvatarSelected(DialogFragment dialogFragment);
        void onCameraSelected(DialogFragment dialogFragment);
        void onPhotoSelected(DialogFragment dialogFragment);
        void onDismissed();

    }

}
