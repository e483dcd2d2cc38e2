package com.welbelia.mainland.publibs.helper;

import java.math.BigDecimal;

/**
 * Money amounts of the personal-center pages as text.
 */
public class Helper_BigDecimal {

    private Helper_BigDecimal() {
    }

    /** The amount with two decimals, rounded half up: 12.5 gives "12.50"; null gives "0.00". */
    public static String getDecimalString(BigDecimal value) {
        return com.welbelia.utils.helper.Helper_BigDecimal.getDecimalString(value);
    }
}
