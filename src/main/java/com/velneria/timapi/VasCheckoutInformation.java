/*
 * Bundles VAS checkout data, namely loyalty coupons, loyalty information, a basket flag and VAS
 * information lists, all fixed at construction. A null list argument is kept as null rather than
 * turned into an empty list, so each list getter may return null and callers must check before
 * iterating. Returned lists throw UnsupportedOperationException on any attempt to modify them.
 */
package com.velneria.timapi;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons and loyalty information are copied element by element into read-only lists. The VAS list
 * is only a shallow copy, also read-only, and its getter hands it out directly.
 */
public class VasCheckoutInformation {
    private final List<LoyaltyCoupon> loyaltyCoupons;
    private final List<LoyaltyInformation> loyaltyInformation;
    private final Boolean provideBasket;
    private final List<VasInformationList> vasInformationList;

    public VasCheckoutInformation(final List<LoyaltyCoupon> loyaltyCoupons,
            final List<LoyaltyInformation> loyaltyInformation,
            final Boolean provideBasket,
            final List<VasInformationList> vasInformationList)  {
        // Each coupon goes through LoyaltyCoupon's copy constructor before wrapping; an empty
        // input gives an empty read-only list, not null.
        if (loyaltyCoupons != null) {
            List<LoyaltyCoupon> list = new ArrayList<>();
            for (LoyaltyCoupon coupon : loyaltyCoupons) {
                list.add(new LoyaltyCoupon(coupon));
            }
            this.loyaltyCoupons = Collections.unmodifiableList(list);
        } else {
            this.loyaltyCoupons = null;
        }
        if (loyaltyInformation != null) {
            List<LoyaltyInformation> list = new ArrayList<>();
            for (LoyaltyInformation info : loyaltyInformation) {
                list.add(new LoyaltyInformation(info));
            }
            this.loyaltyInformation = Collections.unmodifiableList(list);
        } else {
            this.loyaltyInformation = null;
        }
        // Stored as given; null is allowed and kept.
        this.provideBasket = provideBasket;
        if (vasInformationList != null) {
            this.vasInformationList = Collections.unmodifiableList(new ArrayList<>(vasInformationList));
        } else {
            this.vasInformationList = null;
        }
    }

    /**
     * Returns the stored read-only list itself rather than a further copy, or null if null was
     * passed in.
     */
    public List<LoyaltyCoupon> getLoyaltyCoupons()  {
        return this.loyaltyCoupons;
    }

    public List<LoyaltyInformation> getLoyaltyInformation()  {
        return this.loyaltyInformation;
    }

    public Boolean getProvideBasket()  {
        return this.provideBasket;
    }

    public List<VasInformationList> getVasInformationList()  {
        return this.vasInformationList;
    }

}
