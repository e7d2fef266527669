/*
 * An EditText with two helpers: one gives the hint a fixed dip size through a span, and one picks
 * a font from FontHelper by a code from 0 to 2.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calnotra.commonlib.color.FontHelper;

public class MyEditTextView extends AppCompatEditText {
    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置EditText Hint 字体大小
     */
    public void setHintWithSize(String hintString, int fontSize) {
        //绝对值大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
        // 定义hint的值
        SpannableString ss = new SpannableString(hintString);
        // The span covers the whole hint. The true flag in the AbsoluteSizeSpan above means the
        // size is in dip, not pixels.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setMyHint(String hintString) {
        // Every hint set this way is 14dip, whatever the text size is.
        setHintWithSize(hintString, 14);
    }

    /**
     * @param typeface 0 Regular  1 Bold  2 SemiBold
     */
    public void setMyTypeFace(int typeface) {
        Typeface font = null;
        if (typeface == 0) {
            font = FontHelper.loadRegular(getContext());

        } else if (typeface == 1) {
            font =FontHelper.loadBold(getContext());

        } else if (typeface == 2) {
            font =  FontHelper.loadSemiBold(getContext());
        } else {
            // Codes outside 0 to 2 leave the current typeface unchanged instead of setting null.
            return;

        }
        this.setTypeface(font);
    }
}
