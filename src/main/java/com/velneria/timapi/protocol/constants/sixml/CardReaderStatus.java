/*
 * Converts the API's card reader status enum, with its eight states, to and from the status
 * strings used in protocol messages. Each wire string is the constant name written in camel case
 * without underscores, for example CARD_NOT_REMOVED and "CardNotRemoved". Two static hash maps,
 * one per direction, must hold the same eight pairs; a status added to only one of them would
 * encode but not decode, or the reverse.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CardReaderStatus {
    private static final Map<com.velneria.timapi.constants.CardReaderStatus, String> timApi2Protocol = new HashMap<>();

    static {
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_READER_CLOSED, "CardReaderClosed");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_MANUALLY_ENTERED, "CardManuallyEntered");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_SWIPED, "CardSwiped");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_NOT_REMOVED, "CardNotRemoved");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_PRESENTED, "CardPresented");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_READER_EMPTY, "CardReaderEmpty");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_INSERTED, "CardInserted");
        timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_EJECTED, "CardEjected");
    }

    /**
     * Keys are matched with String.equals, so surrounding whitespace prevents a match.
     */
    private static final Map<String, com.velneria.timapi.constants.CardReaderStatus> protocol2TimApi = new HashMap<>();

    static {
        protocol2TimApi.put("CardReaderClosed", com.velneria.timapi.constants.CardReaderStatus.CARD_READER_CLOSED);
        protocol2TimApi.put("CardManuallyEntered", com.velneria.timapi.constants.CardReaderStatus.CARD_MANUALLY_ENTERED);
        protocol2TimApi.put("CardSwiped", com.velneria.timapi.constants.CardReaderStatus.CARD_SWIPED);
        protocol2TimApi.put("CardNotRemoved", com.velneria.timapi.constants.CardReaderStatus.CARD_NOT_REMOVED);
        protocol2TimApi.put("CardPresented", com.velneria.timapi.constants.CardReaderStatus.CARD_PRESENTED);
        protocol2TimApi.put("CardReaderEmpty", com.velneria.timapi.constants.CardReaderStatus.CARD_READER_EMPTY);
        protocol2TimApi.put("CardInserted", com.velneria.timapi.constants.CardReaderStatus.CARD_INSERTED);
        protocol2TimApi.put("CardEjected", com.velneria.timapi.constants.CardReaderStatus.CARD_EJECTED);
    }

    // Empty constructor
    private CardReaderStatus() {
    }

    /**
     * Returns null for a null argument or for a status with no entry.
     */
    public static String convert(com.velneria.timapi.constants.CardReaderStatus timApiValue) {
        return timApi2Protocol.get(timApiValue);
    }

    /**
     * Only exact spellings match: "CardInserted" gives CARD_INSERTED, but the constant name
     * "CARD_INSERTED", a lowercase form or null all give null.
     */
    public static com.velneria.timapi.constants.CardReaderStatus convertIfValid(String sixmlValue) {
        if (protocol2TimApi.containsKey(sixmlValue)) {
            return convert(sixmlValue);
        } else {
            return null;
        }
    }

    /**
     * Absent keys also give null here, because HashMap.get returns null for them.
     */
    public static com.velneria.timapi.constants.CardReaderStatus convert(String sixmlValue) {
        return protocol2TimApi.get(sixmlValue);
    }
}
