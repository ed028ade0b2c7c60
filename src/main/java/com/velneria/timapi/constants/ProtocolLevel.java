package com.velneria.timapi.constants;

/**
 * ProtocolLevel constants of the terminal API; protocol/constants/sixml/ProtocolLevel maps them to their SIXml values.
 */
public enum ProtocolLevel {
    SIXML_2_2;
}
