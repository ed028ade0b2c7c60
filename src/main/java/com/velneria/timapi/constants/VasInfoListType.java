package com.velneria.timapi.constants;

/**
 * VasInfoListType constants of the terminal API; protocol/constants/sixml/VasInfoListType maps them to their SIXml values.
 */
public enum VasInfoListType {
    TWINT,
    WOL_MATCH,
    WOL_PROGRAM;
}
