/*
 * Holds the state of one remote order-combine request so that, when the request reports back,
 * OdprtiRacuniFragment.finishCombineOrders receives the same fragment, order lists, label and
 * invoice it started with, along with the success flag.
 */
package zennonex.si.spletsispos.racun;

import java.util.ArrayList;

import si.zennonex.blagajna.ext.RacunVO;

public final class CombineOrdersCallback implements OdprtiRacuniFragment.ICombineRemoteOrders {
    public final OdprtiRacuniFragment fragment;
    public final ArrayList orders;
    public final ArrayList selectedOrders;
    public final String label;
    public final RacunVO invoice;

    public CombineOrdersCallback(OdprtiRacuniFragment fragment, ArrayList orders, ArrayList selectedOrders, String label, RacunVO invoice) {
        this.fragment = fragment;
        this.orders = orders;
        this.selectedOrders = selectedOrders;
        this.label = label;
        this.invoice = invoice;
    }

    /**
     * Copies the fields into locals and forwards them with the flag; the lists are shared
     * references, so any change made to them before completion is what the finishing method sees.
     */
    @Override
    public final void combineOrdersCompleted(boolean success) {
        String label = this.label;
        RacunVO invoice = this.invoice;
        OdprtiRacuniFragment.finishCombineOrders(fragment, orders, selectedOrders, label, invoice, success);
    }
}
