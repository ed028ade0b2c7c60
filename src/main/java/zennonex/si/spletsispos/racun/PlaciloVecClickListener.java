package zennonex.si.spletsispos.racun;

import android.view.View;

/**
 * Dispatches View.OnClickListener.onClick() to a lambda implementation.
 */
public final class PlaciloVecClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PlaciloVecFragment fragment;

    public PlaciloVecClickListener(PlaciloVecFragment placiloVecFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = placiloVecFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 runs onBackButtonClick; any other value runs onPaymentButtonClick, both with the
        // fragment and the clicked view.
        if (this.caseIndex == 0) {
            this.fragment.onBackButtonClick(view);
        } else {
            this.fragment.onPaymentButtonClick(view);
        }
    }
}
