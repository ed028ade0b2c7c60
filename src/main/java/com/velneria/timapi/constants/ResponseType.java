package com.velneria.timapi.constants;

/**
 * ResponseType constants of the terminal API; protocol/constants/sixml/ResponseType maps them to their SIXml values.
 */
public enum ResponseType {
    CARD_REMOVAL,
    NEGATIVE,
    POSITIVE,
    TIMEOUT;
}
