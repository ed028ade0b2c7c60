package zennonex.si.spletsispos.activities;

/**
 * Shows one of the Besteron storno's error dialogs on the main thread. Kind 0 follows a failed
 * terminal call, 1 an unreadable reply and any other value a missing reply.
 */
final class BesteronErrorDialogRunnable implements Runnable {
    final BesteronResponseCallback callback;
    final int kind;

    BesteronErrorDialogRunnable(BesteronResponseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                callback.showFailureDialog();
                break;
            case 1:
                callback.showGenericErrorDialog();
                break;
            default:
                callback.showPaymentMessageDialog();
        }
    }
}
