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
        // 0 to 3 save, confirm the table, show open orders and start a new order. Any other value
        // dismisses the dialog, so new modes need an explicit case.
        switch (mode) {
            case 0:
                OrderTablesFragment.saveOpenOrder(fragment, view);
                break;
            case 1:
                OrderTablesFragment.confirmTableSelection(fragment, view);
                break;
            case 2:
                OrderTablesFragment.showOpenOrdersDialog(fragment, view);
                break;
            case 3:
                OrderTablesFragment.startNewOrder(fragment, view);
                break;
            default:
                OrderTablesFragment.dismissDialog(fragment, view);
                break;
        }
    }
}
