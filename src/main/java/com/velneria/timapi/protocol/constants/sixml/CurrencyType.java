package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.CurrencyType} -> {@code CurrencyType} attribute.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="CurrencyType">
 *     <xs:restriction base="xs:string">
 *         <xs:enumeration value="Local"/>
 *         <xs:enumeration value="Foreign"/>
 *         <xs:enumeration value="Dcc"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 */
public final class CurrencyType {

    private static final Map<com.velneria.timapi.constants.CurrencyType, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.CurrencyType> protocol2TimApi;

    static {
        com.velneria.timapi.constants.CurrencyType currencyType = com.velneria.timapi.constants.CurrencyType.LOCAL;
        timApi2Protocol.put(currencyType, "Local");
        currencyType = com.velneria.timapi.constants.CurrencyType.FOREIGN;
        timApi2Protocol.put(currencyType, "Foreign");
        currencyType = com.velneria.timapi.constants.CurrencyType.DCC;
        timApi2Protocol.put(currencyType, "Dcc");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Local", com.velneria.timapi.constants.CurrencyType.LOCAL);
        protocol2TimApi.put("Foreign", com.velneria.timapi.constants.CurrencyType.FOREIGN);
        protocol2TimApi.put("Dcc", com.velneria.timapi.constants.CurrencyType.DCC);
    }

    private CurrencyType() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.CurrencyType} -> {@code CurrencyType}.
     *
     * @param type TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.CurrencyType type) {
        return timApi2Protocol.get(type);
    }

    /**
     * Convert {@code CurrencyType} -> {@linkplain com.velneria.timapi.constants.CurrencyType}.
     *
     * @param type protocol representation
     * @return {@code CurrencyType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CurrencyType convertIfValid(String type) {
        if (!protocol2TimApi.containsKey(type)) {
            return null;
        }
        return protocol2TimApi.get(type);
    }

    /**
     * Convert {@code CurrencyType} -> {@linkplain com.velneria.timapi.constants.CurrencyType}.
     *
     * @param type protocol representation
     * @return {@code CurrencyType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CurrencyType convert(String type) {
        return protocol2TimApi.get(type);
    }

}
