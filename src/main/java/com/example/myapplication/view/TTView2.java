/*
 * A single-message variant of TTView: a title and one MyTextView inflated from item_txt_two_view2.
 * It reads the same TTView styleable, with a different default title color, and also reads a
 * typeface attribute. A fixed letter spacing is applied after the attributes. The error styling in
 * setErrorStyle and setTvMsgStrError is handled by MyTextView.setErrorTxt.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public class TTView2 extends FrameLayout {
    private TextView titleView;
    private MyTextView msgView;
    private LayoutInflater inflater;


    public TTView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TTView, defStyleAttr, 0);
        int titleColor = typedArray.getColor(10, 0xff8b97a4);
        boolean isShowLine = typedArray.getBoolean(9,true);
        String title = typedArray.getString(11);

        int msgColor = typedArray.getColor(7, 0xff5e656c);
        String msg = typedArray.getString(0);
        boolean showMsg = typedArray.getBoolean(3, true);
        boolean msgNumber = typedArray.getBoolean(5, true);
        // The raw int is passed unchanged to setMyTypeFace, with 2 used when the attribute is
        // absent.
        int typeface = typedArray.getInt(6, 2);


        setTitleStr(title);
        setTextColor(titleColor);

        setMsg(msg, msgColor, showMsg);
        setTvMsgIsNumber(msgNumber);
        msgView.setMyTypeFace(typeface);
        // Letter spacing is in ems, so -0.01 slightly tightens the message text on every instance.
        msgView.setLetterSpacing(-0.01f);
        typedArray.recycle();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.item_txt_two_view2, this);
        titleView = view.findViewById(R.id.tvTitle);
        msgView = view.findViewById(R.id.tvMsg);
    }

    /**
     * Uses the same error call as setTvMsgStrError with a fixed gray color resource.
     */
    public void setErrorStyle() {
        msgView.setErrorTxt(R.color.gray_5E656C);
    }


    /**
     * When hidden, msg and color are ignored. When shown, an empty msg keeps the previous text but
     * still applies the color.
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


    public MyTextView getmTvMsg() {
        return msgView;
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


    public void setTvMsgIsNumber(boolean isNumber) {
        msgView.setNumber(isNumber);
    }

    public void setTvMsgStr(String msg) {
        if(!TextUtils.isEmpty(msg)){
            msgView.setText(msg);
        }

    }

    /**
     * Takes a color resource id and resolves it before applying it.
     */
    public void setTvMsgStrColor(int color) {
        msgView.setTextColor(getResources().getColor(color));
    }

    /**
     * The value goes to setErrorTxt unchanged, and setErrorStyle passes a color resource id here.
     */
    public void setTvMsgStrError(int color) {
        msgView.setErrorTxt(color);
    }

    /**
     * Only redirects later setter calls to the given view. It does not place that view in this
     * layout.
     */
    public void setmTvMsg(MyTextView tvMsg) {
        this.msgView = tvMsg;
    }
}
