/*
 * A section header whose title and right-hand text come from the Explore_ItemView XML attributes
 * at indices 0 and 1. Empty values leave the layout's text unchanged. The right text is set only
 * from XML and has no public setter, but each setMessageTitle call also reapplies it.
 */
package com.example.myapplication.main.explore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbelor.westmoney.R;

public class ExploreNewItemView extends FrameLayout {

    private LayoutInflater inflater;

    private String titleText;
    private String rightText;

    private TextView titleView;
    private TextView rightTextView;

    public ExploreNewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        initView();

        // The attribute indices follow the order of the declared styleable.
        TypedArray category = context.obtainStyledAttributes(attrs, R.styleable.Explore_ItemView, defStyleAttr, 0);
        this.titleText = category.getString(0);
        this.rightText = category.getString(1);

        setMessageTitle(titleText);
        category.recycle();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_explore_new_item, this);
        titleView = view.findViewById(R.id.tv_explore_item_title);
        rightTextView = view.findViewById(R.id.tv_explore_item_right_text);
    }

    public void setMessageTitle(String titleStr) {

        if (!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }

        // rightText is the field read from XML, so every title update reapplies the same right
        // text.
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }
    }

}
