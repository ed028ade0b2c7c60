/*
 * Builder setters fill one SumUpPayment that build() returns as is; checkout calls
 * total.toPlainString() and currency.name(), so both must be set.
 */
package com.fenvevo.merchant.reader.api;

import java.math.BigDecimal;

/**
 * Stand-in for the SumUp reader SDK's payment request (not in the tree, not served): the builder
 * members the app calls.
 */
public class SumUpPayment {

    public enum Currency {
        EUR, USD, GBP, CHF, BGN, CZK, DKK, HUF, NOK, PLN, RON, SEK
    }

    BigDecimal total;
    Currency currency;
    String title;
    String foreignTransactionId;
    boolean skipSuccessScreen;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final SumUpPayment payment = new SumUpPayment();

        public Builder total(BigDecimal total) {
            payment.total = total;
            return this;
        }

        public Builder currency(Currency currency) {
            payment.currency = currency;
            return this;
        }

        public Builder title(String title) {
            payment.title = title;
            return this;
        }

        public Builder foreignTransactionId(String id) {
            payment.foreignTransactionId = id;
            return this;
        }

        public Builder skipSuccessScreen() {
            payment.skipSuccessScreen = true;
            return this;
        }

        public SumUpPayment build() {
            return payment;
        }
    }
}
