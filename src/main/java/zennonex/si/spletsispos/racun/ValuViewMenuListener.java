/*
 * Forwards a menu item click to ValuViewFragment and returns that handler's result as the consumed
 * flag.
 */
package zennonex.si.spletsispos.racun;

import android.view.MenuItem;

public final class ValuViewMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final ValuViewFragment fragment;

    public ValuViewMenuListener(ValuViewFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Mode 0 handles the print-token item; any other mode is treated as the status item.
        switch(mode) {
            case 0:
                return fragment.handlePrintTokenMenuItem(menuItem);
            default:
                return fragment.handleStatusMenuItem(menuItem);
        }
    }
}
