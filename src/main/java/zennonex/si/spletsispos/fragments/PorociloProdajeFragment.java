/*
 * Shows, for one accounting day, how much of each item every user sold, plus a closing total for
 * all users, and lets the user print it. onCreate injects the business objects through the
 * application object. onCreateView builds the views, loads the accounting date for today, wires
 * the date picker and calls odDateChange. That method rebuilds both the on-screen list and the
 * ticketPorociloProdaje print model for izbraniDatum. Choosing a date in the dialog repeats the
 * rebuild, and the print button sends the current izbraniDatum and ticket to TiskanjeDokumentov.
 */
package zennonex.si.spletsispos.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.app.Settings;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.KolicinaProdajeAgregacija;
import si.zennonex.blagajna.ext.UporabnikVO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.PorocilaBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.print.TicketPorociloProdaje;
import zennonex.si.spletsispos.print.TicketProdaja;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.v2.NumericUtils;

public class PorociloProdajeFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept because odDateChange inflates rows again later, when a date is picked after
     * onCreateView has returned.
     */
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormatter;

    @Inject
    PorocilaBO porocilaBO;

    @Inject
    BlagajnaBO blagajnaBO;

    @Inject
    UporabnikBO uporabnikBO;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    private DatePickerDialog datePickerDialog;
    /**
     * Shared by odDateChange, which sets it, and the print handler, which reads it, so printing
     * always uses the last date loaded.
     */
    private Date izbraniDatum;

    Button btn_izberi_datum;
    TextView datum_x_porocila;

    TextView btnNatisniX;
    TextView btnNatisniZalogo;

    /**
     * Replaced on every odDateChange, so it always matches what is on screen.
     */
    TicketPorociloProdaje ticketPorociloProdaje;

    LinearLayout linerLayoutPodatki;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the Application is BlagajnaPos; onCreateView reads dnevnikBO, so injection must
        // happen here first.
        BlagajnaPos blagajnaPos = (BlagajnaPos)getActivity().getApplication();
        blagajnaPos.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Settings.getLOCALE());

        View root = inflater.inflate(R.layout.porocilo_prodaje, container, false);
        btnNatisniX = (TextView) root.findViewById(R.id.natisni_x);
        btnNatisniZalogo = (TextView) root.findViewById(R.id.natisni_zalogo);
        linerLayoutPodatki = root.findViewById(R.id.porocilo_podatki);
        datum_x_porocila = (TextView) root.findViewById(R.id.datum_x_porocila_txt);

        btn_izberi_datum = (Button) root.findViewById(R.id.btn_izberi_datum);

        // The starting date comes from dnevnikBO rather than the device clock, and it also seeds
        // the date picker.
        Date today = dnevnikBO.getObracunskiDatumDanes();
        datum_x_porocila.setText(dateFormatter.format(today));
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(today);
        setDateTimeField(newCalendar);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(null);

        // Loads the report once for the starting date; after that, only the date dialog calls
        // odDateChange.
        odDateChange(today);
        btnNatisniX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // If the printer-type preference was never set, it defaults to "BT".
            String vrsta_tiskalnika = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext())
                    .getString("pref_tisk_vrsta_tiskalnika", "BT");
            if ("BT".equals(vrsta_tiskalnika)){
            ((PrintSupportedActivity)getActivity()).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
            @Override
            public void onBluetoothEnabled(Object context) {
            TiskanjeDokumentov tiskanjeDokumentov = new TiskanjeDokumentov();
            tiskanjeDokumentov.natisniPorociloProdaje(izbraniDatum, ticketPorociloProdaje);
            }

            @Override
            public void onBluetoothRejected() {
                }
            });
            } else {
            // Other printer types print at once, without the Bluetooth step.
            TiskanjeDokumentov tiskanjeDokumentov = new TiskanjeDokumentov();
            tiskanjeDokumentov.natisniPorociloProdaje(izbraniDatum, ticketPorociloProdaje);
                }

            }
        });
        btnNatisniZalogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return root;
    }

    private void odDateChange(Date date) {


        // A new ticket each time, so sections from an earlier date don't pile up in the print
        // model.
        ticketPorociloProdaje = new TicketPorociloProdaje();

        izbraniDatum = date;
        // Clears earlier rows so a date change doesn't append a second report below the first.
        linerLayoutPodatki.removeAllViews();
        // Maps user id to that user's aggregated rows. Users appear on screen and on the ticket in
        // the map's key order.
        Map<Integer, List<KolicinaProdajeAgregacija>> porocilo = porocilaBO.najdiProdaneIdentePoUporabnikih(
            izbraniDatum, null, null, BlagajnaPos.obracunskaUra);
            for(Integer uporabnikId: porocilo.keySet()){
        // Looks up each user's display name by id; it is used both as the ticket section title and
        // as the on-screen header.
        UporabnikVO ux = uporabnikBO.getUporabnikForShow(uporabnikId);
        TicketProdaja ticketProdaja = new TicketProdaja();
        ticketProdaja.setNaziv(ux.getUporabnik().getNaziv());
        ticketProdaja.setListProdaja(porocilo.get(uporabnikId));
        // The ticket gets one section per user, in the same order as the screen.
        ticketPorociloProdaje.getListPorociloProdaje().add(ticketProdaja);

        View prodajaUporabnik = this.inflater.inflate(R.layout.porocilo_prodaje_uporabnik, null, false);
        TextView uporabnikName = prodajaUporabnik.findViewById(R.id.uporabnik_naziv);
        uporabnikName.setText(ux.getUporabnik().getNaziv());
        linerLayoutPodatki.addView(prodajaUporabnik);

        // Adds one row per aggregated item under the user's header, with the quantity formatted by
        // NumericUtils.doubleKolicina.
        for (KolicinaProdajeAgregacija kp : porocilo.get(uporabnikId)) {
        View prodanIdent = this.inflater.inflate(R.layout.porocilo_prodaje_ident, null, false);
        TextView tvOpis = prodanIdent.findViewById(R.id.porocilo_prodaje_opis);
        TextView tvKolicina = prodanIdent.findViewById(R.id.porocilo_prodaje_kolicina);
        tvOpis.setText(kp.getOpis());
        tvKolicina.setText(NumericUtils.doubleKolicina(kp.getKolicina().doubleValue()));
        linerLayoutPodatki.addView(prodanIdent);
        }
        }

        // totals across all users
        List<KolicinaProdajeAgregacija> porociloVsi = porocilaBO.najdiProdateIdente(
        izbraniDatum, null, BlagajnaPos.obracunskaUra);

        // The summary section is appended after every user, with the same header layout. With two
        // users, for example, the ticket list ends with three entries, the last being the
        // all-users total.
        View prodajaUporabnik = this.inflater.inflate(R.layout.porocilo_prodaje_uporabnik, null, false);
        TextView uporabnikName = prodajaUporabnik.findViewById(R.id.uporabnik_naziv);
        uporabnikName.setText(R.string.koncno_porocilo);
        linerLayoutPodatki.addView(prodajaUporabnik);

        TicketProdaja x = new TicketProdaja();
        x.setNaziv(getString(R.string.koncno_porocilo));
        x.setListProdaja(porociloVsi);
        ticketPorociloProdaje.getListPorociloProdaje().add(x);

        for (KolicinaProdajeAgregacija kp : porociloVsi) {
        View prodanIdent = this.inflater.inflate(R.layout.porocilo_prodaje_ident, null, false);
        TextView tvOpis = prodanIdent.findViewById(R.id.porocilo_prodaje_opis);
        TextView tvKolicina = prodanIdent.findViewById(R.id.porocilo_prodaje_kolicina);
        tvOpis.setText(kp.getOpis());
        tvKolicina.setText(NumericUtils.doubleKolicina(kp.getKolicina().doubleValue()));
        linerLayoutPodatki.addView(prodanIdent);
        }

        }

    /**
     * For the logged-in user, returns the name already held in BlagajnaPos; any other id is looked
     * up through uporabnikBO.
     */
    private String getNazivUporabnika(Integer uporabnikId) {
        if (BlagajnaPos.prijavljenUporabnikId.equals(uporabnikId)) {
            return BlagajnaPos.prijavljenUporabnikNaziv;
        } else {
            UporabnikVO uporabnikVO = uporabnikBO.getUporabnikForShow(uporabnikId);
            return uporabnikVO.getUporabnik().getNaziv();
        }
    }

    @SuppressLint("ResourceType")
    private void setDateTimeField(Calendar newCalendar) {

        // The date button is handled by this fragment's own onClick.
        btn_izberi_datum.setOnClickListener(this);

        // The dialog is built once and starts on newCalendar's date. Calendar.MONTH is zero-based,
        // which is the form DatePickerDialog expects.
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day are set, so the date passed on keeps the current time
                // of day from getInstance.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                datum_x_porocila.setText(dateFormatter.format(newDate.getTime()));
                odDateChange(newDate.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    public void onClick(View v) {
        // Opens the dialog built in setDateTimeField. In this code only btn_izberi_datum is
        // registered with this listener.
        datePickerDialog.show();
    }
}
