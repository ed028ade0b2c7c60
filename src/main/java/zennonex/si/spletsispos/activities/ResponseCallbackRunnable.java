/*
 * Runs one of six dialog or message methods with an extra argument, choosing it by the integer
 * kind given at construction. Both the target and the argument are cast per kind: RestResponse for
 * kinds 0, 2 and 3, TransactionResponse for kind 1, and String for kind 4 and the default. A
 * mismatched kind, target and argument fails with a ClassCastException when run.
 */
package zennonex.si.spletsispos.activities;

import si.zennonex.blagajna.vivawallet.TransactionResponse;
import si.zennonex.json.RestResponse;

public final class ResponseCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResponseCallbackRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                ((WorldlineTestSaleResponseCallback) target).showResponseErrorDialog(
                        (RestResponse) argument);
                break;
            case 1:
                VivaWalletStornoCallback.showResponseDialog(
                        (VivaWalletStornoCallback) target,
                        (TransactionResponse) argument);
                break;
            case 2:
                WorldlineStornoResponseCallback.showResponseErrorDialog(
                        (WorldlineStornoResponseCallback) target, (RestResponse) argument);
                break;
            case 3:
                ((PaymentResultCallback) target).showResponseError((RestResponse) argument);
                break;
            case 4:
                ((BesteronResponseCallback) target).showBesteronMessage((String) argument);
                break;
            // Every kind other than 0 to 4 lands here, showing the argument as a snackbar on a
            // StornoActivity target.
            default:
                ((StornoActivity) target).showSnackbar((String) argument);
        }
    }
}
