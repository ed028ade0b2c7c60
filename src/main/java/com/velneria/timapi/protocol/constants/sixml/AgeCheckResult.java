/*
 * Maps the API's age check result enum to and from the integer codes 0 to 3 used by the protocol,
 * through two static hash maps that must list the same four pairs.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class AgeCheckResult {
    private static final Map<com.velneria.timapi.constants.AgeCheckResult, Integer> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.OK, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.NOK, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.NO_AGE_CHECK_PERFORMED, 2);
        timApi2Protocol.put(com.velneria.timapi.constants.AgeCheckResult.NOT_SUPPORTED_BY_BANK, 3);
    }

    private static final Map<Integer, com.velneria.timapi.constants.AgeCheckResult> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put(0, com.velneria.timapi.constants.AgeCheckResult.OK);
        protocol2TimApi.put(1, com.velneria.timapi.constants.AgeCheckResult.NOK);
        protocol2TimApi.put(2, com.velneria.timapi.constants.AgeCheckResult.NO_AGE_CHECK_PERFORMED);
        protocol2TimApi.put(3, com.velneria.timapi.constants.AgeCheckResult.NOT_SUPPORTED_BY_BANK);
    }

    // Empty constructor
    private AgeCheckResult() {
    }

    /**
     * Unboxing the looked-up Integer throws NullPointerException when the argument is null or has
     * no entry.
     */
    public static int convert(com.velneria.timapi.constants.AgeCheckResult timApiValue) {
        return timApi2Protocol.get(timApiValue);
    }

    /**
     * Checking containsKey first means a null or out-of-range code such as 4 returns null instead
     * of reaching the lookup; the Integer argument resolves to the int overload by unboxing.
     */
    public static com.velneria.timapi.constants.AgeCheckResult convertIfValid(Integer sixmlValue) {
        if (protocol2TimApi.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    /**
     * A code outside 0 to 3 returns null.
     */
    public static com.velneria.timapi.constants.AgeCheckResult convert(int sixmlValue) {
        return protocol2TimApi.get(sixmlValue);
    }
}
