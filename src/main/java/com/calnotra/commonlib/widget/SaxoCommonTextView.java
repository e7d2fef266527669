/*
 * TextView that picks its font from XML attributes and formats numbers for display. The
 * constructor reads the typeface code and the isNumber and isEn flags, then setNumber applies the
 * number style, the chosen font alone, or the reset style. The signed setters color text by sign
 * with ColorScheme's rise, fall or flat color, while the plain setters only format through
 * NumberFormats.
 */
package com.calnotra.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.NumberFormats;

public class SaxoCommonTextView extends androidx.appcompat.widget.AppCompatTextView {

    private boolean number = true;
    private boolean english = false;

    /**
     * Font code for setMyTypeFace, from 0 to 6; the constructor overwrites the default 2 with the
     * txtTypeface attribute, which falls back to 0.
     */
    private int typeface = 2;


    public SaxoCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTextViewStyle);
        if (ta != null) {
            typeface = ta.getInt(R.styleable.MyTextViewStyle_txtTypeface, 0);
            number = ta.getBoolean(R.styleable.MyTextViewStyle_isNumber, true);
            english = ta.getBoolean(R.styleable.MyTextViewStyle_isEn, false);
            // Called after all three attributes are read, because setNumber consults english.
            setNumber(number);
        }
        // 释放之前从资源池中获取的资源
        if (ta != null) {
            ta.recycle();
        }
    }


    public void applyNumberStyle() {
        setMyTypeFace(typeface);
        // Letter spacing is in ems, so this tightens spacing by a hundredth of the text size.
        setLetterSpacing(-0.01f);
    }


    public void setFormattedText(double value, int fractionDigits, double threshold) {
        setText(NumberFormats.formatGrouped(value, fractionDigits));
    }

    /**
     * Same as setSignedTextWithAffixes with an empty prefix and suffix.
     */
    public void setColoredDouble(Double textDou, int step, boolean color) {
        setSignedTextWithSuffix(textDou, step, color, "");
    }

    /**
     * textDou must not be null, since it is unboxed. With color on, a positive value gets "+" and
     * the rise color, a negative one gets no prefix and the fall color, and zero keeps "+" with
     * the flat color. With color off, no prefix is added and the color is left as it was.
     */
    public void setSignedText(Double textDou, int step, boolean color, String isPost) {
        String front = "+";
        if (color) {
            if (textDou > 0) {
                front = "+";
                int redColor = ColorScheme.getInstance().getRiseColor();
                setTextColor(redColor);
            } else if (textDou < 0) {
                front = "";
                setTextColor(ColorScheme.getInstance().getFallColor());
            } else {
                int colorNormal = ColorScheme.getInstance().getFlatColor();
                setTextColor(colorNormal);
            }
        } else {
            front = "";
        }
        String textStr = NumberFormats.formatGrouped(textDou.doubleValue(), step);
        setText(front + textStr + isPost);
    }

    /**
     * Builds assets + sign + formatted value + isPost, and zero gets no "+". For example (5.0, 2,
     * true, "$", "%") gives "$+", then formatGrouped(5.0, 2), then "%", in the rise color.
     */
    public void setSignedTextWithAffixes(Double textDou, int step, boolean color, String assets, String isPost) {
        String front = "+";
        if (color) {
            if (textDou>0){
                front = "+";
                int redColor = ColorScheme.getInstance().getRiseColor();
                setTextColor(redColor);
            } else {
                front = "";
                setTextColor(textDou < 0
                        ? ColorScheme.getInstance().getFallColor()
                        : ColorScheme.getInstance().getFlatColor());
            }
        } else {
            front = "";
        }
        String textStr = NumberFormats.formatGrouped(textDou.doubleValue(), step);
        setText(assets + front + textStr + isPost);
    }

    /**
     * Regular font (code 0) with default spacing; setNumber and setErrorTxt use it for non-number
     * and error text.
     */
    public void resetStyle() {
        setMyTypeFace(0);
        setLetterSpacing(0.0f);
    }

    public void setSignedTextWithSuffix(Double textDou, int step, boolean color, String isPost) {
        setSignedTextWithAffixes(textDou, step, color, "", isPost);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * color is a color resource id resolved here; the text becomes "--" in the regular font.
     */
    public void setErrorTxt(int color) {
        resetStyle();
        int redColor = getResources().getColor(color);
        setTextColor(redColor);
        setText("--");
    }

    /**
     * For text that isNumeric accepts, a leading "+" or "-" alone picks rise or fall, so an
     * accepted "-0" gets the fall color. Unsigned text is parsed and compared with zero. Any other
     * text is flat.
     */
    public void setMyText(String textString) {
        int color = 0x000000;
        if (NumberFormats.isNumeric(textString)) {
            if (textString.startsWith("+")) {
                color = ColorScheme.getInstance().getRiseColor();
            } else if (textString.startsWith("-")) {
                color = ColorScheme.getInstance().getFallColor();
            } else {
                double num = Double.valueOf(textString);
                if (num > 0) {
                    color = ColorScheme.getInstance().getRiseColor();
                } else if (num < 0) {
                    color = ColorScheme.getInstance().getFallColor();
                } else {
                    color = ColorScheme.getInstance().getFlatColor();
                }
            }
        } else {
            color = ColorScheme.getInstance().getFlatColor();
        }
        setTextColor(color);
        setText(textString);
    }


    public void setMyTypeFace(int type) {
        Typeface typeface;
        if (type == 0) {
            typeface = FontHelper.loadRegular(getContext());
        }else if (type == 1) {
            typeface = FontHelper.loadBold(getContext());
        } else if (type == 2) {
            typeface = FontHelper.loadSemiBold(getContext());
        } else if (type == 3) {
            typeface = FontHelper.loadBoldItalic(getContext());
        } else if (type == 4) {
            typeface = FontHelper.loadMediumItalic(getContext());
        } else if (type == 5) {
            typeface = FontHelper.loadSemiBoldItalic(getContext());
        } else if (type == 6) {
            typeface = FontHelper.loadBlackItalic(getContext());
        } else {
            // Codes outside 0 to 6 leave the current typeface untouched.
            return;
        }
        setTypeface(typeface);
    }


    /**
     * Number style wins over isEn; isEn alone applies the chosen font but keeps the current letter
     * spacing.
     */
    public void setNumber(boolean mNumber) {
        this.number = mNumber;
        if (mNumber) {
            applyNumberStyle();
        } else if (english) {
            setMyTypeFace(typeface);
        } else {
            resetStyle();
        }
    }

    public void setOlnySplit(double textDou) {
        setText(NumberFormats.formatInteger(textDou));
    }

    public void setTxtDouble(Double textDou) {
        // Two fraction digits, sign-colored, with no suffix.
        setColoredDouble(textDou, 2, true);
    }

    public void setTxtOnleDouble(Double textDou) {
        // Formats the value without changing the text color.
        setText(NumberFormats.formatCurrency(textDou.doubleValue()));
    }

    public void setTxtOnleThree(Double textDou) {
        setText(NumberFormats.formatThreeDecimals(textDou.doubleValue()));
    }

    public void setTxtPostDouble(Double textDou) {
        String front = "+";
        if (textDou > 0) {
            front = "+";
            setTextColor(ColorScheme.getInstance().getRiseColor());
        } else if (textDou < 0) {
            front = "";
            setTextColor(ColorScheme.getInstance().getFallColor());
        } else {
            front = "";
            setTextColor(ColorScheme.getInstance().getFlatColor());
        }
        StringBuilder sb = new StringBuilder();
        sb.append(front);
        // Appends Double.toString, not NumberFormats output: 1.5 shows "+1.5%", -2.0 shows
        // "-2.0%", 0.0 shows a flat "0.0%", and 1.0E7 shows "+1.0E7%".
        sb.append(textDou);
        sb.append("%");
        setText(sb.toString());
    }


}
