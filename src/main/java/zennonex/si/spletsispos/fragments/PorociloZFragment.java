/*
 * Shows the daily Z report for this cash register device on a chosen day, prints it, and closes
 * the register for that day. odDateChange is the central path: it loads the day's closing record,
 * sets the close and print buttons and the cancel-closing menu item, and fills linerLayoutPodatki
 * with screen rows while building printList in parallel. onBtnZakljuciBlagajno closes the day,
 * first closing open shifts either silently or after a confirmation dialog, and then reloads the
 * view through odDateChange. The print button sends whatever printList holds at click time to
 * TiskanjeDokumentov. izbraniDatum, dnevniZakljucek and printList are shared state that each
 * odDateChange call rewrites. The static helpers work only from their arguments and BlagajnaPos,
 * so other screens can call them without a fragment instance.
 */
package zennonex.si.spletsispos.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JavaType;
import com.joanzapata.iconify.widget.IconButton;

import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import si.zennonex.app.Settings;
import si.zennonex.bean.KeyValue;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DnevneIzmeneVO;
import si.zennonex.blagajna.ext.Obracun;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.ext.PovratnaNaknadaVO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.VrstaIdenta;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.json.RestResponse;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.LocaleUtils;
import zennonex.si.spletsispos.app.StreznikKomunikacija;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.print.TicketZ;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class PorociloZFragment extends Fragment implements View.OnClickListener {
    Button btn_izberi_datum;
    IconButton btnNatisniZPorocilo;
    IconButton btnZakljuciBlagajno;
    TextView datum_x_porocila;
    TextView dnevnoPorociloSubtitle;
    TextView labelTransakcije;
    TextView labelSkupaj;
    LinearLayout linerLayoutPodatki;
    TextView blagajnikLabel;
    private TicketZ ticketZ;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private LayoutInflater inflater;
    /**
     * The day being shown. onCreateView sets it from the Z_FRAGMENT_DATE argument or from today's
     * accounting date, and odDateChange replaces it with the value returned by
     * DatumUtils.clearTime.
     */
    Date izbraniDatum;
    /**
     * Filled in onCreateView from BlagajnaPos.sifrantiVO and keyed by each VrstaIdenta id; a later
     * duplicate id overwrites the earlier entry.
     */
    private Map<Integer, VrstaIdenta> vrstaIdentaMap;
    /**
     * The closing record for izbraniDatum as loaded by the last odDateChange call; null means no
     * record exists for that day.
     */
    private DnevniZakljucek dnevniZakljucek = null;
    /**
     * Stays null until onCreateOptionsMenu runs, so odDateChange checks it before changing its
     * visibility.
     */
    MenuItem menuPrekliciZakljucekBlagajne = null;
    /**
     * Static, so it outlives the fragment; it holds the data string of the last successful
     * terminal balance response.
     */
    public static String terminalBalance;

    @Inject
    UporabnikBO uporabnikBO;
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * Key/value lines for the printed Z report. Section titles are added with a null value, and
     * each section ends with an ("", null) separator entry.
     */
    final List<KeyValue<String, String>> printList = new ArrayList<>();

    /**
     * Builds an ImmersiveDialog with the worldline_error title, the given message and one OK
     * button handled by DialogButtonClickListener with code 3.
     */
    private void _showWorldlineError(String message) {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getContext());
        builder.setTitle(R.string.worldline_error);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogButtonClickListener(3));
        builder.create().show();
    };

    /**
     * These four static helpers only dismiss a dialog. The ImmersiveDialog variant dismisses the
     * dialog it is given, not the one passed to the callback.
     */
    static void dismissClosingPrompt(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissClosingError(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissWorldlineError(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissImmersiveDialog(ImmersiveDialog alertDialog, DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    /**
     * Closes each shift in izmene that is still open on behalf of
     * BlagajnaPos.prijavljenUporabnikId, recording the expected cash as the closing amount. It
     * then clears the global open-shift flag, even when the list is empty or no shift was open.
     */
    public static void _zapriVseOdprteIzmene(final VodenjeIzmenInDnevnikBO dnevnikBO, final List<DnevneIzmene> izmene) {

        for (DnevneIzmene izmena : izmene) {
            if (VodenjeIzmenInDnevnikBO.jeIzmenaOdprta(izmena)) {
                // zapri izmeno s pricakovano gotovino (0.00, ce je ni)
                    final BigDecimal pricakovanaGotovina = dnevnikBO.getPricakovanaGotovina(izmena);
                    Integer uporabnikid = BlagajnaPos.prijavljenUporabnikId;
                    dnevnikBO.zapriIzmenoIzZakljucka(izmena, uporabnikid, pricakovanaGotovina == null ? new
                            BigDecimal("0.00") : pricakovanaGotovina);
            }
        }
        BlagajnaPos.setJeIzmenaOdprta(false);

    }

    // opis oblike "vrstaArtikla..." nadomesti s prevodom iz virov, ce ta obstaja
    public static String getStringByName(Context context, String opis) {
        if (opis != null && opis.startsWith("vrstaArtikla")) {
            // %1s only pads to a width of 1, so any suffix after the 12-character prefix is kept
            // as is. For example, "vrstaArtikla5" gives the key "vrstaArtikla5", while an opis of
            // exactly "vrstaArtikla" gives "vrstaArtikla " with a trailing space.
            String kljuc = String.format("vrstaArtikla%1s", opis.substring(12));
            // getIdentifier returns 0 when no string resource has that name; opis is then returned
            // unchanged, and so is a null opis.
            int identifier = context.getResources().getIdentifier(kljuc, "string", context.getPackageName());
            if (identifier != 0) {
                return context.getText(identifier).toString();
            }
        }
        return opis;
    }

    /**
     * Sends the loaded closing to the back office by its id, so dnevniZakljucek must be non-null
     * here or getId throws. If the sp_worldline_tim_enabled preference is on (it defaults to off),
     * it then requests the terminal balance, and any exception from that request is caught and
     * ignored.
     */
    void forwardDayClosingConfirmed() {
        StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(dnevnikBO, dnevniZakljucek.getId(), null);
        boolean worldlineTimEnabled = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getBoolean("sp_worldline_tim_enabled", false);
        if(worldlineTimEnabled) {
            try {
                timWorldlineBalance();
            } catch (Exception e){}
        }

    }

    /**
     * Runs the same two steps as forwardDayClosingConfirmed, with the same non-null requirement on
     * dnevniZakljucek.
     */
    void forwardDayClosing() {
        StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(dnevnikBO, dnevniZakljucek.getId(), null);
        boolean worldlineTimEnabled = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getBoolean("sp_worldline_tim_enabled", false);
        if(worldlineTimEnabled) {
            try {
                timWorldlineBalance();
            } catch (Exception e){}
        }
    }


    /**
     * Rebuilds the whole report for dateTime. It resets the totals, the rows and printList, loads
     * the closing record to choose the visible buttons, and fills the detail sections only when an
     * X settlement exists for the day. Any exception goes to SsoZennonexLoginBuilder.sendException
     * and leaves the view filled only as far as it got.
     */
    void odDateChange(Date dateTime) {
        try {
            ticketZ = new TicketZ();
            izbraniDatum = DatumUtils.clearTime(dateTime);
            labelSkupaj.setText("0,00");
            labelTransakcije.setText("0");
            linerLayoutPodatki.removeAllViews();
            // printList is cleared together with the rows, so a later print never mixes two days.
            printList.clear();
            dnevniZakljucek = dnevnikBO.getDnevniZakljucek(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);

            // A record with a null transaction count is treated like a missing closing: the close
            // button shows and the print button is hidden.
            if (dnevniZakljucek == null || dnevniZakljucek.getSteviloTransakcij() == null) {
                dnevnoPorociloSubtitle.setText(R.string.zakljucek_blagajne_ni_bil_naredjen);
                btnZakljuciBlagajno.setEnabled(true);
                btnZakljuciBlagajno.setVisibility(View.VISIBLE);
                btnNatisniZPorocilo.setEnabled(false);
                btnNatisniZPorocilo.setVisibility(View.GONE);
                if(menuPrekliciZakljucekBlagajne != null)
                    menuPrekliciZakljucekBlagajne.setVisible(false);
            } else {
                // This formatter uses the default locale. The same instance is then switched to
                // HH:mm to produce the time part from the same timestamp.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd.MM.yyyy");
                String dateStr = "";
                String timeStr = "";
                if (dnevniZakljucek.getDateKre() != null) {
                    dateStr = sdf.format(dnevniZakljucek.getDateKre());
                    sdf.applyPattern("HH:mm");
                    timeStr = sdf.format(dnevniZakljucek.getDateKre());
                }
                // Without a creation timestamp, both placeholders are filled with empty strings.
                dnevnoPorociloSubtitle.setText(getString(R.string.naredjen_dne_ob, dateStr, timeStr));
                btnZakljuciBlagajno.setEnabled(false);
                btnZakljuciBlagajno.setVisibility(View.GONE);
                btnNatisniZPorocilo.setEnabled(true);
                btnNatisniZPorocilo.setVisibility(View.VISIBLE);
                // Cancelling the closing is offered only when the shown day is the same as today's
                // accounting date, so past days cannot be reopened from this menu.
                if(DatumUtils.isSameDay(dnevnikBO.getObracunskiDatumDanes(), izbraniDatum)){
                    if(menuPrekliciZakljucekBlagajne != null)
                        menuPrekliciZakljucekBlagajne.setVisible(true);
                }else{
                    if(menuPrekliciZakljucekBlagajne != null)
                        menuPrekliciZakljucekBlagajne.setVisible(false);
                }
            }

            final List<Obracun> obracuni = dnevnikBO
                    .findObracuneXByBlagajnik(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);
            if (!obracuni.isEmpty()) {
                // Only the last settlement in the list feeds the payment-method and item-type
                // sections.
                final Obracun obracun = obracuni.get(obracuni.size() - 1);

                dodajLabelVrstico(linerLayoutPodatki, getString(R.string.prodaja_po_nacinih_placila).toUpperCase());
                for (ObracunAgregacija ag : obracun.getAgPoNacinuPlacila()) {
                    dodajGridVrstico(linerLayoutPodatki, ag.getOpis(), MoneyUtil.print(ag.getZnesek()));
                }
                // Screen headings come from Android resources, while ticket headings come from
                // ScriptEngineVelocity.getStringByName, so the two texts can differ.
                printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("report_by_payment_title").toUpperCase(), null));
                for (ObracunAgregacija ag : obracun.getAgPoNacinuPlacila()) {
                    printList.add(new KeyValue<>(ag.getOpis(), MoneyUtil.print(ag.getZnesek())));
                }
                printList.add(new KeyValue<>("", null));

                // An upper-cased empty string makes an empty heading row, which acts as a spacer
                // between sections.
                dodajLabelVrstico(linerLayoutPodatki, "".toUpperCase());
                dodajLabelVrstico(linerLayoutPodatki, getString(R.string.prodaja_po_vrstah_identa).toUpperCase());
                for (ObracunAgregacija ag : obracun.getAgPoVrstiIdenta()) {
                    // The screen rows translate vrstaArtikla descriptions with the fragment
                    // context, and the ticket rows with the application context.
                    dodajGridVrstico(linerLayoutPodatki, getStringByName(getContext(), ag.getOpis()), MoneyUtil.print(ag.getZnesek()));
                }
                printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("report_by_item_type_title").toUpperCase(), null));
                for (ObracunAgregacija ag : obracun.getAgPoVrstiIdenta()) {
                    printList.add(new KeyValue<>(getStringByName(BlagajnaPos.getAppContext(), ag.getOpis()),
                            MoneyUtil.print(ag.getZnesek())));
                }
                printList.add(new KeyValue<>("", null));

                // A throwaway shift that carries only the date is used to get the day's interval.
                // timestamps[0] and timestamps[1] bound every summary query that follows.
                DnevneIzmene izmena = new DnevneIzmene();
                izmena.setDatum(izbraniDatum);
                Timestamp[] timestamps = dnevnikBO.intervalFromIzmena(izmena);
                final List<PovzetekDavkov> povzetekDavkov = dnevnikBO
                        .getPovzetekDavkov(BlagajnaPos.getFkElektronskeNapraveId(),
                                timestamps[0],timestamps[1] , PovzetekDavkovVO.TAX_TYPE_VAT);
                final List<ObracunAgregacija> vatDavki = dnevnikBO.buildAgZaPovzetekDavkov(povzetekDavkov);
                if (!vatDavki.isEmpty()) {
                    dodajLabelVrstico(linerLayoutPodatki, "".toUpperCase());
                    dodajLabelVrstico(linerLayoutPodatki, getString(R.string.ddv_po_davcnih_stopnjah).toUpperCase());
                    printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("report_vat_items_title").toUpperCase(), null));
                    for (ObracunAgregacija ag : vatDavki) {
                        dodajGridVrstico(linerLayoutPodatki, ag.getOpis(), MoneyUtil.print(ag.getZnesek()));
                        // VAT rows with a null or zero amount still appear on screen but are left
                        // off the ticket.
                        if (ag.getZnesek() == null || ag.getZnesek().doubleValue() == 0) {
                            continue;
                        }
                        printList.add(new KeyValue<>(ag.getOpis(), MoneyUtil.print(ag.getZnesek())));
                    }
                    printList.add(new KeyValue<>("", null));
                }
                // The PNP and povratna naknada sections are built only for the hr app flavour.
                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    final List<PovzetekDavkov> povzetekPnp = dnevnikBO
                            .getPnpPovzetekDavkov(BlagajnaPos.getFkElektronskeNapraveId(), timestamps[0], timestamps[1]);
                    if (povzetekPnp != null && !povzetekPnp.isEmpty()) {
                        dodajLabelVrstico(linerLayoutPodatki, "".toUpperCase());
                        dodajLabelVrstico(linerLayoutPodatki, getString(R.string.pnp_po_davcnih_stopnjah).toUpperCase());
                        printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("sales_report_ticket_pnp_group").toUpperCase(), null));
                        for (PovzetekDavkov pov : povzetekPnp) {
                            // Rates with a null or zero basis are skipped on both screen and
                            // ticket. Each remaining rate adds two rows: the basis labelled with
                            // the vat-basis text, and the amount labelled PNP.
                            if (pov.getOsnova() == null || pov.getOsnova().doubleValue() == 0D) {
                                continue;
                            }
                            dodajGridVrstico(linerLayoutPodatki, LocaleUtils
                                            .formatPnpPercentage(pov.getDdvOdstotek(), Locale.getDefault()) + " (" +
                                            ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat_basis") + ")",
                                    MoneyUtil.print(pov.getOsnova()));
                            dodajGridVrstico(linerLayoutPodatki, LocaleUtils
                                    .formatPnpPercentage(pov.getDdvOdstotek(), Locale.getDefault()) + " (PNP)", MoneyUtil.print(pov.getZnesek()));
                            printList.add(new KeyValue<>(LocaleUtils
                                    .formatPnpPercentage(pov.getDdvOdstotek(), Locale.getDefault()) + " (" +
                                    ScriptEngineVelocity.getStringByName("ticket_invoice_item_vat_basis") + ")", MoneyUtil.print(pov.getOsnova())));
                            printList.add(new KeyValue<>(LocaleUtils
                                    .formatPnpPercentage(pov.getDdvOdstotek(), Locale.getDefault()) + " (PNP)", MoneyUtil.print(pov.getZnesek())));
                        }
                        printList.add(new KeyValue<>("", null));
                    }
                    List<PovratnaNaknadaVO> naknade = dnevnikBO.getPovratnaNaknadaPovzetekDavkov(BlagajnaPos.getFkElektronskeNapraveId(), timestamps[0], timestamps[1]);
                    if(naknade != null && !naknade.isEmpty()){
                        dodajLabelVrstico(linerLayoutPodatki, "".toUpperCase());
                        dodajLabelVrstico(linerLayoutPodatki, getString(R.string.povratna_naknada_label).toUpperCase());
                        printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("povratna_naknada_title").toUpperCase(), null));
                        for(PovratnaNaknadaVO pov : naknade){
                            // Each row reads quantity x fee price, with the total fee as its
                            // value, using the GUI-formatted strings from PovratnaNaknadaVO.
                            dodajGridVrstico(linerLayoutPodatki, pov.getKolicinaGUI() + " x " + pov.getFeePriceGUI(), pov.getFeeGUI());
                            printList.add(new KeyValue<>(pov.getKolicinaGUI() + " x " + pov.getFeePriceGUI(), pov.getFeeGUI()));
                        }
                        printList.add(new KeyValue<>("", null));
                    }
                }
                // Elements 0 and 1 of the returned array become two separate rows with empty
                // values, so the array must hold at least two entries.
                final String[] intervalStevilcenjaRacunov = dnevnikBO
                        .najdiStRacunaIntervalZaObdobje(BlagajnaPos.getFkElektronskeNapraveId(), timestamps[0], timestamps[1]);
                dodajLabelVrstico(linerLayoutPodatki, "".toUpperCase());
                dodajLabelVrstico(linerLayoutPodatki, getString(R.string.interval_stevilcenja_racunov).toUpperCase());
                dodajGridVrstico(linerLayoutPodatki, intervalStevilcenjaRacunov[0], "");
                dodajGridVrstico(linerLayoutPodatki, intervalStevilcenjaRacunov[1], "");
                printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("invoice_interval_title").toUpperCase(), null));
                printList.add(new KeyValue<>(intervalStevilcenjaRacunov[0], ""));
                printList.add(new KeyValue<>(intervalStevilcenjaRacunov[1], ""));
                printList.add(new KeyValue<>("", null));

                // The cash journal appears only when AppBO.vodimDnevnik() is true and a journal
                // was computed. The same key/value list from blagajniskiDnevnikVSeznam feeds both
                // the screen and printList.
                if (AppBO.vodimDnevnik()) {
                    final DnevneIzmene blagajniskiDnevnik = dnevnikBO
                            .calcBlagajniskiDnevnik(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);
                    if (blagajniskiDnevnik != null) {
                        dodajLabelVrstico(linerLayoutPodatki, "".toUpperCase());
                        dodajLabelVrstico(linerLayoutPodatki, getString(R.string.blagajniski_dnevnik).toUpperCase());
                        for (KeyValue<String, String> kv : VodenjeIzmenInDnevnikBO
                                .blagajniskiDnevnikVSeznam(blagajniskiDnevnik)) {
                            dodajGridVrstico(linerLayoutPodatki, kv.getKey(), kv.getValue());
                        }
                        printList.add(new KeyValue<>(ScriptEngineVelocity.getStringByName("report_register_journal").toUpperCase(), null));
                        printList.addAll(VodenjeIzmenInDnevnikBO.blagajniskiDnevnikVSeznam(blagajniskiDnevnik));
                    }
                }
            }
            // The totals come from agrOverview and are written even when there is no settlement,
            // replacing the 0,00 and 0 placeholders set above.
            PorociloProdajeVO porociloProdajeVO = dnevnikBO
                    .agrOverview(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);
            labelSkupaj.setText(MoneyUtil.print(porociloProdajeVO.getSkupaZaPlacilo()));
            labelTransakcije.setText(String.valueOf(porociloProdajeVO.getSteviloTranskacij()));
        } catch (Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
        }
    }

    /**
     * Makes this fragment the date button's click listener and prepares a DatePickerDialog that
     * opens on xdate. Picking a date rewrites the header with dateFormatter and reloads the
     * report.
     */
    private void setDateTimeField(Calendar xdate) {
        btn_izberi_datum.setOnClickListener(this);
        datePickerDialog = new DatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through.
                // newDate keeps the current time of day until odDateChange runs it through
                // DatumUtils.clearTime.
                newDate.set(year, monthOfYear, dayOfMonth);
                datum_x_porocila
                        .setText(dateFormatter.format(newDate.getTime()));
                odDateChange(newDate.getTime());
            }

        }, xdate.get(Calendar.YEAR), xdate.get(Calendar.MONTH),
                xdate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Asks the Flutter side, over BlagajnaPos.flutterEngineChannel, to run
     * executeWorldlineTimBalance. The reply arrives asynchronously through this Result, with
     * success receiving a JSON string shaped as RestResponse<String>.
     */
    private void timWorldlineBalance() {
        BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTimBalance", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if(result != null){
                    try {
                        // The parametric type tells the shared ObjectMapper to read data as a
                        // String, so the terminal's JSON stays a raw string at this point.
                        JavaType restResponseType = BlagajnaPos.getObjectMapper().getTypeFactory()
                                .constructParametricType(RestResponse.class, String.class);
                        RestResponse<String> postorkaResponse = BlagajnaPos.getObjectMapper()
                                .readValue((String)result, restResponseType);


                        // terminalBalance is set before the data is parsed, so it keeps the raw
                        // string even if the JSON below fails. The loop stops at the first receipt
                        // whose recipient is MERCHANT.
                        if (postorkaResponse.getStatus().equals(RestResponse.STATUS_SUCCESS)){
                            terminalBalance = postorkaResponse.getData();


                            JSONObject obj = new JSONObject(postorkaResponse.getData());

                            JSONArray receiptsArr = obj.getJSONObject("printData").getJSONArray("receipts");
                            for(int i=0; i<receiptsArr.length(); i++) {
                                if("MERCHANT".equals(receiptsArr.getJSONObject(i).getString("recipient"))){
                                    break;
                                }
                            }
                        }

                    } catch (Exception e){
                        // Parse or lookup failures, such as a missing printData or receipts key,
                        // are only printed to stderr.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Both error and notImplemented only log to System.err and leave terminalBalance
                // unchanged.
                System.err.println("Error "+errorCode+" errorMessage: "+errorMessage);
            }

            @Override
            public void notImplemented() {
                System.err.println("Balance not imeplemented");
            }
        });
    }
    /**
     * Closes the register for datum without any UI and returns true when dnevnikBO reports no
     * error. It returns true without doing anything when there is no closing record for the day.
     */
    public static boolean zakljuciBlagajno(final Activity activity, final VodenjeIzmenInDnevnikBO dnevnikBO, final Date datum) {
        final DnevniZakljucek dnevniZaklucek = dnevnikBO
                .getDnevniZakljucek(BlagajnaPos.getFkElektronskeNapraveId(), datum);
        boolean ok;
        if (dnevniZaklucek == null) {
            return true;
        }
        final List<DnevneIzmene> izmene = dnevnikBO.najdiVseIzmene(BlagajnaPos.getFkElektronskeNapraveId(), datum);
        StringBuilder sb = new StringBuilder();
        for (DnevneIzmene izmena : izmene) {
            if (VodenjeIzmenInDnevnikBO.jeIzmenaOdprta(izmena)) {
                DnevneIzmeneVO izmenaVO = dnevnikBO.getIzmenaVOByBlagajna(izmena);
                // Each warning names the cashier who opened the shift and its start date and time,
                // in the formats of PorociloIzmeneXFragment.
                sb.append(BlagajnaPos.getAppContext()
                        .getString(R.string.opozorilo_da_je_izmena_odprta, izmenaVO.getBlagajnikOdpiranja(),
                                PorociloIzmeneXFragment.dateFormat.format(izmena.getZacetekTs()),
                                PorociloIzmeneXFragment.timeFormat.format(izmena.getZacetekTs())));
                sb.append('\n');
            }
        }
        // When no journal is kept, open shifts are closed at once and the warnings are dropped, so
        // the else branch below runs.
        if (sb.length() > 0 && !AppBO.vodimDnevnik()) {
            _zapriVseOdprteIzmene(dnevnikBO, izmene);
            sb.setLength(0);
        }
        // With a journal and open shifts, the shifts are closed first and then the register. Here
        // sb only selects the branch; its text is never displayed.
        if (sb.length() > 0) {
            final LastError lastError = new LastError();
            _zapriVseOdprteIzmene(dnevnikBO, izmene);
            dnevnikBO.zakljuciBlagajno(BlagajnaPos.getFkElektronskeNapraveId(), datum,
                    BlagajnaPos.prijavljenUporabnikId, lastError);
            ok = !lastError.hasError();
        } else {
            final LastError lastError = new LastError();
            dnevnikBO.zakljuciBlagajno(BlagajnaPos.getFkElektronskeNapraveId(), datum,
                    BlagajnaPos.prijavljenUporabnikId, lastError);
            ok = !lastError.hasError();
        }
        return ok;
    }

    /**
     * Inflates one grid_item row with no parent, fills its title and value, and appends it. It
     * uses the inflater saved in onCreateView, so it must run after that method.
     */
    public void dodajGridVrstico(LinearLayout linerLayout, String tekst1, String tekst2) {
        View view = inflater.inflate(R.layout.grid_item, null, false);
        final TextView label1 = view.findViewById(R.id.label_title);
        final TextView label2 = view.findViewById(R.id.label_text);
        label1.setText(tekst1);
        label2.setText(tekst2);
        linerLayout.addView(view);
    }

    /**
     * Uses the same row layout with the value view set to GONE; it serves for section headings and
     * empty spacer rows.
     */
    public void dodajLabelVrstico(LinearLayout linerLayout, String tekst1) {
        View view = inflater.inflate(R.layout.grid_item, null, false);
        final TextView label1 = view.findViewById(R.id.label_title);
        final TextView label2 = view.findViewById(R.id.label_text);
        label2.setVisibility(View.GONE);
        label1.setText(tekst1);
        linerLayout.addView(view);
    }

    /**
     * Proceeds only when odDateChange loaded a closing record for izbraniDatum; when the record is
     * null, the click has no effect.
     */
    public void onBtnZakljuciBlagajno() {
        if (dnevniZakljucek != null) {
            List<DnevneIzmene> izmene = dnevnikBO
                    .najdiVseIzmene(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);
            StringBuilder sb = new StringBuilder();
            for (DnevneIzmene izmena : izmene) {
                if (VodenjeIzmenInDnevnikBO.jeIzmenaOdprta(izmena)) {
                    DnevneIzmeneVO izmenaVO = dnevnikBO.getIzmenaVOByBlagajna(izmena);
                    sb.append(getString(R.string.opozorilo_da_je_izmena_odprta, izmenaVO.getBlagajnikOdpiranja(),
                            PorociloIzmeneXFragment.dateFormat.format(izmena.getZacetekTs()),
                            PorociloIzmeneXFragment.timeFormat.format(izmena.getZacetekTs())));
                    sb.append('\n');
                }
            }
            // When no journal is kept, open shifts are closed without asking, so the direct close
            // path below runs.
            if (sb.length() > 0 && !AppBO.vodimDnevnik()) {
                _zapriVseOdprteIzmene(dnevnikBO, izmene);
                sb.setLength(0);
            }
            // With a journal kept and open shifts, the user must confirm. Yes closes the shifts
            // and then the register; No is handled by FragmentDialogClickListener with code 2.
            if (sb.length() > 0) {
                ImmersiveDialog alertDialog = new ImmersiveDialog(getContext());

                alertDialog.setTitle(R.string.blagajna_je_zakljucena);
                // A blank line separates the per-shift warnings from the zakljucek_odprte_izmene1
                // text.
                sb.append("\n");
                sb.append(getString(R.string.zakljucek_odprte_izmene1));
                alertDialog.setMessage(sb.toString());

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(android.R.string.yes),
                        (di, ii) -> {
                            LastError lastError = new LastError();
                            _zapriVseOdprteIzmene(dnevnikBO, izmene);
                            dnevnikBO
                                    .zakljuciBlagajno(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum,
                                            BlagajnaPos.prijavljenUporabnikId, lastError);
                            // On error the confirmation dialog stays open, and a second dialog
                            // shows lastError.getLastError().
                            if (lastError.hasError()) {
                                final ImmersiveDialog err = new ImmersiveDialog(getContext());
                                err.setTitle(R.string.zakljucek_blagajne);
                                err.setMessage(lastError.getLastError());
                                err.setButton(DialogInterface.BUTTON_POSITIVE,
                                        getString(
                                        android.R.string.ok),
                                        new DialogButtonClickListener(1));
                                err.show();
                            } else {
                                // On success the report is reloaded so the print button appears, a
                                // FragmentActionRunnable with code 1 is posted 1500 ms later, and
                                // the confirmation dialog closes.
                                odDateChange(izbraniDatum);
                                new Handler().postDelayed(new FragmentActionRunnable(this, 1), 1500L);
                                di.dismiss();
                            }
                        });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(android.R.string.no),
                        new FragmentDialogClickListener(alertDialog, 2));
                alertDialog.show();
            } else {
                // With no open shifts to confirm, the register is closed directly.
                LastError lastError = new LastError();
                dnevnikBO.zakljuciBlagajno(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum,
                        BlagajnaPos.prijavljenUporabnikId, lastError);
                if (lastError.hasError()) {
                    ImmersiveDialog err = new ImmersiveDialog(getContext());
                    err.setTitle(R.string.zakljucek_blagajne);
                    err.setMessage(lastError.getLastError());
                    err.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                            new DialogButtonClickListener(2));
                    err.show();
                } else {
                    odDateChange(izbraniDatum);
                    // This path posts FragmentActionRunnable with code 0, whereas the confirmed
                    // path posts it with code 1.
                    new Handler().postDelayed(new FragmentActionRunnable(this, 0), 1500L);
                    // After a successful close, a manager session with an app update waiting is
                    // shown MainActivity's update dialog, but only when the host is a
                    // MainActivity.
                    if(BlagajnaPos.getPrijavljenKotVodja()){
                        if(MainActivity.appUpdateAvailable){
                            if(getActivity() instanceof MainActivity){
                                ((MainActivity)getActivity()).showUpdateDialog();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the date button uses this fragment as its listener, so every call opens the picker;
     * setDateTimeField must have created it first.
     */
    @Override
    public void onClick(final View v) {
        datePickerDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // inject(this) must run here, because onCreateView reads dnevnikBO. setHasOptionsMenu
        // makes the host call onCreateOptionsMenu.
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is cleared first, so the host's items do not stay next to this fragment's
        // items.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.porocilo_z_fragment_menu, menu);
        menus.MenuStyle.apply(menu);
        menuPrekliciZakljucekBlagajne = menu.findItem(R.id.action_zakljuci_blagajno_preklici);
        // The menu is built after the first odDateChange call in onCreateView, when this item was
        // still null. Calling odDateChange again now sets the item's visibility for the shown day.
        menuPrekliciZakljucekBlagajne.setOnMenuItemClickListener(new CancelDayClosingMenuListener(this));
        if (izbraniDatum!=null)
            odDateChange(izbraniDatum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        this.inflater = inflater;
        // Header dates use the locale from Settings.getLOCALE(), for example dd.MM.yyyy.
        dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Settings.getLOCALE());

        View rootView = inflater.inflate(R.layout.frag_porocilo_z, container, false);
        btnNatisniZPorocilo = rootView.findViewById(R.id.btnNatisniZPorocilo);
        btnZakljuciBlagajno = rootView.findViewById(R.id.btnZakljuciBlagajno);
        linerLayoutPodatki = rootView.findViewById(R.id.linerLayoutPodatki);
        dnevnoPorociloSubtitle = rootView.findViewById(R.id.dnevnoPorociloSubtitle);
        labelSkupaj = rootView.findViewById(R.id.labelSkupaj);
        labelTransakcije = rootView.findViewById(R.id.labelTransakcije);
        datum_x_porocila = rootView.findViewById(R.id.datum_x_porocila);
        Date now = new Date();
        datum_x_porocila.setText(dateFormatter.format(now));

        btn_izberi_datum = rootView.findViewById(R.id.btn_izberi_datum);
        // Z_FRAGMENT_DATE must be a yyyy-MM-dd string. A value that cannot be parsed falls back to
        // today's accounting date, as does a missing argument.
        if (bundle != null && bundle.containsKey("Z_FRAGMENT_DATE")) {
            String sDate = bundle.getString("Z_FRAGMENT_DATE");
            try {
                izbraniDatum = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(sDate);
            } catch (ParseException e) {
                izbraniDatum = dnevnikBO.getObracunskiDatumDanes();
            }
        } else {
            izbraniDatum = dnevnikBO.getObracunskiDatumDanes();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(izbraniDatum);
        setDateTimeField(calendar);

        vrstaIdentaMap = new HashMap<>();
        // The map is built from BlagajnaPos.sifrantiVO.getVrsteIdenta(), so that list must already
        // be loaded before this screen opens.
        for (VrstaIdenta vrstaIdenta : BlagajnaPos.sifrantiVO.getVrsteIdenta()) {
            vrstaIdentaMap.put(vrstaIdenta.getId(), vrstaIdenta);
        }

        btnNatisniZPorocilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BT, which is also the default, routes printing through executePrint, so the
                // print only starts in onBluetoothEnabled and a rejection does nothing. Other
                // printer types print directly. Both paths read printList at click time and print
                // the last report that odDateChange built.
                if ("BT".equals(PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getString("pref_tisk_vrsta_tiskalnika", "BT"))) {
                    ((PrintSupportedActivity) getActivity()).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
                        @Override
                        public void onBluetoothEnabled(Object object) {
                            new TiskanjeDokumentov().natisniPorociloZ(izbraniDatum, printList);
                        }

                        @Override
                        public void onBluetoothRejected() {

                        }
                    });
                } else {
                    new TiskanjeDokumentov().natisniPorociloZ(izbraniDatum,printList);
                }
            }
        });

        btnZakljuciBlagajno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnZakljuciBlagajno();
            }
        });

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(null);
        // The first report load happens here, before the options menu exists, and it assumes the
        // host activity is a MainActivity.
        odDateChange(izbraniDatum);

        return rootView;
    }

    /**
     * onStart and onStop add nothing beyond the Fragment lifecycle calls of the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
