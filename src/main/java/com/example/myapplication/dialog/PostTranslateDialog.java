/*
 * Shows a bottom-sheet notice whose only button records in UserCache that it has been seen and
 * then closes the sheet. onCreateView inflates the layout, wires the button and replaces the
 * window background. onStart then clears the sheet container's own background so the layout's
 * drawing shows through. The dialog and its window are fetched lazily and cached in fields, so
 * later calls reuse the first non-null lookup.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myapplication.base.util.UserCache;
import com.torbelor.westmoney.R;

public class PostTranslateDialog extends com.example.myapplication.base.dialog.SafeBottomSheetFragment implements View.OnClickListener {
    private Dialog dialog;
    private Window window;

    public static PostTranslateDialog newInstance() {
        return new PostTranslateDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ensureDialog();

        View rootView = inflater.inflate(R.layout.dialog_post_translate, container, false);

        setupViews(rootView);

        setupWindowBackground();

        return rootView;
    }

    private void setupViews(View rootView) {
        rootView.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    private void setupWindowBackground() {
        applyBackgroundDrawable();
    }

    /**
     * Caches getDialog() on the first call; a null result is not cached, so the next call looks it
     * up again.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }

        return dialog;
    }

    /**
     * Goes through ensureDialog, so it assumes the dialog exists by the time it is first called.
     */
    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    private void applyBackgroundDrawable() {
        Window window = ensureWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ensureWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

            GradientDrawable shadowDrawable = new GradientDrawable();
            GradientDrawable actionSheet = new GradientDrawable();
            actionSheet.setShape(GradientDrawable.RECTANGLE);
            actionSheet.setColor(Color.WHITE);

            Drawable[] drawables = new Drawable[]{shadowDrawable, actionSheet};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // The white layer is inset from the top by the full display height, so it starts at or
            // below the bottom of a window no taller than the display, and only the uncolored
            // first layer is left in view.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            ensureWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_cancel) {
            // Sets send_post_state_show to true before dismissing; no other path in this class
            // writes it.
            UserCache.putBoolean("send_post_state_show", true);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = ensureDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // design_bottom_sheet is the Material bottom-sheet container that wraps this
            // fragment's view; making it transparent leaves only the inflated layout's own
            // background visible.
            View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
    }
}
