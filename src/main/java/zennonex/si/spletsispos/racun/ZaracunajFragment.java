/*
 * Runs the final checkout step for an invoice that the host activity holds through IRacunShared.
 * It shows a cash keypad for cash, or a panel for card, transfer and bank-invoice details, and it
 * checks the input and the open shift. For a card payment it first starts a SumUp or ECR terminal
 * sale, which comes back into onZaracunajClicked with the result. Saving runs on an AsyncTask
 * through the static shraniRacun, which stores the invoice with RacunBO, confirms it with FURS
 * (not in demo mode or for invoice type 8), prints it and sends it to the back office. Meanwhile
 * the fragment shows TransakcijaFragment or navigates away, as the preferences say. The received
 * cash lives in the fixed-width char mask valueMask, which addNumber, removeNumber and initValue
 * edit and prejetaGotovina parses.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.NavUtils;

import com.joanzapata.iconify.widget.IconTextView;
import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.reader.api.SumUpPayment;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ingenico.Utils;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.db.DBOperation;
import si.zennonex.db.DBOperationHelper;
import si.zennonex.json.RestResponse;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.WebServer;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.fragments.TransakcijaFragment;
import zennonex.si.spletsispos.furs.PotrdiRacun;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class ZaracunajFragment extends Fragment implements PotrdiRacun.IRacunPotrjenInPoslan {

    private static final String TAG = ZaracunajFragment.class.getName();
    /**
     * These are filled by the inject call in onCreate, so they stay null until onCreate has run.
     */
    @Inject
    RacunBO racunBO;
    @Inject
    UporabnikBO uporabnikBO;
    @Inject
    SifrantBO sifrantBO;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * The host activity, cast in onCreateView. Every read of the invoice goes through its
     * getRacun, so the fragment edits the activity's invoice object in place rather than a copy it
     * owns.
     */
    private IRacunShared iRacunShared;
    TextView bkZnesekZaPlacilo;
    ScrollView scrollView;
    CardView cardView;

    IconTextView icon_kartica;
    TextView text_za_bk_ali_ttr;

    public ZaracunajFragment() {
        // Required empty public constructor
    }

    /**
     * Set to true only in onCreateView, and only for cash payment. onZaracunajClicked checks the
     * received cash and computes change only while this is true.
     */
    boolean jeGotovina = false;
    private TextView zaPlacilo;
    private TextView prejetaGotovina;
    /**
     * Received cash as 11 characters, with the comma always third from the right: eight integer
     * digits and two decimals. For example, "00000012,50" stands for 12,50.
     */
    private char[] valueMask;
    private Button button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9, button00;
    private ImageButton buttonBack;
    View rootView = null;
    /**
     * Kept from onCreateView because onPostExecute runs after this fragment has been replaced by
     * TransakcijaFragment, and it still needs the activity to navigate or finish.
     */
    private Activity parentActivity = null;

    /**
     * One-element holders passed to Utils.posTerminalSale. A null first element means the ECR
     * result is still pending, and waitForPosValidation polls for it. Arrays are used so that code
     * holding the same array can store the outcome while another thread reads it.
     */
    Boolean[] validPosPayment = new Boolean[]{null};
    String[] posErrorMessage = new String[]{""};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must happen here, before onCreateView and any click handler read the BO
        // fields.
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zaracunaj, container, false);
        parentActivity = getActivity();
        // The host must implement IRacunShared and already hold an invoice. Otherwise the fragment
        // fails at once with a clear message instead of failing later on a null.
        try {
            iRacunShared = (IRacunShared) getActivity();
            if (iRacunShared == null || iRacunShared.getRacun() == null) {
                throw new RuntimeException("iRacunShared = null => " + iRacunShared);
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() +
                    " must implement IRacun");
        }
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        cardView = (CardView) rootView.findViewById(R.id.cardView);
        icon_kartica = (IconTextView) rootView.findViewById(R.id.icon_kartica);
        text_za_bk_ali_ttr = (TextView) rootView.findViewById(R.id.text_za_bk_ali_ttr);

        // Set only for bank-card payment. SumUp takes precedence, so the ECR preference is read
        // only when SumUp is off, and at most one of the two flags is true.
        boolean sumupKartica = false;
        boolean ecrKartica = false;
        if (VrstaPlacilaE.isBankCard(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
            sumupKartica = prefs.getBoolean("sp_sumup_enabled", false);
            if (!sumupKartica) {
                ecrKartica = prefs.getBoolean("sp_ecr_enabled", false);
            }
        }
        View view = rootView.findViewById(R.id.keyboard);
        View nakazilo_ali_kartica = rootView.findViewById(R.id.nakazilo_ali_kartica);
        // Cash shows only the keypad. Every other type hides the keypad and shows the scroll
        // panel, and the card view stays hidden unless the type is TRR.
        if (VrstaPlacilaE.GOTOVINA.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            view.setVisibility(View.VISIBLE);
            nakazilo_ali_kartica.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            jeGotovina = true;
        } else {
            scrollView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            nakazilo_ali_kartica.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);

            // Payment type 8 shows a zero amount and the transakcija_brez_placila label instead of
            // the invoice total.
            if (Integer.valueOf(8).equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
                bkZnesekZaPlacilo = (TextView) rootView.findViewById(R.id.bk_znesek_za_placilo);
                bkZnesekZaPlacilo.setText("0,00");
                if (text_za_bk_ali_ttr != null)
                    text_za_bk_ali_ttr.setText(R.string.transakcija_brez_placila);
            } else {
                bkZnesekZaPlacilo = (TextView) rootView.findViewById(R.id.bk_znesek_za_placilo);
                bkZnesekZaPlacilo.setText(MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()));

                // For TRR the card view with customer, service period, due date, title and note is
                // shown, while the card icon and label are hidden. For a bank card with SumUp or
                // ECR enabled, a yellow label names the terminal in use.
                if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
                    cardView.setVisibility(View.VISIBLE);
                    icon_kartica.setVisibility(View.GONE);
                    text_za_bk_ali_ttr.setVisibility(View.GONE);
                } else if (sumupKartica) {
                    if (text_za_bk_ali_ttr != null) {
                        text_za_bk_ali_ttr.setText(R.string.kartica_terminal);
                        text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
                    }
                } else if (ecrKartica) {
                    if (text_za_bk_ali_ttr != null) {
                        text_za_bk_ali_ttr.setText(R.string.kartica_ECR);
                        text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
                    }
                }
            }
        }

        zaPlacilo = (TextView) rootView.findViewById(R.id.zaPlacilo);
        if (zaPlacilo != null) {
            zaPlacilo.setText(MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()));
        }
        prejetaGotovina = (TextView) rootView.findViewById(R.id.prejetaGotovina);

        // Starts the mask at "00000000,00", the same layout that initValue builds when the quick
        // buttons reset it.
        final int maxValue = 11;
        valueMask = new char[maxValue];
        for (int i = 0; i < valueMask.length; i++) {
            valueMask[i] = '0';
        }
        valueMask[maxValue - 3] = ',';

        // Shows 0,00 in the received-cash field before any key is pressed.
        printNumber();

        // button00 appends two zeros. Each digit button appends the first character of its own
        // label, so every label must begin with its digit.
        button00 = (Button) rootView.findViewById(R.id.button00);
        initializeOnClick00(button00);
        button0 = (Button) rootView.findViewById(R.id.button0);
        initializeOnClick(button0);
        button1 = (Button) rootView.findViewById(R.id.button1);
        initializeOnClick(button1);
        button2 = (Button) rootView.findViewById(R.id.button2);
        initializeOnClick(button2);
        button3 = (Button) rootView.findViewById(R.id.button3);
        initializeOnClick(button3);
        button4 = (Button) rootView.findViewById(R.id.button4);
        initializeOnClick(button4);
        button5 = (Button) rootView.findViewById(R.id.button5);
        initializeOnClick(button5);
        button6 = (Button) rootView.findViewById(R.id.button6);
        initializeOnClick(button6);
        button7 = (Button) rootView.findViewById(R.id.button7);
        initializeOnClick(button7);
        button8 = (Button) rootView.findViewById(R.id.button8);
        initializeOnClick(button8);
        button9 = (Button) rootView.findViewById(R.id.button9);
        initializeOnClick(button9);

        buttonBack = (ImageButton) rootView.findViewById(R.id.buttonBack);
        initializeOnClickBack(buttonBack);

        // A screenOrientation resource value of 2 or less hides the quick-amount buttons. The
        // buttons may also be missing from a layout, hence the null checks here and below.
        int orientation = getActivity().getResources().getInteger(R.integer.screenOrientation);
        if (orientation <= 2) {
            View hitri_gumbi = rootView.findViewById(R.id.hitri_gumbi);
            if (hitri_gumbi != null)
                hitri_gumbi.setVisibility(View.GONE);
        }

        // Both the charge button and the advance button start checkout with a null card result,
        // meaning a first attempt.
        rootView.findViewById(R.id.zaracunaj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onZaracunajClicked(null);
            }
        });

        rootView.findViewById(R.id.akonto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onZaracunajClicked(null);
            }
        });

        // Quick button. It resets the mask, types 5, 0, 0 and checks out at once. Traced:
        // "00000000,05", then "00000000,50", then "00000005,00", which is 5,00. For a 3,20 bill
        // the change becomes 1,80.
        View bDo5 = rootView.findViewById(R.id.button_do_5);
        if (bDo5 != null)
            bDo5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        initValue();
                        addNumber('5');
                        addNumber('0');
                        addNumber('0');
                        onZaracunajClicked(null);
                    }
                }
            });
        // Same pattern for 10,00: the digits 1, 0, 0, 0 shift in from the right to give
        // "00000010,00".
        View bDo10 = rootView.findViewById(R.id.button_do_10);
        if (bDo10 != null)
            bDo10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        initValue();
                        addNumber('1');
                        addNumber('0');
                        addNumber('0');
                        addNumber('0');
                        onZaracunajClicked(null);
                    }
                }
            });
        // Same pattern for 20,00. If the bill is larger than 20,00, onZaracunajClicked refuses the
        // amount as too small.
        View bDo20 = rootView.findViewById(R.id.button_do_20);
        if (bDo20 != null)
            bDo20.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        initValue();
                        addNumber('2');
                        addNumber('0');
                        addNumber('0');
                        addNumber('0');
                        onZaracunajClicked(null);
                    }
                }
            });

        // The TRR panel edits the Racun r directly, and nothing is copied back later. The values
        // in r are therefore exactly what onZaracunajClicked checks and shraniRacun saves.
        if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            Racun r = iRacunShared.getRacun().getRacun();
            final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            final TextView nar_naziv = (TextView) rootView.findViewById(R.id.nar_naziv);
            if (iRacunShared.getRacun().getNarocnik() != null) {
                nar_naziv.setText(iRacunShared.getRacun().getNarocnik().getNaziv());
            } else {
                nar_naziv.setText(R.string.narocnik_ni_izbran);
            }
            final TextView storitev_datum_od = (TextView) rootView.findViewById(R.id.storitev_datum_od);
            storitev_datum_od.setText(sdf.format(r.getDatumStoritve()));
            // Picks the service date, starting from the current value. The picked day keeps the
            // current time of day, because only year, month and day are set on
            // Calendar.getInstance().
            storitev_datum_od.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(r.getDatumStoritve());
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ZaracunajFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar newCalendar = Calendar.getInstance();
                            newCalendar.set(year, month, dayOfMonth);
                            storitev_datum_od.setText(sdf.format(newCalendar.getTime()));
                            r.setDatumStoritve(newCalendar.getTime());
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
            });
            final TextView storitev_datum_do = (TextView) rootView.findViewById(R.id.storitev_datum_do);
            // The end of the period is optional. A null end shows the brez_datuma_do label, and
            // its picker then starts at today.
            if (r.getObdobjeRacunaDo() != null) {
                storitev_datum_do.setText(sdf.format(r.getObdobjeRacunaDo()));
            } else {
                storitev_datum_do.setText(R.string.brez_datuma_do);
            }
            storitev_datum_do.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    if (r.getObdobjeRacunaDo() != null) {
                        calendar.setTime(r.getObdobjeRacunaDo());
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ZaracunajFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar newCalendar = Calendar.getInstance();
                            newCalendar.set(year, month, dayOfMonth);
                            storitev_datum_do.setText(sdf.format(newCalendar.getTime()));
                            r.setObdobjeRacunaDo(newCalendar.getTime());
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
            });
            final EditText rok_placila_st_dni = (EditText) rootView.findViewById(R.id.rok_placila_st_dni);
            // With no stored day count, the due period defaults to 8 days, so the due date is the
            // invoice date plus 8 days. The 8 is written back to the VO so that checkout sees it.
            // Setting the text here does not fire the watcher, because the watcher is only added
            // further down.
            if (iRacunShared.getRacun().getStDniZapadlost() == null) {
                rok_placila_st_dni.setText("8");
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTime(r.getDatumRacuna());
                newCalendar.add(Calendar.DATE, 8);
                r.setRokPlacila(newCalendar.getTime());
                iRacunShared.getRacun().setStDniZapadlost(8);
            } else {
                rok_placila_st_dni.setText(iRacunShared.getRacun().getStDniZapadlost().toString());
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTime(r.getDatumRacuna());
                newCalendar.add(Calendar.DATE, iRacunShared.getRacun().getStDniZapadlost());
                r.setRokPlacila(newCalendar.getTime());
            }
            final TextView rok_placila_datum = (TextView) rootView.findViewById(R.id.rok_placila_datum);
            rok_placila_datum.setText(sdf.format(r.getRokPlacila()));
            // Choosing a due date recomputes the day count between the two dates cleared to
            // midnight; a due date 10 days after the invoice date gives 10. A date before the
            // invoice date gives a negative count, which checkout rejects. Setting the days field
            // also fires its watcher, which recomputes rokPlacila from the invoice date and the
            // count.
            rok_placila_datum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(r.getRokPlacila());
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ZaracunajFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar newCalendar = Calendar.getInstance();
                            newCalendar.set(year, month, dayOfMonth);
                            rok_placila_datum.setText(sdf.format(newCalendar.getTime()));
                            r.setRokPlacila(newCalendar.getTime());
                            int dni = daysBetween(DatumUtils.clearTime(r.getDatumRacuna()), DatumUtils.clearTime(r.getRokPlacila()));
                            rok_placila_st_dni.setText(String.valueOf(dni));
                            iRacunShared.getRacun().setStDniZapadlost(dni);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                }
            });

            rok_placila_st_dni.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty input means zero days, so the due date equals the invoice date. Input
                    // that is not an integer, such as a lone minus sign, is ignored and leaves the
                    // previous due date and count.
                    if (editable != null && editable.length() > 0) {
                        try {
                            int days = Integer.parseInt(editable.toString());
                            Calendar newCalendar = Calendar.getInstance();
                            newCalendar.setTime(r.getDatumRacuna());
                            newCalendar.add(Calendar.DATE, days);
                            r.setRokPlacila(newCalendar.getTime());
                            rok_placila_datum.setText(sdf.format(r.getRokPlacila()));
                            iRacunShared.getRacun().setStDniZapadlost(days);
                        } catch (NumberFormatException nfe) {
                        }
                    } else {
                        rok_placila_datum.setText(sdf.format(r.getDatumRacuna()));
                        r.setRokPlacila(r.getDatumRacuna());
                        iRacunShared.getRacun().setStDniZapadlost(0);
                    }
                }
            });

            final EditText kratek_naslov = (EditText) rootView.findViewById(R.id.kratek_naslov);
            if (r.getKratkiNaslov() != null) {
                kratek_naslov.setText(r.getKratkiNaslov());
            }
            kratek_naslov.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the field stores null. The 120-character limit is checked only at
                    // checkout, not while typing.
                    if (editable != null && editable.length() > 0) {
                        r.setKratkiNaslov(editable.toString());
                    } else {
                        r.setKratkiNaslov(null);
                    }
                }
            });

            final EditText opomba = (EditText) rootView.findViewById(R.id.opomba);
            if (r.getOpomba() != null) {
                opomba.setText(r.getOpomba());
            }
            opomba.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the field stores null. The 280-character limit is checked only at
                    // checkout.
                    if (editable != null && editable.length() > 0) {
                        r.setOpomba(editable.toString());
                    } else {
                        r.setOpomba(null);
                    }
                }
            });
        }

        // For a bank card with SumUp enabled, the SDK is prepared here, ahead of the checkout call
        // in onZaracunajClicked.
        if (VrstaPlacilaE.isBankCard(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
            boolean useSumUp = prefs.getBoolean("sp_sumup_enabled", false);
            if (useSumUp) {
                SumUpAPI.prepareForCheckout();
            }
        }

        return rootView;
    }

    /**
     * Runs on the main thread after ECR approval. It re-enters checkout with the first card
     * transaction on the invoice, and because the result is no longer null the terminal step is
     * skipped.
     */
    private void onPosCardApproved() {
        List<CardTransaction> cardTransactions = iRacunShared.getRacun().getCardTransactions();
        CardTransactionResult ctr = new CardTransactionResult(cardTransactions.get(0));
        onZaracunajClicked(ctr);
    }

    /**
     * Shows the terminal's error text below a fixed message. The call that follows passes a failed
     * result, which returns at once, so nothing is saved.
     */
    private void showPosError() {
        ImmersiveDialog.Builder dialog = new ImmersiveDialog.Builder(getActivity());
        dialog.setTitle(R.string.error_dialog_title);
        dialog.setMessage(getString(R.string.podatki_nazaj_iz_kartice_niso_veljavni) + "\n" + posErrorMessage[0]);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
        onZaracunajClicked(new CardTransactionResult(null, false));
    }

    /**
     * Runs on a worker thread and checks the shared flag every 100 ms until it is non-null. It
     * then posts approval or error handling to the main looper, since both touch views. There is
     * no time limit, so the thread waits until a result is stored.
     */
    private void waitForPosValidation() {
        while (validPosPayment[0] == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Only Boolean.TRUE approves; FALSE leads to the error dialog.
        if (Boolean.TRUE.equals(validPosPayment[0])) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPosCardApproved();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showPosError();
                }
            });
        }
    }

    /**
     * Keeps the polling off the UI thread, so the screen stays responsive while the terminal
     * works.
     */
    private void waitForPosTerminalResponse() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                waitForPosValidation();
            }
        }).start();
    }

    /**
     * Parses the mask with the Slovenian locale, where the comma is the decimal separator, into an
     * exact BigDecimal. For example, "00000012,50" gives 12.50, and the leading zeros are dropped.
     */
    private BigDecimal prejetaGotovina() {
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("sl", "SI"));
        numberFormat.setParseBigDecimal(true);
        return (BigDecimal) numberFormat.parse(new String(valueMask), new ParsePosition(0));
    }

    private void printNumber() {
        prejetaGotovina.setText(MoneyUtil.print(prejetaGotovina(), 2));
    }

    /**
     * Backspace. Every character shifts one place right, which drops the last decimal and feeds a
     * 0 in on the left. The comma is then swapped back left past the digit that overtook it. For
     * example, "00000005,00" becomes "000000005,0" and then "00000000,50".
     */
    private void removeNumber() {
        for (int index = valueMask.length - 2; index >= 0; index--) {
            valueMask[index + 1] = valueMask[index];
        }

        valueMask[0] = '0';

        //handle .
        for (int index = 0; index < valueMask.length - 1; index++) {
            char currentChar = valueMask[index];
            if (currentChar == ',' || currentChar == '.') {
                valueMask[index] = valueMask[index - 1];
                valueMask[index - 1] = currentChar;
            }
        }
        printNumber();
    }

    /**
     * Builds the same start value as onCreateView. The quick buttons call it so that any amount
     * typed earlier is discarded.
     */
    private void initValue() {
        final int maxValue = 11;
        valueMask = new char[maxValue];
        for (int i = 0; i < valueMask.length; i++) {
            valueMask[i] = '0';
        }

        valueMask[maxValue - 3] = ',';
    }

    /**
     * Appends a digit on the right and shifts everything left, so once all eight integer digits
     * are filled the leftmost one is lost. The shift moves the comma one place left, and the loop
     * swaps it back to third from the end. For example, "00000000,05" plus '0' becomes
     * "0000000,050" and then "00000000,50".
     */
    private void addNumber(char c) {
        for (int index = 0; index < valueMask.length - 1; index++) {
            valueMask[index] = valueMask[index + 1];
        }
        valueMask[valueMask.length - 1] = c;
        //handle .
        for (int index = 0; index < valueMask.length - 1; index++) {
            char currentChar = valueMask[index];
            if (currentChar == ',' || currentChar == '.') {
                valueMask[index] = valueMask[index + 1];
                valueMask[index + 1] = currentChar;
                // Skips the position the comma has just moved into; without this, the next pass
                // would find the comma again and push it one more place right.
                index++;
            }
        }
        printNumber();
    }

    private void initializeOnClickBack(ImageButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                removeNumber();
            }
        });
    }

    private void initializeOnClick(final Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String txt = button.getText().toString();
                // Only the first character of the label is used, so a button labelled "7" adds
                // '7'.
                char c = txt.charAt(0);
                addNumber(c);
            }
        });
    }

    private void initializeOnClick00(final Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addNumber('0');
                addNumber('0');
            }
        });
    }

    /**
     * Checkout entry point. A null argument is a first attempt from a button. A successful result
     * means a terminal payment has already gone through and is added to the invoice below. A
     * failed result stops here.
     */
    public void onZaracunajClicked(CardTransactionResult cardTransactionResult) {
        if (cardTransactionResult != null && !cardTransactionResult.success) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());

        LastError lastError = new LastError();
        // The open-shift and log check must pass before anything else. On an error the dialog
        // shows the message, and the invoice is left untouched.
        dnevnikBO.imamOdprtoPravilnoIzmeno(
                BlagajnaPos.getFkElektronskeNapraveId(),
                BlagajnaPos.prijavljenUporabnikId,
                AppBO.nacinDnevnika(),
                AppBO.vodimDnevnik(), lastError);
        if (lastError.hasError()) {
            new ImmersiveDialog.Builder(this.getContext())
                    .setTitle(R.string.dnevnik)
                    .setMessage(lastError.getLastError())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // TRR checks: the period end must not fall before the service date, the day count must not
        // be negative, the title may have at most 120 characters and the note at most 280. Each
        // failure shows a snackbar and returns.
        if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            Racun r = iRacunShared.getRacun().getRacun();
            if (r.getObdobjeRacunaDo() != null && DatumUtils.isBeforeDay(r.getObdobjeRacunaDo(), r.getDatumStoritve())) {
                showSnackbar(getString(R.string.datum_do_mora_biti_pred_datumom_od));
                return;
            }
            if (iRacunShared.getRacun().getStDniZapadlost() < 0) {
                showSnackbar(getString(R.string.rok_placila_ne_more_biti_pred_datumom_racuna));
                return;
            }

            if (r.getKratkiNaslov() != null && r.getKratkiNaslov().length() > 120) {
                showSnackbar(getString(R.string.kratki_naslov_predolg));
                return;
            }
            if (r.getOpomba() != null && r.getOpomba().length() > 280) {
                showSnackbar(getString(R.string.opomba_predolga));
                return;
            }
        }

        // Change defaults to 0,00. Received cash of zero counts as exact payment and skips the
        // check.
        String povratDenarja = "0,00";
        if (jeGotovina) {
            BigDecimal prejetaGotovina = prejetaGotovina();
            // With a 12,30 bill: received 10,00 is refused, received 20,00 gives change 7,70, and
            // received 0,00 passes with change 0,00.
            if (prejetaGotovina.doubleValue() > 0 && prejetaGotovina.compareTo(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()) < 0) {
                View v = this.getView();
                Snackbar snackbar = Snackbar.make(v, v.getResources().getText(R.string.racun_prejeta_gotovina_premajhna), -1);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.DKGRAY);
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
                return;
            }
            if (prejetaGotovina.doubleValue() > 0) {
                povratDenarja = MoneyUtil.print(prejetaGotovina.subtract(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()), 2);
            }
        }

        // Runs only after all checks, so a rejected attempt leaves the period untouched. A one-day
        // period drops its end date; otherwise the start is copied from the service date.
        if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            Racun r = iRacunShared.getRacun().getRacun();
            if (r.getObdobjeRacunaDo() != null) {
                if (DatumUtils.isSameDay(r.getObdobjeRacunaDo(), r.getDatumStoritve())) {
                    r.setObdobjeRacunaDo(null);
                } else {
                    r.setObdobjeRacunaOd(r.getDatumStoritve());
                }
            }
        }

        // On a first card attempt with SumUp or ECR enabled, the sale is started and checkout
        // returns. Saving happens on a later call that carries the card result. SumUp wins when
        // both are enabled.
        if (VrstaPlacilaE.isBankCard(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            if ((prefs.getBoolean("sp_sumup_enabled", false) || prefs.getBoolean("sp_ecr_enabled", false))
                    && (cardTransactionResult == null)) {
                if (prefs.getBoolean("sp_sumup_enabled", false)) {
                    // The SumUp minimum is 1.00 unless sp_sumup_minZnesek is stored. With the
                    // default, a 0.80 bill is refused with a snackbar.
                    double minZnesek = 1.00;
                    if (prefs.contains("sp_sumup_minZnesek")) {
                        minZnesek = prefs.getFloat("sp_sumup_minZnesek", (float) minZnesek);
                    }

                    if (iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().doubleValue() < minZnesek) {
                        showSnackbar(getString(R.string.sumup_min_znesek, String.valueOf(minZnesek)));
                        return;
                    }

                    String nazivPos = BlagajnaPos.nazivBlagajne;
                    if (prefs.contains("sp_sumup_nazivPoslovalnice"))
                        nazivPos = prefs.getString("sp_sumup_nazivPoslovalnice", BlagajnaPos.nazivBlagajne);

                    // The amount is rebuilt from its plain string, and a random UUID serves as the
                    // foreign transaction id, so each attempt is a new SumUp transaction. The
                    // value 2 is the request code handed to checkout.
                    SumUpPayment payment = SumUpPayment.builder()
                            .total(new BigDecimal(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().toPlainString()))
                            .currency(SumUpPayment.Currency.EUR)
                            .title(nazivPos)
                            .foreignTransactionId(UUID.randomUUID().toString())
                            .skipSuccessScreen()
                            .build();

                    SumUpAPI.checkout(getActivity(), payment, 2);
                } else {
                    //ECR
                    validPosPayment[0] = null;
                    posErrorMessage = new String[]{""};
                    Utils.posTerminalSale(getActivity(), "Bankart", prefs, iRacunShared.getRacun(), validPosPayment, posErrorMessage, iRacunShared.getRacun().getRacun().getZnesekZaPlacilo());
                    waitForPosTerminalResponse();
                }
                return;
            }
        }

        // There is only one Card Transaction on it
        if (cardTransactionResult != null) {
            // Replaces any card transactions already on the invoice with this single one.
            final List<CardTransaction> cardTransactions = new ArrayList<>(1);
            cardTransactions.add(cardTransactionResult.getCardTransaction());
            iRacunShared.getRacun().setCardTransactions(cardTransactions);
        }

        // An invoice that already has an id is an update. Its id from before saving is kept so
        // that the broadcast can send it next to the current id.
        final boolean jeUpdate = iRacunShared.getRacun().getRacun().getId() != null;
        // remember current id
        Integer oldRacunId = jeUpdate ? iRacunShared.getRacun().getRacun().getId() : null;

        iRacunShared.getRacun().setPredponaRacuna(BlagajnaPos.predponaRacuna);

        // Clears the tax summary when the register is not a VAT payer.
        if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
            iRacunShared.getRacun().setPovzetekDavkov(null);
        }

        final ProgressDialog barProgressDialog = new ProgressDialog(getActivity());
        if (Integer.valueOf(8).equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
            barProgressDialog.setTitle(R.string.transakcija_brez_placila);
            barProgressDialog.setMessage(getString(R.string.kreiranje_transakcije_brez_placila));
        } else {
            barProgressDialog.setTitle(R.string.izdajanje_racuna);
            barProgressDialog.setMessage(getString(R.string.odposiljanje_racunske_podrobnosti_na_furs));
        }
        // Read once here as finals, because the background task's onPostExecute uses them later.
        final Boolean prefPreskoci3Ekran = prefs.getBoolean("pref_behaviour_preskoci_3_ekran", false);
        final Boolean prefNazajNaRacun = prefs.getBoolean("pref_behaviour_nazaj_na_racun", false);

        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss the dialog while the save runs; onPostExecute
        // closes it.
        barProgressDialog.setCancelable(false);
        barProgressDialog.show();

        // Carries the failure status and error key from the background thread to onPostExecute. It
        // is a separate object from the response that shraniRacun returns.
        final RestResponse errorResponse = RestResponse.SUCCESS();
        final ZaracunajFragment inPoslan = this;

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... arg0) {
                // shraniRacun runs off the main thread because it saves, prints and uses the
                // network. The host activity must be a PrintSupportedActivity, or this cast fails.
                RestResponse rr = ZaracunajFragment.shraniRacun(iRacunShared.getRacun(),
                        RacunTipShranjevanjaE.POTRDI, jeUpdate,
                        racunBO, dnevnikBO,
                        uporabnikBO,
                        inPoslan, (PrintSupportedActivity) parentActivity, null);
                if (RestResponse.STATUS_FAILD.equals(rr.getStatus())) {
                    errorResponse.setStatus(RestResponse.STATUS_FAILD);
                    errorResponse.setErrorKey(rr.getErrorKey());
                    Log.e(TAG, "onZaracunajClicked: " + rr.getErrorKey());
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                // Errors from dismiss are ignored so that the result is still handled.
                try {
                    barProgressDialog.dismiss();
                } catch (Exception e) {
                }
                // Only updates, meaning invoices that already had an id, are broadcast over
                // WebServer, with the old id, the current id and the action racunPotrjen.
                if (result) {
                    if (jeUpdate) {
                        // send success back trough websocket
                        RestResponse rr = RestResponse.SUCCESS();
                        rr.map().add("oldRacunId", oldRacunId);
                        rr.map().add("action", "racunPotrjen");
                        rr.map().add("racunId", iRacunShared.getRacun().getRacun().getId());
                        WebServer.broadcastMessage(JsonStatics.toJson(WebServer.objectMapper, rr));
                    }
                } else {
                    // A failure without an error key, such as one from handleException, shows the
                    // generic error text.
                    showSnackbar(errorResponse.getErrorKey() != null ? errorResponse.getErrorKey() : getString(R.string.error));
                }
                // With the third screen skipped, either a fresh RacunActivity opens and this one
                // finishes, or the parent activity is handed to NavUtils.navigateUpFromSameTask.
                if (prefPreskoci3Ekran) {
                    if (prefNazajNaRacun) {
                        Intent intent = new Intent(ZaracunajFragment.this.getContext(),
                                RacunActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        try {
                            parentActivity.finish();
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            NavUtils.navigateUpFromSameTask(parentActivity);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        // Runs right after the task starts, without waiting for the save: the up button is removed
        // and the title changes.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        appCompatActivity.getSupportActionBar().setTitle("Račun končan");
        if (prefPreskoci3Ekran) {
            return;
        }
        // Unless the third screen is skipped, TransakcijaFragment replaces the panel and shows the
        // received amount, the change and the total. commitAllowingStateLoss lets the switch go
        // through even after state was saved, and fragment info 3 tells the host which step is
        // showing.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.card_flip_right_in, R.anim.card_flip_left_out);
        Fragment fragment = TransakcijaFragment.newInstance(prejetaGotovina.getText().toString(), povratDenarja, String.format("%.2f", iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()));
        fragmentTransaction.replace(R.id.transakcija, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        iRacunShared.setFragmentInfo(3);
    }

    /**
     * Does nothing unless the host is RacunActivity, whose coordinator layout holds the snackbar.
     * If the message contains the uspelo_zaradi_tega text, only what follows its first occurrence
     * is shown.
     */
    private void showSnackbar(String message) {
        if (parentActivity instanceof RacunActivity) {
            RacunActivity racunActivity = (RacunActivity) parentActivity;
            CoordinatorLayout coordinatorLayout = racunActivity.coordinatorLayout;
            String dud = getString(R.string.uspelo_zaradi_tega);
            int i = message.indexOf(dud);
            if (i != -1) {
                message = message.substring(i + dud.length());
            }
            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, 0);
            View sbView = snackbar.getView();
            sbView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Saves an invoice inside DBOperationHelper.doWithRetry, then prints it, confirms it and sends
     * it on. The status and error key of the returned response tell the caller the outcome; on the
     * full non-demo path, id and stRacuna are also added to its map. A non-null fiksenUserId
     * replaces the logged-in user as the saving user.
     */
    public static RestResponse shraniRacun(final RacunVO r, final RacunTipShranjevanjaE tipShranjevanja,
                                           boolean jeUpdate, RacunBO racunBO, VodenjeIzmenInDnevnikBO dnevnikBO,
                                           UporabnikBO uporabnikBO, PotrdiRacun.IRacunPotrjenInPoslan iRacunPotrjenInPoslan,
                                           PrintSupportedActivity printSupportedActivity, Integer fiksenUserId) {
        final RestResponse errorResponse = RestResponse.SUCCESS();
        final PotrdiRacun potrdiRacun = new PotrdiRacun(racunBO, iRacunPotrjenInPoslan);
        DBOperationHelper.doWithRetry(new DBOperation() {
            @Override
            public void run() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());

                final Integer userId = fiksenUserId != null ? fiksenUserId : BlagajnaPos.prijavljenUporabnikId;

                final Calendar now = Calendar.getInstance();
                final Date obracunskiDatumDanes = dnevnikBO.getObracunskiDatumDanes();
                // na racunu vedno shrani pravi timestamp fizicnega racuna
                r.getRacun().setDateKre(new Timestamp(now.getTimeInMillis()));
                // Every type except TRR gets the log's accounting date as invoice and service
                // date, and now as due date. TRR keeps the dates chosen in the panel.
                if (!VrstaPlacilaE.TRR.getValue().equals(r.getRacun().getVrstaPlacila())) {
                    r.getRacun().setDatumRacuna(obracunskiDatumDanes);
                    r.getRacun().setDatumStoritve(obracunskiDatumDanes);
                    r.getRacun().setRokPlacila(now.getTime());
                }
                // When printing is by choice, invoice printing is skipped here. The print for type
                // 8 below ignores this setting.
                boolean prefTiskPoIzbiri = prefs.getBoolean("pref_racun_print_po_izbiri", false);
                // Demo mode fills placeholder fiscal values, including a random 32-digit hex ZOI,
                // instead of calling FURS. It then saves, optionally prints, and returns without
                // adding id or number to the response.
                if (SsoZennonexLoginBuilder.jeDemoVerzija()) {
                    r.getRacun().setZoi(SsoZennonexLoginBuilder.randomHexNumber(32));
                    r.getRacun().setEor("00000000-0000-0000-0000-000000000000");
                    r.getRacun().setClientId(-1);
                    r.getRacun().setServerId(-1);

                    String errorKey = racunBO.shraniRacun(r, tipShranjevanja, jeUpdate, userId);
                    if (errorKey != null) {
                        errorResponse.setStatus(RestResponse.STATUS_FAILD);
                        errorResponse.setErrorKey(errorKey);
                        return;
                    }

                    // print
                    if (printSupportedActivity != null && !prefTiskPoIzbiri) {
                        try {
                            String vrstaTiskalnika = prefs.getString("pref_tisk_vrsta_tiskalnika", "BT");
                            final String blagajnik = uporabnikBO.getUporabnikForShow(r.getRacun().getUserKre()).getBlagajnik(false);
                            // For Bluetooth, printing and updateKopijaInfo run in the callback
                            // once the connection is up, and a rejection skips both. Other printer
                            // types print inline.
                            if ("BT".equals(vrstaTiskalnika)) {
                                printSupportedActivity.executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
                                    @Override
                                    public void onBluetoothEnabled(Object connection) {
                                        new TiskanjeDokumentov().natisniRacun(r, blagajnik);
                                        ((RacunBOImpl) racunBO).updateKopijaInfo(r.getRacun().getId(), false);
                                    }

                                    @Override
                                    public void onBluetoothRejected() {
                                    }
                                });
                            } else {
                                new TiskanjeDokumentov().natisniRacun(r, blagajnik);
                                ((RacunBOImpl) racunBO).updateKopijaInfo(r.getRacun().getId(), false);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                            SsoZennonexLoginBuilder.sendException(e, false);
                        }
                    }
                    return;
                } else {
                    // A save error returns before any FURS, print or back-office step.
                    String errorKey = racunBO.shraniRacun(r, tipShranjevanja, jeUpdate, userId);
                    if (errorKey != null) {
                        errorResponse.setStatus(RestResponse.STATUS_FAILD);
                        errorResponse.setErrorKey(errorKey);
                        return;
                    }

                    // Lastna poraba nima FURS
                    if (Integer.valueOf(8).equals(r.getRacun().getVrstaRacuna())) {
                        // Type 8 skips FURS. It is printed and sent to the back office only when a
                        // print-capable activity is given; without one, only the save happens.
                        if (printSupportedActivity != null) {
                            try {
                                ConnectivityManager cm = (ConnectivityManager) BlagajnaPos.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                // Connectivity is read before printing and decides only whether
                                // the back-office send is tried.
                                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                                try {
                                    String vrstaTiskalnika = prefs.getString("pref_tisk_vrsta_tiskalnika", "BT");
                                    if ("BT".equals(vrstaTiskalnika)) {
                                        printSupportedActivity.executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
                                            @Override
                                            public void onBluetoothEnabled(Object connection) {
                                                new TiskanjeDokumentov().natisniLastnoPorabo(r, uporabnikBO);
                                            }

                                            @Override
                                            public void onBluetoothRejected() {
                                            }
                                        });
                                    } else {
                                        new TiskanjeDokumentov().natisniLastnoPorabo(r, uporabnikBO);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "", e);
                                    SsoZennonexLoginBuilder.sendException(e, false);
                                }
                                if (isConnected) {
                                    potrdiRacun.posljiRacunVZalednoPisarno(r.getRacun().getId());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "", e);
                                SsoZennonexLoginBuilder.sendException(e, false);
                            }
                        }
                    } else {

                        // potrdi status in poslji podatke na furs
                        InvoiceRequest invoice = potrdiRacun.pripraviRacun(r, BlagajnaPos.prijavljenUporabnikDs);

                        ((RacunBOImpl) racunBO).updateRacunWithZoi(r.getRacun().getId(), r.getRacun().getZoi());

                        // The ZOI from r is stored right after pripraviRacun. The FURS invoice
                        // number is then set from the sequential number of the saved invoice.
                        invoice.getInvoice().getInvoiceIdentifier().setInvoiceNumber(r.getRacun().getZaporednaSt().toString());

                        ConnectivityManager cm = (ConnectivityManager) BlagajnaPos.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                        // Without a connection, the error key is the no-internet text. The invoice
                        // stays saved and is still printed, but the response is marked failed and
                        // there is no FURS confirmation or back-office send.
                        String potrdiRacunErrorKey = BlagajnaPos.getAppContext().getString(R.string.ni_internetne_povezave);
                        if (isConnected) {
                            potrdiRacunErrorKey = potrdiRacun.potrdiRacun(r, invoice);
                        }

                        // A FURS failure marks the response failed but does not return, so
                        // printing and the back-office send still follow.
                        if (potrdiRacunErrorKey != null) {
                            errorResponse.setStatus(RestResponse.STATUS_FAILD);
                            errorResponse.setErrorKey(potrdiRacunErrorKey);
                        }
                        // print
                        if (printSupportedActivity != null && !prefTiskPoIzbiri) {
                            try {
                                String vrstaTiskalnika = prefs.getString("pref_tisk_vrsta_tiskalnika", "BT");
                                final String blagajnik = uporabnikBO.getUporabnikForShow(r.getRacun().getUserKre()).getBlagajnik(false);
                                if ("BT".equals(vrstaTiskalnika)) {
                                    printSupportedActivity.executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
                                        @Override
                                        public void onBluetoothEnabled(Object connection) {
                                            new TiskanjeDokumentov().natisniRacun(r, blagajnik);
                                            ((RacunBOImpl) racunBO).updateKopijaInfo(r.getRacun().getId(), false);
                                        }

                                        @Override
                                        public void onBluetoothRejected() {
                                        }
                                    });
                                } else {
                                    new TiskanjeDokumentov().natisniRacun(r, blagajnik);
                                    ((RacunBOImpl) racunBO).updateKopijaInfo(r.getRacun().getId(), false);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "", e);
                                SsoZennonexLoginBuilder.sendException(e, false);
                            }
                        }
                        // The back-office send is tried only when a connection was seen before
                        // confirmation.
                        if (isConnected) {
                            potrdiRacun.posljiRacunVZalednoPisarno(r.getRacun().getId());
                        }
                    }
                }
                // Reached only on the non-demo path after a successful save, including when FURS
                // confirmation failed.
                errorResponse.map().add("id", r.getRacun().getId());
                errorResponse.map().add("stRacuna", r.getRacun().getStevilkaRacuna());
            }

            @Override
            public void handleException(Exception e, String projectId) {
                // Any exception that escapes the operation marks failure without an error key, so
                // the fragment shows its generic error text.
                Log.e(TAG, "handleException: ", e);
                errorResponse.setStatus(RestResponse.STATUS_FAILD);
                SsoZennonexLoginBuilder.sendException(e, false);
            }
        });
        return errorResponse;
    }

    /**
     * Used by the due-date picker, with both dates already cleared to midnight. For example, a
     * span of 8 days that includes a 23-hour day is 191 hours, or 7.958 days, which rounds to 8.
     */
    public int daysBetween(Date start, Date end) {
        // rounded so that a daylight saving change in between does not lose a day
        return (int) Math.round((end.getTime() - start.getTime()) / (double) (1000 * 60 * 60 * 24));
    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first. Masking with 0xFF maps
     * negative bytes to 0 to 255. For example, {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int index = 0; index < bytes.length; index++) {
            int value = bytes[index] & 0xFF;
            hexChars[index * 2] = hexDigits[value >>> 4];
            hexChars[index * 2 + 1] = hexDigits[value & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Callback of PotrdiRacun.IRacunPotrjenInPoslan. The fragment is passed to shraniRacun as this
     * callback and takes no action when it is called.
     */
    @Override
    public void racunPoslan() {

    }
}
