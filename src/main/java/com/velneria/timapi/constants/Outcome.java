package com.velneria.timapi.constants;

/**
 * Outcome constants of the terminal API; protocol/constants/sixml/Outcome maps them to their SIXml values.
 */
public enum Outcome {
    FAILED,
    PARTIAL,
    SUCCESSFUL;
}
