/*
 * Handles menu item clicks for RacunFragment, with the mode fixed when the listener is attached to
 * an item.
 */
package zennonex.si.spletsispos.racun;

import android.view.MenuItem;

public final class RacunFragmentMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final RacunFragment fragment;

    public RacunFragmentMenuListener(RacunFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Every branch returns true, so the click is always consumed. Modes 0 to 2 start card
        // payment, the scanner and the open bills list; any other value shows the tables dialog.
        switch(mode) {
            case 0:
                fragment.onBankCardPayment();
                return true;
            case 1:
                fragment.callSunmiScanner();
                return true;
            case 2:
                fragment.showOdprtiRacuni();
                return true;
            default:
                fragment.showOrderTablesDialog();
                return true;
        }
    }
}
