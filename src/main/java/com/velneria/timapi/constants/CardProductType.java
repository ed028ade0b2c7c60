package com.velneria.timapi.constants;

/**
 * CardProductType constants of the terminal API; protocol/constants/sixml/CardProductType maps them to their SIXml values.
 */
public enum CardProductType {
    COMMERCIAL,
    CREDIT,
    DEBIT,
    OTHER,
    PREPAID;
}
