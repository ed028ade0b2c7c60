/*
 * Maps the API's adjustment result enum to and from the integer codes 0, 1 and 2 carried in
 * protocol messages, using one static hash map per direction; both maps must hold the same pairs.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class AdjustmentResult {
    private static final Map<com.velneria.timapi.constants.AdjustmentResult, Integer> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.OK, 0);
        timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.FAIL_REQUEST_TO_LATE, 1);
        timApi2Protocol.put(com.velneria.timapi.constants.AdjustmentResult.FAIL_AMOUNT_TO_HIGH, 2);
    }

    private static final Map<Integer, com.velneria.timapi.constants.AdjustmentResult> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put(0, com.velneria.timapi.constants.AdjustmentResult.OK);
        protocol2TimApi.put(1, com.velneria.timapi.constants.AdjustmentResult.FAIL_REQUEST_TO_LATE);
        protocol2TimApi.put(2, com.velneria.timapi.constants.AdjustmentResult.FAIL_AMOUNT_TO_HIGH);
    }

    // Empty constructor
    private AdjustmentResult() {
    }

    /**
     * The map holds Integer values, so a null argument or an unmapped constant makes get return
     * null, and unboxing that to int throws NullPointerException.
     */
    public static int convert(com.velneria.timapi.constants.AdjustmentResult timApiValue) {
        return timApi2Protocol.get(timApiValue);
    }

    /**
     * A null argument or an unknown code such as 5 yields null; a known code is unboxed and passed
     * to the int overload.
     */
    public static com.velneria.timapi.constants.AdjustmentResult convertIfValid(Integer sixmlValue) {
        if (protocol2TimApi.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    public static com.velneria.timapi.constants.AdjustmentResult convert(int sixmlValue) {
        return protocol2TimApi.get(sixmlValue);
    }
}
