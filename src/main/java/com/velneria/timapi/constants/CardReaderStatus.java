package com.velneria.timapi.constants;

/**
 * CardReaderStatus constants of the terminal API; protocol/constants/sixml/CardReaderStatus maps them to their SIXml values.
 */
public enum CardReaderStatus {
    CARD_EJECTED,
    CARD_INSERTED,
    CARD_MANUALLY_ENTERED,
    CARD_NOT_REMOVED,
    CARD_PRESENTED,
    CARD_READER_CLOSED,
    CARD_READER_EMPTY,
    CARD_SWIPED;
}
