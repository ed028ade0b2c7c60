/*
 * Builder setters fill one MyPOSPayment that build() returns as is; unset numbers stay 0, and
 * openPaymentActivity calls currency.name(), so currency must be set.
 */
package com.mypos.glasssdk;

/** Stand-in for the myPOS Glass SDK payment request (SDK not served by any registry). */
public class MyPOSPayment {
    double productAmount;
    Currency currency;
    String foreignTransactionId;
    boolean tippingModeEnabled;
    double tipAmount;
    int printMerchantReceipt;
    int printCustomerReceipt;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MyPOSPayment payment = new MyPOSPayment();

        public Builder productAmount(double amount) {
            payment.productAmount = amount;
            return this;
        }

        public Builder currency(Currency currency) {
            payment.currency = currency;
            return this;
        }

        public Builder foreignTransactionId(String id) {
            payment.foreignTransactionId = id;
            return this;
        }

        public Builder tippingModeEnabled(boolean enabled) {
            payment.tippingModeEnabled = enabled;
            return this;
        }

        public Builder tipAmount(double amount) {
            payment.tipAmount = amount;
            return this;
        }

        public Builder printMerchantReceipt(int mode) {
            payment.printMerchantReceipt = mode;
            return this;
        }

        public Builder printCustomerReceipt(int mode) {
            payment.printCustomerReceipt = mode;
            return this;
        }

        public MyPOSPayment build() {
            return payment;
        }
    }
}
