/*
 * A list footer that inflates its own layout and switches among three states: loading, load-more
 * and no-more-data. Each state sets the visibility of the loading and anim layouts and the message
 * text from a string resource. It also keeps a loading flag for isLoading, which is true in both
 * the loading and no-more states, so a caller checking it sees the same answer once the end is
 * reached as during a load. setHeight sizes the inner footLayout in pixels.
 */
package com.example.myapplication.main.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.westmoney.R;

public class VideoFootView extends FrameLayout implements View.OnClickListener {

    private LinearLayout footLayout;
    private LinearLayout animLayout;
    private LinearLayout loadingLayout;
    private TextView messageView;

    /**
     * True after showLoading and showNoMore; only showLoadMore sets it false.
     */
    boolean loading;
    private LayoutInflater inflater;

    public VideoFootView(Context context) {
        this(context, null);
    }

    public VideoFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // Inflates the footer layout straight into this FrameLayout, so initViews can find its
        // children with findViewById.
        View.inflate(context, R.layout.layout_video_foot_view, this);
        initViews(context);
    }

    private void initViews(Context context) {
        footLayout = (LinearLayout) findViewById(R.id.llFoot);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        animLayout = (LinearLayout) findViewById(R.id.llFootAnim);
        messageView = (TextView) findViewById(R.id.tvMsg);


        setupAnimation();
    }

    private void setupAnimation() {
    }

    public void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        animLayout.setVisibility(View.VISIBLE);
        messageView.setText(getContext().getString(R.string.app_loading_more));
    }

    public void showLoadMore() {
        // The only state that clears the flag; the loading row is hidden while the anim layout
        // stays visible.
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        animLayout.setVisibility(VISIBLE);
        messageView.setText(getContext().getString(R.string.app_loading_more));
    }

    public void showNoMore() {
        // Kept true, as in showLoading, so isLoading still reports true after the end of the data.
        loading = true;
        loadingLayout.setVisibility(VISIBLE);
        animLayout.setVisibility(GONE);
        messageView.setText(getContext().getString(R.string.app_look_end));
    }

    public boolean isLoading() {
        return loading;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void setHeight(int videoHeight) {
        // New params replace footLayout's existing ones: width matches the parent and height is
        // the given pixel value.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = videoHeight;
        footLayout.setLayoutParams(layoutParams);
        footLayout.invalidate();
    }
}
