package com.velneria.timapi.constants;

/**
 * Guides constants of the terminal API; protocol/constants/sixml/Guides maps them to their SIXml values.
 */
public enum Guides {
    ADVANCED_RETAIL,
    AUSTRIAN_USE_CASES,
    BANKING,
    CERTIFICATION,
    DIALOG,
    GASTRO,
    HOSPITALITY,
    PETROL,
    REMOTE,
    RETAIL,
    UNATTENDED,
    VALUE_ADDED_SERVICES;
}
