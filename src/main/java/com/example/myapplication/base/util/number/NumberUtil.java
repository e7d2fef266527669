package com.example.myapplication.base.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for displayed figures.
 */
public class NumberUtil {

    /** a / b with scale decimals, rounded half up (e.g. 15,500 / 10,000 at 1 gives 1.6). */
    public static BigDecimal divide(BigDecimal a, BigDecimal b, int scale) {
        return a.divide(b, scale, RoundingMode.HALF_UP);
    }
}
