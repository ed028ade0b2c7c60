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
    final ValuViewFragment this$0;
    final String val$externalId;

    ValuPaymentStatusTask(ValuViewFragment fragment, String externalId) {
        this.this$0 = fragment;
        this.val$externalId = externalId;
    }

    @Override
    public void run() {
        final ValuTransaction transaction = this.this$0.valuREST.paymentStatus(this.val$externalId, new LastError());
        this.this$0.handler.post(() -> showFinalTransactionStatus(transaction));
    }

    void showFinalTransactionStatus(ValuTransaction transaction) {
        if (!this.this$0.isAdded()) {
            return;
        }
        if (transaction == null) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.this$0.getActivity());
            builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
            builder.setMessage(this.this$0.getString(R.string.nakup_placilo_dogodek_err));
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            builder.create().show();
            return;
        }
        new ValuStatusHandler(this.this$0, transaction.getId(), transaction.getReference()).showFinalStatusDialog(transaction.getStatus());
    }
}
