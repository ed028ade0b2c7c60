package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.Cvm} -> {@code Cvm} attribute.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="Cvm">
 *     <xs:restriction base="xs:string">
 *         <xs:enumeration value="Pin"/>
 *         <xs:enumeration value="PinSignature"/>
 *         <xs:enumeration value="Signature"/>
 *         <xs:enumeration value="OnDevice"/>
 *         <xs:enumeration value="NoCvm"/>
 *         <xs:enumeration value="Other"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 * <p>
 * Additional information: The Cvm type defines the type of CVM in a certain transaction.
 */
public final class Cvm {

    private static final Map<com.velneria.timapi.constants.Cvm, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.Cvm> protocol2TimApi;

    static {
        com.velneria.timapi.constants.Cvm cvm = com.velneria.timapi.constants.Cvm.PIN;
        timApi2Protocol.put(cvm, "Pin");

        cvm = com.velneria.timapi.constants.Cvm.PIN_SIGNATURE;
        timApi2Protocol.put(cvm, "PinSignature");

        cvm = com.velneria.timapi.constants.Cvm.SIGNATURE;
        timApi2Protocol.put(cvm, "Signature");

        cvm = com.velneria.timapi.constants.Cvm.ON_DEVICE;
        timApi2Protocol.put(cvm, "OnDevice");

        cvm = com.velneria.timapi.constants.Cvm.NO_CVM;
        timApi2Protocol.put(cvm, "NoCvm");

        cvm = com.velneria.timapi.constants.Cvm.OTHER;
        timApi2Protocol.put(cvm, "Other");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Pin", com.velneria.timapi.constants.Cvm.PIN);
        protocol2TimApi.put("PinSignature", com.velneria.timapi.constants.Cvm.PIN_SIGNATURE);
        protocol2TimApi.put("Signature", com.velneria.timapi.constants.Cvm.SIGNATURE);
        protocol2TimApi.put("OnDevice", com.velneria.timapi.constants.Cvm.ON_DEVICE);
        protocol2TimApi.put("NoCvm", com.velneria.timapi.constants.Cvm.NO_CVM);
        protocol2TimApi.put("Other", com.velneria.timapi.constants.Cvm.OTHER);
    }

    private Cvm() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.Cvm} -> {@code Cvm}.
     *
     * @param cvm TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.Cvm cvm) {
        return timApi2Protocol.get(cvm);
    }

    /**
     * Convert {@code Cvm} -> {@linkplain com.velneria.timapi.constants.Cvm}.
     *
     * @param cvm protocol representation
     * @return {@code Cvm} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.Cvm convertIfValid(String cvm) {
        if (!protocol2TimApi.containsKey(cvm)) {
            return null;
        }
        return protocol2TimApi.get(cvm);
    }

    /**
     * Convert {@code Cvm} -> {@linkplain com.velneria.timapi.constants.Cvm}.
     *
     * @param cvm protocol representation
     * @return {@code Cvm} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.Cvm convert(String cvm) {
        return protocol2TimApi.get(cvm);
    }
}
