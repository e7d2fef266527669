/*
 * A profile row like ItiGroupView that also has a right-side message text and a tag icon next to
 * it. The constructor inflates the layout and finds each child view, reads the
 * R.styleable.ItiGroupView array by fixed index, and applies the values through public setters
 * that callers can also use later. The order of those calls matters because two of them set the
 * left icon's visibility. Click listeners pass through DotOnclickListener before they reach the
 * FrameLayout.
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

public class ItiMeView extends FrameLayout {

    private LinearLayout rootLayout;

    private ImageView leftIcon;
    private TextView titleView;
    private ImageView rightIcon;
    private View lineView;
    private TextView msgView;
    private ImageView msgTagIcon;


    private LayoutInflater mInflater;

    public ItiMeView(Context context) {
        this(context, null);
    }

    public ItiMeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItiMeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        initView();
        // This reads ItiGroupView's attribute array, by index: 0 show left icon, 1 left icon, 2
        // message tag, 3 right visible, 4 right icon, 5 title colour, 6 title, 7 message, 8 show
        // message, 9 message colour, 10 divider.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItiGroupView, defStyle, 0);
        int leftIconId = ta.getResourceId(1, -1);
        int rightIconId = ta.getResourceId(4, R.drawable.icon_arrow_right_black_me);
        boolean rightVisiable = ta.getBoolean(3, true);
        int color = ta.getColor(5, 0xFF313131);
        boolean showLineView = ta.getBoolean(10, true);
        String titleStr = ta.getString(6);
        int msgColor = ta.getColor(9, 0xFF9FA4A8);
        String msg = ta.getString(7);
        boolean showMsg = ta.getBoolean(8, false);
        boolean msgTagShow = ta.getBoolean(2, false);
        boolean showLeftIcon = ta.getBoolean(0, false);
        setLeftIconResource(leftIconId);
        setRightIcon(rightIconId, rightVisiable);
        setTitleStr(titleStr);
        setTextColor(color);
        setLineVisible(showLineView);
        // This runs after setLeftIconResource and decides the final visibility: showLeftIcon
        // defaults to false, so without that attribute the left icon is hidden even when an icon
        // is given.
        setLeftIconVisible(showLeftIcon);
        // The message is hidden unless the show-message attribute is true.
        setMsg(msg, msgColor, showMsg);
        setMsgTagVisible(msgTagShow);
        ta.recycle();
    }

    private void initView() {
        mInflater.inflate(R.layout.item_custorm_iti_me_view, this);
        rootLayout = (LinearLayout) findViewById(R.id.cardView);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        lineView = findViewById(R.id.vGroupLine);
        msgView = (TextView) findViewById(R.id.tvMsg);
        msgTagIcon = (ImageView) findViewById(R.id.ivMsgTag);
    }

    @Override
    public LinearLayout getRootView() {
        // Overrides View.getRootView, so callers get the inner LinearLayout rather than the top of
        // the window's view tree.
        return rootLayout;
    }

    /**
     * 左边图片资源
     */
    public void setLeftIconResource(int leftIcon1) {
        // A resource id of zero hides the icon with GONE, and any other id shows it and loads that
        // drawable.
        if (leftIcon1 != 0) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(leftIcon1);
        } else {
            leftIcon.setVisibility(GONE);
        }

    }

    public void setLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMsgTagVisible(boolean visible) {
        msgTagIcon.setVisibility(visible ? VISIBLE : GONE);
    }
    public void setRightIcon(int rightIcon1, boolean showRightIcon) {
        if (showRightIcon) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIcon1);
        } else {
            // INVISIBLE keeps the arrow's space, so the message and title do not move when it is
            // hidden.
            rightIcon.setVisibility(INVISIBLE);
        }
    }

    public void setMsg(String msg, int msgColor, boolean show) {
        if (show) {
            msgView.setVisibility(VISIBLE);
            // An empty message keeps the current text, but the colour and visibility are still
            // applied.
            if (!TextUtils.isEmpty(msg)) {
                msgView.setText(msg);
            }
            msgView.setTextColor(msgColor);
        } else {
            // When hidden, the text and colour are left unchanged.
            msgView.setVisibility(GONE);
        }
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The caller's listener is wrapped by DotOnclickListener before it is stored.
        super.setOnClickListener(DotOnclickListener.getDotOnclickListener(l));
    }

    public void setRightTitle(String msg) {
        // Changes only the text, not the visibility, so a message hidden through setMsg stays
        // hidden.
        if (msgView != null && !TextUtils.isEmpty(msg)) {
            msgView.setText(msg);
        }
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
