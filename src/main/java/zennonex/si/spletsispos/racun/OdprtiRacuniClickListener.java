/*
 * Dispatches clicks for the open-bills fragment to seven static handlers, each given the fragment
 * and the clicked view. One listener class serves every button, and the mode chosen when it is
 * attached picks the handler.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class OdprtiRacuniClickListener implements View.OnClickListener {
    public final int mode;
    public final OdprtiRacuniFragment fragment;

    public OdprtiRacuniClickListener(OdprtiRacuniFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 5 map to confirming a combine, a new bill, dismissing with tables, refresh,
        // printing the stock report and dismissing; any other value cancels the combine.
        switch(mode) {
            case 0:
                OdprtiRacuniFragment.confirmCombine(fragment, view);
                break;
            case 1:
                OdprtiRacuniFragment.addNewRacun(fragment, view);
                break;
            case 2:
                OdprtiRacuniFragment.dismissWithTables(fragment, view);
                break;
            case 3:
                OdprtiRacuniFragment.refreshOnClick(fragment, view);
                break;
            case 4:
                OdprtiRacuniFragment.printStockReport(fragment, view);
                break;
            case 5:
                OdprtiRacuniFragment.dismissDialog(fragment, view);
                break;
            default:
                OdprtiRacuniFragment.cancelCombine(fragment, view);
                break;
        }
    }
}
