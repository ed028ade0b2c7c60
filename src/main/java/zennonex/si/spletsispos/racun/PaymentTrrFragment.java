/*
 * Runs the bank-transfer payment step of an invoice inside its host activity, which must be both a
 * RacunActivity and an IRacunShared. onCreate injects dnevnikBO and takes the host references, so
 * it must run before onCreateView. onCreateView shows the amount of the current partial payment
 * and wires the customer, service-period, due-date, short-title and note fields. Their listeners
 * write straight into the shared Racun and its wrapper, so the host sees each edit at once. The
 * pay button runs a chain of checks, marks the partial payment paid, saves the open invoice and
 * moves the host to the next payment.
 */
package zennonex.si.spletsispos.racun;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconButton;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import si.zennonex.bean.SoapCustomer;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.LastErrorImpl;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;

public class PaymentTrrFragment extends Fragment implements IzberiStrankoDialog.IStrankaResult {

    /**
     * The view fields are assigned in onCreateView. redrawForPayedView and the dialog callbacks
     * rely on them, so they may only run after the view exists.
     */
    View rootView;
    TextView bkZnesekZaPlacilo, strankaOpis;
    CheckBox btnAlreadyPayed;
    Button btnPayment;

    /**
     * This is the same object as iRacunShared, held under its concrete type for the payment-flow
     * calls.
     */
    RacunActivity racunActivity;

    private BigDecimal znesekZaPlacilo;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    private IRacunShared iRacunShared;

    /**
     * Prefills the customer dialog from the invoice's current customer, or passes null when there
     * is none. The tax number is rebuilt as country code plus number, for example "SI" +
     * "12345678" gives "SI12345678", and a null number contributes "". onStrankaResult reverses
     * this by splitting off the first two characters. The dialog cannot be cancelled and reports
     * back through onStrankaResult.
     */
    void dialogIzberiStranko() {
        FragmentManager fragmentManager = getFragmentManager();
        IzberiStrankoDialog izberiStrankoDialog = new IzberiStrankoDialog();
        izberiStrankoDialog.setStrankaResult(this);

        SoapCustomer c = null;
        if (iRacunShared.getRacun().getNarocnik() != null) {
            RacunNarocnik n = iRacunShared.getRacun().getNarocnik();
            c = new SoapCustomer();
            String ds = n.getDavcnaStevilka() == null ? "" : n.getDavcnaStevilka();
            c.setDavcnaStevilka(n.getDrzavaOznaka()+ds);
            c.setJeZavezanecZaDdv(n.getZavezanecZaDdv());
            c.setNaziv(n.getNaziv());
            c.setNaslov(n.getUlica());
            c.setPostnaSt(n.getEuPostnaSt());
            c.setPosta(n.getEuPosta());
            c.setEmail(n.getEmail());
            c.setPhone(n.getPhone());
        }
        izberiStrankoDialog.setParentView(null, c);
        izberiStrankoDialog.setCancelable(false);
        izberiStrankoDialog.show(fragmentManager, "Izberi stranko dialog");
    }

