/*
 * Shows a bottom sheet for picking a one-, three- or six-month range. It highlights the range
 * passed to showDialog and reports the pick through OnTimeRangeListener. showDialog stores the
 * current range and the listener before show(), so onCreateView can call refreshIvColor with that
 * range once the three views are found. Each pick sends a month count plus a string code and
 * dismisses the sheet.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.torbelor.westmoney.R;

/**
 * 选择时间
 */
public class ScreenTimeDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    private TextView sixMonthView;
    private TextView threeMonthView;
    private TextView oneMonthView;
    private OnTimeRangeListener listener;
    /**
     * Month count of the current selection. Values 1, 3 and 6 highlight a view; any other value,
     * including the default 0, leaves the layout's colors.
     */
    private int timeRange;

    private Dialog dialog;
    private Window window;

    public static ScreenTimeDialog newInstance() {
        return new ScreenTimeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getCachedDialog();
        View view = inflater.inflate(R.layout.dialog_screen_time, container, false);
        setValue(view);
        setListener(view);
        setWindow();
        // Runs last because it needs the views found by setValue and the timeRange stored by
        // showDialog.
        refreshIvColor();
        return view;
    }

    private void setValue(View view) {
        sixMonthView = view.findViewById(R.id.tv_six_month);
        threeMonthView = view.findViewById(R.id.tv_three_month);
        oneMonthView = view.findViewById(R.id.tv_one_month);
    }

    // 设置window背景
    private void setWindow() {
        setBackgroundLayer();
    }

    private void setListener(View view) {
        sixMonthView.setOnClickListener(this);
        threeMonthView.setOnClickListener(this);
        oneMonthView.setOnClickListener(this);
    }

    /**
     * A null getDialog() result is not cached, so the next call retries the lookup.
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
            // The white layer starts one display height below the window top; on a 2400 px display
            // that is 2400 px down, beyond a window no taller than the display. Layer 0 has no
            // color set.
            getWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    public void showDialog(FragmentManager manager, int timeRange, OnTimeRangeListener listener) {
        this.listener = listener;
        this.timeRange =timeRange ;
        // The tag "ScreenStockTimeDialog" identifies this fragment in the manager.
        this.show(manager, "ScreenStockTimeDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getCachedDialog().getWindow();
        if (window != null) {
            // Uses the app's transparent color resource on the Material sheet container, leaving
            // the layout's own background visible.
            window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        // Pairs sent are one month (1, "3"), three months (3, "2") and six months (6, "1"). A null
        // listener still dismisses, and unknown ids return and keep the sheet open.
        switch (v.getId()) {
            case R.id.tv_one_month:
                if (listener != null)
                    listener.onSelected(1, "3");
                break;
            case R.id.tv_six_month:
                if (listener != null)
                    listener.onSelected(6, "1");
                break;
            case R.id.tv_three_month:
                if (listener != null)
                    listener.onSelected(3, "2");
                break;
            default:
                return;
        }
        dismiss();
    }

    private void refreshIvColor() {
        // Exactly one view gets the highlight color and the other two get the normal color; for
        // example, timeRange 3 highlights only threeMonthView.
        switch (timeRange) {
            case 1:
                sixMonthView.setTextColor(Color.parseColor("#3D434D"));
                threeMonthView.setTextColor(Color.parseColor("#3D434D"));
                oneMonthView.setTextColor(Color.parseColor("#5439ff"));
                break;
            case 6:
                sixMonthView.setTextColor(Color.parseColor("#5439ff"));
                threeMonthView.setTextColor(Color.parseColor("#3D434D"));
                oneMonthView.setTextColor(Color.parseColor("#3D434D"));
                break;
            case 3:
                sixMonthView.setTextColor(Color.parseColor("#3D434D"));
                threeMonthView.setTextColor(Color.parseColor("#5439ff"));
                oneMonthView.setTextColor(Color.parseColor("#3D434D"));
                break;
            default:
                break;
        }
    }

    public interface OnTimeRangeListener {
        void onSelected(int time, String type);
    }
}
