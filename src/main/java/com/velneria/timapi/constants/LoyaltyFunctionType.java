package com.velneria.timapi.constants;

/**
 * LoyaltyFunctionType constants of the terminal API; protocol/constants/sixml/LoyaltyFunctionType maps them to their SIXml values.
 */
public enum LoyaltyFunctionType {
    DEINIT,
    INIT,
    QUERY,
    UPDATE;
}
