/*
 * A row with a title, a divider line and two MyTextView message fields inflated from
 * item_txt_two_view. The constructor reads the TTView styleable by raw index and applies each
 * value through the same public setters used at runtime. The first message is visible by default
 * and the second is hidden. getRootView is overridden to return the layout's first child instead
 * of the top of the view hierarchy.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public class TTView extends FrameLayout {
    private TextView titleView;
    private View groupLine;
    private MyTextView msgView, msg2View;
    private LayoutInflater inflater;
    private LinearLayout rootView;


    public TTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        // The child views must exist before the attribute values are applied through the setters
        // below.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TTView, defStyleAttr, 0);
        // The numbers are positions in the TTView styleable array. The title and both message
        // colors fall back to the same value when the attribute is absent.
        int titleColor = typedArray.getColor(10, 0xff5e656c);
        boolean isShowLine = typedArray.getBoolean(9,true);
        String title = typedArray.getString(11);

        int msgColor = typedArray.getColor(7, 0xff5e656c);
        String msg = typedArray.getString(0);
        boolean showMsg = typedArray.getBoolean(3, true);
        boolean msgNumber = typedArray.getBoolean(5, true);

        int msg2Color = typedArray.getColor(8, 0xff5e656c);
        String msg2 = typedArray.getString(1);
        // Unlike the first message, the second stays hidden unless the layout sets this attribute
        // to true.
        boolean showMsg2 = typedArray.getBoolean(4, false);
        boolean msg2Number = typedArray.getBoolean(2, true);


        setTitleStr(title);
        setTextColor(titleColor);
        setLineVisible(isShowLine);

        setMsg(msg, msgColor, showMsg);
        setMsg2(msg2, msg2Color, showMsg2);
        setTvMsgIsNumber(msgNumber);
        setTvMsg2IsNumber(msg2Number);
        typedArray.recycle();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.item_txt_two_view, this);
        // The cast assumes the inflated layout's first child is a LinearLayout, and it throws
        // otherwise.
        rootView = (LinearLayout) getChildAt(0);
        titleView = view.findViewById(R.id.tvTitle);
        groupLine = view.findViewById(R.id.vGroupLine);
        msgView = view.findViewById(R.id.tvMsg);
        msg2View = view.findViewById(R.id.tvMsg2);

    }
    /**
     * When hidden, msg and color are ignored. When shown, an empty msg keeps the previous text,
     * but the color is still applied.
     */
    public void setMsg(String msg, int color, boolean isShow) {
        if (isShow) {
                msgView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    msgView.setText(msg);
                }
                msgView.setTextColor(color);

        } else {
            msgView.setVisibility(View.GONE);
        }
    }

    public void setMsg2(String msg, int color, boolean isShow) {
        if (isShow) {
            msg2View.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg)) {
                msg2View.setText(msg);
            }
            msg2View.setTextColor(color);

        } else {
            msg2View.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the inner LinearLayout, not the hierarchy root that View.getRootView normally gives,
     * so callers get this row's container.
     */
    @Override
    public LinearLayout getRootView() {
        return rootView;
    }

    public MyTextView getmTvMsg() {
        return msgView;
    }

    public MyTextView getmTvMsg2() {
        return msg2View;
    }

    public void setLineVisible(boolean isVisible) {
        groupLine.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    public void setTextColor(int textColor) {
        titleView.setTextColor(textColor);
    }

    public void setTitleStr(String title) {
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    public void setTvMsg2IsNumber(boolean isNumber) {
        msg2View.setNumber(isNumber);
    }

    /**
     * Unlike setMsg2, visibility here follows the text: empty or null hides the field, and
     * anything else shows it.
     */
    public void setTvMsg2Str(String msg2) {
        if (!TextUtils.isEmpty(msg2)) {
            msg2View.setVisibility(View.VISIBLE);
            msg2View.setText(msg2);
        } else {
            msg2View.setVisibility(View.GONE);
        }
    }

    public void setTvMsgIsNumber(boolean isNumber) {
        msgView.setNumber(isNumber);
    }

    /**
     * Empty or null text leaves both the text and the visibility unchanged.
     */
    public void setTvMsgStr(String msg) {
        if(!TextUtils.isEmpty(msg)){
            msgView.setText(msg);
        }

    }

    /**
     * Takes a color resource id and resolves it here, while setMsg takes an already resolved color
     * int.
     */
    public void setTvMsgStrColor(int color) {
        msgView.setTextColor(getResources().getColor(color));
    }

    /**
     * Replacing the field only changes which view the setters act on. The new view is not added to
     * this layout.
     */
    public void setmTvMsg(MyTextView tvMsg) {
        this.msgView = tvMsg;
    }

    public void setmTvMsg2(MyTextView tvMsg2) {
        this.msg2View = tvMsg2;
    }

}
