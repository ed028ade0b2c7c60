/*
 * Offers a payment dialog entry point whose showDialog takes its arguments and does nothing with
 * them.
 */
package zennonex.si.spletsispos.racun;

import android.content.Context;

import si.zennonex.blagajna.service.bo.BlagajnaBO;

public class IzberiPlaciloDialog {

    public void showDialog(BlagajnaBO blagajnaBO, Context context,
            RacunFragment fragment, boolean b) {
        // Intentionally does nothing.
    }

}
