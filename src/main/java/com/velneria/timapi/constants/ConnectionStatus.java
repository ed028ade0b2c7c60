package com.velneria.timapi.constants;

/**
 * ConnectionStatus constants of the terminal API; protocol/constants/sixml/ConnectionStatus maps them to their SIXml values.
 */
public enum ConnectionStatus {
    DISCONNECTED,
    LOGGED_IN,
    LOGGED_OUT;
}
