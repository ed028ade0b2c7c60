package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversion of the enumerations {@link com.velneria.timapi.constants.ProtocolLevel ProtocolLevel} to an int value as it is
 * used to communicate with a TIM and vice versa.
 *
 */
public final class ProtocolLevel {
    /**
     * Both maps are filled only in the static initializer and only read afterwards. Each entry
     * added here needs its inverse in protocol2TimApi, or one direction of conversion stops
     * working.
     */
    private static final Map<com.velneria.timapi.constants.ProtocolLevel, Integer> timApi2Protocol = new HashMap<>();
    private static final Map<Integer, com.velneria.timapi.constants.ProtocolLevel> protocol2TimApi;
    
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ProtocolLevel.SIXML_2_2, 3);
        
        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(3, com.velneria.timapi.constants.ProtocolLevel.SIXML_2_2);
    }
    
    private ProtocolLevel() {
    }

    /**
     * Converts an {@link com.velneria.timapi.constants.ProtocolLevel ProtocolLevel} to an integer value as it is used by a
     * TIM.
     *
     * @param value The protocol level.
     * @return The value of the <tt>ProtocolLevel</tt> as it is used to communicate with a TIM.
     */
    public static int convert(com.velneria.timapi.constants.ProtocolLevel value) {
        // A level without an entry makes get return null, and unboxing that to int throws
        // NullPointerException. The same happens for a null argument.
        return timApi2Protocol.get(value);
    }
    
    /**
     * Attempts to convert an integer value to an {@link com.velneria.timapi.constants.ProtocolLevel ProtocolLevel}.
     *
     * @param value The protocol level to be converted. The value might be invalid (e.g. have been received from a TIM).
     * @return The protocol level, or {@code null} if the specified <tt>value</tt> is not supported.
     */
    public static com.velneria.timapi.constants.ProtocolLevel convertIfValid(int value) {
        if (!protocol2TimApi.containsKey(value)) {
            return null;
        }
        return protocol2TimApi.get(value);
    }
    
    /**
     * Converts an integer value to an {@link com.velneria.timapi.constants.ProtocolLevel ProtocolLevel}.
     *
     * @param value The value of the protocol level as used to communicate with a TIM.
     * @return The protocol level.
     */
    public static com.velneria.timapi.constants.ProtocolLevel convert(int value) {
        // An unknown value such as 0 returns null here instead of throwing, unlike the enum-to-int
        // direction.
        return protocol2TimApi.get(value);
    }
}
