package com.velneria.timapi.constants;

/**
 * PrintFormat constants of the terminal API; protocol/constants/sixml/PrintFormat maps them to their SIXml values.
 */
public enum PrintFormat {
    FIELDS_ONLY,
    NORMAL,
    NO_PRINT,
    ON_DEVICE,
    ON_DEVICE_WITH_FIELDS,
    ON_DEVICE_WITH_RECEIPT;
}
