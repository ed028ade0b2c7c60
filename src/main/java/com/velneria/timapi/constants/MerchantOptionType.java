package com.velneria.timapi.constants;

/**
 * MerchantOptionType constants of the terminal API; protocol/constants/sixml/MerchantOptionType maps them to their SIXml values.
 */
public enum MerchantOptionType {
    ACCOUNTING_DEPARTMENT,
    ACCOUNTING_PERIOD,
    ADDITIONAL_MERCHANT_DATA,
    CLERK_IDENTIFIER,
    DEVICE_TYPE,
    DSP_MSG_SUPPRESS_FLAG,
    FUEL_DISPENSER_NUMBER,
    KTUCODE,
    MERCHANT_TID,
    MULTI_ACCOUNT_INDEX,
    MULTI_CONTRACT_INDEX,
    POSDNUMBER,
    RECEIPT_NUMBER,
    SHIFT_NUMBER,
    STATION_CODE,
    VOUCHER_ID,
    WSNUMBER;
}
