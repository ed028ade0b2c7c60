package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversion of the enumerations {@link com.velneria.timapi.constants.Reason Reason} to a String value as it is
 * used to communicate with a TIM and vice versa.
 *
 */
public final class Reason {
    /**
     * The two maps must stay exact inverses, with each of the fourteen reasons having one wire
     * string. Strings are matched case-sensitively, so "ok" is not converted back to OK.
     */
    private static final Map<com.velneria.timapi.constants.Reason, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.Reason> protocol2TimApi;
    
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.OK, "Ok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CORR, "Corr");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.STOP, "Stop");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CARD_READER, "CardReader");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.AUTO_CONFIRM, "AutoConfirm");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.TIMEOUT, "Timeout");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CODE_OK, "CodeOk");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.CODE_NOK, "CodeNok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.PIN_OK, "PinOk");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.PIN_NOK, "PinNok");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.F1, "F1");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.F2, "F2");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.F3, "F3");
        timApi2Protocol.put(com.velneria.timapi.constants.Reason.OTHER_KEY, "OtherKey");
        
        // Every put here mirrors one above. A reason added only to the first map can be sent, but
        // it is reported as unknown when it comes back from a TIM.
        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Ok", com.velneria.timapi.constants.Reason.OK);
        protocol2TimApi.put("Corr", com.velneria.timapi.constants.Reason.CORR);
        protocol2TimApi.put("Stop", com.velneria.timapi.constants.Reason.STOP);
        protocol2TimApi.put("CardReader", com.velneria.timapi.constants.Reason.CARD_READER);
        protocol2TimApi.put("AutoConfirm", com.velneria.timapi.constants.Reason.AUTO_CONFIRM);
        protocol2TimApi.put("Timeout", com.velneria.timapi.constants.Reason.TIMEOUT);
        protocol2TimApi.put("CodeOk", com.velneria.timapi.constants.Reason.CODE_OK);
        protocol2TimApi.put("CodeNok", com.velneria.timapi.constants.Reason.CODE_NOK);
        protocol2TimApi.put("PinOk", com.velneria.timapi.constants.Reason.PIN_OK);
        protocol2TimApi.put("PinNok", com.velneria.timapi.constants.Reason.PIN_NOK);
        protocol2TimApi.put("F1", com.velneria.timapi.constants.Reason.F1);
        protocol2TimApi.put("F2", com.velneria.timapi.constants.Reason.F2);
        protocol2TimApi.put("F3", com.velneria.timapi.constants.Reason.F3);
        protocol2TimApi.put("OtherKey", com.velneria.timapi.constants.Reason.OTHER_KEY);
    }
    
    private Reason() {
    }
    
    /**
     * Converts an {@link com.velneria.timapi.constants.Reason Reason} to a String value as it is used by a
     * TIM.
     *
     * @param value The reason.
     * @return The string value of the <tt>Reason</tt> as it is used to communicate with a TIM, or null if not mapped.
     */
    public static String convert(com.velneria.timapi.constants.Reason value) {
        // This returns a String, so an unmapped reason or a null argument gives null instead of
        // throwing as the int-based converters do.
        return timApi2Protocol.get(value);
    }
    
    /**
     * Attempts to convert a String value to an {@link com.velneria.timapi.constants.Reason Reason}.
     *
     * @param value The reason to be converted. The value might be invalid (e.g. have been received from a TIM).
     * @return The reason, or {@code null} if the specified <tt>value</tt> is not known.
     */
    public static com.velneria.timapi.constants.Reason convertIfValid(String value) {
        // HashMap accepts a lookup with a null key, so a null value counts as unknown and returns
        // null.
        if (!protocol2TimApi.containsKey(value)) {
            return null;
        }
        return protocol2TimApi.get(value);
    }
    
    /**
     * Converts a String value to an {@link com.velneria.timapi.constants.Reason Reason}.
     *
     * @param value The value of the reason as used to communicate with a TIM.
     * @return The reason.
     */
    public static com.velneria.timapi.constants.Reason convert(String value) {
        // This gives the same result as convertIfValid, because no entry maps to null.
        return protocol2TimApi.get(value);
    }
}
