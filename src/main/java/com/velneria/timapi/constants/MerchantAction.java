package com.velneria.timapi.constants;

/**
 * MerchantAction constants of the terminal API; protocol/constants/sixml/MerchantAction maps them to their SIXml values.
 */
public enum MerchantAction {
    NONE,
    SIGNATURE;
}
