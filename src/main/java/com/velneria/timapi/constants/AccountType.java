package com.velneria.timapi.constants;

/**
 * AccountType constants of the terminal API; protocol/constants/sixml/AccountType maps them to their SIXml values.
 */
public enum AccountType {
    CHEQUE,
    CREDIT,
    SAVINGS;
}
