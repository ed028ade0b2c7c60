/*
 * Runs on a background thread started from the status menu item. It asks VALU for the payment by
 * its external id, then posts the answer to the fragment's main-thread handler. A null answer
 * shows the generic payment error dialog. Otherwise the transaction's id, reference and status go
 * to ValuStatusHandler, which decides the outcome.
 */
package zennonex.si.spletsispos.racun;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.valu.ValuTransaction;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;

/**
 * Asks VALU for the status of the running payment (the status menu item) and acts on the answer on
 * the main thread.
 */
class ValuPaymentStatusTask implements Runnable {
    final ValuViewFragment fragment;
    final String externalId;

    ValuPaymentStatusTask(ValuViewFragment fragment, String externalId) {
        this.fragment = fragment;
        this.externalId = externalId;
    }

    @Override
    public void run() {
        // This is a blocking network call, so it must stay off the main thread. Only a null
        // transaction leads to the error dialog.
        final ValuTransaction transaction = this.fragment.valuREST.paymentStatus(this.externalId, new LastError());
        this.fragment.handler.post(() -> showFinalTransactionStatus(transaction));
    }

    void showFinalTransactionStatus(ValuTransaction transaction) {
        // The fragment may have been detached while the request ran, and getString or getActivity
        // would then have no context to use.
        if (!this.fragment.isAdded()) {
            return;
        }
        if (transaction == null) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
            builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
            builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err));
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            builder.create().show();
            return;
        }
        new ValuStatusHandler(this.fragment, transaction.getId(), transaction.getReference()).showFinalStatusDialog(transaction.getStatus());
    }
}
