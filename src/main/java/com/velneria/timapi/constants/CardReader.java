package com.velneria.timapi.constants;

/**
 * CardReader constants of the terminal API; protocol/constants/sixml/CardReader maps them to their SIXml values.
 */
public enum CardReader {
    CL,
    ICC,
    MS;
}
