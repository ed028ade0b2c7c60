package com.velneria.timapi.constants;

/**
 * CurrencyType constants of the terminal API; protocol/constants/sixml/CurrencyType maps them to their SIXml values.
 */
public enum CurrencyType {
    DCC,
    FOREIGN,
    LOCAL;
}
