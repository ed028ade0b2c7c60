package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.CustomerDataType} -> {@code CustomerDataType} attribute.
 * The type of data being returned in CustomerData.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="CustomerDataType">
 *     <xs:restriction base="xs:string">
 *         <xs:enumeration value="CustomerId"/>
 *         <xs:enumeration value="LoyaltyBrandId"/>
 *         <xs:enumeration value="FurtherInfo"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 */
public final class CustomerDataType {

    private static final Map<com.velneria.timapi.constants.CustomerDataType, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.CustomerDataType> protocol2TimApi;

    static {
        com.velneria.timapi.constants.CustomerDataType customerDataType = com.velneria.timapi.constants.CustomerDataType.CUSTOMER_ID;
        timApi2Protocol.put(customerDataType, "CustomerId");

        customerDataType = com.velneria.timapi.constants.CustomerDataType.LOYALTY_BRAND_ID;
        timApi2Protocol.put(customerDataType, "LoyaltyBrandId");

        customerDataType = com.velneria.timapi.constants.CustomerDataType.FURTHER_INFO;
        timApi2Protocol.put(customerDataType, "FurtherInfo");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("CustomerId", com.velneria.timapi.constants.CustomerDataType.CUSTOMER_ID);
        protocol2TimApi.put("LoyaltyBrandId", com.velneria.timapi.constants.CustomerDataType.LOYALTY_BRAND_ID);
        protocol2TimApi.put("FurtherInfo", com.velneria.timapi.constants.CustomerDataType.FURTHER_INFO);
    }

    private CustomerDataType() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.CustomerDataType} -> {@code CustomerDataType}.
     *
     * @param type TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.CustomerDataType type) {
        return timApi2Protocol.get(type);
    }

    /**
     * Convert {@code CustomerDataType} -> {@linkplain com.velneria.timapi.constants.CustomerDataType}.
     *
     * @param type protocol representation
     * @return {@code CustomerDataType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CustomerDataType convertIfValid(String type) {
        if (!protocol2TimApi.containsKey(type)) {
            return null;
        }
        return protocol2TimApi.get(type);
    }

    /**
     * Convert {@code CustomerDataType} -> {@linkplain com.velneria.timapi.constants.CustomerDataType}.
     *
     * @param type protocol representation
     * @return {@code CustomerDataType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.CustomerDataType convert(String type) {
        return protocol2TimApi.get(type);
    }
}
