/*
 * Shows a bottom-sheet confirmation with cancel and confirm buttons; confirm notifies an optional
 * listener, and both buttons close the sheet. onCreateView inflates the layout and hands it to
 * setupViews, which caches the dialog, replaces the window background with a layered drawable and
 * wires the buttons. onStart then waits for layout through a posted runnable, so it can reach the
 * view's parent, keep its BottomSheetBehavior and clear that parent's background. The dialog and
 * window are looked up lazily and cached in fields.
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torbelor.westmoney.R;

/*
底部弹出的确认弹窗，背景设为透明。
 */
public class StockEndDialog extends com.example.myapplication.base.dialog.SafeBottomSheetFragment {
    private Dialog dialog;
    private Window window;

    private StockEndListener listener;
    private BottomSheetBehavior bottomSheetBehavior;

    public interface StockEndListener {
        void onConfirm();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_stock_end, container, false);

        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        // Caching the dialog first lets applyWindowBackground reach the window through
        // ensureWindow.
        ensureDialog();

        applyWindowBackground();

        rootView.findViewById(R.id.dialog_tv_stock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.dialog_tv_stock_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the sheet is still
                // showing; with no listener, confirm behaves like cancel.
                if (listener != null) {
                    listener.onConfirm();
                }

                dismiss();
            }
        });
    }

    private void applyWindowBackground() {
        // 设置渐变背景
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
            // Insetting the white layer by the full display height moves it to the bottom edge of
            // a display-sized window or below, leaving the uncolored first layer as the visible
            // background.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            ensureWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final View rootView = getView();
        if (rootView != null){
            // Posting defers the lookup until the view has been attached and laid out, when
            // getParent returns the sheet container that carries CoordinatorLayout parameters.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    final View parent = (View)rootView.getParent();
                    // The cast requires the parent to sit directly in a CoordinatorLayout; any
                    // other parent layout would raise ClassCastException.
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    bottomSheetBehavior = ((BottomSheetBehavior) behavior);

                    DeviceUtils.getScreenHeightPx();
                    parent.setBackgroundColor(Color.TRANSPARENT);  // 这个比较关键，消除 Material Design 的干扰
                }
            });
        }
    }
}
