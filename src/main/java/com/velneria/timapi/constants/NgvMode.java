package com.velneria.timapi.constants;

/**
 * NgvMode constants of the terminal API; protocol/constants/sixml/NgvMode maps them to their SIXml values.
 */
public enum NgvMode {
    ALLOWED_WITH_FALLBACK,
    MANDATORY,
    NOT_ALLOWED;
}
