/*
 * Formats doubles into display strings with fixed decimal patterns and grouping separators, and
 * checks whether a string is a plain signed decimal number. Each call builds a fresh
 * DecimalFormat, so the methods share no state; separators follow the default locale.
 */
package com.calnotra.commonlib.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFormats {

    public static String formatDecimal(double number) {

        // Keeps up to two decimals and drops trailing zeros: 3.10 gives "3.1" and 3.0 gives "3".
        DecimalFormat decimal = new DecimalFormat("#0.##");

        return decimal.format(number);
    }

    /**
     * 数值分组，加分组符，如30000-->30,000.00 useage:NumberFormats.formatGrouped(1212121.121, 2)
     */
    public static String formatGrouped(double value, int decimalDegree) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // Rounding the shortest decimal text rather than the binary value makes 2.675 round half
        // up to 2.68, not 2.67.
        String s = Double.toString(value);
        BigDecimal b = new BigDecimal(s);
        b = b.setScale(decimalDegree, BigDecimal.ROUND_HALF_UP);
        DecimalFormat format = null;
        if (decimalDegree > 0) {
            // For decimalDegree 2 the pattern becomes "#,##0.00", so 1212121.121 gives
            // "1,212,121.12".
            String beforePart = "#,##";
            String decimalPart = "0.";
            for (int i = 0; i < decimalDegree; i++) {
                decimalPart += "0";
            }
            format = new DecimalFormat(beforePart + decimalPart);
        } else {
            // A negative decimalDegree rounds left of the point: -1 turns 1234.5 into "1,230".
            format = new DecimalFormat("#,###");
        }
        return format.format(b.doubleValue());
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumeric(String numStr) {
        // 判断是否是数字
        Matcher matcher = Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(numStr);
        // Matches the whole string: "-12.5" passes, while "+1", ".5" and "1." fail; a null
        // argument throws.
        return !matcher.matches() ? false : true;
    }

    /**
     * 格式化为货币显示，保留两位小数
     */
    public static String formatCurrency(double number) {
        DecimalFormat decimal = new DecimalFormat("#,##0.00");

        return decimal.format(number);
    }

    /**
     * 格式化为保留三位小数的显示
     */
    public static String formatThreeDecimals(double number) {
        DecimalFormat decimal = new DecimalFormat("#,##0.000");

        return decimal.format(number);
    }

    /**
     * 格式化为数字整数显示
     */
    public static String formatInteger(double number) {
        // DecimalFormat rounds half-even here, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat decimal = new DecimalFormat("#,###");

        return decimal.format(number);
    }

}
