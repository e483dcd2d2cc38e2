package com.welbelia.mainland.publibs.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts of the personal-center pages as text.
 */
public class Helper_BigDecimal {

    private Helper_BigDecimal() {
    }

    /** The amount with two decimals, rounded half up: 12.5 gives "12.50"; null gives "0.00". */
    public static String getDecimalString(BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
