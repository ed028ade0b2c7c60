package com.mypos.glasssdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the myPOS Glass SDK's entry point (not served by any registry), with the members the
 * app calls: each starts the myPOS Glass app (com.mypos.top) by intent for a result.
 */
public class MyPOSAPI {

    static final String APP_PACKAGE = "com.mypos.top";
    public static final String ACTION_PAYMENT = "com.mypos.top.action.PAYMENT";
    public static final String ACTION_REFUND = "com.mypos.top.action.REFUND";
    public static final String ACTION_VOID = "com.mypos.top.action.VOID";

    /** Starts the myPOS payment app for a purchase; its answer comes to onActivityResult. */
    public static void openPaymentActivity(Activity activity, MyPOSPayment payment, int requestCode) {
        Intent intent = new Intent(ACTION_PAYMENT).setPackage(APP_PACKAGE);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("amount", payment.productAmount);
        intent.putExtra("currency", payment.currency.name());
        intent.putExtra("foreign_transaction_id", payment.foreignTransactionId);
        intent.putExtra("tipping_mode", payment.tippingModeEnabled);
        intent.putExtra("tip_amount", payment.tipAmount);
        intent.putExtra("print_merchant_receipt", payment.printMerchantReceipt);
        intent.putExtra("print_customer_receipt", payment.printCustomerReceipt);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the myPOS payment app for a refund. */
    public static void openRefundActivity(Activity activity, MyPOSRefund refund, int requestCode) {
        Intent intent = new Intent(ACTION_REFUND).setPackage(APP_PACKAGE);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("amount", refund.refundAmount);
        intent.putExtra("currency", refund.currency.name());
        intent.putExtra("foreign_transaction_id", refund.foreignTransactionId);
        intent.putExtra("print_merchant_receipt", refund.printMerchantReceipt);
        intent.putExtra("print_customer_receipt", refund.printCustomerReceipt);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the myPOS payment app to void the transaction given by STAN, auth code and time. */
    public static void openVoidActivity(Activity activity, MyPOSVoid v, int requestCode, boolean skipConfirmation) {
        Intent intent = new Intent(ACTION_VOID).setPackage(APP_PACKAGE);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("STAN", v.STAN);
        intent.putExtra("authorization_code", v.authCode);
        intent.putExtra("date_time", v.dateTime);
        intent.putExtra("print_merchant_receipt", v.printMerchantReceipt);
        intent.putExtra("print_customer_receipt", v.printCustomerReceipt);
        intent.putExtra("void_last_transaction", v.voidLastTransactionFlag);
        intent.putExtra("skip_confirmation", skipConfirmation);
        activity.startActivityForResult(intent, requestCode);
    }
}
