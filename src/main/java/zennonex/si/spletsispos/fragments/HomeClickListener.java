/*
 * Routes a click to one of two HomeFragment actions chosen by the integer fixed at construction: 0
 * logs out, and any other value starts a new receipt.
 */
package zennonex.si.spletsispos.fragments;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.logout(view);
                return;
            // Any non-zero action, including negative values, lands here.
            default:
                this.fragment.newReceipt(view);
                return;
        }
    }
}
