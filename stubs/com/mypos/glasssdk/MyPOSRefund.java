/*
 * Builder setters fill one MyPOSRefund that build() returns as is; openRefundActivity calls
 * currency.name(), so currency must be set.
 */
package com.mypos.glasssdk;

/** Stand-in for the myPOS Glass SDK refund request (SDK not served by any registry). */
public class MyPOSRefund {
    double refundAmount;
    Currency currency;
    String foreignTransactionId;
    int printMerchantReceipt;
    int printCustomerReceipt;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MyPOSRefund refund = new MyPOSRefund();

        public Builder refundAmount(double amount) {
            refund.refundAmount = amount;
            return this;
        }

        public Builder currency(Currency currency) {
            refund.currency = currency;
            return this;
        }

        public Builder foreignTransactionId(String id) {
            refund.foreignTransactionId = id;
            return this;
        }

        public Builder printMerchantReceipt(int mode) {
            refund.printMerchantReceipt = mode;
            return this;
        }

        public Builder printCustomerReceipt(int mode) {
            refund.printCustomerReceipt = mode;
            return this;
        }

        public MyPOSRefund build() {
            return refund;
        }
    }
}
