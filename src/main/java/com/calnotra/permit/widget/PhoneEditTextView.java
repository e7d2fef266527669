/*
 * Formats phone-number input as groups of 3, 4 and 4 digits separated by spaces, and reports the
 * space-free digits to a listener. Two input filters drop spaces, newlines, typing at the 13th
 * position and any chunk containing listed punctuation or the letters w and p. The framework's
 * onTextChanged hook rebuilds the spaced text, stores it in lastText and calls setText. That call
 * re-enters the hook and the filters, and the hook and the first filter skip the stored value.
 * setInputFilter switches all of this off or on and rewrites the current text to match.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.permit.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号输入框
 */
public class PhoneEditTextView extends AppCompatEditText implements TextWatcher {
    /**
     * Last text this view wrote itself, so the re-entrant onTextChanged and the first filter can
     * recognize the rewrite and pass it through untouched.
     */
    private String lastText;
    private OnPhoneEditTextChangeListener listener;
    /**
     * When false, both filters and the formatting in onTextChanged are bypassed and the listener
     * is not called.
     */
    private boolean inputFilterEnabled = true;

    public PhoneEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
        setupFilters();
    }

    /**
     * 字符去空格、回车、换行
     */
    private String stripWhitespace(String src) {
        // Returns an empty string for null input. Because \s* can match the empty string, find()
        // succeeds on any non-null input, so replaceAll always runs and removes every whitespace
        // character.
        String dest = "";
        if (src != null) {
            Matcher matcher = Pattern.compile("\\s*|\t|\r|\n").matcher(src);
            if (matcher.find()) {
                dest = matcher.replaceAll("");
            }
        }
        return dest;
    }

    private void setupFilters() {
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Text set by onTextChanged arrives here as the whole source, and matching
                        // lastText lets it keep its spaces.
                        if (TextUtils.equals(source, lastText) || !inputFilterEnabled) {
                            return null;
                        }
                        // Position 13 is the end of a full 3+1+4+1+4 layout such as 138 1234 5678,
                        // so input there is dropped; a lone space or newline is dropped anywhere.
                        if (" ".equals(source.toString()) || source.toString().contentEquals("\n") || dstart == 13) {
                            //空格和换行符设置为空字符串
                            return "";
                        }
                        return null;
                    }
                },
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (!inputFilterEnabled) {
                            return null;
                        }
                        // One match anywhere in the source rejects the whole chunk, so pasting
                        // 138-1234 inserts nothing.
                        String regEx = "[`~!@#$%^&*()+\\-=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？wp]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(source.toString());
                        if (m.find()) {
                            return "";
                        }
                        return null;
                    }
                }
        };
        setFilters(filters);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MyTextViewStyle);
        if (t != null) {
            // A missing txtTypeface attribute yields -1, which leaves the default typeface.
            int typefaceType = t.getInt(R.styleable.MyTextViewStyle_txtTypeface, -1);
            if (typefaceType >= 0) {
                setMyTypeFace(typefaceType);
            }

            t.recycle();
        }
    }

    /**
     * 设置hint，同时可以设置hint字体大小
     */
    public void setHintWithSize(String s, int sizeDp) {
        SpannableString ss = new SpannableString(s);//定义hint的值
        // The true flag makes sizeDp a dp value rather than pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizeDp, true);//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ss));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public String getPhoneText() {
        //替换所有的空格字符
        return stripWhitespace(getText().toString().trim());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Returning here on the rewrite stops recursion, since setText below calls back into this
        // method with text equal to lastText.
        if (TextUtils.equals(lastText, text) || !inputFilterEnabled) {
            return;
        }
        if (listener != null) {
            // The listener runs before formatting and also for empty text; isPhone is true for
            // exactly 11 characters after whitespace removal.
            listener.onPhoneTextChanged(getPhoneText(), getPhoneText().length() == 11);
        }
        if (text == null || text.length() == 0) {
            return;
        }

        //4 9 位置增加空格
        StringBuilder sb = new StringBuilder();
        // Keeps whatever sits at indexes 3 and 8, drops spaces elsewhere, and puts a space before
        // any non-space char that lands at length 4 or 9. Typing 1381 gives 138 1, and deleting
        // the space in 138 1234 gives 1381234, which is rebuilt as 138 1234.
        for (int i = 0; i < text.length(); i++) {
            if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                sb.append(text.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    //输入位置在第四位和第九位
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        if (!sb.toString().equals(text.toString())) {
            // The cursor starts just past the change. Typing the 4th digit (start 3, lengthBefore
            // 0) finds a space at 3 in 138 1, so index becomes 5, after the 1. Deleting the space
            // (start 3, lengthBefore 1) gives index 3, before the restored space.
            int index = start + 1;
            if (start < sb.length() && sb.charAt(start) == ' ') {
                if (lengthBefore == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (lengthBefore == 1) {
                    index--;
                }
            }
            // Must be set before setText so the re-entrant call recognizes this text.
            lastText = sb.toString();
            setText(sb.toString());
            //异常情况处理
            try {
                // setSelection throws for an index beyond the text; the catch keeps that exception
                // inside this callback and only logs it.
                setSelection(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setInputFilter(boolean enable) {
        // Set first so the setText calls below already run in the new mode.
        inputFilterEnabled = enable;
        String text = getPhoneText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int index = 0;
        if (enable) {
            //最多保留11位
            if (text.length() > 11) {
                // The text has no spaces here, so 11 characters keep one full number.
                text = text.substring(0, 11);
            }
            //判断游标位置
            if (text.length() < 8 && text.length() > 3) {
                index = text.length() + 1;
            } else if (text.length() < 12 && text.length() > 7) {
                index = text.length() + 2;
            } else {
                index = text.length();
            }
            // In enabled mode onTextChanged re-inserts the spaces, and the setSelection below runs
            // after it and sets the final cursor.
            setText(text);
        } else {
            // Disabled mode leaves the digits unspaced, so the cursor goes to their end.
            setText(text);
            index = text.length();
        }
        setSelection(index);
    }

    public void setMyHint(String phone) {
        // Hints set through this method are always 14dp.
        setHintWithSize(phone, 14);
    }

    public void setMyTypeFace(int typefaceType) {
        // 0, 1 and 2 select regular, bold and semibold; any other value leaves the typeface
        // unchanged.
        if (typefaceType == 0) {
            setTypeface(FontHelper.loadRegular(getContext()));
        } else if (typefaceType == 1) {
            setTypeface(FontHelper.loadBold(getContext()));
        } else if (typefaceType == 2) {
            setTypeface(FontHelper.loadSemiBold(getContext()));
        }
    }

    public void setOnPhoneEditTextChangeListener(OnPhoneEditTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPhoneEditTextChangeListener {
        /**
         * phone has its whitespace removed, and isPhone is true when it is exactly 11 characters
         * long.
         */
        void onPhoneTextChanged(String phone, boolean isPhone);
    }
}
