package zennonex.si.spletsispos.racun;

import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.model.ValuPlacilo;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;

/**
 * Acts on the status of a VALU transaction: a successful one becomes the receipt's ValuPlacilo, a
 * waiting one (the customer has not paid yet) is shown as such, any other is shown as rejected.
 */
class ValuStatusHandler {
    final ValuViewFragment this$0;
    final Long val$transactionId;
    final String val$reference;

    ValuStatusHandler(ValuViewFragment fragment, Long transactionId, String reference) {
        this.this$0 = fragment;
        this.val$transactionId = transactionId;
        this.val$reference = reference;
    }

    void showFinalStatusDialog(Integer status) {
        if (ValuBO.RESULT_CODE_SUCCESS.equals(status)) {
            ValuPlacilo placilo = new ValuPlacilo();
            placilo.setTransactionId(this.val$transactionId);
            placilo.setTransactionStatusId(status);
            placilo.setTransactionReference(this.val$reference);
            this.this$0.showTransactionStatus(placilo);
        } else if (ValuBO.RESULT_CODE_WAITING.equals(status) && this.this$0.isAdded()) {
            new ImmersiveDialog.Builder(this.this$0.getActivity()).setTitle(R.string.valu_status)
                    .setMessage(this.this$0.getString(R.string.valu_payment_status, String.valueOf(status)) + "\n"
                            + this.this$0.getString(R.string.valu_payment_waiting))
                    .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).create().show();
        } else if (this.this$0.isAdded()) {
            this.this$0.showErrorDialog(this.this$0.getString(R.string.valu_payment_status, String.valueOf(status)) + "\n"
                    + this.this$0.getString(R.string.nakup_placilo_dogodek_err_transaction_rejected));
        }
    }
}
