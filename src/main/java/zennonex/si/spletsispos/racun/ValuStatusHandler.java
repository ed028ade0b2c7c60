/*
 * Turns a VALU transaction status into its outcome for the fragment. Both the status query
 * (ValuPaymentStatusTask) and the webhook reply (ValuViewWebhookCallback) use it, each by posting
 * to the main thread. Success builds a ValuPlacilo from the id, status and reference and passes it
 * to showTransactionStatus. The waiting status gets an information dialog, and every other status,
 * null included, gets the rejected error.
 */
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
    final ValuViewFragment fragment;
    /**
     * Null when the status came from the webhook, which passes only a reference.
     */
    final Long transactionId;
    final String reference;

    ValuStatusHandler(ValuViewFragment fragment, Long transactionId, String reference) {
        this.fragment = fragment;
        this.transactionId = transactionId;
        this.reference = reference;
    }

    /**
     * Calling equals on the constant means a null status does not throw and falls through to the
     * last branch.
     */
    void showFinalStatusDialog(Integer status) {
        if (ValuBO.RESULT_CODE_SUCCESS.equals(status)) {
            ValuPlacilo placilo = new ValuPlacilo();
            placilo.setTransactionId(this.transactionId);
            placilo.setTransactionStatusId(status);
            placilo.setTransactionReference(this.reference);
            // There is no isAdded check here because showTransactionStatus checks it and also
            // ignores a second confirmation.
            this.fragment.showTransactionStatus(placilo);
        } else if (ValuBO.RESULT_CODE_WAITING.equals(status) && this.fragment.isAdded()) {
            new ImmersiveDialog.Builder(this.fragment.getActivity()).setTitle(R.string.valu_status)
                    .setMessage(this.fragment.getString(R.string.valu_payment_status, String.valueOf(status)) + "\n"
                            + this.fragment.getString(R.string.valu_payment_waiting))
                    .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).create().show();
        } else if (this.fragment.isAdded()) {
            // A null status prints as "null" through String.valueOf in the status line above the
            // rejected message.
            this.fragment.showErrorDialog(this.fragment.getString(R.string.valu_payment_status, String.valueOf(status)) + "\n"
                    + this.fragment.getString(R.string.nakup_placilo_dogodek_err_transaction_rejected));
        }
    }
}
