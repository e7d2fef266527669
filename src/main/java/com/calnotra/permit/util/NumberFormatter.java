/*
 * Turns doubles into display strings in several ways. Some methods use grouped formats with fixed
 * decimals. Others use scale-driven formats that round half up on the decimal text of the value.
 * The rest give compact forms with the Chinese units 万, 亿 and 万亿 or with M, B and T. isNumeric
 * checks plain decimal text, and the trailing methods are aliases that delegate unchanged.
 */
package com.calnotra.permit.util;

import com.calnotra.commonlib.util.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额格式化操作
 */
public class NumberFormatter {

    /**
     * Always two decimals with comma grouping, rounded half-even by DecimalFormat; 1234.5 gives
     * "1,234.50".
     */
    public static String formatWithTwoDecimals(double d) {
        DecimalFormat format = new DecimalFormat("#,##0.00"); // 货币格式
        return format.format(d);
    }

    /**
     * No decimals, rounded half-even, so 1234.6 gives "1,235".
     */
    public static String formatInteger(double d) {
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(d);
    }

    public static String formatScaleDecimal(double d, int scale) {// 保留几位小数
        String dList = Double.toString(d);
        // Building the BigDecimal from Double.toString rounds the decimal text rather than the
        // binary value, so 2.675 with scale 2 becomes 2.68.
        BigDecimal bigD = new BigDecimal(dList).setScale(scale, BigDecimal.ROUND_HALF_UP);
        // Scale 0 keeps "####"; otherwise the pattern is "###0." followed by scale zeros, e.g.
        // "###0.00" for scale 2, which keeps trailing zeros and applies no grouping.
        String pattern = "####";
        if (scale > 0) {
            String preFix = "###";
            String roundSuffix = "0.";
            for (int i = 0; i < scale; i++) {
                roundSuffix += "0";
            }
            pattern = preFix + roundSuffix;
        }
        Logger.info("splitScaleDecimal=d=" + d + "==scale=" + scale + ";format=" + pattern);
        DecimalFormat format = new DecimalFormat(pattern); // 货币格式
        double dValue = bigD.doubleValue();
        return format.format(dValue);
    }

