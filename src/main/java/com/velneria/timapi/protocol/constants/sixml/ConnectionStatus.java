package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert {@linkplain com.velneria.timapi.constants.ConnectionStatus} <-> {@code ConnectionStatus}
 * attribute.
 * <br/><br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="ConnectionStatus">
 *     <xs:restriction base="xs:string">
 *        <xs:enumeration value="Disconnected"/>
 *        <xs:enumeration value="LoggedOut"/>
 *        <xs:enumeration value="LoggedIn"/>
 *    </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 */
public final class ConnectionStatus {

    private static final Map<com.velneria.timapi.constants.ConnectionStatus, String> timApi2Protocol = new HashMap<>();
    private static final Map<String, com.velneria.timapi.constants.ConnectionStatus> protocol2TimApi;

    static {
        com.velneria.timapi.constants.ConnectionStatus connectionStatus = com.velneria.timapi.constants.ConnectionStatus.DISCONNECTED;
        timApi2Protocol.put(connectionStatus, "Disconnected");

        connectionStatus = com.velneria.timapi.constants.ConnectionStatus.LOGGED_OUT;
        timApi2Protocol.put(connectionStatus, "LoggedOut");

        connectionStatus = com.velneria.timapi.constants.ConnectionStatus.LOGGED_IN;
        timApi2Protocol.put(connectionStatus, "LoggedIn");

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put("Disconnected", com.velneria.timapi.constants.ConnectionStatus.DISCONNECTED);
        protocol2TimApi.put("LoggedOut", com.velneria.timapi.constants.ConnectionStatus.LOGGED_OUT);
        protocol2TimApi.put("LoggedIn", com.velneria.timapi.constants.ConnectionStatus.LOGGED_IN);
    }

    private ConnectionStatus() {
        // util class
    }

    /**
     * Convert {@linkplain com.velneria.timapi.constants.ConnectionStatus} -> {@code ConnectionStatus}.
     *
     * @param connectionStatus TimApi-state
     * @return protocol representation.
     */
    public static String convert(com.velneria.timapi.constants.ConnectionStatus connectionStatus) {
        return timApi2Protocol.get(connectionStatus);
    }

    /**
     * Convert {@code ConnectionStatus} -> {@linkplain com.velneria.timapi.constants.ConnectionStatus}.
     *
     * @param connectionStatus protocol representation
     * @return {@code ConnectionStatus} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.ConnectionStatus convertIfValid(String connectionStatus) {
        if (!protocol2TimApi.containsKey(connectionStatus)) {
            return null;
        }
        return protocol2TimApi.get(connectionStatus);
    }

    /**
     * Convert {@code ConnectionStatus} -> {@linkplain com.velneria.timapi.constants.ConnectionStatus}.
     *
     * @param connectionStatus protocol representation
     * @return {@code ConnectionStatus} if argument represents a valid state, {@code null} otherwise
     */
    public static com.velneria.timapi.constants.ConnectionStatus convert(String connectionStatus) {
        return protocol2TimApi.get(connectionStatus);
    }
}
