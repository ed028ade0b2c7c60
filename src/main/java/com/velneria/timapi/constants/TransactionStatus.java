package com.velneria.timapi.constants;

/**
 * TransactionStatus constants of the terminal API; protocol/constants/sixml/TransactionStatus maps them to their SIXml values.
 */
public enum TransactionStatus {
    ACCOUNT_SELECTION,
    APPLICATION_SELECTION,
    BUSY,
    DCC_SELECTION,
    ENTER_TIP,
    IDLE,
    PIN_ENTRY,
    PROCESSING,
    READING_CARD,
    SIGNATURE_CAPTURE,
    WAIT_FOR_CARD,
    WAIT_FOR_COMMIT,
    WAIT_FOR_PROCEED;
}
