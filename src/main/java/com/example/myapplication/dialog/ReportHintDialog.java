/*
 * Shows a bottom-sheet hint with one acknowledge button. Its listener is handed in through
 * showDialog, which then adds the fragment. onCreateView inflates the layout, binds the button and
 * layers the window background, and onStart makes the Material sheet container transparent.
 * Tapping the button passes this fragment to OnReportHintListener.onKnow, then dismisses. The
 * dialog and window are cached in fields on their first non-null lookup.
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
import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

/**
 * 帮助 dialog
 */
public class ReportHintDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    private OnReportHintListener listener;

    private Dialog dialog;
    private Window window;

    public static ReportHintDialog newInstance() {
        return new ReportHintDialog();
    }

    private void setListeners(View view) {
        view.findViewById(R.id.dialog_tv_know).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getCachedDialog();
        View view = inflater.inflate(R.layout.dialog_report_hint, container, false);
        setListeners(view);
        setWindow();
        return view;
    }

    /**
     * A null getDialog() result is not stored, so later calls look it up again.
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
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            // The white rectangle is offset from the top by the display height in pixels. On a
            // 2400 px display it starts 2400 px down, leaving no visible area in a window no
            // taller than that. Layer 0 has no color set.
            getWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Stores the listener and then adds the fragment under the tag "dialog". Calling show()
     * directly instead leaves the listener null, so the button only dismisses.
     */
    public void showDialog(FragmentManager manager, OnReportHintListener listener) {
        this.listener = listener;
        this.show(manager, "dialog");
    }


    @Override
    public void onClick(View v) {
        // Only the acknowledge id is handled. The listener sees the fragment before dismiss(), and
        // other ids leave the sheet open.
        switch (v.getId()) {
            case R.id.dialog_tv_know:
                if (listener != null) listener.onKnow(this);
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getCachedDialog().getWindow();
        if (window != null) {
            // Makes the Material sheet container transparent so the layout's own background shows.
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }

    public interface OnReportHintListener {
        void onKnow(DialogFragment fragment);
    }
}
