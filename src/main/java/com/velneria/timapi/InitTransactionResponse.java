/*
 * Holds the result of initialising a transaction, a reason and the card data, fixed at
 * construction and exposed through getters and toString.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;

public class InitTransactionResponse {

    private final Reason reason;
    private final CardData cardData;

    /**
     * @return the card data
     */
    public CardData getCardData() {
        return this.cardData;
    }

    /**
     * @return the reason
     */
    public Reason getReason() {
        return this.reason;
    }

    /**
     * Both values are stored as given, so either may be null.
     */
    public InitTransactionResponse(Reason reason, CardData cardData) {
        this.reason = reason;
        this.cardData = cardData;
    }

    /**
     * Renders canonicalName(reason=… cardData=…) using each value's own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(this.getClass().getCanonicalName())
                .append("(reason=")
                .append(this.reason)
                .append(" cardData=")
                .append(this.cardData)
                .append(")").toString();
    }

}
