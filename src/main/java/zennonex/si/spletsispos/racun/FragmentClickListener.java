/*
 * Dispatches a view click to a fragment method chosen by mode, passing along an argument supplied
 * at construction. The fragment and argument are cast only at click time. Mode 0 needs a
 * PaymentCreditCardFragment with a DelnoPlaciloVO, mode 1 a RacunFragment with an Integer, and any
 * other mode a ShraniRacunFragment with an EditText. A mismatch throws ClassCastException.
 */
package zennonex.si.spletsispos.racun;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;

public final class FragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    public final Object argument;

    public FragmentClickListener(Fragment fragment, Object argument, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((PaymentCreditCardFragment) fragment).onStartPaymentClick((DelnoPlaciloVO) argument, view);
                break;
            case 1:
                ((RacunFragment) fragment).cancelReturn((Integer) argument);
                break;
            default:
                ((ShraniRacunFragment) fragment).onSaveInvoiceClick((EditText) argument, view);
                break;
        }
    }
}
