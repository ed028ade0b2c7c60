package com.velneria.timapi.constants;

/**
 * ReceiptRequestType constants of the terminal API; protocol/constants/sixml/ReceiptRequestType maps them to their SIXml values.
 */
public enum ReceiptRequestType {
    LIST,
    REPRINT;
}
