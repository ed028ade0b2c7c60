/*
 * Translates the API's card reader enum to and from the protocol strings "ICC", "CL" and "MS",
 * which match the constant names, using two static hash maps that must list the same three pairs.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CardReader {
    private static final Map<com.velneria.timapi.constants.CardReader, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.CardReader.ICC, "ICC");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReader.CL, "CL");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReader.MS, "MS");
    }

    private static final Map<String, com.velneria.timapi.constants.CardReader> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("ICC", com.velneria.timapi.constants.CardReader.ICC);
        protocol2TimApi.put("CL", com.velneria.timapi.constants.CardReader.CL);
        protocol2TimApi.put("MS", com.velneria.timapi.constants.CardReader.MS);
    }

    // Empty constructor
    private CardReader() {
    }

    /**
     * A null or unmapped constant yields null.
     */
    public static String convert(com.velneria.timapi.constants.CardReader timApiValue) {
        return timApi2Protocol.get(timApiValue);
    }

    /**
     * Matching is case-sensitive, so "icc" or null returns null, while a known key returns its
     * constant.
     */
    public static com.velneria.timapi.constants.CardReader convertIfValid(String sixmlValue) {
        if (protocol2TimApi.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    /**
     * Unknown strings also return null.
     */
    public static com.velneria.timapi.constants.CardReader convert(String sixmlValue) {
        return protocol2TimApi.get(sixmlValue);
    }
}
