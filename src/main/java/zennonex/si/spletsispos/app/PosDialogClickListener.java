package zennonex.si.spletsispos.app;

import android.content.DialogInterface;

import zennonex.si.spletsispos.prijava.InstancaBlagajne;

/**
 * Dispatches a dialog click to one of two static handlers, casting its two untyped values to
 * match. Selector 0 treats them as an InstancaBlagajne and a DeviceSignature for
 * AppBO.onSaveSignatureClick. Any other value treats them as a BlagajnaPos and a String for
 * BlagajnaPos.onConfirmClick.
 */
public final class PosDialogClickListener implements DialogInterface.OnClickListener {

    public final int selector;
    public final Object instance;
    public final Object argument;

    /**
     * Unlike the sibling listeners, the selector comes first here. The instance and argument must
     * match its types, or onClick throws ClassCastException.
     */
    public PosDialogClickListener(final int selector, final Object instance, final Object argument) {
        this.selector = selector;
        this.instance = instance;
        this.argument = argument;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (this.selector) {
            case 0:
                AppBO.onSaveSignatureClick((InstancaBlagajne) this.instance, (DeviceSignature) this.argument, dialog, which);
                break;
            default:
                BlagajnaPos.onConfirmClick((BlagajnaPos) this.instance, (String) this.argument, dialog, which);
                break;
        }
    }

}
