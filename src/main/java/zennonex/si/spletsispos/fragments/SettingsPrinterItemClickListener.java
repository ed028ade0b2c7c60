/*
 * Forwards list item clicks to one of three NastavitevTiskalnikaFragment handlers chosen by mode,
 * passing the adapter view, row view, position and id unchanged. Mode 0 reaches
 * onDialogDeviceItemClick, mode 1 reaches onPrinterTypeChosen, and any other mode reaches
 * onPairedListItemClick.
 */
package zennonex.si.spletsispos.fragments;

import android.view.View;
import android.widget.AdapterView;

public final class SettingsPrinterItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final NastavitevTiskalnikaFragment fragment;

    public SettingsPrinterItemClickListener(NastavitevTiskalnikaFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The fragment field is already typed, so no cast is needed, and one fragment can back
        // several lists through separate listener instances.
        switch (mode) {
            case 0:
                fragment.onDialogDeviceItemClick(adapterView, view, position, id);
                return;
            case 1:
                fragment.onPrinterTypeChosen(adapterView, view, position, id);
                return;
            default:
                fragment.onPairedListItemClick(adapterView, view, position, id);
                return;
        }
    }
}
