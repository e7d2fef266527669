/*
 * Inflates its layout into itself, then reads the styled attributes by fixed index and applies
 * them through the same public setters callers can use later. The setters change only the icons,
 * title, title colour and divider. Click listeners pass through DotOnclickListener before they
 * reach the FrameLayout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

/**
 * A settings row with a left icon, a title, an optional right arrow and a bottom divider,
 * configured from R.styleable.ItiGroupView.
 */
public class ItiGroupView extends FrameLayout {

    private LinearLayout rootLayout;

    private ImageView leftIcon;
    private TextView titleView;
    private ImageView rightIcon;
    private View lineView;


    private LayoutInflater mInflater;

    public ItiGroupView(Context context) {
        this(context, null);
    }

    public ItiGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItiGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // Must run before the attributes are read, because each setter called below uses a view
        // found in initView.
        initView();
        // Attributes are read by index into R.styleable.ItiGroupView: 1 left icon, 3 right visible,
        // 4 right icon, 5 title colour, 6 title, 10 divider. The indices must match that array's
        // order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItiGroupView, defStyle, 0);
        int leftIconId = ta.getResourceId(1, -1);
        // If no right icon is given, the drawer arrow drawable is used.
        int rightIconId = ta.getResourceId(4, R.drawable.icon_main_drawer_arrow_right);
        boolean rightVisiable = ta.getBoolean(3, true);
        int color = ta.getColor(5, 0xFF313131);
        boolean showLineView = ta.getBoolean(10, true);
        String titleStr = ta.getString(6);
        setLeftIconResource(leftIconId);
        if (rightVisiable) {
            rightIcon.setVisibility(VISIBLE);
            setRightIconResource(rightIconId);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the title does not move when
            // the arrow is hidden.
            rightIcon.setVisibility(INVISIBLE);
        }
        setTitleStr(titleStr);
        setTextColor(color);
        setLineVisible(showLineView);
        // Recycling must come after the last read, because a recycled TypedArray may not be used
        // again.
        ta.recycle();
    }

    private void initView() {
        mInflater.inflate(R.layout.item_custorm_iti_group_view, this);
        rootLayout = (LinearLayout) findViewById(R.id.cardView);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        lineView = findViewById(R.id.vGroupLine);
    }

    @Override
    public LinearLayout getRootView() {
        return rootLayout;
    }
    /**
     * 左边图片资源
     */
    public void setLeftIconResource(int leftIcon1) {
        leftIcon.setImageResource(leftIcon1);
    }
    public void setLineVisible(boolean visible) {
        if (visible) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the divider's space as well as hiding it.
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The caller's listener is wrapped by DotOnclickListener before it is stored.
        super.setOnClickListener(DotOnclickListener.getDotOnclickListener(l));
    }

    /**
     * 右边图片资源
     */
    public void setRightIconResource(int rightIcon1) {
        rightIcon.setImageResource(rightIcon1);
    }
    /**
     * title字体颜色
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleStr(String title) {
        // A null or empty title keeps whatever text the inflated layout already holds.
        if (!TextUtils.isEmpty(title))
            this.titleView.setText(title);
    }
}
