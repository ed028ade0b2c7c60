/*
 * Routes a menu item click to PaymentCreditCardFragment for mode 0, or to
 * RacunActivity.onOptionsItemSelected for any other mode.
 */
package zennonex.si.spletsispos.racun;

import android.view.MenuItem;

public final class RacunMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final Object owner;

    public RacunMenuItemClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0:
                return ((PaymentCreditCardFragment) owner).startPaymentFromMenu(menuItem);
            default:
                return ((RacunActivity) owner).onOptionsItemSelected(menuItem);
        }
    }
}
