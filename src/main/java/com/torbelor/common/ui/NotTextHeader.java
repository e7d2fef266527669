/*
 * Provides a pull-down refresh header for the SmartRefreshLayout library by inflating
 * srl_not_text_header into this LinearLayout. The constructor reads five status strings and looks
 * up a title TextView. The refresh layout then drives it through onStateChanged, which shows the
 * pulling, release or refreshing text, and onFinish, which shows the finished or failed text. The
 * drag, size, color and animation callbacks are empty, so its appearance depends only on the
 * layout.
 */
package com.torbelor.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torbelor.common.ui.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 经典下拉刷新头部RefreshHeader
 */

public class NotTextHeader extends LinearLayout implements RefreshHeader {
    /**
     * These status texts are filled once in initView from the shared header string resources, and
     * later changes affect the next text shown.
     */
    protected String pullingText;
    protected String releaseText;
    protected String refreshingText;
    protected String finishText;
    protected String failedText;

    private TextView titleView;


    public NotTextHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // This layout is inflated before the lookup below, yet the lookup still uses the
        // srl_classics_title id. srl_not_text_header must therefore contain that id, or titleView
        // is null and the first setText call throws.
        inflate(context, R.layout.srl_not_text_header, this);
        pullingText = context.getString(R.string.srl_header_pulling);
        releaseText = context.getString(R.string.srl_header_release);
        refreshingText = context.getString(R.string.srl_header_refreshing);
        finishText = context.getString(R.string.srl_header_finish);
        failedText = context.getString(R.string.srl_header_failed);

        setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.srl_classics_title);
    }


    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // A true result sets finishText and a false one sets failedText. That text remains until
        // onStateChanged receives None, PullDownToRefresh, Refreshing or ReleaseToRefresh.
        titleView.setText(success ? finishText : failedText);
        return 500;//延迟500毫秒之后再弹回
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

    // Shows the title text for the new state
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh both set the pulling text, which resets an idle header. Any
        // state not listed hits default and leaves the previous text, such as the one set by
        // onFinish, untouched.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(pullingText);
                break;
            case Refreshing:
                titleView.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported, so onHorizontalDrag stays empty.
        return false;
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
