package com.velneria.timapi;

import com.velneria.timapi.constants.CouponRejectionReason;
import com.velneria.timapi.constants.Currency;

/**
 * Loyaltycoupon information
 */
public class LoyaltyCoupon {

    /**
     * @return the amount of the coupon.
     */
    public int getAmount() {
        return this.amount;
    }

    /**
     * @return the coupon id.
     */
    public String getCouponId() {
        return this.couponId;
    }

    /**
     * @return reason why a coupon was not accepted.
     */
    public CouponRejectionReason getCouponRejectionReason() {
        return this.couponRejectionReason;
    }

    /**
     * @return currency of the coupon.
     */
    public Currency getCurrency() {
        return this.currency;
    }

    /**
     * @return exponent of the amount.
     */
    public int getExponent() {
        return this.exponent;
    }

    /**
     * All fields are final and set only by the constructors, so a coupon never changes after
     * creation. The amount is read together with its exponent.
     */
    private final int amount;
    private final String couponId;
    private final Currency currency;
    private final int exponent;
    private final CouponRejectionReason couponRejectionReason;

    public LoyaltyCoupon(int amount, String couponId, Currency currency,
            int exponent, CouponRejectionReason couponRejectionReason) {

        this.amount = amount;
        this.couponId = couponId;
        this.currency = currency;
        this.exponent = exponent;
        this.couponRejectionReason = couponRejectionReason;
    }

    /**
     * Copy CTOR.
     */
    public LoyaltyCoupon(LoyaltyCoupon copy) {
        // Copies field by field, so the Currency and CouponRejectionReason references are shared.
        // A null copy argument throws NullPointerException.
        this.amount = copy.amount;
        this.couponId = copy.couponId;
        this.currency = copy.currency;
        this.exponent = copy.exponent;
        this.couponRejectionReason = copy.couponRejectionReason;
    }
}
