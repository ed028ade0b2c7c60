/*
 * Dialog offering two ways to print the current order of the hosting RacunActivity: alone or
 * combined. Each print button sets the order's combine flag, closes the dialog, then prints
 * through TiskanjeDokumentov with the injected RacunBO. Print failures are reported through the
 * exception sender instead of being thrown. The dialog must be hosted by a RacunActivity, because
 * the handlers cast getActivity to it.
 */
package zennonex.si.spletsispos.racun;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import javax.inject.Inject;

import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class OptionsNarociloDialogFragment extends DialogFragment {

    @Inject
    RacunBO racunBO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DEPENDENCY INJECTION
        Application application = getActivity().getApplication();
        ((BlagajnaPos)application).inject(this);
        // DEPENDENCY INJECTION
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_dummy_product_choose, container, false);
        final Button okButton = (Button) view.findViewById(R.id.btn_preklici);
        okButton.setOnClickListener(this::onCancelClick);
        final Button printOrderButton = (Button) view.findViewById(R.id.btn_print_order);
        printOrderButton.setOnClickListener(this::onPrintOrderClick);
        final Button combinedOrdersPrintButton = (Button) view.findViewById(R.id.btn_print_complete_order);
        combinedOrdersPrintButton.setOnClickListener(this::onPrintCombinedClick);
        return view;
    }

    void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    void onPrintOrderClick(View v) {
        // The cast fails unless the hosting activity is a RacunActivity.
        RacunActivity activity = (RacunActivity) getActivity();
        // The combine flag is stored on the order before printing, so the print code sees this
        // choice.
        activity.getRacun().setOrderCombine(false);
        dismiss();
        try {
            // Exceptions from printing are caught and sent to the exception reporter. By this
            // point the dialog has already been dismissed.
            new TiskanjeDokumentov().natisniNarocilo(racunBO, activity.getRacun(), true);
        } catch (Exception e) {
            SsoZennonexLoginBuilder.sendException(e, null, false, true);
        }
    }

    void onPrintCombinedClick(View v) {
        RacunActivity activity = (RacunActivity) getActivity();
        // The combined print sets the flag to true and passes false as the last print argument,
        // the reverse of the single-order print.
        activity.getRacun().setOrderCombine(true);
        dismiss();
        try {
            new TiskanjeDokumentov().natisniNarocilo(racunBO, activity.getRacun(), false);
        } catch (Exception e) {
            SsoZennonexLoginBuilder.sendException(e, null, false, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // safety check
        if (dialog != null && dialog.getWindow() != null) {

            // Stops the on-screen keyboard from opening together with the dialog.
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }
}
