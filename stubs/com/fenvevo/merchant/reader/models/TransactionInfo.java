package com.fenvevo.merchant.reader.models;

/**
 * Stand-in for the card-reader SDK's transaction result (the SDK's models package, not in this
 * tree and served by no registry), with the members the app reads: the codes, the foreign
 * transaction id and the card's type and last four digits.
 */
public class TransactionInfo {

    private String merchantCode;
    private String transactionCode;
    private String foreignTransactionId;
    private Card card;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getForeignTransactionId() {
        return foreignTransactionId;
    }

    public Card getCard() {
        return card;
    }

    /** The card used for the transaction. */
    public static class Card {

        private String type;
        private String last4Digits;

        public String getType() {
            return type;
        }

        public String getLast4Digits() {
            return last4Digits;
        }
    }
}
