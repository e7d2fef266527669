/*
 * Bottom sheet holding a hint layout with a single cancel control; tapping it stores true under
 * the "send_post_state_show" key in UserCache and dismisses the sheet. onCreateView inflates the
 * layout, binds the cancel listener and installs a layered window background. onStart later
 * reaches the sheet's BottomSheetBehavior through the content view's parent and opens the sheet at
 * full screen height. The dialog and window are looked up lazily and cached after the first
 * non-null lookup.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.util.UserCache;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torbelor.westmoney.R;

public class CreatorHintDialog extends SafeBottomSheetFragment implements View.OnClickListener {
    private BottomSheetBehavior bottomSheetBehavior;

    private Dialog dialog;

    private Window window;

    public static CreatorHintDialog newInstance() {
        return  new CreatorHintDialog();
    }


    private void bindCancelListener(View rootView) {
        View dialogCancel = rootView.findViewById(R.id.dialog_tv_cancel);
        dialogCancel.setOnClickListener(this);
    }

    private void setupLayout() {
        setupBackground();

    }

    /**
     * Keeps the first non-null getDialog() result and never refreshes it.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getCachedWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    /**
     * The window background has two layers: an empty GradientDrawable with no colour, which draws
     * nothing, and a white rectangle pushed down by the full display height. With a 2000 px
     * display the white layer starts at y = 2000. Everything above that line stays see-through,
     * and white appears only where the window reaches past the display height.
     */
    private void setupBackground() {
        if (getCachedWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getCachedWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            GradientDrawable perDrawable = new GradientDrawable();
            GradientDrawable mainDrawable = new GradientDrawable();
            mainDrawable.setShape(GradientDrawable.RECTANGLE);
            mainDrawable.setColor(Color.WHITE);
            Drawable[] drawables = {perDrawable, mainDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // 白色层从屏幕高度处开始绘制
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            getCachedWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_tv_cancel) {
            // Closing the sheet by swipe, back press or outside touch does not pass through this
            // handler, so those paths do not write the flag.
            UserCache.saveBoolean("send_post_state_show",true);
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getCachedDialog();

        View rootView = inflater.inflate(R.layout.dialog_creator_hint,container,false);
        bindCancelListener(rootView);
        setupLayout();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        View rootView = getView();
        if (rootView != null) {
            // Posted so that it runs after the view is attached and laid out; before that, the
            // parent and the CoordinatorLayout params that carry the behaviour may not exist. The
            // cast assumes the behaviour is a BottomSheetBehavior.
            rootView.post(() -> {
                View parent = (View) rootView.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();

                // A peek height equal to the screen height means the collapsed state already shows
                // up to a full screen of content.
                bottomSheetBehavior = (BottomSheetBehavior) behavior;
                DeviceUtils.getScreenHeightPx();
                //初始弹出高度
                bottomSheetBehavior.setPeekHeight(DeviceUtils.getScreenHeightPx());
                parent.setBackgroundColor(Color.TRANSPARENT);
            });
        }
    }


}
