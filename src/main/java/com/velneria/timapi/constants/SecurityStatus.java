package com.velneria.timapi.constants;

/**
 * SecurityStatus constants of the terminal API; protocol/constants/sixml/SecurityStatus maps them to their SIXml values.
 */
public enum SecurityStatus {
    ACTIVE,
    DISABLED,
    TAMPERED;
}
