package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.CounterType} to protocol {@code CounterType}
 * attribute.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="CounterType">
 *     <xs:restriction base="xs:string">
 *         <xs:enumeration value="Shift"/>
 *         <xs:enumeration value="Balance"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 */
public final class CounterType {

    private static final Map<com.velneria.timapi.constants.CounterType, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.CounterType> protocol2TimApi;

    static {
        com.velneria.timapi.constants.CounterType counterType = com.velneria.timapi.constants.CounterType.SHIFT;
        timApi2Protocol.put(counterType, "Shift");

        counterType = com.velneria.timapi.constants.CounterType.BALANCE;
        timApi2Protocol.put(counterType, "Balance");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Shift", com.velneria.timapi.constants.CounterType.SHIFT);
        protocol2TimApi.put("Balance", com.velneria.timapi.constants.CounterType.BALANCE);
    }

    private CounterType() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.CounterType} -> {@code CounterType}.
     *
     * @param message TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.CounterType message) {
        return timApi2Protocol.get(message);
    }

    /**
     * Convert {@code CounterType} -> {@linkplain com.velneria.timapi.constants.CounterType}.
     *
     * @param message protocol representation
     * @return {@code CounterType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CounterType convertIfValid(String message) {
        if (!protocol2TimApi.containsKey(message)) {
            return null;
        }
        return protocol2TimApi.get(message);
    }

    /**
     * Convert {@code CounterType} -> {@linkplain com.velneria.timapi.constants.CounterType}.
     *
     * @param message protocol representation
     * @return {@code CounterType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CounterType convert(String message) {
        return protocol2TimApi.get(message);
    }
}
