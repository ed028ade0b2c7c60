/*
 * Shows a numeric-keypad screen with three modes: open a shift, close the open shift, or correct
 * the opening amount of an existing shift. onCreateView picks the mode from updateIzmena and the
 * app-wide open-shift flag in BlagajnaPos, then fills in the titles and a suggested amount. The
 * keypad reports each value through popoverCenaValueChanged into zacetniZnesek, and the action
 * button passes it to the injected VodenjeIzmenInDnevnikBO in izvediVnosZneska. updateIzmena and
 * nextAction must be set before onCreate runs, because onCreate and onCreateView both read them.
 * After a successful open or close, the flag is flipped and the host activity, through
 * IPorociloIzmeneX or MainActivity, shows a report.
 */
package zennonex.si.spletsispos.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.StreznikKomunikacija;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.lib.NumericKeypad;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class IzmenaToggleFragment extends Fragment implements NumericKeypad.NumberDelegate {

    private static final String TAG = IzmenaToggleFragment.class.getCanonicalName();

    /**
     * When non-null, the screen is in update mode for this shift's opening amount; it is reset to
     * null after a successful update.
     */
    public DnevneIzmene updateIzmena = null;

    TextView mainTitle;
    TextView mainSubtitle;
    Button btnIzmenaAkcija;
    TextView vnosTitle;
    TextView vnosZnesek;
    TextView izmenaErrorMsg;
    /**
     * The host activity cast in onCreateView; it stays null when the activity does not implement
     * the interface.
     */
    IPorociloIzmeneX iPorociloIzmeneX;
    /**
     * Never read here, only forwarded unchanged to each report display call.
     */
    private Integer nextAction = null;
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * The amount on the keypad display. It is used as the opening amount in open and update modes
     * and as the closing amount in close mode.
     */
    BigDecimal zacetniZnesek;
    NumericKeypad numericKeypad;

    /**
     * Callbacks into the host activity: show the report and switch the shift toggle text after an
     * open or close.
     */
    public interface IPorociloIzmeneX {
        void prikaziPorociloX(boolean pusti, Integer nextAction);

        void spremeniIzmenaTextNaZapiranje();

        void spremeniIzmenaTextNaOdpiranje();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        // The injection on the line above must run before onCreateView, which calls dnevnikBO.
        boolean portrait = false;
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == orientation)
            portrait = true;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // In landscape, an up arrow appears only in update mode, and its click reaches
            // onOptionsItemSelected as the home item.
            if (!portrait) {
                actionBar.setDisplayHomeAsUpEnabled(updateIzmena != null);
            } else {
                // In portrait update mode, the home area is replaced by a custom view whose button
                // jumps back to the report; onDestroy restores the default display.
                if (updateIzmena != null) {
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setCustomView(R.layout.menu_preklaplni_home);
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    View cv = actionBar.getCustomView();
                    ImageButton ibZapriXreport = (ImageButton) cv
                            .findViewById(R.id.ibPreklopiHome);
                    TextView tvTitle = (TextView) cv.findViewById(R.id.navigationActionBarTitle);
                    tvTitle.setText(R.string.preklopi_na_poroc);
                    ibZapriXreport.setOnClickListener(this::showPorociloOnClick);
                }
            }
        }

        // Required so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_izmena_blagajniski_dnevnik, container,
                false);
        mainTitle = v.findViewById(R.id.pageTitle);
        mainSubtitle = v.findViewById(R.id.pageSubTitle);
        btnIzmenaAkcija = v.findViewById(R.id.btnIzmenaAkcija);
        vnosTitle = v.findViewById(R.id.vnosTitle);
        vnosZnesek = v.findViewById(R.id.vnos);
        izmenaErrorMsg = v.findViewById(R.id.izmenaErrorMsg);

        // The keypad is set for amounts, accepts zero and has its top buttons disabled; its
        // changes come back through popoverCenaValueChanged.
        numericKeypad = new NumericKeypad(v);
        numericKeypad.setForCena(0);
        numericKeypad.setNumberDelegate(this);
        numericKeypad.setDovoliCenoNic(true);
        numericKeypad.disableTopButtons();

        // Update mode pre-fills the keypad with the shift's current opening amount, so pressing
        // the button unchanged keeps it as it is.
        if (updateIzmena != null) {
            // update existing
            mainTitle.setText(R.string.txt_posodobite_zacetni_znesek);
            zacetniZnesek = updateIzmena.getZacetniZnesek();
            vnosZnesek.setText(MoneyUtil.print(zacetniZnesek));
            mainSubtitle.setText(R.string.txt_zapiranje_iz);
            vnosTitle.setText(R.string.txt_vnesite_zacetno_stevilo);
            btnIzmenaAkcija.setText(R.string.txt_posodobi);
            izmenaErrorMsg.setVisibility(View.GONE);
            //  new item
        } else {
            // aktivnaIzmena is looked up only when the app-wide flag says a shift is open.
            DnevneIzmene aktivnaIzmena = null;
            if (BlagajnaPos.getJeIzmenaOdprta() != null && BlagajnaPos.getJeIzmenaOdprta().equals(Boolean.TRUE)) {
                PreferenceManager.getDefaultSharedPreferences(
                        BlagajnaPos.getAppContext());

                IzmenaTipE izmenaTipE = AppBO.nacinDnevnika();

                // In per-cashier mode the open shift of the logged-in user is searched; other
                // modes search the device with a null user.
                if (IzmenaTipE.PO_BLAGAJNIKU.equals(izmenaTipE)) {
                    aktivnaIzmena = dnevnikBO.getOdprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, izmenaTipE);
                } else {
                    aktivnaIzmena = dnevnikBO.getOdprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(), null, izmenaTipE);
                }
            }

            // Close mode needs both the flag and a shift that was actually found; if the flag is
            // true but no shift is found, the screen falls through to open mode.
            if (BlagajnaPos.getJeIzmenaOdprta() != null && BlagajnaPos.getJeIzmenaOdprta().equals(Boolean.TRUE) && aktivnaIzmena != null ) {
                mainTitle.setText(R.string.txt_obstojeca_dnevna_izmena);
                // The warning message is shown when the logged-in user is not the user who started
                // the open shift.
                if (BlagajnaPos.prijavljenUporabnikId.equals(aktivnaIzmena.getZacetekUserId())) {
                    izmenaErrorMsg.setVisibility(View.GONE);
                } else {
                    izmenaErrorMsg.setVisibility(View.VISIBLE);
                }
                mainSubtitle.setText(getString(R.string.format_dnevna_izmena_seq_by_datum, aktivnaIzmena.getSeq(),
                        (new SimpleDateFormat("dd.MM.yyyy").format(aktivnaIzmena.getDatum()))));
                vnosTitle.setText(R.string.txt_vnesite_koncni_znesek);
                btnIzmenaAkcija.setText(R.string.txt_zapri);
                // preset koncni znesek as sum of papiri racunov.

                try {
                    // The closing amount is preset to the computed expected cash plus an opening
                    // float. With more than one shift on that date, the float is the first listed
                    // shift's opening amount; otherwise it is the active shift's. Example:
                    // expected 120.00 and first shift opened with 50.00 give a preset of 170.00.
                    DnevneIzmene blagDnevnikIzmena = dnevnikBO.calcBlagajniskiDnevnik(BlagajnaPos.getFkElektronskeNapraveId(), aktivnaIzmena.getDatum());
                    if (blagDnevnikIzmena != null) {
                        List<DnevneIzmene> izmene = dnevnikBO.najdiVseIzmene(BlagajnaPos.getFkElektronskeNapraveId(), aktivnaIzmena.getDatum());
                        if (izmene.size() > 1) {
                            blagDnevnikIzmena.setPricakovano(blagDnevnikIzmena.getPricakovano().add(izmene.get(0).getZacetniZnesek()));
                        } else {
                            blagDnevnikIzmena.setPricakovano(blagDnevnikIzmena.getPricakovano().add(aktivnaIzmena.getZacetniZnesek()));
                        }

                        // Going through the keypad callback updates zacetniZnesek and the display
                        // together; -1 stands in for a view id.
                        this.popoverCenaValueChanged(blagDnevnikIzmena.getPricakovano(), -1);
                    }
                } catch (Exception ex) {
                    SsoZennonexLoginBuilder.sendException(ex, "", false, true);
                    Log.e(TAG, ex.getMessage(), ex);
                }
            } else {
                // Open mode: no shift is open, so the screen asks for an opening amount.
                mainTitle.setText(R.string.txt_ni_obstojece_dnevne_izmene);
                izmenaErrorMsg.setVisibility(View.GONE);

                // The last shift closed today supplies the next sequence number. When the
                // DdvZavezanec setting is not DA, the code falls back to the last closed shift
                // from any day.
                DnevneIzmene prevDnevneIzmene = dnevnikBO.getZadnjaDanasnjaIzmenaZaprta(BlagajnaPos.getFkElektronskeNapraveId(),
                        BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik());
                if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())){
                    if(null == prevDnevneIzmene){
                            prevDnevneIzmene =  dnevnikBO.getZadnjaZaprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(),
                                    BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik());
                    }
                }
                if (prevDnevneIzmene != null) {
                    // Example: a previous seq of 3 shows 4 in the subtitle. The previous closing
                    // amount is carried over as the opening amount only when the new seq is above
                    // 1 and the mode is not per-cashier.
                    int prevIzmenaSeq = prevDnevneIzmene.getSeq()+1;
                    mainSubtitle.setText(getString(R.string.txt_zapisite_zacetno_stevilo_izmenaSeq, prevIzmenaSeq));
                    if (prevIzmenaSeq > 1 && !IzmenaTipE.PO_BLAGAJNIKU.equals(AppBO.nacinDnevnika())) {
                        zacetniZnesek = prevDnevneIzmene.getKoncniZnesek();
                        vnosZnesek.setText(MoneyUtil.print(zacetniZnesek));
                    }
                }

                vnosTitle.setText(R.string.txt_vnesite_zacetno_stevilo);
                btnIzmenaAkcija.setText(R.string.txt_odpri);
            }
        }

        // The page title is copied to the action bar. When AppCommon.screenHeight is below 600,
        // the in-page title is hidden and only the action-bar title remains.
        if (mainTitle != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(mainTitle.getText());
            if (AppCommon.screenHeight < 600) {
                mainTitle.setVisibility(View.GONE);
            }
        }

        btnIzmenaAkcija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                izvediVnosZneska();
            }
        });

        // A ClassCastException is only logged, and iPorociloIzmeneX is left null.
        try {
            iPorociloIzmeneX = (IPorociloIzmeneX) getActivity();
        } catch (ClassCastException e) {
            Log.e(TAG, "onCreateView: ", e);
        }

        return v;
    }

    /**
     * Runs the action of the current mode. The branch is chosen again at click time from
     * updateIzmena and the open-shift flag.
     */
    private void izvediVnosZneska() {
        // If nothing was entered or preset, the amount defaults to zero with two decimals.
        if (zacetniZnesek == null) {
            zacetniZnesek = MoneyUtil.createMoney("0,00", 2);
        }
        if (updateIzmena != null) {
            dnevnikBO.posodobiZnesekOdpiranja(updateIzmena.getId(), zacetniZnesek);

            // Only when a journal is kept per register, the opening amount of today's day closing
            // is updated too. This happens only if the edited shift is the first in today's list,
            // and the closing is then sent to the back office.
            if (AppBO.vodimDnevnik() && IzmenaTipE.PO_BLAGAJNI.equals(AppBO.nacinDnevnika())) {
                // Update dnevni zakljucek and send
                DnevniZakljucek dnevniZakljucek = dnevnikBO.getDnevniZakljucek(BlagajnaPos.getFkElektronskeNapraveId(), dnevnikBO.getObracunskiDatumDanes());
                if (null != dnevniZakljucek) {
                    List<DnevneIzmene> vseIzmeneByDatum = dnevnikBO.najdiVseIzmene(BlagajnaPos.getFkElektronskeNapraveId(), dnevnikBO.getObracunskiDatumDanes());
                    if(!vseIzmeneByDatum.isEmpty() && vseIzmeneByDatum.get(0).getId().equals(updateIzmena.getId())) { //only for first izmena
                        dnevnikBO.posodobiZnesekOdpiranjaZakljucka(dnevniZakljucek.getId(), zacetniZnesek);
                        StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(null, dnevniZakljucek.getId(), null);
                    }
                }
            }

            // The report is shown before updateIzmena is reset, and the reset makes the next open
            // of the screen start in open or close mode.
            iPorociloIzmeneX.prikaziPorociloX(true, this.nextAction);
            updateIzmena = null; // clear for next time
        } else {
            // Close branch: the keypad amount is passed to zapriIzmeno as the closing amount.
            if (Boolean.TRUE.equals(BlagajnaPos.getJeIzmenaOdprta())) {
                LastError lastError = new LastError();
                DnevneIzmene izmena = dnevnikBO.zapriIzmeno(BlagajnaPos.getFkElektronskeNapraveId(),
                        BlagajnaPos.prijavljenUporabnikId, zacetniZnesek, AppBO.nacinDnevnika(), lastError,  1);
                // On error, a dialog shows the message and the flag stays true, so closing can be
                // tried again.
                if (lastError.hasError()) {
                    new ImmersiveDialog.Builder(BlagajnaPos.getAppContext())
                            .setTitle(R.string.txt_obstojeca_dnevna_izmena)
                            .setMessage(lastError.getLastError())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // On success, the toggle text switches and the flag is cleared. MainActivity
                    // then shows the report for the closed shift's starting user and date.
                    iPorociloIzmeneX.spremeniIzmenaTextNaOdpiranje();
                    BlagajnaPos.setJeIzmenaOdprta(Boolean.FALSE);
                    PorociloIzmeneXFragment porociloIzmeneXFragment = new PorociloIzmeneXFragment();
                    porociloIzmeneXFragment.vodjaViewUporabnikId = izmena.getZacetekUserId();
                    porociloIzmeneXFragment.vodjaViewDatum = izmena.getDatum();
                    ((MainActivity) getActivity()).prikaziXZaUporabnikaByVodja(porociloIzmeneXFragment);

                }
            } else {
                // Open branch: the keypad amount becomes the opening amount of the new shift.
                try {
                    LastError lastError = new LastError();
                    dnevnikBO.odpriIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, zacetniZnesek, AppBO.nacinDnevnika(), lastError);
                    // An error from odpriIzmeno is shown as a toast, and the flag is left
                    // unchanged.
                    if (lastError.hasError()) {
                        Toast.makeText(BlagajnaPos.getAppContext(), lastError.getLastError(), Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // After a successful open, leftovers from earlier days are settled.
                            // Each earlier open shift is closed with its expected cash, or zero
                            // when none is computed. Then each earlier day closing is finalised,
                            // its shifts are linked to it, and sending is scheduled.
                            List<DnevniZakljucek> odprteDnevneZakljuckes= dnevnikBO.getOdprteDnevneZakljuckePredDanes();
                            if (!odprteDnevneZakljuckes.isEmpty()){
                                //zapri vse odpre izmene predprejnje dni
                                List<DnevneIzmene> odprteIzmenes = dnevnikBO.getOdprteIzmenePredDanes();
                                for(DnevneIzmene dnevniIzmene : odprteIzmenes){
                                    BigDecimal pricakovanaGotovina = dnevnikBO.getPricakovanaGotovina(dnevniIzmene);
                                    dnevnikBO.zapriIzmenoByIzmenaWithTransaction(dnevniIzmene, BlagajnaPos.prijavljenUporabnikId, pricakovanaGotovina !=null ? pricakovanaGotovina : BigDecimal.ZERO);
                                }

                                //zapri vse odpre zakljucke blagajn for predprejnje dni and add to izmene
                                for(DnevniZakljucek dnevniZakljucek : odprteDnevneZakljuckes){
                                    // The LastError of zakljuciBlagajno is discarded, so linking
                                    // and sending go ahead whatever it reports.
                                    dnevnikBO.zakljuciBlagajno(BlagajnaPos.getFkElektronskeNapraveId(), dnevniZakljucek.getDatum(), BlagajnaPos.prijavljenUporabnikId, new LastError());
                                    List<DnevneIzmene> izmenesToUpdate = dnevnikBO.najdiVseIzmene(BlagajnaPos.getFkElektronskeNapraveId(), dnevniZakljucek.getDatum());
                                    for(DnevneIzmene dnevniIzmene : izmenesToUpdate){
                                        dnevniIzmene.setFkDnevniZakljucekId(dnevniZakljucek.getId());
                                        dnevnikBO.updateDnevnaIzmena(dnevniIzmene);
                                    }
                                    //send to back office
                                    final DnevniZakljucek dz = dnevniZakljucek;
                                    // The Handler is bound to the thread running the click, and
                                    // each send is posted 1500 ms later.
                                    Handler handler = new Handler();
                                    handler.postDelayed(() -> sendZakljucekToBackOffice(dz), 1500);
                                }
                            }
                        }catch (Exception e){
                            SsoZennonexLoginBuilder.sendException(e, "", false, true);
                            Log.e(TAG, "zapiranjePreteklihDni: ", e);
                            Toast.makeText(BlagajnaPos.getAppContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }

                        // The flag is set only after the open and the settling attempt, right
                        // before handing over to the report.
                        iPorociloIzmeneX.spremeniIzmenaTextNaZapiranje();
                        BlagajnaPos.setJeIzmenaOdprta(Boolean.TRUE);
                        iPorociloIzmeneX.prikaziPorociloX(true, this.nextAction);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "odpiranjeIzmene: ", ex);
                    Toast.makeText(BlagajnaPos.getAppContext(), R.string.error_creating_work_shift, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Called from the delayed handler. Unlike the update path, it passes dnevnikBO instead of
     * null.
     */
    void sendZakljucekToBackOffice(DnevniZakljucek dnevniZakljucek) {
        StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(dnevnikBO, dnevniZakljucek.getId(), null);
    }

    /**
     * Target of the portrait custom action-bar button set up in onCreate.
     */
    void showPorociloOnClick(View v) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).prikaziPorociloX(true, nextAction);
        }
    }

    /**
     * Undoes the portrait custom home view so later screens get the normal home display; the
     * orientation is read again at this point.
     */
    @Override
    public void onDestroy() {
        // Remove custom home  from the ActionBar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                actionBar.setCustomView(null);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The landscape up arrow from onCreate arrives here and returns to the report; returning
        // true consumes the item.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).prikaziPorociloX(true, nextAction);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Quantity changes from the keypad are ignored, because only the amount callback is used.
     */
    @Override
    public void popoverKolicinaValueChanged(Double kolicina, Integer candidateViewId) {

    }

    /**
     * The only path that changes zacetniZnesek from input; both the keypad and the close-mode
     * preset call it.
     */
    @Override
    public void popoverCenaValueChanged(BigDecimal cena, Integer candidateViewId) {
        zacetniZnesek = cena;
        vnosZnesek.setText(MoneyUtil.print(zacetniZnesek));
    }

    /**
     * Discount changes from the keypad are ignored.
     */
    @Override
    public void popoverPopustValueChanged(Double popust, Integer candidateViewId) {
    }

    /**
     * Stored for the report display calls in izvediVnosZneska, showPorociloOnClick and
     * onOptionsItemSelected.
     */
    public void setNextAction(Integer nextAction) {
        this.nextAction = nextAction;
    }
}
