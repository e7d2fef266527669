/*
 * Shows a bottom sheet built from a fixed layout that closes when either of two views is tapped.
 * View creation binds both clicks and replaces the window background with a layer drawable whose
 * white part is pushed below the screen, so only the layout's own drawing shows. Once the fragment
 * starts, a posted task reaches the sheet's container, sets its peek height to the screen height
 * and clears its background. The dialog and its window are looked up lazily and kept in fields
 * shared by these steps.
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torbelor.westmoney.R;

public class PostRiseRuleDialog extends SafeBottomSheetFragment {
    private BottomSheetBehavior bottomSheetBehavior;


    /**
     * Cached dialog and window, filled lazily by the two accessors below and reused by the
     * background setup.
     */
    private Dialog dialog;
    private Window window;

    /**
     * Keeps the first non-null result of getDialog(); while none exists, each call asks again, so
     * an early call does not pin a null.
     */
    private Dialog cachedDialog() {
        if (null == dialog) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window cachedWindow() {
        if (window == null) {
            window = cachedDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is what the dialog fragment places into
        // the sheet.
        View view = inflater.inflate(R.layout.dialog_post_rise_rule, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Leaves the window background unchanged when no window is available yet.
     */
    private void setBackgroundTransparent() {
        if (cachedWindow() == null) return;
        DisplayMetrics outMetrics = new DisplayMetrics();
        cachedWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // transparent layer on top, white layer pushed down by the screen height
        GradientDrawable dw = new GradientDrawable();
        GradientDrawable dw1 = new GradientDrawable();
        dw1.setShape(GradientDrawable.RECTANGLE);
        dw1.setColor(Color.WHITE);
        Drawable[] layers = {dw, dw1};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Insetting layer 1 by the full display height, e.g. 2340 px on a 2340 px tall screen,
        // starts the white rectangle at or below the bottom of a window no taller than the screen,
        // so only the empty transparent layer 0 is visible.
        layerDrawable.setLayerInsetTop(1, outMetrics.heightPixels);
        cachedWindow().setBackgroundDrawable(layerDrawable);
    }

    private void bindViews(View view) {
        // Runs during view creation, so it depends on getDialog() already returning the dialog at
        // this point.
        cachedDialog();
        setBackgroundTransparent();
        view.findViewById(R.id.tv_post_rule_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A tap on this view closes the sheet, just like the button above.
        view.findViewById(R.id.view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (view != null) {
            // Posted so it runs after the view is attached; only then is getParent() the sheet
            // container.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    // The casts assume the parent sits in a CoordinatorLayout with a
                    // BottomSheetBehavior attached; any other container throws here.
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    int height = DeviceUtils.getScreenHeightPx();
                    // A peek height equal to the screen height makes the collapsed state show the
                    // whole sheet, so it opens at full height.
                    bottomSheetBehavior.setPeekHeight(DeviceUtils.getScreenHeightPx());
                    // Clearing the container's background lets the transparent window and the
                    // layout's own shape show through.
                    parent.setBackgroundColor(Color.TRANSPARENT);

                }
            });
        }
    }
}
