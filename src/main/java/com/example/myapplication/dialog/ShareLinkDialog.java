/*
 * Shows a bottom-anchored link-share sheet. The more entry shares shareContent as plain text
 * through ShareHelper; every other entry is passed by view id to a LinkShareListener.
 * showWestMoney is read by initLayout when the view is created, and shareContent when more is
 * tapped, so each must be set before then. initLayout spaces the entries for the screen width and
 * swaps which entries appear, depending on the production flag.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.util.ShareHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

public class ShareLinkDialog extends SafeBottomSheetFragment implements View.OnClickListener {

    private LinearLayout ll_share_facebook, ll_share_twitter, ll_share_wx, ll_share_pyq, ll_share_link, ll_share_more, llWestMoney;
    private LinkShareListener listener;
    private int mGapWidth;
    /**
     * Text shared by the more entry; when null or empty, that tap only closes the sheet.
     */
    String shareContent;
    /**
     * Read only in initLayout, so changing it after the view is created has no effect.
     */
    private boolean showWestMoney;
    private Window window;
    private Dialog dialog;

    public static ShareLinkDialog newInstance() {
        return new ShareLinkDialog();
    }

    private void findViews(View view) {
        ll_share_facebook = view.findViewById(R.id.ll_share_facebook);
        ll_share_twitter = view.findViewById(R.id.ll_share_twitter);
        ll_share_wx = view.findViewById(R.id.ll_share_wx);
        ll_share_pyq = view.findViewById(R.id.ll_share_pyq);
        ll_share_link = view.findViewById(R.id.ll_share_link);
        ll_share_more = view.findViewById(R.id.ll_share_more);
        llWestMoney = view.findViewById(R.id.llWestMoney);
    }

    /**
     * Returns on null or empty text. Otherwise it starts the share from the cached dialog's owner
     * activity, with type text/plain and the title as subject.
     */
    private void shareText(String title, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new ShareHelper.ShareBuilder(dialog.getOwnerActivity())
                .setType("text/plain")
                .setText(text)
                .setSubject(title)
                .build().share();
    }

    /**
     * The gap is computed as in the image sheet: (screen width - sp2px(272 for a Chinese locale,
     * else 244)) / 4. The 45 sp leading margin goes to llWestMoney when it is shown; otherwise, in
     * production, the twitter entry takes it. Production shows facebook and twitter and hides wx
     * and pyq, while other builds space wx and pyq instead.
     */
    private void initLayout() {
        llWestMoney.setVisibility(showWestMoney ? View.VISIBLE : View.GONE);
        mGapWidth = (DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(StockConfig.isChineseLocale() ? 272 : 244)) / 4;
        Logger.debug("initData   mGapWidth: " + mGapWidth + "");
        LinearLayout.LayoutParams layoutParams;
        if (showWestMoney) {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(CommonUtils.sp2px(45), 0, mGapWidth, 0);
            llWestMoney.setLayoutParams(layoutParams);
        }

        if (StockConfig.isProduction()) {
            ll_share_twitter.setVisibility(View.VISIBLE);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(showWestMoney ? 0 : CommonUtils.sp2px(45), 0, mGapWidth, 0);
            ll_share_twitter.setLayoutParams(layoutParams);

            ll_share_facebook.setVisibility(View.VISIBLE);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, mGapWidth, 0);
            ll_share_facebook.setLayoutParams(layoutParams);

            ll_share_wx.setVisibility(View.GONE);
            ll_share_pyq.setVisibility(View.GONE);

        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, mGapWidth, 0);
            ll_share_wx.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, mGapWidth, 0);
            ll_share_pyq.setLayoutParams(layoutParams);
        }

        // 链接有点特殊，要复杂一点
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Production gives the link entry only the trailing gap. Other builds also give it a
        // leading margin of sp2px(8) plus the gap: with an 87-pixel gap and sp2px(8) = 24, it gets
        // 111 pixels on the left and 87 on the right.
        if (StockConfig.isProduction()) {
            layoutParams.setMargins(0, 0, mGapWidth, 0);
        } else {
            layoutParams.setMargins(CommonUtils.sp2px(8) + mGapWidth, 0, mGapWidth, 0);
        }
        ll_share_link.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, mGapWidth, 0);
        ll_share_more.setLayoutParams(layoutParams);

        applyWindowBackground();
    }

    /**
     * Runs right after findViews, since every field it touches must already be found.
     */
    private void addClickListeners() {
        ll_share_facebook.setOnClickListener(this);
        ll_share_twitter.setOnClickListener(this);
        ll_share_wx.setOnClickListener(this);
        ll_share_pyq.setOnClickListener(this);
        ll_share_link.setOnClickListener(this);
        ll_share_more.setOnClickListener(this);
        llWestMoney.setOnClickListener(this);
    }

    /**
     * The white layer is inset by the display height, so inside the window only the uncoloured
     * first layer is drawn; skipped while the window is null.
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
     * Caches getDialog's result; shareText reads this field after the sheet has been dismissed.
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

    public void setListener(LinkShareListener listener) {
        this.listener = listener;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShowWestMoney(boolean showWestMoney) {
        this.showWestMoney = showWestMoney;
    }

    /**
     * Clears the bottom-sheet container's background, guarded against a missing window; onStart
     * repeats this without the guard.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getCachedDialog().getWindow();
        if (window != null) {
            View bottomSheetView = window.findViewById(R.id.design_bottom_sheet);
            bottomSheetView.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Every tap dismisses first. The more entry shares the text itself with an empty subject, and
     * the six other entries go to the listener if one is set.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.ll_share_more:
                shareText("", shareContent);
                break;
            case R.id.ll_share_pyq:
            case R.id.ll_share_link:
            case R.id.ll_share_twitter:
            case R.id.llWestMoney:
            case R.id.ll_share_wx:
            case R.id.ll_share_facebook:
                if (listener != null) {
                    listener.viewClick(view.getId());
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViews, addClickListeners and initLayout run in this order because the last two use
        // the fields the first fills.
        View view = inflater.inflate(R.layout.dialog_my_link_share, container, false);
        findViews(view);
        addClickListeners();
        initLayout();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        View bottomSheetView = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Receives the tapped entry's view id for every entry except more.
     */
    public interface LinkShareListener {
        void viewClick(int id);
    }
}
