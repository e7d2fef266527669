/*
 * Shows a bottom-anchored share sheet and reports the tapped entry's view id to a
 * ShareClickListener. onCreateView positions the window and finds and wires the entries.
 * initLayout then spaces the entries for the screen width and picks which ones show, depending on
 * whether the build is production. A string passed to newInstance travels in the fragment
 * arguments and is read back into argument in onCreate.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

public class ShareImageDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    private LinearLayout ll_share_image, ll_share_pyq, ll_share_link, ll_share_more, llShareLink, ll_share_twitter;
    private ShareClickListener listener;
    private int mGapWidth;
    private Window window;
    private Dialog dialog;
    /**
     * Filled from the pull_argument key in onCreate; stays null when the fragment has no
     * arguments.
     */
    String argument;

    /**
     * Keeping the value in the arguments bundle lets it be restored with the fragment; a String
     * stored with putSerializable comes back through getString.
     */
    public static ShareImageDialog newInstance(String argument) {
        Bundle args = new Bundle();
        ShareImageDialog fragment = new ShareImageDialog();
        args.putSerializable("pull_argument", argument);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Splits the width left after a reserved amount (272 sp for a Chinese locale, otherwise 244
     * sp) into four equal gaps. For example, if sp2px(244) gives 732 on a 1080-pixel-wide screen,
     * mGapWidth = (1080 - 732) / 4 = 87, with integer division dropping any remainder. A screen
     * narrower than the reserved width gives a negative gap. The first entry gets a 30 sp leading
     * margin and the last a 30 sp trailing margin; the entries between get mGapWidth on the right.
     */
    private void initLayout() {
        mGapWidth = (DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(StockConfig.isChineseLocale() ? 272 : 244)) / 4;
        Logger.debug("initData   mGapWidth: " + mGapWidth + "");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(CommonUtils.sp2px(30), 0, mGapWidth, 0);
        ll_share_image.setLayoutParams(layoutParams);

        // Production shows the twitter entry and hides pyq and link. Other builds only space pyq
        // and link, leaving twitter's visibility as the layout declares it.
        if (StockConfig.isProduction()) {
            ll_share_twitter.setVisibility(View.VISIBLE);
            // Each view gets a fresh LayoutParams, because a shared instance would let a later
            // setMargins change earlier entries too.
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, mGapWidth, 0);
            ll_share_twitter.setLayoutParams(layoutParams);

            ll_share_pyq.setVisibility(View.GONE);
            ll_share_link.setVisibility(View.GONE);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, mGapWidth, 0);
            ll_share_pyq.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, mGapWidth, 0);
            ll_share_link.setLayoutParams(layoutParams);
        }

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, mGapWidth, 0);
        ll_share_more.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, CommonUtils.sp2px(30), 0);
        llShareLink.setLayoutParams(layoutParams);
        applyWindowBackground();
    }

    /**
     * The white layer starts at the display height, so inside the window only the uncoloured first
     * layer is drawn; does nothing while the window is null.
     */
    private void applyWindowBackground() {
        if (getCachedWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getCachedWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Drawable[] drawables = new Drawable[2];
            GradientDrawable bg = new GradientDrawable();
            drawables[0] = bg;
            GradientDrawable bg1 = new GradientDrawable();
            bg1.setShape(GradientDrawable.RECTANGLE);
            bg1.setColor(Color.WHITE);
            drawables[1] = bg1;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            getCachedWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Caches getDialog's result, asking again on later calls while it is null.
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

    public void setListener(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dismisses before dispatching, so any tap closes the sheet even when no listener is set or
     * the id is not an entry.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.ll_share_pyq:
            case R.id.ll_share_twitter:
            case R.id.ll_share_image:
            case R.id.ll_share_link:
            case R.id.ll_share_more:
            case R.id.llShareLink:
                if (listener != null) {
                    listener.onShareClick(view.getId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument = getArguments().getString("pull_argument");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is read at once, so the dialog must already exist here. Gravity, animation
        // and cancel-on-outside-touch are set before inflating.
        Dialog dialog = getCachedDialog();
        // 靠近屏幕底部。
        Window window = getCachedWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.dialogTranslateWindowAnim;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_my_share, container, false);
        // All six entries must be found before initLayout, which sets their layout params and
        // visibility.
        ll_share_image = view.findViewById(R.id.ll_share_image);
        ll_share_pyq = view.findViewById(R.id.ll_share_pyq);
        ll_share_link = view.findViewById(R.id.ll_share_link);
        ll_share_more = view.findViewById(R.id.ll_share_more);
        llShareLink = view.findViewById(R.id.llShareLink);
        ll_share_twitter = view.findViewById(R.id.ll_share_twitter);

        ll_share_image.setOnClickListener(this);
        ll_share_pyq.setOnClickListener(this);
        ll_share_link.setOnClickListener(this);
        ll_share_more.setOnClickListener(this);
        llShareLink.setOnClickListener(this);
        ll_share_twitter.setOnClickListener(this);
        initLayout();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the bottom-sheet container transparent so the inflated layout's own background
        // shows.
        View bottomSheetView = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundResource(android.R.color.transparent);
    }

    public interface ShareClickListener {
        void onShareClick(int id);
    }
}
