/*
 * Presents a bottom sheet offering camera, photo album and cancel, kept as one shared instance
 * that getInstance creates lazily and onDestroy releases. Callers pass the SelectionCallback
 * through showWithListener, which stores it and shows the sheet only if it is not already added.
 * onCreateView removes the title, pins a full-width window to the bottom with an animation style
 * and a transparent background, then wires the three rows to onClick. Every row dismisses the
 * sheet; camera and album then notify the callback and pass this dialog.
 */
package com.example.myapplication.dialog;

import android.annotation.SuppressLint;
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

import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 选择相册或者启动相机弹框
 */

public class PhotoAlbumDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Replaced on each showWithListener call; when null, a selection only dismisses.
     */
    private SelectionCallback listener;

    public interface SelectionCallback {

        /**
         * The callbacks receive the dialog itself as the DialogFragment argument.
         */
        void onPhotoSelected(DialogFragment dialog);

        void onCameraSelected(DialogFragment dialog);
    }

    /**
     * Shared by getInstance and cleared in onDestroy, so the next getInstance after destruction
     * builds a fresh fragment.
     */
    private static volatile PhotoAlbumDialog instance;

    /**
     * Returns one shared instance, created on the first call and reused for every later show
     * until it is destroyed.
     */
    public static PhotoAlbumDialog getInstance() {
        if (instance == null) {
            instance = new PhotoAlbumDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the destroyed fragment is the shared one, so a newer instance created
        // meanwhile is kept.
        if (instance == this) {
            instance = null;
        }
    }

    private void bindButtons(View convertView) {
        // All three rows go to the same handler, which picks the action by view id.
        convertView.findViewById(R.id.dialog_rl_camera).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        convertView.findViewById(R.id.dialog_rl_photo).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        convertView.findViewById(R.id.dialog_tv_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    /**
     * The listener is set before show so it is in place for the first tap. The dialog is shown
     * under the tag "dialog"; while it is already added, only the listener is replaced.
     */
    public void showWithListener(FragmentManager fm, SelectionCallback listener) {
        this.listener = listener;
        if (!isAdded()) {
            // Shown under the tag "dialog"; when already added, only the listener changes.
            show(fm, "dialog");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_rl_camera:
                dismiss();
                if (listener != null) {
                    listener.onCameraSelected(PhotoAlbumDialog.this);
                }
                break;
            case R.id.dialog_rl_photo:
                dismiss();
                if (listener != null) {
                    listener.onPhotoSelected(PhotoAlbumDialog.this);
                }
                break;
            case R.id.dialog_tv_cancel:
                // Cancel dismisses without calling the listener.
                dismiss();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // With the decor padding set to zero, the MATCH_PARENT width reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom gravity with WRAP_CONTENT height makes the window sit along the bottom edge,
        // sized to its rows.
        lp.gravity = Gravity.BOTTOM;
        // Style used for the window's show and hide animation.
        lp.windowAnimations = R.style.ActionSheetDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        View convertView = inflater.inflate(R.layout.dialog_select_photo, container, false);
        // The background is a zero ARGB color, fully transparent, so only the inflated layout is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        bindButtons(convertView);
        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // Reported only while the user-visible hint is set, with false as the third argument
            // for lifecycle-driven changes.
            DotFragmentManager.onVisibilityChangedToUser(this, true, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            // Hint changes are forwarded only after resume, with true as the third argument.
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }
}
