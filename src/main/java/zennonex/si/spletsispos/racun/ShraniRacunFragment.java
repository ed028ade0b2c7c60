/*
 * Dialog for storing the activity's current invoice as an open invoice under a comment. The
 * comment field's hint shows the save time. When the invoice already has a number longer than two
 * characters, the field is prefilled with that number minus its first two characters. Cancel
 * closes the dialog, and the save button goes through FragmentClickListener with the comment
 * field.
 */
package zennonex.si.spletsispos.racun;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class ShraniRacunFragment extends DialogFragment {

    @Inject
    RacunBO racunBO;

    /**
     * Steps run in this order: the invoice is stored as open while it still holds its content, the
     * open-invoice count is refreshed, the dialog is closed, and only then is the invoice cleared.
     * A field left empty gives an empty comment, because the hint is not part of getText.
     */
    public void onSaveInvoiceClick(EditText comment, View v) {
        RacunActivity racunActivity = (RacunActivity)getActivity();
        String saveVal = comment.getText().toString();
        racunActivity.shraniOdprtiRacun(saveVal, false); // shrani kot odprt

        racunActivity.posodobiSteviloOdprtihRacunov();
        this.dismiss(); // Zapri fragment
        racunActivity.pocistiRacun();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos)getActivity().getApplication()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shrani_racun, container, false);

        String placeholder = "" ;
        // Uses 24-hour time in the default locale, so at 14:05 the hint reads "Shranjeno", a line
        // break, then " ob 14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        String timeNow = sdf.format(date);
        placeholder = "Shranjeno\n ob " + timeNow;

        final EditText com = (EditText) view.findViewById(R.id.edtKomentar);
        com.setHint(placeholder);

        // The null check only covers a detached fragment; a host that does not implement
        // IRacunShared throws ClassCastException on the cast.
        IRacunShared iRacunShared = (IRacunShared) getActivity();
        if(iRacunShared != null) {
            RacunVO racunVO = iRacunShared.getRacun();
            // Example: the number X12 has length 3, so the field gets "2"; a null number, or one
            // of two characters or fewer, leaves the field empty.
            if(racunVO.getRacun().getStevilkaRacuna()!=null && racunVO.getRacun().getStevilkaRacuna().length()>2){
                com.setText(racunVO.getRacun().getStevilkaRacuna().substring(2));
            }
        }

        ((Button) view.findViewById(R.id.buttonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        ((Button) view.findViewById(R.id.buttonSaveInvoice)).setOnClickListener(new FragmentClickListener(
                this,
                com,
                2
        ));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is embedded rather than shown as a dialog; otherwise
        // the keyboard starts hidden.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
