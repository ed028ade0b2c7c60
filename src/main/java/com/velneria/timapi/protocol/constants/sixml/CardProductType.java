/*
 * Converts the API's card product type enum to and from the capitalised strings exchanged in
 * protocol messages. Two static hash maps, one per direction, hold the same five pairs, so adding
 * a product type means adding it to both. Static initializers run in textual order, so each map
 * exists before its block fills it.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CardProductType {
    private static final Map<com.velneria.timapi.constants.CardProductType, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.DEBIT, "Debit");
        timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.CREDIT, "Credit");
        timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.COMMERCIAL, "Commercial");
        timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.PREPAID, "Prepaid");
        timApi2Protocol.put(com.velneria.timapi.constants.CardProductType.OTHER, "Other");
    }

    private static final Map<String, com.velneria.timapi.constants.CardProductType> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("Debit", com.velneria.timapi.constants.CardProductType.DEBIT);
        protocol2TimApi.put("Credit", com.velneria.timapi.constants.CardProductType.CREDIT);
        protocol2TimApi.put("Commercial", com.velneria.timapi.constants.CardProductType.COMMERCIAL);
        protocol2TimApi.put("Prepaid", com.velneria.timapi.constants.CardProductType.PREPAID);
        protocol2TimApi.put("Other", com.velneria.timapi.constants.CardProductType.OTHER);
    }

    // Empty constructor
    private CardProductType() {
    }

    /**
     * A null argument or a constant with no entry returns null rather than throwing.
     */
    public static String convert(com.velneria.timapi.constants.CardProductType timApiValue) {
        return timApi2Protocol.get(timApiValue);
    }

    /**
     * Lookup is exact: "Debit" gives DEBIT, while "debit", "DEBIT" or null give null.
     */
    public static com.velneria.timapi.constants.CardProductType convertIfValid(String sixmlValue) {
        if (protocol2TimApi.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    /**
     * Returns null for any string that is not one of the five keys.
     */
    public static com.velneria.timapi.constants.CardProductType convert(String sixmlValue) {
        return protocol2TimApi.get(sixmlValue);
    }
}
