/*
 * Dispatches a menu item click to a handler chosen by mode and returns that handler's boolean,
 * which tells the menu framework whether the click was consumed. Modes 0 through 7 each call a
 * different RacunPreviewFragment method, and any other mode calls
 * NastavitevTiskalnikaFragment.openSettingsActivity.
 */
package zennonex.si.spletsispos.fragments;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final Fragment fragment;

    public MenuItemClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The checks run in order and each returns at once, so at most one handler runs; for
        // example, mode 3 fails the first three tests and calls onRefundSelected.
        if (mode == 0) {
            return ((RacunPreviewFragment) fragment).onShareInvoiceSelected(menuItem);
        }
        if (mode == 1) {
            return ((RacunPreviewFragment) fragment).onStornoSelected(menuItem);
        }
        if (mode == 2) {
            return ((RacunPreviewFragment) fragment).onPrintCopySelected(menuItem);
        }
        if (mode == 3) {
            return ((RacunPreviewFragment) fragment).onRefundSelected(menuItem);
        }
        if (mode == 4) {
            return ((RacunPreviewFragment) fragment).onCopyInvoiceSelected(menuItem);
        }
        if (mode == 5) {
            return ((RacunPreviewFragment) fragment).onNewRacunSelected(menuItem);
        }
        if (mode == 6) {
            return ((RacunPreviewFragment) fragment).onNapitninaSelected(menuItem);
        }
        if (mode == 7) {
            return ((RacunPreviewFragment) fragment).onEmailSelected(menuItem);
        }
        // Reached for modes 8 and above and for negative modes, so the fragment must be a
        // NastavitevTiskalnikaFragment for those values.
        return ((NastavitevTiskalnikaFragment) fragment).openSettingsActivity(menuItem);
    }
}
