package com.velneria.timapi.constants;

/**
 * AllowedAccounts constants of the terminal API; protocol/constants/sixml/AllowedAccounts maps them to their SIXml values.
 */
public enum AllowedAccounts {
    CHEQUE,
    CREDIT,
    SAVINGS;
}
