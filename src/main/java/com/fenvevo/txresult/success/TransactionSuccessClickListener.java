/*
 * Sends clicks on the transaction success screen to the fragment's view model. One listener class
 * serves two actions, and the integer passed to the constructor picks which one runs.
 */
package com.fenvevo.txresult.success;

import android.view.View;

public final class TransactionSuccessClickListener implements View.OnClickListener {

    public final int listenerId;
    public final TransactionSuccessFragment fragment;

    public TransactionSuccessClickListener(TransactionSuccessFragment transactionSuccessFragment, int i) {
        this.listenerId = i;
        this.fragment = transactionSuccessFragment;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 dismisses the screen, and any other id prints the receipt. The view model is
        // fetched from the fragment at click time, not when the listener is built.
        switch (this.listenerId) {
            case 0:
                this.fragment.getViewModel$mobilepos().dismiss();
                return;
            default:
                this.fragment.getViewModel$mobilepos().printReceipt();
                return;
        }
    }
}
