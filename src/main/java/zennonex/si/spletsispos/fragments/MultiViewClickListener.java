/*
 * Forwards a view click to one of four handlers selected by mode. The target is stored as Object
 * because mode 0 expects a RacunEpostaFragment.ViewHolder, modes 1 and 2 expect an
 * IzmenaToggleFragment and a NastavitevTiskalnikaFragment, and any other mode expects a
 * RacunPreviewFragment.
 */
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
        // The clicked view is passed to the handler unchanged.
        switch (mode) {
            case 0:
                ((RacunEpostaFragment.ViewHolder) target).handleSendClick(view);
                return;
            case 1:
                ((IzmenaToggleFragment) target).showPorociloOnClick(view);
                return;
            case 2:
                ((NastavitevTiskalnikaFragment) target).showDropDownNow(view);
                return;
            default:
                ((RacunPreviewFragment) target).onAddCustomerClick(view);
                return;
        }
    }
}
