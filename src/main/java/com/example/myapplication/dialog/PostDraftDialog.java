/*
 * Shows a bottom sheet that asks whether to save a draft. It offers save, don't-save and cancel,
 * and reports the choice through OnDraftChoiceListener. onCreateView inflates the layout, wires
 * the three options to onClick and layers the window background. onStart then makes the Material
 * sheet container transparent. The dialog and window are cached in fields on their first non-null
 * lookup and reused after that.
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

import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

/**
 * 保存草稿 dialog
 */
public class PostDraftDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    private Dialog dialog;
    private Window window;

    /**
     * Set through setListener. When it is null, save and don't-save still dismiss the sheet but no
     * one is told of the choice.
     */
    private OnDraftChoiceListener listener;

    public static PostDraftDialog newInstance() {
        return new PostDraftDialog();
    }

    private void setListeners(View view) {
        view.findViewById(R.id.dialog_tv_save_draft).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_un_save_draft).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getCachedDialog();
        View view = inflater.inflate(R.layout.dialog_post_draft, container, false);
        setListeners(view);
        setWindow();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getCachedDialog().getWindow();
        if (window != null) {
            // design_bottom_sheet is the Material bottom-sheet container; making it transparent
            // leaves only the inflated layout's own background visible.
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * A null getDialog() result is not stored, so a later call looks it up again instead of
     * reusing null.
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
            // Layer 1, the white rectangle, is pushed down by the full display height. On a 2400
            // px tall display it starts 2400 px below the window top, so a window no taller than
            // the display has no room for it. Layer 0 has no color set.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            getWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    public void setListener(OnDraftChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses without calling the listener, save passes true and don't-save passes
        // false. Any other id returns early and leaves the sheet open.
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                break;
            case R.id.dialog_tv_save_draft:
                if (listener != null) listener.onChoice(true);
                break;
            case R.id.dialog_tv_un_save_draft:
                if (listener != null) listener.onChoice(false);
                break;
            default:
                return;
        }
        dismiss();
    }

    public interface OnDraftChoiceListener {
        void onChoice(boolean type);
    }
}