    /**
     * The checks run in order, and each failure shows an error dialog and returns before any
     * payment state is changed. The order is an open shift, then a customer, then the HR B2B
     * invoice rules. Only when all of them pass is the invoice status set, the payment marked paid
     * and saved, and the flow advanced.
     */
    void onPaymentClicked() {
        LastError lastError = new LastError();
        // Reports a missing or invalid shift only by filling lastError, so the hasError check
        // below is what stops the payment.
        dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId,
                AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), lastError);

        if(lastError.hasError()){
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(lastError.getLastError())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //ignore
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // Same activity as racunActivity, cast again here to call the payment-flow methods.
        RacunActivity r = (RacunActivity) getActivity();

        //validate narocnik brez posredniskega objekta
        if (r.getRacun().getNarocnik() == null) {
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(R.string.validation_narocnik_empty)
                    .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> { })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        //validate narocnik
        si.zennonex.blagajna.ext.LastError hrLe = new LastErrorImpl();
        // Problems are reported by leaving a message key in hrLe. That key is resolved to display
        // text through ScriptEngineVelocity.getStringByName.
        r.validateHrB2BInvoice(hrLe, null, true);
        if (hrLe.getLastError() != null) {
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(ScriptEngineVelocity.getStringByName(hrLe.getLastError()))
                    .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> { })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // The checkbox drives the invoice-level status: checked stores 1, and unchecked clears it
        // to null, so an earlier value never stays behind. This is separate from the
        // partial-payment status below, which is always set.
        if (btnAlreadyPayed != null && btnAlreadyPayed.isChecked()) {
            iRacunShared.getRacun().getRacun().setStatusPlacila(1);
        } else {
            iRacunShared.getRacun().getRacun().setStatusPlacila(null);
        }

        // The status is set before shraniOdprtiRacun so the saved invoice already holds it.
        // onCreateView checks the same value to show the paid view when the fragment is recreated.
        r.getTrenutnoPlacilo().getDelnoPlacilo().setStatusPlacila(StatusPlacilaE.PLACAN.getValue());
        //racunZatrzi
        r.shraniOdprtiRacun(null, true);
        //pojdi naprej

        r.nextPaymentOrFinish();

        //payed
        redrawForPayedView();

    }

    /**
     * Hides the pay button and shows the paid button in its place. The paid button's
     * nextPaymentOrFinish(true) lets the user move on again. onCreateView calls this only after
     * btnPayment has been assigned.
     */
    private void redrawForPayedView() {
        IconButton btn = rootView.findViewById(R.id.btnPaymentPayed);
        btn.setCompoundDrawables(new IconDrawable(getContext(), IoniconsIcons.ion_checkmark).colorRes(R.color.white).sizeDp(24), null,null,null);
        btnPayment.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(v -> racunActivity.nextPaymentOrFinish(true));
        ((TextView)rootView.findViewById(R.id.tv_plc_no_next)).setVisibility(View.VISIBLE);
    }

    /**
     * Works on millisecond difference divided by one day and returns a negative count when d2 is
     * before d1. For example, eight days that include a 23-hour day give 191/24 = 7.958, which
     * rounds to 8.
     */
    public int daysBetween(Date d1, Date d2) {
        // rounded so that a daylight saving shift does not lose a day
        return (int) Math.round((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * Injection comes first so that dnevnikBO is set before any click. The casts throw
     * ClassCastException if the host activity does not implement both types.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        iRacunShared = (IRacunShared) getActivity();
        racunActivity = (RacunActivity)getActivity();
        znesekZaPlacilo = racunActivity.getTrenutnoPlacilo().getDelnoPlacilo().getZnesek();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_payment_trr_payment, container, false);
        // The listeners below capture this invoice model and edit it in place, with no separate
        // save step on this screen.
        final Racun r = iRacunShared.getRacun().getRacun();
        // A single formatter for all dates on the screen, shared by every listener.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

        bkZnesekZaPlacilo = (TextView) rootView.findViewById(R.id.trrZnesekZaPlacilo);
        btnAlreadyPayed = rootView.findViewById(R.id.chkAsAlreadyPayed2);

        btnPayment = (Button) rootView.findViewById(R.id.btnPayment);
        btnPayment.setOnClickListener(v -> onPaymentClicked());

        //obravnava placain let.
        DelnoPlaciloVO delnoPlacilo = racunActivity.getTrenutnoPlacilo();
        // Calling equals on the constant handles a null status without a NullPointerException. A
        // recreated fragment whose payment is already paid opens straight in the paid state.
        if(StatusPlacilaE.PLACAN.getValue().equals(delnoPlacilo.getDelnoPlacilo().getStatusPlacila())){
            redrawForPayedView();
        }

        //na ta label dam zato, ker je naceloma "dejanski znesek za placilo"
        bkZnesekZaPlacilo.setText(MoneyUtil.print(delnoPlacilo.getDelnoPlacilo().getZnesek()));

        //stranka
        strankaOpis = rootView.findViewById(R.id.trr_plc_stranka_opis);
        if (iRacunShared.getRacun().getNarocnik() != null) {
            String opis = iRacunShared.getRacun().getNarocnik().getNaziv();
            strankaOpis.setText(opis);
        } else {
            strankaOpis.setText(R.string.faraId_stranka_izberi);
        }
        strankaOpis.setOnClickListener(v -> dialogIzberiStranko());

        //storitev datum ZA, ni vezano na placano
        final TextView storitev_datum_od = rootView.findViewById(R.id.tv_trr_storitev_datum_od);
        // The service date must be non-null here, because format throws on null.
        storitev_datum_od.setText(sdf.format(r.getDatumStoritve()));
        storitev_datum_od.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the stored date. DatePicker months are 0-based, just like
                // Calendar.MONTH, so values pass through unchanged.
                Calendar cal = Calendar.getInstance();
                cal.setTime(r.getDatumStoritve());
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        // Only the date fields are replaced, so the stored date keeps the current
                        // time of day from getInstance.
                        cal.set(year, month, day);
                        storitev_datum_od.setText(sdf.format(cal.getTime()));
                        r.setDatumStoritve(cal.getTime());
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        final TextView storitev_datum_do = rootView.findViewById(R.id.tv_trr_storitev_datum_do);
        if (r.getObdobjeRacunaDo() != null) {
            storitev_datum_do.setText(sdf.format(r.getObdobjeRacunaDo()));
        } else {
            storitev_datum_do.setText(R.string.str_za_nedolocen_datum);
        }
        storitev_datum_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no period end set yet, the picker opens on today.
                Calendar cal = Calendar.getInstance();
                if (r.getObdobjeRacunaDo() != null) {
                    cal.setTime(r.getObdobjeRacunaDo());
                }
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day);
                        storitev_datum_do.setText(sdf.format(cal.getTime()));
                        r.setObdobjeRacunaDo(cal.getTime());
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        //rok placila
        final EditText rok_placila_st_dni = rootView.findViewById(R.id.et_trr_racun_rok_placila);
        // With no stored day count, the due date is the invoice date plus a default. The default
        // is 8 days unless the settings give one. For example, an invoice dated 1 May with 8 days
        // is due on 9 May. The count is stored back so a later visit takes the else branch.
        if (iRacunShared.getRacun().getStDniZapadlost() == null) {
            //privzeta vrednost iz nastavitev
            Integer defaultStDni = 8;
            if (iRacunShared.getRacun().getNastavitve() != null && iRacunShared.getRacun().getNastavitve().getStDniRokPlacilaTrr() != null) {
                defaultStDni = iRacunShared.getRacun().getNastavitve().getStDniRokPlacilaTrr();
            }
            rok_placila_st_dni.setText(defaultStDni.toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(r.getDatumRacuna());
            cal.add(Calendar.DAY_OF_MONTH, defaultStDni);
            r.setRokPlacila(cal.getTime());
            iRacunShared.getRacun().setStDniZapadlost(defaultStDni);
        } else {
            //ce se ista stranka, uporabi staro vrednost;
            rok_placila_st_dni.setText(iRacunShared.getRacun().getStDniZapadlost().toString());
            // Recomputes the due date from the stored day count, so it follows the current invoice
            // date.
            Calendar cal = Calendar.getInstance();
            cal.setTime(r.getDatumRacuna());
            cal.add(Calendar.DAY_OF_MONTH, iRacunShared.getRacun().getStDniZapadlost());
            r.setRokPlacila(cal.getTime());
        }

        final TextView rok_placila_datum = rootView.findViewById(R.id.tv_trr_datum_rok_placila);
        rok_placila_datum.setText(sdf.format(r.getRokPlacila()));
        rok_placila_datum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(r.getRokPlacila());
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day);
                        rok_placila_datum.setText(sdf.format(cal.getTime()));
                        r.setRokPlacila(cal.getTime());
                        // Times are cleared before counting days, so an invoice at 14:00 on 1 May
                        // with a due date of 15 May gives 14. Setting the text below fires the
                        // day-count watcher, which recomputes rokPlacila as the invoice date and
                        // time plus 14 days.
                        int stDni = daysBetween(DatumUtils.clearTime(r.getDatumRacuna()), DatumUtils.clearTime(r.getRokPlacila()));
                        rok_placila_st_dni.setText(String.valueOf(stDni));
                        iRacunShared.getRacun().setStDniZapadlost(stDni);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        rok_placila_st_dni.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Text that is not a valid int, such as a lone "-" or a value beyond int range, is
                // ignored and the previous due date stays. Negative numbers parse, and they put
                // the due date before the invoice date.
                if (arg0 != null && arg0.length() > 0) {
                    try {
                        int stDniRokPlacila = Integer.parseInt(arg0.toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(r.getDatumRacuna());
                        cal.add(Calendar.DAY_OF_MONTH, stDniRokPlacila);
                        r.setRokPlacila(cal.getTime());
                        rok_placila_datum.setText(sdf.format(r.getRokPlacila()));
                        iRacunShared.getRacun().setStDniZapadlost(stDniRokPlacila);
                    } catch (NumberFormatException nfe) {

                    }
                } else {
                    // An emptied field means zero days, so the due date becomes the invoice date.
                    rok_placila_datum.setText(sdf.format(r.getDatumRacuna()));
                    r.setRokPlacila(r.getDatumRacuna());
                    iRacunShared.getRacun().setStDniZapadlost(0);
                }
            }
        });

        EditText kratkiNaslovView = rootView.findViewById(R.id.etKratkiNaslov);
        if (r.getKratkiNaslov() != null) {
            kratkiNaslovView.setText(r.getKratkiNaslov());
        }
        kratkiNaslovView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // An emptied field stores null instead of an empty string.
                if (arg0 != null && arg0.length() > 0) {
                    r.setKratkiNaslov(arg0.toString());
                } else {
                    r.setKratkiNaslov(null);
                }
            }
        });

        EditText opombaView = rootView.findViewById(R.id.etRacunOpomba);
        if (r.getOpomba() != null) {
            opombaView.setText(r.getOpomba());
        }
        opombaView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Same rule as the short title: empty text clears the note to null.
                if (arg0 != null && arg0.length() > 0) {
                    r.setOpomba(arg0.toString());
                } else {
                    r.setOpomba(null);
                }
            }
        });

        return rootView;
    }

    /**
     * A null result removes the customer from the invoice and restores the prompt text.
     */
    @Override
    public void onStrankaResult(SoapCustomer stranka) {
        if (stranka == null) {
            this.iRacunShared.getRacun().setNarocnik(
                    null
            );
            strankaOpis.setText(R.string.faraId_stranka_izberi);
        } else {
            RacunNarocnik narocnik = new RacunNarocnik();
            String drzava;
            // A tax number of two or more characters is treated as country code plus number, so
            // "SI12345678" becomes "SI" and "12345678". Shorter or null numbers are kept as they
            // are, and the country comes from the app flavor: "HR" for hr, otherwise "SI".
            if ( stranka.getDavcnaStevilka()!=null && stranka.getDavcnaStevilka().length()>1 ) {
                //from DB select
                drzava = stranka.getDavcnaStevilka().substring(0,2);
                narocnik.setDavcnaStevilka(stranka.getDavcnaStevilka().substring(2));
                narocnik.setDrzavaOznaka(drzava);
            }
            else {
                //adhoc vpis
                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    narocnik.setDrzavaOznaka("HR");
                }
                else {
                    narocnik.setDrzavaOznaka("SI");
                }
                narocnik.setDavcnaStevilka(stranka.getDavcnaStevilka());
            }

            narocnik.setZavezanecZaDdv(stranka.getJeZavezanecZaDdv());
            narocnik.setNaziv(stranka.getNaziv());
            narocnik.setUlica(stranka.getNaslov());
            narocnik.setEuPostnaSt(stranka.getPostnaSt());
            narocnik.setEuPosta(stranka.getPosta());
            // Missing parts become empty strings around the space, so postal number "1000" with no
            // post office gives "1000 ", and both missing give " ".
            narocnik.setPostaStInPosta((stranka.getPostnaSt() == null ? "" : stranka.getPostnaSt()) + " " + (stranka.getPosta() == null ? "" : stranka.getPosta()));
            narocnik.setEmail(stranka.getEmail());
            narocnik.setPhone(stranka.getPhone());
            // The postal number is stored as an int: "1000" gives 1000, while null, empty or
            // non-numeric input gives 0.
            try {
                if(stranka.getPostnaSt()!=null && !stranka.getPostnaSt().isEmpty()){
                    narocnik.setFkSifPostaPostnaSt(Integer.valueOf(stranka.getPostnaSt()));
                }
                else{
                    narocnik.setFkSifPostaPostnaSt(0);
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                narocnik.setFkSifPostaPostnaSt(0);
            }

            this.iRacunShared.getRacun().setNarocnik(
                    narocnik
            );
            strankaOpis.setText(narocnik.getNaziv());
        }
    }
}
