/*
 * A label row with an icon and a title, both read from the ItemView XML attributes. Index 0 holds
 * the icon resource and index 1 the title string. A missing icon yields the -1 sentinel and an
 * empty title is skipped, so the layout's own defaults stay in place.
 */
package com.example.myapplication.main.explore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.westmoney.R;

public class ExploreItemView extends FrameLayout {

    private LayoutInflater inflater;

    private int leftResource;
    private String title;
    private ImageView labelImage;
    private TextView titleView;

    public ExploreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        // Views are bound before the attributes are read, so the setters below have targets.
        initView();

        TypedArray category = context.obtainStyledAttributes(attrs, R.styleable.ItemView, defStyleAttr, 0);
        // -1 is returned when the attribute is absent and means no icon.
        this.leftResource = category.getResourceId(0, -1);
        this.title = category.getString(1);

        setMessageLeftResource(leftResource);
        setMessageTitle(title);
        // Recycled only after both values are read.
        category.recycle();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_explore_item, this);
        labelImage = view.findViewById(R.id.iv_explore_label);
        titleView = view.findViewById(R.id.tv_explore_title);
    }

    public void setMessageLeftResource(int imgResource) {
        // The -1 sentinel keeps whatever image the layout sets.
        if (imgResource != -1) {
            labelImage.setImageResource(imgResource);
        }
    }

    public void setMessageTitle(String titleStr) {
        if (!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }
    }

}
