/*
 * A compact icon-plus-count control for likes and reposts. Its icon, count color, count text size,
 * icon size and icon position are read from the GoodView styled attributes when it is inflated.
 * After that, callers switch state through the set...Status methods and set the count with one of
 * the setData overloads. Each status method pairs an active or idle drawable with a color chosen
 * by setNumberColor.
 */
package com.example.myapplication.main.author.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.torbelor.westmoney.R;

public class GoodView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;

    private LinearLayout container;
    private ImageView iconView;
    private TextView numberView;

    public GoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_author_good_view, this);

        findViews(context);

        // The indexes 0 to 4 below follow the order of the R.styleable.GoodView array.
        // Reordering that array changes which attribute each read returns.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.GoodView, defStyle, 0);

        // A missing icon attribute yields -1, which keeps the icon from the layout. The other
        // reads fall back to a fixed text color, 11dp text, a 24dp icon and position 0.
        int icon = ta.getResourceId(0, -1);
        int textColor = ta.getColor(2, 0xffc4c9cd);
        float textSize = ta.getDimension(4, DeviceUtils.dpToPx(11.0F));
        int iconSize = ta.getLayoutDimension(3, DeviceUtils.dpToPx(24.0F));
        int iconPosition = ta.getInt(1, 0);

        if (icon != -1 && iconView != null) {
            iconView.setImageResource(icon);
        }

        if (numberView != null) {
            numberView.setTextColor(textColor);
            // The size is already in pixels (both getDimension and the dpToPx default give
            // pixels), so it is set with COMPLEX_UNIT_PX to avoid scaling it a second time.
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        setIconSize(iconPosition, iconSize);

        // Recycled only after all five values have been read; the typed array must not be read
        // after this.
        ta.recycle();
    }

    private void findViews(Context context) {
        container = findViewById(R.id.ll);
        iconView = findViewById(R.id.ivGood);
        numberView = findViewById(R.id.tvNumber);

        onViewsReady();
    }

    private void onViewsReady() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /***
     * 设置推文评论点赞按钮状态
     */
    public void setCommentDefaultStarStatus(boolean status) {

        // Each status method follows the same pattern: true shows the active drawable with the
        // first color, and false shows the idle drawable with the second color. This one uses the
        // default comment colors.
        if (status) {
            setImageViewRes(R.drawable.icon_thumbs_comment_default_pre);
            setNumberColor(true, R.color.blue_5439FF, R.color.gray_c4c9cd);
        } else {
            setImageViewRes(R.drawable.icon_thumbs_comment_default);
            setNumberColor(false, R.color.blue_5439FF, R.color.gray_c4c9cd);
        }
    }

    /***
     * 设置推文评论点赞按钮状态（黑色）
     */
    public void setCommentBlackStarStatus(boolean status) {

        // The black variant uses lighter blue and gray colors from the default comment style.
        if (status) {
            setImageViewRes(R.drawable.icon_thumbs_comment_black_pre);
            setNumberColor(true, R.color.blue_B2B5FF, R.color.gray_A4ABB4);
        } else {
            setImageViewRes(R.drawable.icon_thumbs_comment_black);
            setNumberColor(false, R.color.blue_B2B5FF, R.color.gray_A4ABB4);
        }
    }

    /***
     * 设置推文评论点赞按钮状态
     */
    public void setCommentStarStatus(boolean status) {

        if (status) {
            setImageViewRes(R.drawable.icon_thumbs_send_comment_pre);
            setNumberColor(true, R.color.blue_5439FF, R.color.gray_8B97A4);
        } else {
            setImageViewRes(R.drawable.icon_thumbs_send_comment);
            setNumberColor(false, R.color.blue_5439FF, R.color.gray_8B97A4);
        }
    }

    /***
     * 设置文章点赞状态
     */
    public void setArticleStarStatus(boolean status) {
        if (status) {
            setImageViewRes(R.drawable.ic_author_article_applause);
            setNumberColor(true, R.color.blue_5439FF, R.color.gray_8B97A4);
        } else {
            setImageViewRes(R.drawable.ic_author_article_applause_gray2);
            setNumberColor(false, R.color.blue_5439FF, R.color.gray_8B97A4);
        }
    }

    /***
     * 设置文章转发状态
     */
    public void setRepostStatus(boolean status) {
        if (status) {
            setImageViewRes(R.drawable.icon_forwarded);
            setNumberColor(true, R.color.blue_5439FF, R.color.gray_8B97A4);
        } else {
            setImageViewRes(R.drawable.icon_forward_default);
            setNumberColor(false, R.color.blue_5439FF, R.color.gray_8B97A4);
        }
    }

    /***
     * 设置文章转发状态（样式2）
     */
    public void setRepostStatusstyle2(boolean status) {
        if (status) {
            setImageViewRes(R.drawable.ic_forwarded2);
            // In this style both colors are white, so the count color stays the same in both
            // states, as in setHomeStarStatus.
            setNumberColor(true, R.color.white, R.color.white);
        } else {
            setImageViewRes(R.drawable.ic_forwarded_default2);
            setNumberColor(false, R.color.white, R.color.white);
        }
    }

    /***
     * 设置首页点赞状态
     */
    public void setHomeStarStatus(boolean status) {
        if (status) {
            setImageViewRes(R.drawable.icon_thumbs_home_pre);
            setNumberColor(true, R.color.white, R.color.white);
        } else {
            setImageViewRes(R.drawable.icon_thumbs_home);
            setNumberColor(false, R.color.white, R.color.white);
        }
    }

    /**
     * Picks upColor when isUp and downColor otherwise. Both are color resource ids resolved
     * through the context, unlike the ARGB value setMsgTextColor takes.
     */
    private void setNumberColor(boolean isUp, int upColor, int downColor) {
        if (isUp) {
            numberView.setTextColor(getContext().getColor(upColor));
        } else {
            numberView.setTextColor(getContext().getColor(downColor));
        }
    }

    public void setData(int number) {
        if (numberView != null) {
            // Counts of 1000 and above are capped as text: 999 shows "999", while 1000 and 12345
            // both show "999+". Negative numbers are shown as they are.
            String numStr = number >= 1000 ? "999+" : String.valueOf(number);
            numberView.setText(numStr);
        }
    }

    public void setData(String number) {
        if (numberView != null) {
            // The string overload shows the text exactly as given, without the 999+ cap.
            numberView.setText(number);
        }
    }

    public void setImageViewRes(int res) {

        iconView.setImageResource(res);
    }

    /**
     * 设置iconSize
     *
     * @param iconSize     by px
     */
    public void setIconSize(int iconPosition, int iconSize) {
        // Position 0 edits the icon's existing params object in place. When called from the
        // constructor this runs before the first layout pass, so the new size is used then.
        if (iconPosition == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
        } else {
            // A non-zero position also sets TOP gravity on the icon's params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            layoutParams.gravity = Gravity.TOP;
            iconView.setLayoutParams(layoutParams);
        }
        invalidate();
    }

    /**
     * 设置数字颜色，-1 时不变
     **/

    public void setMsgTextColor(int msgTextColor) {
        // -1 is the keep-current marker, so an ARGB color whose int value is -1 cannot be set
        // through this method.
        if (msgTextColor == -1) {
            return;
        }
        numberView.setTextColor(msgTextColor);
    }

    /**
     * 设置图标，-1 时不变
     *
     * @param imgLeftResourceId ImageResourceId
     **/

    public void setLeftIcon(int imgLeftResourceId) {
        if (imgLeftResourceId == -1) {
            return;
        }
        iconView.setImageResource(imgLeftResourceId);
    }


}
