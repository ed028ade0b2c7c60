/*
 * Dispatches clicks on the order-tables screen by mode. The actions are, in order: save the open
 * order, choose a table, show the open orders, start a new order, or, for any other mode, dismiss
 * the fragment's dialog.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

public final class OrderTablesClickListener implements View.OnClickListener {
    public final int mode;
    public final OrderTablesFragment fragment;

    public OrderTablesClickListener(OrderTablesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.shraniOdprtoNarocilo();
                break;
            case 1:
                fragment.chooseTable();
                break;
            case 2:
                fragment.showOpenOrdersDialog();
                break;
            case 3:
                fragment.startNewOrder();
                break;
            // Mode 4, every higher value and all negatives land here.
            default:
                fragment.getDialog().dismiss();
                break;
        }
    }
}
