/*
 * Banner that records exposure and click events through a BannersEventTracker while still
 * forwarding to the caller's listeners. It registers itself as the library's click and page-change
 * listener and keeps the caller's listeners in fields, so tracking runs on every click and page
 * selection. Exposures start when a page is selected, an adapter is set, the host fragment resumes
 * or visibility changes, and only while canRecord allows it. onFragmentPaused and
 * onVisibilityChanged(true) end them all. While no fragment or activity is set, the checks on them
 * pass.
 */
package com.example.myapplication.main.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.example.myapplication.base.fragment.FragmentVisibilityListener;
import com.example.myapplication.main.eventtrack.BannersEventTracker;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

public class MyBanner extends Banner implements FragmentVisibilityListener, OnBannerListener, OnPageChangeListener {

    private OnBannerListener bannerListener;
    private OnPageChangeListener pageChangeListener;
    private BannersEventTracker bannersEventTracker;
    private String bannerName = "";
    private AppCompatActivity activity;
    private Fragment fragment;
    /**
     * When true, no exposure is started or ended, whatever the visibility.
     */
    private boolean forceUnableRecord = false;

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTracking();
    }

    /**
     * The tracker is handed this view first; registering the banner as its own page-change
     * listener then makes onPageSelected record exposures.
     */
    private void initTracking() {
        getBannersEventTracker().setBanner(this);
        addOnPageChangeListener(this);
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        getBannersEventTracker().onClickBanner(data, getBannerName());
        if (bannerListener != null) {
            bannerListener.OnBannerClick(data, position);
        }
    }

    @Override
    public void onFragmentResumed() {
        if (canRecord()) {
            trackExposure(false);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            flushRecord();
        } else {
            trackExposure(true);
        }
    }

    @Override
    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        // Only one caller listener is kept, replacing any earlier one, while the banner itself is
        // what reaches the library, so page changes pass through the tracking in onPageSelected.
        if (listener != this) {
            pageChangeListener = listener;
        }
        return super.addOnPageChangeListener(this);
    }

    @Override
    public void onFragmentPaused() {
        flushRecord();
    }

    /**
     * 记录将要曝光的数据
     */
    public void trackExposure(boolean visible) {
        // With visible true the fragment and activity checks of canRecord are skipped, but the
        // forced-off flag and the half-visible check still apply.
        if (!forceUnableRecord && (canRecord() || visible) && EventTrackUtilsKt.isViewHalfVisible(this)) {
            getBannersEventTracker().trackBannerExposure(getPos(), getBannerName());
        }
    }

    /**
     * Banner不显示时，结束曝光记录
     */
    public void flushRecord() {
        if (!forceUnableRecord) {
            getBannersEventTracker().endAllExposures();
        }
    }

    /**
     * Recording needs the flag not forced off, the view at least half visible, the fragment
     * visible if one is set, and the activity at least STARTED if one is set.
     */
    public boolean canRecord() {
        if (!forceUnableRecord && EventTrackUtilsKt.isViewHalfVisible(this)) {
            Fragment fragment = this.fragment;
            if (null == fragment || fragment.isVisible()) {
                AppCompatActivity activity = this.activity;
                if (null == activity || activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getBannerName() {
        return bannerName;
    }

    public BannersEventTracker getBannersEventTracker() {
        // Created lazily so that initTracking, run from the constructor, can already use it.
        if (null == bannersEventTracker) {
            bannersEventTracker = new BannersEventTracker();
        }
        return bannersEventTracker;
    }

    public int getPos() {
        // -1 means no adapter is set yet; otherwise the adapter maps the pager's current item to a
        // data index.
        if (getAdapter() == null) {
            return -1;
        }
        return getAdapter().getRealPosition(getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // Records the newly selected page after forwarding to the caller's listener.
        if (canRecord()) {
            getBannersEventTracker().trackBannerExposure(position, getBannerName());
        }
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public Banner setAdapter(BannerAdapter adapter) {
        super.setAdapter(adapter);
        // Exposures of the old data are closed before the new adapter's current page is recorded.
        getBannersEventTracker().endAllExposures();
        if (canRecord()) {
            getBannersEventTracker().trackBannerExposure(getPos(), getBannerName());
        }
        return this;
    }

    public void setBannerName(String name) {
        this.bannerName = name;
    }

    public void setForceUnableRecord(boolean forceUnableRecord) {
        this.forceUnableRecord = forceUnableRecord;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        // The caller's listener is stored and this banner registered instead, so OnBannerClick
        // logs the click before forwarding it.
        return super.setOnBannerListener(this);
    }

    @Override
    public Banner start() {
        super.start();
        return this;
    }

    @Override
    public Banner stop() {
        super.stop();
        return this;
    }
}
