/*
 * Title bar that inflates its own layout, then configures itself from XML attributes: title text
 * and color, left icon, right text icon, message button and a language switch. Clicks on the left
 * icon, the right text and the message area go to one listener as the codes 1, 2 and 3. Picking a
 * language tab stores the matching code from StockConfig in UserCache. The public setters change
 * each part after construction, and all of them rely on findViews having run in the constructor.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.me.message.MessageEditListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torbelor.westmoney.R;

public class MainTopView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private ImageView leftIcon;
    private TextView rightText;
    private RelativeLayout titleLayout;
    private RelativeLayout msgLayout;
    private ImageView msgIcon;
    private ImageView newMsgDot; // 消息小红点
    /**
     * Tab positions line up with StockConfig.languageNames and languageCodes.
     */
    SegmentTabLayout languageTabs;
    private TextView titleText; // 标题

    /**
     * 回调点击事件
     */
    public interface OnTopViewClickListener {
        /**
         * @param position 1 左边按钮 2 右边按钮 3 消息按钮 -1 其他
         */
        void onCallClick(int position);
    }

    /**
     * May be null; onClick then ignores clicks.
     */
    private OnTopViewClickListener clickListener;

    public MainTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // Inflates into this view, so the findViewById calls in findViews search the new children.
        inflate(context, R.layout.view_fragment_title_layout, this);
        findViews(context);
        // Attributes are read after the views are found, because each setter below writes into
        // those views. The indices are positions in R.styleable.MainTopView and must match its
        // attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainTopView, defStyle, 0);
        // Defaults are a dark title color, not transparent, no message button, the right text
        // shown, and -1 for each resource, meaning none.
        int titleColor = a.getColor(8, 0xff242a32);
        String titleStr = a.getString(7);
        boolean transparent = a.getBoolean(2, false);
        boolean isShowMsg = a.getBoolean(3, false);
        boolean isShowRightTv = a.getBoolean(6, true);
        int imLeft = a.getResourceId(1, -1);
        int right1 = a.getResourceId(4, -1);
        int right2 = a.getResourceId(5, -1);

        setTitle(titleStr);
        setTextColor(titleColor);
        setLeftIcon(imLeft, transparent);
        // Order matters: setRightRes runs after this and makes the right text visible whenever a
        // right icon is given, even if the attribute hid it.
        setRightTvVisibility(isShowRightTv);
        setRigthMsgShow(isShowMsg);
        setRightRes(right1);
        setRight2Res(right2);
        a.recycle(); // attrs 被使用后调用recycle方法
    }


    private void bindListeners() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        languageTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position indexes languageCodes directly, so that array must follow the
                // same order as languageNames.
                UserCache.put("app_config_language",StockConfig.languageCodes[position]);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public void setTopLeftStatus(int style) {
        // 3为退出登录
        if (style == 3){
            if (KhSessionManager.getInstance().getTokenBean() == null) {
                leftIcon.setVisibility(View.GONE);
            }else {
                leftIcon.setImageResource(R.drawable.icon_business_account_logout);// 退出登录图标
                leftIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void findViews(Context context) {
        leftIcon = findViewById(R.id.ivLeft);
        titleText = findViewById(R.id.tvTitle);
        rightText = findViewById(R.id.tv_right);
        titleLayout = findViewById(R.id.rl_app_title);
        msgLayout = findViewById(R.id.rlMsg);
        msgIcon = findViewById(R.id.ivMsg);
        newMsgDot = findViewById(R.id.ivNewMsg);

        languageTabs = findViewById(R.id.stlLanguage);
        languageTabs.setTabData(StockConfig.languageNames);
        // The initial tab is set before bindListeners attaches the selection listener.
        languageTabs.setCurrentTab(StockConfig.isChineseLocale()?1:0);//1为中文，0英文
        bindListeners();
    }

    /**
     * 获取未读消息
     */
    private void getNewMsg() {
        // Each call builds a new OkRequest from this view's context. The callback's flag drives
        // the red dot: true shows it and false hides it.
        MessageRequest.getInstance().loadUnreadStatus(new OkRequest(getContext()), new MessageEditListener() {
            @Override
            public void setEditMode(boolean isEdit) {
                newMsgDot.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setLeftIcon(int left, boolean transparent) {
        // -1 keeps the current visibility and picks a default image: the close arrow when
        // transparent, otherwise the menu icon. Any other id also forces the icon visible.
        if (left == -1) {
            leftIcon.setImageResource(transparent ? R.drawable.icon_close_left_arrow : R.drawable.icon_my_optional_menu);
        } else {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(left);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Clicks from views other than the three wired ones report -1.
            int position = -1;

            if (v.getId() == R.id.ivLeft) {
                position = 1;
            } else if (v.getId() == R.id.tv_right) {
                position = 2;
            } else if (v.getId() == R.id.rlMsg) {
                position = 3;
            }

            clickListener.onCallClick(position);
        }
    }

    public void setIvTopLeft(int id) {
        // Changes only the image, not the visibility.
        leftIcon.setImageResource(id);
    }

    /**
     * 填加单击监听
     */
    public void setMyClick(OnTopViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setNewMsgIsShow(boolean isShow) {
        newMsgDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRight2Res(int right2) {
        // -1 leaves the message icon as it is; any other id shows it with that image.
        if (right2 != -1) {
            msgIcon.setVisibility(View.VISIBLE);
            msgIcon.setImageResource(right2);
        }
    }

    public void setRightRes(int resId) {
        if (resId != -1) {
            rightText.setVisibility(View.VISIBLE);
            Drawable nav_up = getResources().getDrawable(resId);
            // The icon is drawn after the text at its intrinsic size.
            rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
        }
    }

    public void setRightTvVisibility(boolean isShowRightTv) {
        rightText.setVisibility(isShowRightTv ? VISIBLE : GONE);
    }

    public void setRigthMsgShow(boolean isShow) {
        msgLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

}
