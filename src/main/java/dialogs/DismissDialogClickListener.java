package dialogs;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog. The selector tells the places that use it apart.
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final int selector;

    public DismissDialogClickListener(final int selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
