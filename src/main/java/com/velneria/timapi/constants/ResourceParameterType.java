package com.velneria.timapi.constants;

/**
 * ResourceParameterType constants of the terminal API; protocol/constants/sixml/ResourceParameterType maps them to their SIXml values.
 */
public enum ResourceParameterType {
    ACTIVE_READERS,
    AID,
    CODE_CHECK_DATA,
    CODE_CHECK_KEY_ID,
    CODE_CHECK_TYPE,
    EXPONENT,
    KEY_MODE_F1,
    KEY_MODE_F2,
    KEY_MODE_F3,
    PETROL_CARD_DATA1,
    PETROL_CARD_DATA2,
    PETROL_CARD_DATA3,
    PIN_RETRY_COUNTER,
    REGULAR_DATA,
    REGULAR_DATA_QUERY_TYPE;
}
