/*
 * A VideoView that measures itself to a fixed size once a positive width and height are set,
 * ignoring parent constraints; otherwise it takes the sizes from the measure specs.
 */
package com.example.myapplication.main.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class CVideoView extends VideoView {
    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int videoWidth, videoHeight;
    /**
     * Only stores the values, so the new size shows on the next measure pass.
     */
    public void setVideoSize(int width, int height){
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs for VideoView's own bookkeeping, but its result is overwritten by
        // setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Both must be positive; with only one set, e.g. 720 by 0, the spec sizes are used.
        if (videoWidth > 0 && videoHeight > 0) {
            width = videoWidth;
            height = videoHeight;
        }
        this.setMeasuredDimension(width, height);
    }
}
