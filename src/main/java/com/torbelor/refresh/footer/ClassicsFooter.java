/*
 * Provides a pull-up load footer for the SmartRefreshLayout library by inflating
 * srl_classics_footer and finding a title TextView and an animation container. The refresh layout
 * drives it through onStateChanged, onFinish and setNoMoreData, which all share the noMoreData
 * flag. While the flag is true, the title shows the nothing text, the animation container is
 * hidden, and onStateChanged and onFinish change nothing. The drag, size, color and animation
 * callbacks do nothing.
 */
package com.torbelor.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torbelor.common.ui.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 经典上拉刷新尾巴RefreshFooter
 */

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    protected String pullingText;
    protected String releaseText;
    protected String loadingText;
    /**
     * This field is filled from the header's refreshing string, not from a footer string, and is
     * shown for the Refreshing state.
     */
    protected String refreshingText;
    protected String finishText;
    protected String failedText;
    protected String nothingText;
    /**
     * It starts false, which matches the freshly inflated layout, and only setNoMoreData changes
     * it in this class.
     */
    protected boolean noMoreData = false;
    private TextView titleView;
    private LinearLayout footAnimView;


    public ClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Both titleView and footAnimView come from this inflated layout, so it must contain
        // srl_classics_title and llFootAnim. A missing id leaves a null field, and the first
        // method that uses that field throws.
        inflate(context, R.layout.srl_classics_footer, this);
        pullingText = context.getString(R.string.srl_footer_pulling);
        releaseText = context.getString(R.string.srl_footer_release);
        loadingText = context.getString(R.string.srl_footer_loading);
        refreshingText = context.getString(R.string.srl_header_refreshing);
        finishText = context.getString(R.string.srl_footer_finish);
        failedText = context.getString(R.string.srl_footer_failed);
        nothingText = context.getString(R.string.srl_footer_nothing);

        setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.srl_classics_title);
        footAnimView = findViewById(R.id.llFootAnim);
    }


    @Override
    public void onInitialized(RefreshKernel layout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // When more data remains, true shows finishText, false shows failedText, and 500 is
        // returned. When there is no more data, the nothing text stays and 0 is returned, so no
        // delay is requested.
        if (!noMoreData) {
            titleView.setText(success ? finishText : failedText);
            return 500;//延迟500毫秒之后再弹回
        }
        return 0;
    }


    // Shows the title text for the new state unless there is no more data
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            // Loading and LoadReleased both show the loading text, and Refreshing shows the header
            // string. Any other state keeps the current text. When noMoreData is true this switch
            // is skipped entirely, so after setNoMoreData(true) a Loading state leaves the nothing
            // text in place.
            switch (newState) {
                case None:
                case PullUpToLoad:
                    titleView.setText(pullingText);
                    break;
                case Loading:
                case LoadReleased:
                    titleView.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    titleView.setText(releaseText);
                    break;
                case Refreshing:
                    titleView.setText(refreshingText);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    // Switches between the no-more-data text and the normal footer
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // This acts only when the flag actually changes, so repeated calls with the same value
        // leave the text and visibility alone. Turning the flag off restores the pulling text and
        // shows the animation container again.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleView.setText(nothingText);
                footAnimView.setVisibility(GONE);
            } else {
                titleView.setText(pullingText);
                footAnimView.setVisibility(VISIBLE);
            }
        }
        // It returns true whether or not the flag changed.
        return true;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }
}
