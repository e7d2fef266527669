/*
 * Wraps a screen's content under a shared title bar. After inflation, onFinishInflate looks up the
 * title, right text, right image, back and close views and the title container, and every setter
 * and theme call then writes straight to those references, so they only work once inflation has
 * finished. attachToActivity moves the activity's existing content inside this view, after the
 * title views. Taps on the right text, right image and close image all go to onClick, which
 * reduces each tap to an index for the single RightClickListener.
 */
package com.example.myapplication.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.AppUtils;
import com.torbelor.westmoney.R;

/**
 * 顶部标题栏 封装父布局
 */
public class CommonTopView extends LinearLayout implements View.OnClickListener
{
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView tvBack;
    public ImageView ivRight;
    public ImageView ivTopTitleClose;

    private RightClickListener rightClickListener;

    private RelativeLayout titleLayout;

    //是否使用透明状态栏
    private boolean transparentStatusBar;


    /**
     * Used for XML inflation. The view references stay null until onFinishInflate, so no setter
     * may run from here.
     */
    public CommonTopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * 修改成统一的白色主题样式
     */
    public void applyWhiteTheme()
    {
        // Goes through the overridden setBackgroundResource, so the colour lands on the title
        // container rather than on this whole layout.
        setBackgroundResource(R.color.tab_select_color_1);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvBack.setImageResource(R.drawable.icon_close_left_arrow_white);
    }

    /**
     * Precondition: the content root holds the activity's layout as its first child, and this view
     * has no parent yet, since ViewGroup.addView rejects a view that already has one. Example:
     * content > [screenLayout] becomes content > this > [inflated title views..., screenLayout].
     */
    public void attachToActivity(Activity activity)
    {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        // The removal must come first, because a view that still has a parent cannot be added to
        // this one.
        rootView.removeView(contentView);
        addChildView(contentView);
        rootView.addView(this);
    }

    public void init(Context context)
    {

    }

    public void addChildView(View childView)
    {
        // The child always fills this layout in both directions, whatever its own parameters were.
        addView(childView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public void setTitleRightWithColor(String rightTitle, int color)
    {
        tvRight.setText(rightTitle);
        // color is a colour resource id and is resolved here.
        tvRight.setTextColor(getResources().getColor(color));
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setTitleRightStyle(String title, int width, int height, int bg, int textColor)
    {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(title);
        tvRight.setTextColor(getResources().getColor(textColor));
        // Text size is fixed at 15dp whatever the other arguments are.
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The right text must sit in a RelativeLayout for this cast. Width and height are written
        // into its existing parameters in pixels, the unit LayoutParams uses.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        tvRight.setGravity(Gravity.RIGHT | Gravity.CENTER);
        tvRight.setBackgroundResource(bg);
    }

    public ImageView getIvTopTitleClose()
    {
        return ivTopTitleClose;
    }

    public ImageView getTvBack()
    {
        return tvBack;
    }

    /**
     * 获取标题
     */
    public TextView getTvTitle()
    {
        return tvTitle;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        RightClickListener rightClickListener;
        int rightIndex = 0;

        // Only the right text and the right image map to 1. The close image, the only other view
        // registered here, yields 0.
        if (id == R.id.iv_right || id == R.id.tv_right)
        {
            rightIndex = 1;
        }

        // Without a listener, taps are ignored.
        if ((rightClickListener = this.rightClickListener) != null)
        {
            rightClickListener.onRightClick(rightIndex);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivTopTitleClose = (ImageView) findViewById(R.id.iv_top_title_close);

        titleLayout = (RelativeLayout) findViewById(R.id.rl_app_title);

        // The back image gets no listener here, so it never reaches onClick.
        tvRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivTopTitleClose.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    public void setAppTitle(int appTitle)
    {
        tvTitle.setText(appTitle);
        // Reads back the text just set, trims it and appends one space, e.g. "  Home " becomes
        // "Home ".
        tvTitle.setText(tvTitle.getText().toString().trim().concat(" "));
        tvTitle.setVisibility(VISIBLE);
    }

    /**
     * 设置标题
     */
    public void setAppTitle(String appTitle)
    {
        tvTitle.setText(appTitle);
        tvTitle.setText(tvTitle.getText().toString().trim().concat(" "));
        tvTitle.setVisibility(VISIBLE);
    }

    /**
     * 设置标题栏右侧按钮点击事件
     */
    public void setAppTitleRightClick(RightClickListener rightClickListener)
    {
        this.rightClickListener = rightClickListener;
    }

    /**
     * 设置背景
     */
    @Override
    public void setBackgroundResource(int backgroundResource)
    {
        // Redirects every background change to the title container found in onFinishInflate, so
        // titleLayout must already be set when this runs.
        titleLayout.setBackgroundResource(backgroundResource);
    }

    /**
     * 设置标题栏右侧文字
     */
    public void setTitleRight(int rightTitle)
    {
        tvRight.setText(rightTitle);
        tvRight.setVisibility(VISIBLE);
    }

    /**
     * 设置标题栏右侧文字
     */
    public void setTitleRight(String rightTitle)
    {
        tvRight.setText(rightTitle);
        tvRight.setVisibility(VISIBLE);
    }

    /**
     * 设置标题栏右侧按钮
     */
    public void setTitleRightImg(int rightImg)
    {
        // The image is set as the view's background, not as its source drawable.
        ivRight.setBackgroundResource(rightImg);
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * 设置是否透明
     */
    public void setTransparentStatusBar(boolean transparentStatusBar)
    {
        this.transparentStatusBar = transparentStatusBar;
        // Only true changes the layout, by running the margin helper on the title container.
        // Passing false just stores the flag.
        if (transparentStatusBar)
        {
            AppUtils.applyStatusBarMargin(this.findViewById(R.id.rl_app_title));
        }
    }

    public void setTvTitle(TextView tvTitle)
    {
        // Later setAppTitle calls write to the given view instead of the inflated one.
        this.tvTitle = tvTitle;
    }

    /**
     * which is 1 for the right text or right image and 0 for the close image.
     */
    public interface RightClickListener
    {
        void onRightClick(int which);
    }
}
