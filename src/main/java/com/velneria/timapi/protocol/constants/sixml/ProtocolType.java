package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversion of the enumerations {@link com.velneria.timapi.constants.ProtocolType ProtocolType} to an integer value as it
 * is used to communicate with a TIM and vice versa.
 *
 */
public final class ProtocolType {
    /**
     * The two maps are kept as exact inverses, with SIXML and 1 as the only pair. A new type needs
     * an entry in both maps, added in the static initializer, because nothing writes to them
     * later.
     */
    private static final Map<com.velneria.timapi.constants.ProtocolType, Integer> timApi2Protocol = new HashMap<>();
    private static final Map<Integer, com.velneria.timapi.constants.ProtocolType> protocol2TimApi;
    
    static {
        timApi2Protocol.put(com.velneria.timapi.constants.ProtocolType.SIXML, 1);
        
        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.ProtocolType.SIXML);
    }
    
    private ProtocolType() {
    }
    
    /**
     * Converts an {@link com.velneria.timapi.constants.ProtocolType ProtocolType} to an integer value as it is used by a
     * TIM.
     *
     * @param value The protocol type.
     * @return The integer value of the <tt>ProtocolType</tt> as it is used to communicate with a TIM.
     */
    public static int convert(com.velneria.timapi.constants.ProtocolType value) {
        // Unboxing the result of get throws NullPointerException for a null argument or for any
        // type without an entry.
        return timApi2Protocol.get(value);
    }
    
    /**
     * Attempts to convert an integer value to an {@link com.velneria.timapi.constants.ProtocolType ProtocolType}.
     *
     * @param value The protocol type to be converted. The value might be invalid (e.g. have been received from a TIM).
     * @return The protocol type, or {@code null} if the specified <tt>value</tt> is not supported.
     */
    public static com.velneria.timapi.constants.ProtocolType convertIfValid(int value) {
        if (!protocol2TimApi.containsKey(value)) {
            return null;
        }
        return protocol2TimApi.get(value);
    }
    
    /**
     * Converts an integer value to an {@link com.velneria.timapi.constants.ProtocolType ProtocolType}.
     *
     * @param value The value of the protocol type as used to communicate with a TIM.
     * @return The protocol type.
     */
    public static com.velneria.timapi.constants.ProtocolType convert(int value) {
        // An unknown wire value returns null rather than throwing, so this behaves like
        // convertIfValid for every input.
        return protocol2TimApi.get(value);
    }
}
