/*
 * A TextView specialised for numbers. It reads style flags from XML, picks a font and letter
 * spacing, and formats doubles through NumberFormatter with an optional sign, prefix, suffix and
 * label. Rise, fall or flat colors come from the ColorScheme singleton. Most public number setters
 * delegate down to setSignedDouble or setLabeledDoubleWithSuffix, and the setters at the end are
 * extra names for those paths. The font is txtTypeface for number style or for non-number text
 * with isEn set, and regular otherwise.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.permit.R;
import com.calnotra.permit.util.NumberFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextView extends AppCompatTextView {
    /**
     * These defaults hold only if the attributes are absent, so without XML flags the number style
     * with SemiBold (code 2) is applied at construction.
     */
    private boolean isNumber = true;
    private boolean isEn = false;
    private int txtTypeface = 2;
    private boolean isDistinguishColor = false;//判断金额是否需要区分颜色

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyTextViewStyle);
        if (attributes != null) {
            txtTypeface = attributes.getInt(R.styleable.MyTextViewStyle_txtTypeface, 2);
            isDistinguishColor = attributes.getBoolean(R.styleable.MyTextViewStyle_isDistinguishColor, false);
            isNumber = attributes.getBoolean(R.styleable.MyTextViewStyle_isNumber, true);
            isEn = attributes.getBoolean(R.styleable.MyTextViewStyle_isEn, false);
            // Called after all flags are read, because setNumber depends on isEn and txtTypeface
            // as well as isNumber.
            setNumber(isNumber);
           attributes.recycle();
        }
    }



    public void applyNumberStyle() {
        setMyTypeFace(txtTypeface);
        // A slightly negative spacing of -0.01 em tightens digit runs in number style.
        setLetterSpacing(-0.01f);
    }

    /**
     * 按涨跌着色显示数值
     */
    public void setColoredDouble(double value, int scale, double trendKey) {
        String formatted = NumberFormatter.formatWithScale(value, scale);
        int textColor;
        // The color follows trendKey, not value. Example: value 5.0 with trendKey -1 shows in the
        // fall color.
        if (trendKey > 0) {
            textColor = ColorScheme.getInstance().getRiseColor();
        } else if (trendKey < 0) {
            textColor = ColorScheme.getInstance().getFallColor();
        } else {
            textColor = ColorScheme.getInstance().getFlatColor();
        }
        this.setTextColor(textColor);
        this.setText(formatted);
    }

    public void setDoubleText(@NonNull Double value, int maxScale) {
        // No sign is added and the text color is not changed, because addPercent is false.
        setDoubleWithSign(value, maxScale, false);
    }

    /**
     * 设置数值文本并按key的正负着色
     *
     * @param value 待显示的数值
     * @param scale 小数位数
     */
    public void setDoubleWithColor(@NonNull Double value, int scale, double key) {
        // 根据正负值设置对应颜色
        int colorResId;
        // Same coloring rule as setColoredDouble, but value is a Double and is unboxed for
        // formatting.
        if (key > 0) {
            colorResId = ColorScheme.getInstance().getRiseColor();
        } else if (key < 0) {
            colorResId = ColorScheme.getInstance().getFallColor();
        } else {
            colorResId = ColorScheme.getInstance().getFlatColor();
        }
        setTextColor(colorResId);
        // 格式化数值
        String formattedValue = NumberFormatter.formatWithScale(value, scale);
        setText(formattedValue);
    }

    public void setDoubleWithSign(@NonNull Double value, int scale, boolean addPercent) {
        setDoubleWithSignAndSuffix(value, scale, addPercent, "");
    }

    /**
     * 设置数值文本并可附加后缀
     *
     * @param value      待显示数值
     * @param scale      小数位数
     * @param addPercent 是否显示正号并按正负着色
     * @param suffix     自定义后缀
     */
    public void setDoubleWithSignAndSuffix(@NonNull Double value, int scale, boolean addPercent, String suffix) {
        // An empty prefix means the text is sign, then number, then suffix.
        setSignedDouble(value, scale, addPercent, "", suffix);
    }

    /**
     * 设置数值文本，并根据正负值添加符号
     *
     * @param value      待显示数值
     * @param scale      小数位数
     * @param addPercent 是否显示正号并按正负着色
     */
    public void setSignedDouble(@NonNull Double value, int scale, boolean addPercent, String prefix, String suffix) {
        String signPrefix = "";
        // The text color changes only when addPercent is true; otherwise the current color stays.
        // Example: value 1.5, addPercent true and suffix "%" gives "+", the formatted value and
        // "%", in the rise color. Zero and negative values get no sign added here.
        if (addPercent) {
            // value is unboxed here, so it must be non-null when addPercent is true.
            if (value > 0) {
                signPrefix = "+";
                setTextColor( ColorScheme.getInstance().getRiseColor());
            } else {
                if (value < 0) {
                    setTextColor( ColorScheme.getInstance().getFallColor());
                } else {
                    setTextColor(ColorScheme.getInstance().getFlatColor());
                }
            }

        }

        // 格式化数值
        String formattedValue = NumberFormatter.formatWithScale(value, scale);
        setText(prefix + signPrefix + formattedValue + suffix);
    }

    /**
     * 设置带标签的数值文本
     *
     * @param label      标签名称
     * @param value      数值
     * @param scale      小数位数
     * @param addPercent 是否显示正号并按正负着色
     * @param suffix     数值后缀
     */
    public void setLabeledDouble(String label, Double value, int scale, boolean addPercent, String suffix) {
        setLabeledDoubleWithSuffix(label, value, scale, addPercent, "", suffix);
    }

    /**
     * 设置带标签和后缀的数值文本
     *
     * @param label      标签名称
     * @param value      数值
     * @param scale      小数位数
     * @param addPercent 是否显示正号并按正负着色
     * @param prefix     前缀
     * @param suffix     后缀
     */
    public void setLabeledDoubleWithSuffix(String label, Double value, int scale, boolean addPercent, String prefix, String suffix) {
        String signPrefix = "";
        if (addPercent) {
            // Uses the same sign and color rule as setSignedDouble. The color applies to the whole
            // view, label included.
            if (value > 0) {
                signPrefix = "+";
                setTextColor( ColorScheme.getInstance().getRiseColor());
            } else {
                if (value < 0) {
                    setTextColor( ColorScheme.getInstance().getFallColor());
                } else {
                    setTextColor(ColorScheme.getInstance().getFlatColor());
                }
            }

        }
        String formattedValue = NumberFormatter.formatWithScale(value, scale);
        String fullValue = prefix + signPrefix + formattedValue + suffix;
        // Two spaces separate the label from the value part.
        setText(label + "  " + fullValue);
    }


    /**
     * Reset text style to default regular font with no letter spacing
     */
    public void resetStyle() {
        setMyTypeFace(0);
        // Regular font with spacing 0, undoing applyNumberStyle.
        setLetterSpacing(0);
    }

    /**
     * Display empty value placeholder (dash) with default styling
     */
    public void setEmptyValue() {
        resetStyle();
        // The dash placeholder always uses the flat color, whatever color was shown before.
        setTextColor(ColorScheme.getInstance().getFlatColor());
        setText("--");
    }

    public void setPlainTypeface() {
        setMyTypeFace(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 错误显示 --
     */
    public void setErrorTxt(int CurrentTextColor) {
        resetStyle();
        // The argument is a color resource id, resolved here, not a color value.
        setTextColor(getResources().getColor(CurrentTextColor));
        setText("--");
    }

    /**
     * 根据正负显示颜色，正数 rise          0  flat              负数fall
     */
    public void setMyText(String text) {
        int colorResId;
        // A leading "+" or "-" decides the color without parsing. Other numeric text is parsed and
        // compared with zero. Example: "0.00" gives flat, "3" gives rise, and non-numeric "abc"
        // gives flat.
        if (NumberFormatter.isNumeric(text)) {
            if (text.startsWith("+")) {
                colorResId = ColorScheme.getInstance().getRiseColor();
            } else if (text.startsWith("-")) {
                colorResId = ColorScheme.getInstance().getFallColor();
            } else {
                double eValue = Double.valueOf(text);
                if (eValue > 0) {
                    colorResId = ColorScheme.getInstance().getRiseColor();
                } else if (eValue < 0) {
                    colorResId = ColorScheme.getInstance().getFallColor();
                } else {
                    colorResId = ColorScheme.getInstance().getFlatColor();
                }
            }
        } else {
            colorResId = ColorScheme.getInstance().getFlatColor();
        }

        setTextColor(colorResId);
        setText(text);
    }

    /**
     * @param typeface 0 Regular  1 Bold  2 SemiBold  3 BoldItalic  4 MediumItalic  5 SemiBoldItalic  6 BlackItalic
     */
    public void setMyTypeFace(int typeface) {
        Typeface font = null;
        if (typeface == 0) {
            font = FontHelper.loadRegular(getContext());

        } else if (typeface == 1) {
            font = FontHelper.loadBold(getContext());

        } else if (typeface == 2) {
            font = FontHelper.loadSemiBold(getContext());
        } else if (typeface == 3) {
            font = FontHelper.loadBoldItalic(getContext());

        } else if (typeface == 4) {
            font = FontHelper.loadMediumItalic(getContext());
        } else if (typeface == 5) {
            font = FontHelper.loadSemiBoldItalic(getContext());
        } else if (typeface == 6) {
            font = FontHelper.loadBlackItalic(getContext());
        } else {
            // Codes outside 0 to 6 leave the current typeface unchanged.
            return;

        }
        this.setTypeface(font);
    }

    public void setNumber(boolean flag) {
        isNumber = flag;
        // Switching to number style with isEn off resets to regular with spacing 0. With isEn on,
        // only the typeface changes, so any spacing set earlier stays.
        if (isNumber) {

            applyNumberStyle();

        } else {
            if (isEn) {
                setMyTypeFace(txtTypeface);
            } else {
                resetStyle();
            }

        }
    }

    public void setOlnySplit(double percentValue) {
        // The integer formatting is up to NumberFormatter, with no color or sign handling here.
        setText(NumberFormatter.formatInteger(percentValue));
    }

    /**
     * 把每个<mktsymbol>标签替换为空格加其中从$开始的内容
     */
    public void setStockHtmlContent(String stockInfo) {
        if (TextUtils.isEmpty(stockInfo)) {
            return;
        }

        // The lazy .+? ends each match at the first closing tag. Because "." skips line breaks, a
        // tag split across lines is not matched.
        Pattern pattern = Pattern.compile("<mktsymbol.+?</mktsymbol>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(stockInfo);
        // The matcher scans the original string, so reassigning stockInfo below does not disturb
        // the search. Example: "Buy <mktsymbol x>$ABC</mktsymbol> now" becomes "Buy  $ABC now".
        while (matcher.find()) {
            String matchIndex = matcher.group();
            int dotIndex = matchIndex.indexOf("$");
            int tagIndex = matchIndex.lastIndexOf("</mktsymbol>");
            // Tags with no "$" inside are left in the text unchanged.
            if (dotIndex != -1 && tagIndex != -1 && tagIndex > dotIndex) {
                String replaceTxt = matchIndex.substring(dotIndex, tagIndex);
                // String.replace swaps every identical copy of the matched tag at once.
                stockInfo = stockInfo.replace(matchIndex, " " + replaceTxt);
            }
        }

        // Reached only for non-empty input. Null or empty input returns early and leaves the
        // previous text shown.
        this.setText(stockInfo);
    }


    /**
     * 两位小数，带正号并按正负着色
     */

    public void setTxtDouble(Double mValue) {
        // Two decimals, with a "+" on positive values and the rise, fall or flat color.
        setDoubleWithSign(mValue, 2, true);
    }


    /**
     * 单独两位小数点
     */
    public void setTxtOnleDouble(Double leverageValue) {
        setText(NumberFormatter.formatWithTwoDecimals(leverageValue));
    }

    /**
     * 单独三位小数点
     */
    public void setTxtOnleThree(Double leverageValue) {
        setText(NumberFormatter.formatWithThreeDecimals(leverageValue));
    }

    /* Names the number setters also go by. */

    public void setNumber(double value, int scale) {
        // This double overload of setNumber only sets text and does not touch the isNumber font
        // state changed by setNumber(boolean).
        setDoubleText(value, scale);
    }

    public void setValue(double value, int scale) {
        setDoubleText(value, scale);
    }

    /**
     * The value is boxed and routed to the suffix path, with an empty prefix.
     */
    public void setDoubleText(double value, int scale, boolean addPercent, String suffix) {
        setDoubleWithSignAndSuffix(value, scale, addPercent, suffix);
    }

    public void setValue(double value, int scale, boolean addPercent) {
        setDoubleWithSign(value, scale, addPercent);
    }

    public void setChangeValue(double value, int scale, boolean addPercent) {
        setDoubleWithSign(value, scale, addPercent);
    }

    public void setFormattedNumber(double value, int scale, boolean addPercent) {
        setDoubleWithSign(value, scale, addPercent);
    }

    public void setValue(double value, int scale, boolean addPercent, String suffix) {
        setDoubleWithSignAndSuffix(value, scale, addPercent, suffix);
    }

    public void setValueText(double value, int scale, boolean addPercent, String suffix) {
        setDoubleWithSignAndSuffix(value, scale, addPercent, suffix);
    }

    public void setChangeValueWithUnit(double value, int scale, boolean addPercent, String suffix) {
        setDoubleWithSignAndSuffix(value, scale, addPercent, suffix);
    }

    public void setFormattedNumber(double value, int scale, boolean addPercent, String suffix) {
        setDoubleWithSignAndSuffix(value, scale, addPercent, suffix);
    }

    public void setFormattedNumber(double value, int scale, boolean addPercent, String prefix, String suffix) {
        setSignedDouble(value, scale, addPercent, prefix, suffix);
    }

    public void setLabelValueText(String label, double value, int scale, boolean addPercent, String suffix) {
        // Same as setLabeledDouble, with an empty prefix.
        setLabeledDouble(label, value, scale, addPercent, suffix);
    }
}
