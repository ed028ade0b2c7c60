package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.EcrInfoType} -> {@code EcrInfoType} attribute.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="EcrInfoType">
 *     <xs:restriction base="xs:string">
 *         <xs:enumeration value="Os"/>
 *         <xs:enumeration value="EcrApplication"/>
 *         <xs:enumeration value="EftAPI"/>
 *         <xs:enumeration value="EftModule"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 */
public final class EcrInfoType {

    private static final Map<com.velneria.timapi.constants.EcrInfoType, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.EcrInfoType> protocol2TimApi;

    static {
        com.velneria.timapi.constants.EcrInfoType ecrInfoType = com.velneria.timapi.constants.EcrInfoType.OS;
        timApi2Protocol.put(ecrInfoType, "Os");

        ecrInfoType = com.velneria.timapi.constants.EcrInfoType.ECR_APPLICATION;
        timApi2Protocol.put(ecrInfoType, "EcrApplication");

        ecrInfoType = com.velneria.timapi.constants.EcrInfoType.EFT_API;
        timApi2Protocol.put(ecrInfoType, "EftAPI");

        ecrInfoType = com.velneria.timapi.constants.EcrInfoType.EFT_MODULE;
        timApi2Protocol.put(ecrInfoType, "EftModule");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Os", com.velneria.timapi.constants.EcrInfoType.OS);
        protocol2TimApi.put("EcrApplication", com.velneria.timapi.constants.EcrInfoType.ECR_APPLICATION);
        protocol2TimApi.put("EftAPI", com.velneria.timapi.constants.EcrInfoType.EFT_API);
        protocol2TimApi.put("EftModule", com.velneria.timapi.constants.EcrInfoType.EFT_MODULE);
    }

    private EcrInfoType() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.EcrInfoType} -> {@code EcrInfoType}.
     *
     * @param type TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.EcrInfoType type) {
        return timApi2Protocol.get(type);
    }

    /**
     * Convert {@code EcrInfoType} -> {@linkplain com.velneria.timapi.constants.EcrInfoType}.
     *
     * @param type protocol representation
     * @return {@code EcrInfoType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.EcrInfoType convertIfValid(String type) {
        if (!protocol2TimApi.containsKey(type)) {
            return null;
        }
        return protocol2TimApi.get(type);
    }

    /**
     * Convert {@code EcrInfoType} -> {@linkplain com.velneria.timapi.constants.EcrInfoType}.
     *
     * @param type protocol representation
     * @return {@code EcrInfoType} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.EcrInfoType convert(String type) {
        return protocol2TimApi.get(type);
    }
}
