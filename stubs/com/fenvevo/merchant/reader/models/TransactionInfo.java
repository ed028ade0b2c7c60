package com.fenvevo.merchant.reader.models;

import java.io.Serializable;

/**
 * Stand-in for the SumUp reader SDK's transaction result (the SDK's API and models are not in the
 * tree and not served): the members the app reads, carried back as an intent extra.
 */
public class TransactionInfo implements Serializable {

    private final String merchantCode;
    private final String transactionCode;
    private final String foreignTransactionId;
    private final Card card;

    public TransactionInfo(String merchantCode, String transactionCode, String foreignTransactionId, Card card) {
        this.merchantCode = merchantCode;
        this.transactionCode = transactionCode;
        this.foreignTransactionId = foreignTransactionId;
        this.card = card;
    }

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

    public static class Card implements Serializable {
        private final String type;
        private final String last4Digits;

        public Card(String type, String last4Digits) {
            this.type = type;
            this.last4Digits = last4Digits;
        }

        public String getType() {
            return type;
        }

        public String getLast4Digits() {
            return last4Digits;
        }
    }
}
