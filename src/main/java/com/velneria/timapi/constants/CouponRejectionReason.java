package com.velneria.timapi.constants;

/**
 * CouponRejectionReason constants of the terminal API; protocol/constants/sixml/CouponRejectionReason maps them to their SIXml values.
 */
public enum CouponRejectionReason {
    ALREADY_REDEEMED,
    ARTICLE_DELISTED,
    CAMPAIGN_CANCELLED,
    CAMPAIGN_EXPIRED,
    OTHER;
}
