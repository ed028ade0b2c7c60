/*
 * Lets one listener class serve many RacunFragment buttons: each instance stores the fragment and
 * an integer selector, and onClick runs the fragment action that the selector picks. Several
 * selectors share a handler, so buttons in different layouts can reach the same action.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;

/**
 * Dispatches click events to the RacunFragment handler chosen by the selector.
 */
public final class RacunClickDispatcher implements View.OnClickListener {

    public final RacunFragment fragment;
    /**
     * Fixed at construction, so the same value picks the handler on every click of the view.
     */
    public final int selector;

    public RacunClickDispatcher(RacunFragment fragment, int selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 20 each map to one handler. Any other value, including negatives, falls
        // through to the split payment (placajVecBtn).
        switch (selector) {
            case 0: fragment.onBankCardPayment(); break;
            case 1: fragment.onFlikPayment(); break;
            case 2: fragment.onVecButtonClicked(); break;
            case 3: fragment.onFlikPayment(); break;
            // Here and in the default case, the action is wrapped in a RacunFragmentRunnable and
            // handed to canPaymentProcessStart instead of being called directly.
            case 4: fragment.canPaymentProcessStart(new RacunFragmentRunnable(fragment, 2)); break;
            case 5: fragment.onBankCardPayment(); break;
            case 6: fragment.onBankCardPayment(); break;
            case 7: fragment.cameraScan(); break;
            case 8: fragment.callSunmiScanner(); break;
            case 9: fragment.toggleReturnItemsMode(); break;
            case 10: fragment.saveOrder(false); break;
            case 11: fragment.saveOrder(true); break;
            // Saves under the working order's table label, then calls clearOrderDirty once
            // shraniNarocilo has returned.
            case 12: fragment.shraniNarocilo(fragment.getWorkingOrderTableLabel(), false, false, true); fragment.clearOrderDirty(); break;
            case 13: fragment.showOrderTablesDialog(); break;
            case 14: fragment.startReturnItemsRefundProcess(); break;
            case 15: fragment.startReturnItemsExchangeProcess(); break;
            case 16: fragment.startRefundProcess(); break;
            case 17: fragment.getActivity().onBackPressed(); break;
            case 18: fragment.toggleReturnItemsMode(); break;
            case 19: fragment.onFlikPayment(); break;
            case 20: fragment.onVecButtonClicked(); break;
            default: fragment.canPaymentProcessStart(new RacunFragmentRunnable(fragment, 8)); break;
        }
    }
}