    public static String formatWithScale(double d, int scale) { // 保留几位小数
        // NaN and infinity are caught first because Double.toString gives "NaN" or "Infinity",
        // which the BigDecimal constructor below rejects.
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return "0.00";
        }
        String dList = Double.toString(d);
        BigDecimal bigD = new BigDecimal(dList).setScale(scale, BigDecimal.ROUND_HALF_UP);
        // The pattern is "#,###" for scale 0, else "#,##0." plus scale zeros, so 1234.5 with scale
        // 2 prints "1,234.50".
        String pattern = "#,###";
        if (scale > 0) {
            String preFix = "#,##";
            String roundSuffix = "0.";
            for (int i = 0; i < scale; i++) {
                roundSuffix += "0";
            }
            pattern = preFix + roundSuffix;
        }
        DecimalFormat format = new DecimalFormat(pattern); // 货币格式
        double dValue = bigD.doubleValue();
        return format.format(dValue);
    }

    /**
     * Three decimals with comma grouping, e.g. 1234.5 gives "1,234.500".
     */
    public static String formatWithThreeDecimals(double d) {
        DecimalFormat format = new DecimalFormat("#,##0.000"); // 货币格式
        return format.format(d);
    }

    /**
     * Rounds toward negative infinity, so -1.5 gives -2.0.
     */
    public static double floorValue(double d) {
        return Math.floor(d);
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumeric(String str) {
        // Accepts an optional leading minus, digits, and an optional fraction with at least one
        // digit: "-12.5" passes, while "1.", ".5", "+1" and "1e3" fail.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Uncapped Chinese compact form, e.g. 201800 gives "20.18万".
     */
    public static String toCompactCnDefault(double d) {
        return toCompactCn(d, false);
    }

    public static String toCompactEnDefault(double d) {
        return toCompactEn(d, false);
    }

    /**
     *20.18万 999.01亿 万 亿 万亿
     */
    public static String toCompactCn(double d, Boolean isCapped) { // 中文计数制文字
        String scaled = "";
        String unit = "";
        StringBuffer result = new StringBuffer();
        // A null cap flag is treated as false.
        if (isCapped == null) isCapped = false;
        // The sign is written first and the rest works on the magnitude, so -201800 gives
        // "-20.18万".
        if (d < 0) {
            result.append("-");
            d = Math.abs(d);
        }
        // The cap threshold is 1000: in capped mode 1000 or more returns "999+", and a smaller
        // value returns the double's text, e.g. 12.0 gives "12.0".
        BigDecimal is999 = new BigDecimal("1000");
        BigDecimal isTenThousand = new BigDecimal("10000");
        BigDecimal isHundredMillion = new BigDecimal("100000000");
        BigDecimal isTrillion = new BigDecimal("1000000000000"); // 万亿
        BigDecimal bigDecimal = BigDecimal.valueOf(d);
        // Scaled values get exactly two decimals with DecimalFormat's half-even rounding.
        DecimalFormat df = new DecimalFormat("0.00");
        if (isCapped) {
            if (bigDecimal.compareTo(is999) == 0 || bigDecimal.compareTo(is999) == 1) {
                return "999+";
            } else return d + "";
        } else {
            // Below 10000 the short decimal text of the double is used, e.g. 12.0 → "12" and
            // 0.5 → "0.5".
            if (bigDecimal.compareTo(isTenThousand) == -1) {
                result.append(bigDecimal.stripTrailingZeros().toPlainString());
            } else if (bigDecimal.compareTo(isTenThousand) == 0 && bigDecimal.compareTo(isTenThousand) == 1 || bigDecimal.compareTo(isHundredMillion) == -1) {
                // Reached for 10000 up to below 100000000. Dividing by a power of ten is always
                // exact, so divide without a rounding mode cannot throw. 201800 / 10000 = 20.18
                // gives "20.18万".
                scaled = df.format(bigDecimal.divide(isTenThousand));
                unit = "万";
            } else if (bigDecimal.compareTo(isHundredMillion) == 0 && bigDecimal.compareTo(isHundredMillion) == 1 || bigDecimal.compareTo(isTrillion) == -1) {
                // Covers 100000000 up to below 1000000000000; 99901000000 gives "999.01亿".
                scaled = df.format(bigDecimal.divide(isHundredMillion));
                unit = "亿";
            } else if (bigDecimal.compareTo(isTrillion) == 0 || bigDecimal.compareTo(isTrillion) == 1) {
                // One trillion and above uses 万亿; 2500000000000 gives "2.50万亿".
                scaled = df.format(bigDecimal.divide(isTrillion));
                unit = "万亿";
            }
        }
        if (!"".equals(scaled)) {
            result.append(scaled).append(unit);
        }
        if (result.length() == 0) {
            return "0.00";
        }
        return result.toString();
    }

    /**
     * Same scheme as toCompactCn, with 1000000, 1000000000 and 1000000000000 as the steps and M, B
     * and T as the units. It has no separate sign step, and the cap threshold is again 1000.
     */
    public static String toCompactEn(double d, Boolean isCapped) { // 国际计数制文字
        String scaled = "";
        String unit = "";
        StringBuffer result = new StringBuffer();
        if (isCapped == null) {
            isCapped = false;
        }
        BigDecimal is999 = new BigDecimal("1000");
        BigDecimal isMillion = new BigDecimal("1000000");
        BigDecimal isBillion = new BigDecimal("1000000000");
        BigDecimal isTrillion = new BigDecimal("1000000000000");
        BigDecimal bigDecimal = BigDecimal.valueOf(d);
        DecimalFormat df = new DecimalFormat("0.00");
        if (isCapped) {
            if (bigDecimal.compareTo(is999) == 0 || bigDecimal.compareTo(is999) == 1) {
                return "999+";
            } else return d + "";
        } else {
            // Below one million the plain decimal text is used, e.g. 999999.0 gives "999999".
            if (bigDecimal.compareTo(isMillion) == -1) {
                result.append(bigDecimal.stripTrailingZeros().toPlainString());
            } else if (bigDecimal.compareTo(isMillion) == 0 && bigDecimal.compareTo(isMillion) == 1 ||
                    bigDecimal.compareTo(isBillion) == -1) {
                // 2500000 / 1000000 = 2.5 gives "2.50M".
                scaled = df.format(bigDecimal.divide(isMillion));
                unit = "M";
            } else if (bigDecimal.compareTo(isBillion) == 0 && bigDecimal.compareTo(isBillion) == 1 ||
                    bigDecimal.compareTo(isTrillion) == -1) {
                scaled = df.format(bigDecimal.divide(isBillion));
                unit = "B";
            } else if (bigDecimal.compareTo(isTrillion) == 0 || bigDecimal.compareTo(isTrillion) == 1) {
                scaled = df.format(bigDecimal.divide(isTrillion));
                unit = "T";
            }
        }

        if (!"".equals(scaled)) {
            result.append(scaled).append(unit);
        }
        if (result.length() == 0) {
            return "0.00";
        }
        return result.toString();
    }

    /* Names the number calls also go by. */

    public static String format(double d, int scale) {
        // format maps to the grouped scale formatter and formatFixed to the ungrouped one.
        return formatWithScale(d, scale);
    }

    public static String formatFixed(double d, int scale) {
        return formatScaleDecimal(d, scale);
    }

    public static double floor(double d) {
        return floorValue(d);
    }
}
