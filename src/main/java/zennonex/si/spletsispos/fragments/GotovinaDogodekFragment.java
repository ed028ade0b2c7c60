/*
 * Records a single cash event: the user picks one of four type buttons, enters an amount on the
 * numeric keypad, adds an optional note and confirms. Before saving, it checks for an open shift,
 * a chosen type and an amount above zero. It then builds a GotovinaDogodek, stores it through
 * dnevnikBO and asks MainActivity to show report X. btn_unfocus holds the chosen type button, and
 * zacetniZnesek holds the amount the keypad pushes through its delegate callback.
 * zadnjaOdprtaIzmena holds the shift found by the last validation. onCreate must inject dnevnikBO
 * before onCreateView runs the first validation.
 */
package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.SifVrstaGotovinaDogE;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.GotovinaDogodek;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.lib.NumericKeypad;

/**
 * Implementing NumberDelegate lets the keypad push each amount change into
 * popoverCenaValueChanged.
 */
public class GotovinaDogodekFragment extends Fragment implements NumericKeypad.NumberDelegate, View.OnClickListener {
    private static final String TAG = GotovinaDogodekFragment.class.getCanonicalName();

    TextView vnosZnesek;
    Button btnIzmenaAkcija;
    Button vplacilo = null;
    Button izplacilo = null;
    Button nakup = null;
    Button depozit = null;
    EditText editOpomba;
    /**
     * This holds the highlighted type button, or null when none is chosen. Reference comparison
     * against the four buttons decides the event type.
     */
    private Button btn_unfocus;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * validateDodajanjeDogodka refreshes this before every save, and its id becomes the event's
     * shift reference.
     */
    DnevneIzmene zadnjaOdprtaIzmena;

    // polja
    BigDecimal zacetniZnesek;
    NumericKeypad numericKeypad;
    public DnevneIzmene updateIzmena = null;

    /**
     * The confirm button's listener enters the save path here.
     */
    public static void performAmountEntry(GotovinaDogodekFragment gotovinaDogodekFragment) {
        gotovinaDogodekFragment.izvediVnosZneska();
    }

