package zennonex.si.spletsispos.racun;

import android.view.View;

/**
 * Dispatches click events to the RacunFragment handler chosen by the selector.
 */
public final class RacunClickDispatcher implements View.OnClickListener {

    public final RacunFragment fragment;
    public final int selector;

    /**
     * The selector is fixed per listener. Renumbering cases means changing every place that builds
     * one.
     */
    public RacunClickDispatcher(RacunFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 20 each map to one handler. Any other value, including negatives, falls
        // through to vecPaymentClick.
        switch (selector) {
            case 0: RacunFragment.bankCardButtonClick(fragment, v); break;
            case 1: RacunFragment.flikButtonClick(fragment, v); break;
            case 2: RacunFragment.invoicePaymentButtonClick(fragment, v); break;
            case 3: RacunFragment.flikPaymentButtonClick(fragment, v); break;
            case 4: RacunFragment.cashPaymentProcessClick(fragment, v); break;
            case 5: RacunFragment.bankCardPaymentClick(fragment, v); break;
            case 6: RacunFragment.bankCardAltClick(fragment, v); break;
            case 7: RacunFragment.cameraScanClick(fragment, v); break;
            case 8: RacunFragment.sunmiScanClick(fragment, v); break;
            case 9: RacunFragment.toggleReturnModeClick(fragment, v); break;
            case 10: RacunFragment.saveOrderClick(fragment, v); break;
            case 11: RacunFragment.saveOrderAndPrintClick(fragment, v); break;
            case 12: RacunFragment.saveAndClearOrderClick(fragment, v); break;
            case 13: RacunFragment.showOrderTablesDialog(fragment, v); break;
            case 14: RacunFragment.refundReturnItemsClick(fragment, v); break;
            case 15: RacunFragment.exchangeReturnItemsClick(fragment, v); break;
            case 16: RacunFragment.startRefundClick(fragment, v); break;
            case 17: RacunFragment.backPressedClick(fragment, v); break;
            case 18: RacunFragment.actionButtonClick(fragment, v); break;
            case 19: RacunFragment.flikPaymentClick(fragment, v); break;
            case 20: RacunFragment.invoicePaymentClick(fragment, v); break;
            default: RacunFragment.vecPaymentClick(fragment, v); break;
        }
    }
}
