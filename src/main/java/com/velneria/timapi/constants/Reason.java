package com.velneria.timapi.constants;

/**
 * Reason constants of the terminal API; protocol/constants/sixml/Reason maps them to their SIXml values.
 */
public enum Reason {
    AUTO_CONFIRM,
    CARD_READER,
    CODE_NOK,
    CODE_OK,
    CORR,
    F1,
    F2,
    F3,
    OK,
    OTHER_KEY,
    PIN_NOK,
    PIN_OK,
    STOP,
    TIMEOUT;
}