    private void izvediVnosZneska() {
        // Until the keypad reports a value the amount is null. Defaulting it to 0,00 lets the
        // amount check below reject it instead of failing on null.
        if (zacetniZnesek == null)
            zacetniZnesek = MoneyUtil.createMoney("0,00", 2);

        // When validation fails, it has already shown its dialog, so nothing is saved.
        boolean lanjem = validateDodajanjeDogodka();
        if (lanjem) {
            // pridobi znesek
            if (zacetniZnesek == null)
                zacetniZnesek = MoneyUtil.createMoney("0,00", 2);

            // preveri ali je ne kje vknjizena vrsta
            if (!(vplacilo == btn_unfocus || izplacilo == btn_unfocus || nakup == btn_unfocus || depozit == btn_unfocus)) {
                // This is reached when btn_unfocus matches none of the four buttons, for example
                // right after the view was created and before any type was tapped.
                new ImmersiveDialog.Builder(getContext())
                        .setTitle(R.string.vnos_zacetnega_stanja)
                        .setMessage(R.string.vnos_izplacilo_izberi_vrsto)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return;

            }
            // An amount of zero or less is refused here, for example the 0,00 default, even though
            // the keypad itself accepts zero.
            if (zacetniZnesek.doubleValue() <= 0) {
                new ImmersiveDialog.Builder(getContext())
                        .setTitle(R.string.vnos_zacetnega_stanja)
                        .setMessage(R.string.vnos_izplacilo_znesek_napacen)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return;

            }

            // naredi gotovinski dogodek
            GotovinaDogodek dogodek = new GotovinaDogodek();
            dogodek.setZnesek(zacetniZnesek);
            dogodek.setFkDnevneIzmeneId(zadnjaOdprtaIzmena.getId());
            // opomba
            String opomba = DaoHelper.getEditTextValue(editOpomba);
            // Notes are cut to 120 characters: a 150-character note keeps its first 120. A null
            // note is stored as null.
            if (opomba != null)
                if (opomba.length() > 120)
                    opomba = opomba.substring(0, 120);
            dogodek.setOpomba(opomba);


            // The guard above ensures that exactly one of these reference comparisons matches.
            if (vplacilo == btn_unfocus) {
                dogodek.setFkSifVrstaGotovinaDog(SifVrstaGotovinaDogE.VPLACILA.getValue());
            } else if (izplacilo == btn_unfocus) {
                dogodek.setFkSifVrstaGotovinaDog(SifVrstaGotovinaDogE.IZPLACILA.getValue());
            } else if (nakup == btn_unfocus) {
                dogodek.setFkSifVrstaGotovinaDog(SifVrstaGotovinaDogE.NAKUP.getValue());
            } else if (depozit == btn_unfocus) {
                dogodek.setFkSifVrstaGotovinaDog(SifVrstaGotovinaDogE.DEPOZIT.getValue());
            }

            LastError err = new LastError();
            // The device id, the logged-in user and the journal settings from AppBO identify where
            // the event is booked. Any failure is reported through err instead of an exception.
            dnevnikBO.dodajGotovinskiDogodek(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), dogodek, err);
            // On error the message is shown and the fragment stays open with its input, so only a
            // successful save goes on to report X.
            if (err.hasError()) {
                new ImmersiveDialog.Builder(getContext())
                        .setTitle(R.string.blagajna_napaka)
                        .setMessage(err.getLastError())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return;

            }

            // prikazi porocilo X
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).prikaziPorociloX(true, null);
            }
        }
    }

    /**
     * Resets the previous button to light green, marks the new one red and records it as the
     * selection. Tapping the same button twice passes it as both arguments, so it ends up red.
     */
    private void setFocus(Button unFocus, Button setFocus) {
        if (unFocus != null)
            unFocus.setBackgroundColor(getContext().getResources().getColor(R.color.btn_color_green_light));

        setFocus.setBackgroundColor(getContext().getResources().getColor(R.color.btn_back_red));
        btn_unfocus = setFocus;
    }

    /**
     * Asks the BO for a valid open shift for this device and user, and stores it in
     * zadnjaOdprtaIzmena. If there is none, it shows the BO's error and returns false. It runs
     * once when the view is built and again before each save.
     */
    private boolean validateDodajanjeDogodka() {
        LastError err = new LastError();

        // preveri ali je odprta seja pravilna
        zadnjaOdprtaIzmena = dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), err);
        if (err.hasError()) {

            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.vnos_zacetnega_stanja)
                    .setMessage(err.getLastError())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return false;
        }
        return true;

    }

    @Override
    public void onClick(View v) {

        // Only the four type buttons are routed here; any other id does nothing.
        switch (v.getId()) {
            case R.id.vplacilo:
                setFocus(btn_unfocus, vplacilo);
                break;
            case R.id.izplacilo:
                setFocus(btn_unfocus, izplacilo);
                break;
            case R.id.nakup:
                setFocus(btn_unfocus, nakup);
                break;
            case R.id.depozit:
                setFocus(btn_unfocus, depozit);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DI instrukcija
        BlagajnaPos app = (BlagajnaPos) getActivity().getApplication();
        // Injection has to happen here, before onCreateView, because the validation in
        // onCreateView calls dnevnikBO.
        app.inject(this);

        ActionBar actionBar = ((AppCompatActivity) getActivity())
                .getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);


        // Without this the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blagajna_vnos_gotovinskih_dogodkov, container, false);
        // A recreated view has new Button objects, so a leftover reference would never match and
        // would block saving.
        btn_unfocus= null;
        vnosZnesek = (TextView) rootView.findViewById(R.id.editEditorVsebina);
        btnIzmenaAkcija = (Button) rootView.findViewById(R.id.btnIzmenaAkcija);


        vplacilo = (Button) rootView.findViewById(R.id.vplacilo);
        vplacilo.setOnClickListener(this);
        izplacilo = (Button) rootView.findViewById(R.id.izplacilo);
        izplacilo.setOnClickListener(this);
        nakup = (Button) rootView.findViewById(R.id.nakup);
        nakup.setOnClickListener(this);
        depozit = (Button) rootView.findViewById(R.id.depozit);
        depozit.setOnClickListener(this);

        editOpomba = (EditText) rootView.findViewById(R.id.editOpomba);

        // nastavi numericno tipkovnico
        numericKeypad = new NumericKeypad(rootView);
        numericKeypad.setForCena(0);
        // set delegat za spremljanje zneska
        numericKeypad.setNumberDelegate(this);

        // dovoli znesek nic
        numericKeypad.setDovoliCenoNic(true);

        // skrij gumbe za popust in kolicino
        numericKeypad.disableTopButtons();


        // The confirm button starts the validation and save path.
        btnIzmenaAkcija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAmountEntry(GotovinaDogodekFragment.this);
            }
        });

        // setup td za koren
        TextView TvTableTitle = (TextView) rootView.findViewById(R.id.TvTableTitle);
        if (TvTableTitle != null) {
            ActionBar actionbar = ((MainActivity) getActivity())
                    .getSupportActionBar();
            actionbar.setTitle(TvTableTitle.getText());

            // When AppCommon.screenHeight is under 600, the title, shift label and amount row are
            // hidden to save space. The keypad still works and the amount is still tracked.
            int screenHeight = AppCommon.screenHeight;
            if (screenHeight < 600) {
                TvTableTitle.setVisibility(View.GONE);
                TextView TvSmena = (TextView) rootView.findViewById(R.id.TvSmena);
                if (TvSmena != null)
                    TvSmena.setVisibility(View.GONE);

                // This local view shadows the field of the same name; only the layout row is
                // hidden, while the field keeps pointing at the amount TextView.
                View vnosZnesek = rootView.findViewById(R.id.vnosZnesek);
                if (vnosZnesek != null)
                    vnosZnesek.setVisibility(View.GONE);
            }
        }

        // preveri, ce imamo odprto veljavno izmeno
        validateDodajanjeDogodka();


        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home leads to the same report X that a successful save shows, without saving
            // anything.
            case android.R.id.home:
                // prikazi porocilo X
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).prikaziPorociloX(true, null);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void popoverCenaValueChanged(BigDecimal cena, Integer rowIndex) {
        // The keypad value becomes the event amount directly and is displayed in money format.
        zacetniZnesek = cena;
        vnosZnesek.setText(MoneyUtil.print(cena));
    }

    /**
     * These callbacks are left empty because disableTopButtons hides the quantity and discount
     * buttons.
     */
    @Override
    public void popoverKolicinaValueChanged(Double kolicina, Integer rowIndex) {

    }

    @Override
    public void popoverPopustValueChanged(Double popust, Integer rowIndex) {

    }


}
