package com.velneria.timapi.constants;

/**
 * ProtocolType constants of the terminal API; protocol/constants/sixml/ProtocolType maps them to their SIXml values.
 */
public enum ProtocolType {
    SIXML;
}
