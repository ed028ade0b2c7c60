package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.CouponRejectionReason} -> {@code CouponRejectionReason}
 * attribute.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="CouponRejectionReason">
 *     <xs:restriction base="xs:string">
 *         <xs:enumeration value="AlreadyRedeemed"/>
 *         <xs:enumeration value="ArticleDelisted"/>
 *         <xs:enumeration value="CampaignExpired"/>
 *         <xs:enumeration value="CampaignCancelled"/>
 *         <xs:enumeration value="Other"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 */
public final class CouponRejectionReason {

    private static final Map<com.velneria.timapi.constants.CouponRejectionReason, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.CouponRejectionReason> protocol2TimApi;

    static {
        com.velneria.timapi.constants.CouponRejectionReason reason = com.velneria.timapi.constants.CouponRejectionReason.ALREADY_REDEEMED;
        timApi2Protocol.put(reason, "AlreadyRedeemed");
        reason = com.velneria.timapi.constants.CouponRejectionReason.ARTICLE_DELISTED;
        timApi2Protocol.put(reason, "ArticleDelisted");
        reason = com.velneria.timapi.constants.CouponRejectionReason.CAMPAIGN_EXPIRED;
        timApi2Protocol.put(reason, "CampaignExpired");
        reason = com.velneria.timapi.constants.CouponRejectionReason.CAMPAIGN_CANCELLED;
        timApi2Protocol.put(reason, "CampaignCancelled");
        reason = com.velneria.timapi.constants.CouponRejectionReason.OTHER;
        timApi2Protocol.put(reason, "Other");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("AlreadyRedeemed", com.velneria.timapi.constants.CouponRejectionReason.ALREADY_REDEEMED);
        protocol2TimApi.put("ArticleDelisted", com.velneria.timapi.constants.CouponRejectionReason.ARTICLE_DELISTED);
        protocol2TimApi.put("CampaignExpired", com.velneria.timapi.constants.CouponRejectionReason.CAMPAIGN_EXPIRED);
        protocol2TimApi.put("CampaignCancelled", com.velneria.timapi.constants.CouponRejectionReason.CAMPAIGN_CANCELLED);
        protocol2TimApi.put("Other", com.velneria.timapi.constants.CouponRejectionReason.OTHER);
    }

    private CouponRejectionReason() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.CouponRejectionReason} -> {@code CouponRejectionReason}.
     *
     * @param reason TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.CouponRejectionReason reason) {
        return timApi2Protocol.get(reason);
    }

    /**
     * Convert {@code CouponRejectionReason} -> {@linkplain com.velneria.timapi.constants.CouponRejectionReason}.
     *
     * @param reason protocol representation
     * @return {@code CouponRejectionReason} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CouponRejectionReason convertIfValid(String reason) {
        if (!protocol2TimApi.containsKey(reason)) {
            return null;
        }
        return protocol2TimApi.get(reason);
    }

    /**
     * Convert {@code CouponRejectionReason} -> {@linkplain com.velneria.timapi.constants.CouponRejectionReason}.
     *
     * @param reason protocol representation
     * @return {@code CouponRejectionReason} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CouponRejectionReason convert(String reason) {
        return protocol2TimApi.get(reason);
    }
}
