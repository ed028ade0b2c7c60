/*
 * Dialog shown for an open bill in RacunActivity that offers to cancel, restore, save the bill as
 * an order, or delete it. The save and delete actions act on the bill returned by the activity,
 * then clear it there and dismiss the dialog. RacunBO is injected in onCreate, and setActivity
 * must be called before the save or delete buttons are used, because those handlers rely on that
 * activity.
 */
package zennonex.si.spletsispos.racun;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class OpenInvoiceChooseDialogFragment extends DialogFragment {

    @Inject
    RacunBO racunBO;
    /**
     * Set only through setActivity. The save and delete handlers dereference it.
     */
    private RacunActivity activity;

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
        View view = inflater.inflate(R.layout.fragment_dialog_open_invoice_choose, container, false);
        // The cancel and restore buttons both just close the dialog and leave the bill as it is.
        final Button okButton = (Button) view.findViewById(R.id.btn_preklici);
        okButton.setOnClickListener(this::onCancelClick);
        final Button dismissButton = (Button) view.findViewById(R.id.btn_choose_restore);
        dismissButton.setOnClickListener(this::onDismissClick);
        final Button saveButton = (Button) view.findViewById(R.id.btn_choose_save_as_order);
        saveButton.setOnClickListener(this::onSaveOrderClick);
        final Button deleteButton = (Button) view.findViewById(R.id.btn_choose_delete);
        deleteButton.setOnClickListener(this::onDeleteOrderClick);
        return view;
    }

    public void setActivity(RacunActivity activity) {
        this.activity = activity;
    }

    void onCancelClick(View v) {
        // dismissAllowingStateLoss still closes the dialog if the host has already saved its
        // state, instead of throwing.
        dismissAllowingStateLoss();
    }

    void onDismissClick(View v) {
        dismissAllowingStateLoss();
    }

    void onSaveOrderClick(View v) {
        // A null bill is not saved, but the activity's bill is still cleared and the dialog
        // closed.
        RacunVO racunVO = activity.getRacun();
        if (racunVO != null) {
            // Saves under the logged-in user, with the manual-correction text as the label shown
            // for it.
            RacunActivity.shraniNarocilo(racunBO, racunVO, getString(R.string.rocna_popravka_informacija), BlagajnaPos.prijavljenUporabnikId, false);
        }
        activity.pocistiRacun();
        dismissAllowingStateLoss();
    }

    void onDeleteOrderClick(View v) {
        // Deletes the bill in storage by id before clearing it from the activity.
        racunBO.izbrisiRacun(activity.getRacun().getRacun().getId());
        activity.pocistiRacun();
        dismissAllowingStateLoss();
    }

    private void odpriNovRacun() {
        // The CLEAR_TOP flag returns to an existing RacunActivity on the task stack instead of
        // stacking a new one.
        Intent nextScreen = new Intent(activity, RacunActivity.class);
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivity(nextScreen);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // safety check
        if (dialog != null && dialog.getWindow() != null) {

            // Keeps the on-screen keyboard hidden when the dialog appears.
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }
}
