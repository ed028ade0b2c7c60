package com.velneria.timapi.constants;

/**
 * TokenPanType constants of the terminal API; protocol/constants/sixml/TokenPanType maps them to their SIXml values.
 */
public enum TokenPanType {
    BNR2,
    GTS,
    OTHER;
}
