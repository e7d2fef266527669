/*
 * A title bar that can take over an activity's existing content, placing it inside this bar, and
 * that reports clicks on its two right-hand texts to one listener as an index. The constructor
 * inflates nothing. Child views are looked up in onFinishInflate, so the title setters and getters
 * only work after this view is inflated from XML whose children carry the expected ids.
 * wrapInActivity moves the activity's first content child into this bar and puts the bar where
 * that child was.
 */
package com.calnotra.permit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.permit.R;

/**
 * 标题栏 右边可以显示两个文字
 */

public class CommonTopView extends LinearLayout implements View.OnClickListener {
    private View titleView;
    private TextView appTitleText;
    private TextView rightTextView;
    private TextView rightTextView2;
    private ImageView backImageView;
    private OnRightButtonClickListener rightClickListener;

    public CommonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after setContentView so that android.R.id.content already has a child at index 0. The
     * child is removed before it is re-added because a view may have only one parent, and addView
     * throws if it still has one.
     */
    public void wrapInActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View existingContent = content.getChildAt(0);

        content.removeView(existingContent);

        addContentView(existingContent);

        content.addView(this);
    }

    public void addContentView(View child) {
        // Each wrapped child fills the bar's width and height. Its position follows the title
        // children already inflated into this LinearLayout.
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getTitleView() {
        return titleView;
    }

    public ImageView getTvBack() {
        return backImageView;
    }

    @Override
    public void onClick(View v) {
        // Maps the first right text to 1 and the second to 2. Any other view id stays 0, which
        // matches the listener's documented values.
        int index = 0;
        if (v.getId() == R.id.permit_m_tv_right) {
            index = 1;
        } else if (v.getId() == R.id.permit_m_tv_right_2) {
            index = 2;
        }

        // Clicks before setAppTitleRightClick, or after it is given null, are dropped.
        if (rightClickListener != null) {
            rightClickListener.onRightButtonClick(index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups return null if the inflated children lack these ids, and the
        // setOnClickListener calls below would then throw.
        titleView = findViewById(R.id.permit_m_ll_app_title);
        appTitleText = findViewById(R.id.permit_m_tv_title);
        rightTextView = findViewById(R.id.permit_m_tv_right);
        rightTextView2 = findViewById(R.id.permit_m_tv_right_2);

        backImageView = findViewById(R.id.iv_back);

        rightTextView.setOnClickListener(this);
        rightTextView2.setOnClickListener(this);
    }

    public void setAppTitle(int resId) {
        appTitleText.setText(resId);
        // The title view is made visible on every set, so it can be hidden in the layout until a
        // title is given.
        appTitleText.setVisibility(View.VISIBLE);
    }

    public void setAppTitle(String appTitle) {
        appTitleText.setText(appTitle);
        appTitleText.setVisibility(View.VISIBLE);
    }

    public void setAppTitleRightClick(OnRightButtonClickListener listener) {
        rightClickListener = listener;
    }

    public interface OnRightButtonClickListener {
        /**
         * @param which which rightButton clicked  1 first; 2 second; 0 otherwise
         */
        void onRightButtonClick(int which);
    }
}
