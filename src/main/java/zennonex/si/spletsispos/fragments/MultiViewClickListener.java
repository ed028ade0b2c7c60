package zennonex.si.spletsispos.fragments;

import android.view.View;

public final class MultiViewClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MultiViewClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 expects a RacunEpostaFragment.ViewHolder rather than a fragment, and a mismatched
        // target throws ClassCastException on click.
        switch (mode) {
            case 0:
                RacunEpostaFragment.ViewHolder.handleSendClick((RacunEpostaFragment.ViewHolder) target, view);
                return;
            case 1:
                IzmenaToggleFragment.showPorociloOnClick((IzmenaToggleFragment) target, view);
                return;
            case 2:
                NastavitevTiskalnikaFragment.showDropDownOnClick((NastavitevTiskalnikaFragment) target, view);
                return;
            // Modes 3 and higher all go to onAddCustomerClick.
            default:
                RacunPreviewFragment.onAddCustomerClick((RacunPreviewFragment) target, view);
                return;
        }
    }
}
