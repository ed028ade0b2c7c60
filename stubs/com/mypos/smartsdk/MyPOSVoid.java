package com.mypos.smartsdk;

/** Stand-in for the myPOS Smart SDK void request (SDK not served by any registry). */
public class MyPOSVoid {
    int STAN;
    String authCode;
    String dateTime;
    int printMerchantReceipt;
    int printCustomerReceipt;
    boolean voidLastTransactionFlag;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MyPOSVoid v = new MyPOSVoid();

        public Builder STAN(int stan) {
            v.STAN = stan;
            return this;
        }

        public Builder authCode(String authCode) {
            v.authCode = authCode;
            return this;
        }

        public Builder dateTime(String dateTime) {
            v.dateTime = dateTime;
            return this;
        }

        public Builder printMerchantReceipt(int mode) {
            v.printMerchantReceipt = mode;
            return this;
        }

        public Builder printCustomerReceipt(int mode) {
            v.printCustomerReceipt = mode;
            return this;
        }

        public Builder voidLastTransactionFlag(boolean flag) {
            v.voidLastTransactionFlag = flag;
            return this;
        }

        public MyPOSVoid build() {
            return v;
        }
    }
}
