/*
 * Holds one voucher row, filled by Gson from the server's JSON, which maps keys to fields by name.
 * That is why the fields keep the server's capitalised names.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.math.BigDecimal;

/**
 * A voucher of the points mall, as the server lists it.
 */
public class PointsMallVoucherBean {
    private long VoucherId;
    private String VoucherName;
    private String VoucherLogo;
    private BigDecimal VoucherPrice;
    private int Point;
    private String ExpirationDate;

    public long getVoucherId() {
        return VoucherId;
    }

    public String getVoucherName() {
        return VoucherName;
    }

    public String getVoucherLogo() {
        return VoucherLogo;
    }

    /**
     * Returns zero for a missing price, so callers can do arithmetic without a null check.
     */
    public BigDecimal getVoucherPrice() {
        return VoucherPrice == null ? BigDecimal.ZERO : VoucherPrice;
    }

    public int getPoint() {
        return Point;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }
}
