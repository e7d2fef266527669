/*
 * A message row with a left icon, a title, a content line, a time and a new-message indicator, all
 * inflated from one layout. The constructor reads the icon and title from the ItemView styleable
 * and applies them through the public setters. Content, time and the indicator are set only at
 * runtime.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myapplication.base.util.DateUtils;
import com.torbelor.westmoney.R;

public class MessageItemView extends FrameLayout {
    private LayoutInflater inflater;
    private ImageView iconLeft;
    private TextView titleView, contentView, timeView;
    private ImageView newsIcon;
    private String title;
    private int leftResId;

    public MessageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        // initView must run before the attributes are read, because the setters called below use
        // the child views it finds.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView, defStyleAttr, 0);
        // A default of -1 stands for a missing icon attribute, and setMessageLeftResource skips
        // that value and keeps the layout's image.
        leftResId = typedArray.getResourceId(0,-1);
        title = typedArray.getString(1);
        setMessageLeftResource(leftResId);
        setMessageTitle(title);
        typedArray.recycle();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_message_item, this);
        iconLeft = (ImageView) view.findViewById(R.id.iv_message_left_icon);
        titleView = view.findViewById(R.id.tv_message_title);
        contentView = view.findViewById(R.id.tv_message_content);
        timeView = view.findViewById(R.id.tv_message_time);
        newsIcon = view.findViewById(R.id.iv_message_news);
    }

    /**
     * Null or empty content is replaced with the empty-message string, so the line is never blank.
     */
    public void setMessageContent(String content){
        contentView.setText(TextUtils.isEmpty(content) ? getContext().getString(R.string.me_message_empty) :content);
    }

    public void setMessageLeftResource(int resId) {
        if (resId != -1) {
            iconLeft.setImageResource(resId);
        }
    }

    /**
     * A time of 0 clears the text. Any other value is formatted by DateUtils.formatSmartTime.
     */
    public void setMessageTime(long time){
        if(time != 0){
            timeView.setText(DateUtils.formatSmartTime(time));
        }else {
            timeView.setText("");
        }
    }

    /**
     * An empty or null title leaves the current text, such as the layout's default, unchanged.
     */
    public void setMessageTitle(String title){
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden indicator takes no space.
     */
    public void setNewsMessageState(boolean hasMessage){
        newsIcon.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }
}
