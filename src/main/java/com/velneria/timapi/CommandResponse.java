/*
 * Holds one card answer as five values fixed at construction, with no setters, so an instance can
 * be shared once built. The constructor checks nothing, so any of the four reference values may be
 * null.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ResponseType;

/**
 * Answer of the card to one command of a send-card-command request.
 */
public class CommandResponse {
    private final int orderNumber;
    private final ResponseType responseType;
    private final String cardResponse;
    private final String uid;
    private final String atr;

    public CommandResponse(int orderNumber, ResponseType responseType, String cardResponse, String uid, String atr) {
        this.orderNumber = orderNumber;
        this.responseType = responseType;
        this.cardResponse = cardResponse;
        this.uid = uid;
        this.atr = atr;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public String getCardResponse() {
        return cardResponse;
    }

    public String getUid() {
        return uid;
    }

    public String getAtr() {
        return atr;
    }

    @Override
    public String toString() {
        // Prints the five values in constructor order; string concatenation shows a null reference
        // as "null", so the result never throws on missing parts.
        return "CommandResponse(" + orderNumber + ", " + responseType + ", " + cardResponse + ", " + uid + ", " + atr + ")";
    }
}
