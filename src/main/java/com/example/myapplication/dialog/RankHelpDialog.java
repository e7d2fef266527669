/*
 * Shows a bottom-sheet help panel with a single acknowledge button. Tapping it calls
 * OnHelpKnowListener.onKnow with this fragment when a listener is present, then dismisses.
 * onCreateView inflates the layout, binds the button and layers the window background, and onStart
 * makes the Material sheet container transparent. The dialog and window are cached in fields on
 * their first non-null lookup.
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

import androidx.fragment.app.DialogFragment;

import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

/**
 * 帮助 dialog
 */
public class RankHelpDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    private OnHelpKnowListener listener;

    private Dialog dialog;
    private Window window;

    public static RankHelpDialog newInstance() {
        return new RankHelpDialog();
    }

    private void setListeners(View view) {
        view.findViewById(R.id.dialog_tv_know).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getCachedDialog();
        View view = inflater.inflate(R.layout.dialog_rank_help, container, false);
        setListeners(view);
        setWindow();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getCachedDialog().getWindow();
        if (window != null) {
            // Clearing the Material container's background leaves only the inflated layout's
            // background visible.
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * A null getDialog() result is not kept, so the next call asks again.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    // 设置window背景
    private void setWindow() {
        setBackgroundLayer();
    }

    // 设置window背景渐变层
    private void setBackgroundLayer() {
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //取得窗口属性
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable2.setColor(Color.WHITE);
            Drawable[] drawables = new Drawable[]{gradientDrawable1, gradientDrawable2};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // The white layer is pushed down by the full display height. On a 2000 px display it
            // begins 2000 px below the window top, so it has no room inside a window no taller
            // than the display. Layer 0 has no color set.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            getWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the acknowledge id is handled; other ids do nothing and keep the sheet open. The
        // listener receives the fragment before dismiss() runs.
        switch (v.getId()) {
            case R.id.dialog_tv_know:
                if (listener != null) listener.onKnow(this);
                dismiss();
                break;
        }
    }

    public interface OnHelpKnowListener {
        void onKnow(DialogFragment dialog);
    }
}
