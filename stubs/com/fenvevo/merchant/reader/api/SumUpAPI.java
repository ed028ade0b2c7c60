package com.fenvevo.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the SumUp reader SDK's entry point (not in the tree, not served): checkout starts
 * the checkout screen by intent for a result (a TransactionInfo under EXTRA_TX_INFO);
 * prepareForCheckout wakes the reader and logout ends the merchant's session.
 */
public class SumUpAPI {

    public static final String ACTION_CHECKOUT = "com.fenvevo.merchant.reader.CHECKOUT";
    public static final String EXTRA_TX_INFO = "TX_INFO";

    private static boolean readerPrepared;

    public static void prepareForCheckout() {
        readerPrepared = true;
    }

    public static boolean isReaderPrepared() {
        return readerPrepared;
    }

    public static void logout() {
        readerPrepared = false;
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        Intent intent = new Intent(ACTION_CHECKOUT);
        intent.putExtra("total", payment.total.toPlainString());
        intent.putExtra("currency", payment.currency.name());
        intent.putExtra("title", payment.title);
        intent.putExtra("foreign_transaction_id", payment.foreignTransactionId);
        intent.putExtra("skip_success_screen", payment.skipSuccessScreen);
        activity.startActivityForResult(intent, requestCode);
    }
}
