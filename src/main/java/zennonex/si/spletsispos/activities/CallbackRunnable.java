/*
 * Runs one of several error or cancel dialog methods when executed, choosing it by the integer
 * kind given at construction. Kinds 0 to 6 each cast the target to a different callback type
 * before calling it. Any other kind treats the target as an Exception and passes it to
 * MainActivity.showCertificateError. Kind and target must be paired consistently, or run throws a
 * ClassCastException.
 */
package zennonex.si.spletsispos.activities;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                ((WorldlineTestSaleRequestCallback) target).showWorldlineErrorDialog();
                break;
            case 1:
                ((WorldlineTestSaleResponseCallback) target).showGenericErrorDialog();
                break;
            case 2:
                PaytenStornoCallback.showErrorDialog((PaytenStornoCallback) target);
                break;
            case 3:
                WorldlineStornoRequestCallback.showErrorDialog((WorldlineStornoRequestCallback) target);
                break;
            case 4:
                WorldlineStornoResponseCallback.showCanceledDialog((WorldlineStornoResponseCallback) target);
                break;
            case 5:
                ((PaymentResultCallback) target).showErrorDialog();
                break;
            case 6:
                ((BesteronStornoRequestCallback) target).showPaytenErrorDialog();
                break;
            // Negative values and anything above 6 reach this branch, so the target must then be
            // an Exception.
            default:
                MainActivity.showCertificateError((Exception) target);
        }
    }
}
