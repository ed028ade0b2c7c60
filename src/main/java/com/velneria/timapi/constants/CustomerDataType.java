package com.velneria.timapi.constants;

/**
 * CustomerDataType constants of the terminal API; protocol/constants/sixml/CustomerDataType maps them to their SIXml values.
 */
public enum CustomerDataType {
    CUSTOMER_ID,
    FURTHER_INFO,
    LOYALTY_BRAND_ID;
}
