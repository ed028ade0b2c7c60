package com.velneria.timapi.constants;

/**
 * Theme constants of the terminal API; protocol/constants/sixml/Theme maps them to their SIXml values.
 */
public enum Theme {
    SIX,
    SWISS_POST;
}
