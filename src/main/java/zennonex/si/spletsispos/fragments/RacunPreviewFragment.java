/*
 * Shows a preview of one invoice, with its lines, totals, payment description and customer, and
 * offers actions on it: cancel, refund, copy, new invoice, tip, print a copy, email and share.
 * onCreate takes the invoice from one of three sources: the split invoice held by RacunActivity,
 * an existing invoice by id (from the list's static selection, saved state or the database), or
 * the host's shared invoice. onCreateView and updateLayoutData then fill the views. In a split
 * layout, clicking a line moves one unit of it from this preview's invoice to the other invoice;
 * this side recalculates with RacunFragment.preracunavanje and the receiving side is notified. The
 * static RacunListActivity.selectedRacunVO is shared state that onCreate, natisniKopijo and
 * onSaveInstanceState read.
 */
package zennonex.si.spletsispos.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ITaxService;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

import si.zennonex.bean.SoapCustomer;
import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.CenaXO;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.json.JsonUtils;
import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.WebServer;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.pregled.PostavkaRacunaPredogledAdapter;
import zennonex.si.spletsispos.pregled.RacunListActivity;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.racun.IRacunShared;
import zennonex.si.spletsispos.racun.IzberiStrankoDialog;
import zennonex.si.spletsispos.racun.NapitninaActivity;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.RacunFragment;
import zennonex.si.spletsispos.racun.ShareInvoiceChooseDialogFragment;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.v2.NumericUtils;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class RacunPreviewFragment extends Fragment implements FiscalPotrdiRacun.IRacunPotrjenInPoslan, IzberiStrankoDialog.IStrankaResult, PostavkaRacunaPredogledAdapter.OnItemClickListener {

    /**
     * Whether this key is present in the arguments decides the mode in onCreate: present means an
     * existing invoice loaded by id, absent under RacunActivity means the split invoice.
     */
    private static final String ARG_OZNAKA_RACUNA = "oznaka_racuna";
    private static final String ARG_JE_STORNACIJA = "oznaka_je_stornacija";
    private MenuItem napitninaMenu;
    View rootView = null;
    private IRacunShared iRacunShared;
    /**
     * True when this instance shows the new invoice being split off, as opposed to the original
     * invoice it is split from.
     */
    boolean isSplitInvoice = false;
    /**
     * Stays null when the host is not a RacunActivity; onItemClick and updateLayoutData check for
     * that before touching the split fragments.
     */
    RacunActivity racunActivity = null;
    private TextView oznakaRacuna;
    private TextView datumRacuna;
    private TextView skupajZnesek;
    private TextView skupajPopust;
    private TextView racunOpisPlacila;
    private TextView zaPlacilo;
    @Inject
    RacunBO racunBO;
    @Inject
    UporabnikBO uporabnikBO;
    @Inject
    IdentBO identBO;
    @Inject
    IdentCenaBO identCenaBO;
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;
    @Inject
    ValuBO valuBO;
    @Inject
    BlagajnaBO blagajnaBO;
    private RacunVO racun;
    private RecyclerView racunPostavkeRecyclerView;
    private PostavkaRacunaPredogledAdapter adapter;
    private Button dodajStrankoBtn;

    /**
     * Set only on the by-id path; onCreateOptionsMenu builds the action menu only when it is
     * non-null, and natisniKopijo reloads by it.
     */
    private Integer argIdRacuna;

    private boolean isPortraitMode;

    /**
     * Registered in a field initializer so that registration happens while the fragment is being
     * constructed, as the Activity Result API requires. Results go to handleNewRacunResult.
     */
    private final ActivityResultLauncher<Intent> launchNapitninaActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleNewRacunResult
    );

    /**
     * Rebuilds an IdentSelector for every line from the line's stored prices, overwriting any
     * selector already there. The selector gets a CenaXO whose price pair is [cena, cenaZDdv],
     * plus the discount found by fkPopustId when one is set. Lines loaded from the database need
     * this because onItemClick later calls the selector's deincrementKolicina.
     */
    public static void nastaviIdentSelectorje(RacunVO racun, IdentCenaBO identCenaBO) {
        for (PostavkaRacunaXO postavkaRacunaXO : racun.getPostavkeRacuna()) {
            IdentSelector identSelector = new IdentSelector(null, postavkaRacunaXO.getCena(), postavkaRacunaXO.getCenaZDdv());
            CenaXO cenaXO = new CenaXO();
            BigDecimal[] cenaPrav = new BigDecimal[2];
            cenaPrav[0] = postavkaRacunaXO.getCena();
            cenaPrav[1] = postavkaRacunaXO.getCenaZDdv();
            cenaXO.setCena(cenaPrav);
            if (postavkaRacunaXO.getFkPopustId() != null)
                cenaXO.setPopust(identCenaBO.findPopust(postavkaRacunaXO.getFkPopustId()));
            identSelector.setCenaXO(cenaXO);
            postavkaRacunaXO.setIdentSelector(identSelector);
        }
    }

    /**
     * The fragment injects itself before anything else, so racunBO, identBO and the other fields
     * are set before the lookups below use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        super.onCreate(savedInstanceState);
        isPortraitMode = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
        if (getActivity() instanceof RacunActivity)
            racunActivity = (RacunActivity) getActivity();
        // Split mode needs arguments that lack the invoice key, which newInstance produces when
        // given a null id, and a RacunActivity host. The invoice object is the one held by
        // splitInvoiceFragment, not a copy, so edits made here show up there.
        if (getArguments() != null && !getArguments().containsKey(ARG_OZNAKA_RACUNA) && racunActivity != null) {
            isSplitInvoice = true;
            iRacunShared = (IRacunShared) getActivity();
            racun = racunActivity.splitInvoiceFragment.splitRacunVO;
        } else if (getArguments() != null) {
            argIdRacuna = getArguments().getInt(ARG_OZNAKA_RACUNA);
            Log.d(this.getClass().getName(), "Previwe oznaka računa:" + argIdRacuna);
            // Order of sources: the list's current selection first, then the JSON saved by
            // onSaveInstanceState (used when the static selection is gone), then a database load.
            // Only the database path rebuilds the ident selectors.
            if (RacunListActivity.selectedRacunVO != null) {
                racun = RacunListActivity.selectedRacunVO;
            } else if (savedInstanceState != null && savedInstanceState.containsKey("racunVO")) {
                racun = JsonStatics.fromJson(JsonUtils.objectMapper, savedInstanceState.getString("racunVO"), RacunVO.class);
                if (savedInstanceState.containsKey("selectedRacunVO")) {
                    // Restores the list's static selection as well, so that natisniKopijo and a
                    // later save still see it after recreation.
                    RacunListActivity.selectedRacunVO = JsonStatics.fromJson(JsonUtils.objectMapper, savedInstanceState.getString("selectedRacunVO"), RacunVO.class);
                }
            } else {
                racun = racunBO.findRacunVO(argIdRacuna);
                nastaviIdentSelectorje(racun, identCenaBO);
            }

        } else {
            try {
                iRacunShared = (IRacunShared) getActivity();
                racun = iRacunShared.getRacun();
            } catch (ClassCastException e) {
                // Rethrown with a message that names the host, so a host that does not implement
                // IRacunShared fails with a clear error.
                throw new ClassCastException(getActivity().toString() + " must implement IRacun");
            }
        }
        // Invoices without calc info skip this step; updateLayoutData then reads their stored
        // totals instead.
        if (racun != null && racun.getRacun().getCalcInfo() != null) {
            if (racun.getNastavitve() == null)
                racun.setNastavitve(BlagajnaPos.getNastavitve());
            // Unless the VAT clause is "NotRegistered", each line takes its VAT rate and
            // transaction type from its current Ident, and its cenaZDdv is replaced by the
            // discounted price when there is one. Recalculation then runs on these values.
            if (!"NotRegistered".equals(racun.getRacun().getVatOutgoingDocumentVatClause())) {
                for (PostavkaRacunaXO postavkaRacunaXO : racun.getPostavkeRacuna()) {
                    Ident ident = identBO.findOne(postavkaRacunaXO.getFkIdentId());
                    postavkaRacunaXO.setVatRateId(ident.getVatRateId());
                    postavkaRacunaXO.setVatTransactionTypeId(ident.getVatTransactionTypeId());
                    if (postavkaRacunaXO.getCenaSPopustom() != null)
                        postavkaRacunaXO.setCenaZDdv(postavkaRacunaXO.getCenaSPopustom());
                }
            }
            RacunFragment.preracunavanje(racun);
        }
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The action menu exists only for an invoice opened by id. Split and shared-invoice
        // previews show no actions.
        if (argIdRacuna != null) {
            inflater.inflate(R.menu.menu_racun_predogled, menu);
            MenuItem optionsMenu = menu.findItem(R.id.racun_action_storno);

            if (optionsMenu != null) {
                // In landscape, most actions are hidden. Cancelling is also hidden when the
                // invoice is already cancelled.
                if (!isPortraitMode || (racun != null && StatusRacunE.STORNIRAN.getValue().equals(racun.getRacun().getStatus()))) {
                    optionsMenu.setVisible(false);
                }
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onStornoSelected(menuItem));
            }

            optionsMenu = menu.findItem(R.id.racun_action_print_copy);
            if (optionsMenu != null) {
                if (!isPortraitMode) {
                    optionsMenu.setVisible(false);
                }
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onPrintCopySelected(menuItem));
            }

            optionsMenu = menu.findItem(R.id.racun_action_refund);
            if (optionsMenu != null) {
                if (!isPortraitMode) {
                    optionsMenu.setVisible(false);
                }
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onRefundSelected(menuItem));
            }

            optionsMenu = menu.findItem(R.id.action_copy_racun);
            if (optionsMenu != null) {
                if (!isPortraitMode) {
                    optionsMenu.setVisible(false);
                }
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onCopyInvoiceSelected(menuItem));
            }

            optionsMenu = menu.findItem(R.id.action_new);
            if (optionsMenu != null) {
                if (!isPortraitMode) {
                    optionsMenu.setVisible(false);
                }
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onNewRacunSelected(menuItem));
            }

            napitninaMenu = menu.findItem(R.id.action_properties);
            if (napitninaMenu != null) {
                // The tip action gets a listener only when it is visible. It is hidden in
                // landscape and whenever the invoice has a racunTip.
                if (isPortraitMode == false || racun.getRacunTip() != null) {
                    napitninaMenu.setVisible(false);
                } else {
                    napitninaMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onNapitninaSelected(menuItem));
                }
            }

            optionsMenu = menu.findItem(R.id.racun_option_sendEmail);
            if (optionsMenu != null) {
                // In portrait the email action is forced visible; in landscape it keeps whatever
                // visibility the menu resource gives it.
                if (isPortraitMode) {
                    optionsMenu.setVisible(true);
                }
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onEmailSelected(menuItem));
            }

            optionsMenu = menu.findItem(R.id.racun_option_shareInvoice);
            if (optionsMenu != null) {
                // Share keeps its resource visibility in both orientations.
                optionsMenu.setOnMenuItemClickListener(menuItem -> RacunPreviewFragment.this.onShareInvoiceSelected(menuItem));
            }

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_racun_preview, container, false);

        oznakaRacuna = (TextView) rootView.findViewById(R.id.oznakaRacuna);
        datumRacuna = (TextView) rootView.findViewById(R.id.datumRacuna);
        dodajStrankoBtn = (Button) rootView.findViewById(R.id.racun_dodaj_narocnika);
        dodajStrankoBtn.setOnClickListener(view -> RacunPreviewFragment.this.onAddCustomerClick(view));
        // Once the status reaches IZDAN or higher, the customer can no longer be changed here, so
        // the add-customer button is removed.
        if (racun.getRacun().getStatus() != null && racun.getRacun().getStatus().intValue() >= StatusRacunE.IZDAN.getValue().intValue()) {
            dodajStrankoBtn.setVisibility(View.GONE);
        }
        String stevilkaRacuna = racun.getRacun().getStevilkaRacuna();
        // A number starting with "@@" is treated as not yet assigned: the header shows the
        // new-invoice label and hides the date.
        if (stevilkaRacuna != null && !stevilkaRacuna.startsWith("@@")) {
            oznakaRacuna.setText(racun.getRacun().getStevilkaRacuna());
            datumRacuna.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(racun.getRacun().getDatumRacuna()));
        } else {
            oznakaRacuna.setText(R.string.racun_preview_nov_racun);
            datumRacuna.setVisibility(View.GONE);
        }

        skupajZnesek = (TextView) rootView.findViewById(R.id.racunSkupajNaKam);
        skupajPopust = (TextView) rootView.findViewById(R.id.raunSkupajPopust);
        racunOpisPlacila = (TextView) rootView.findViewById(R.id.racunOpisPlacila);
        zaPlacilo = (TextView) rootView.findViewById(R.id.racunZaPlacilo);

        racunPostavkeRecyclerView = (RecyclerView) rootView.findViewById(R.id.racunPostavkeListView);

        // The adapter works on the invoice's own line list, so onItemClick's removals must be
        // followed by notify calls on this adapter.
        adapter = new PostavkaRacunaPredogledAdapter(getContext(), racun.getPostavkeRacuna(), this);
        racunPostavkeRecyclerView.setAdapter(adapter);
        racunPostavkeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // updateLayoutData may also replace datumRacuna's text with customer details, because that
        // TextView is reused for the customer block.
        updateLayoutData();

        updateRacunBackground();
        return rootView;
    }

    /**
     * Passing a null id leaves out the invoice key, which selects split mode in onCreate when the
     * host is a RacunActivity. The cancellation flag is always stored.
     */
    public static RacunPreviewFragment newInstance(Integer idRacuna, Boolean jeStornacija) {
        RacunPreviewFragment fragment = new RacunPreviewFragment();
        Bundle args = new Bundle();
        if (idRacuna != null) {
            args.putInt(ARG_OZNAKA_RACUNA, idRacuna);
        }
        args.putBoolean(ARG_JE_STORNACIJA, jeStornacija);
        fragment.setArguments(args);
        return fragment;
    }

    boolean onStornoSelected(MenuItem item) {
        // The cast requires the injected RacunBO to be a RacunBOImpl. When the invoice has
        // returned items, a warning is shown and StornoActivity is not opened.
        if (((RacunBOImpl) racunBO).imaRacunVrnjenePostavke(racun.getRacun().getStevilkaRacuna(), racun.getRacun().getDateKre())) {
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.alertdialog_opozorilo_title)
                    .setMessage(R.string.racun_preview_error_racun_preko_marketplace)
                    .setPositiveButton(android.R.string.ok, RacunPreviewFragment::ignoreDialogClick)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return true;
        }
        Intent intent = new Intent(getActivity(), StornoActivity.class);
        intent.putExtra("PARENT_ACTIVITY", "RacunPredogledActivity");
        intent.putExtra("oznakaRacuna", racun.getRacun().getId());
        intent.putExtra(ARG_JE_STORNACIJA, true);
        startActivity(intent);
        return true;
    }

    boolean onPrintCopySelected(MenuItem item) {
        natisniKopijo();
        return true;
    }

    boolean onRefundSelected(MenuItem item) {
        // The copy is marked as a return and handed to a new RacunActivity as JSON under
        // "_refundRacunVO_". The previewed invoice itself is not changed.
        RacunVO refundRacunVO = ITaxService.copy(racun);
        refundRacunVO.setReturnMode(true);
        Intent intent = new Intent(getContext(), RacunActivity.class);
        intent.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), refundRacunVO));
        startActivity(intent);
        return true;
    }

    boolean onCopyInvoiceSelected(MenuItem item) {
        Intent intent = new Intent(getContext(), RacunActivity.class);
        // An invoice without an id opens an empty RacunActivity. In both cases the current host is
        // finished.
        if (racun != null && racun.getRacun().getId() != null) {
            intent.putExtra("INVOICE_COPY_ID", racun.getRacun().getId());
        }
        startActivity(intent);
        getActivity().finish();
        return true;
    }

    boolean onNewRacunSelected(MenuItem item) {
        Intent intent = new Intent(getContext(), RacunActivity.class);
        startActivity(intent);
        getActivity().finish();
        return true;
    }

    boolean onNapitninaSelected(MenuItem item) {
        Intent intent = new Intent(getActivity(), NapitninaActivity.class);
        intent.putExtra("jsonRacunVO",
                FlutterJsonUtils.toJson(racun));
        launchNapitninaActivity.launch(intent);
        return true;
    }

    void onAddCustomerClick(View view) {
        dialogIzberiStranko();
    }

    /**
     * The email dialog is not cancelable, so it closes only through its own controls.
     */
    boolean onEmailSelected(MenuItem menuItem) {
        RacunEpostaFragment racunEpostaFragment = new RacunEpostaFragment();
        racunEpostaFragment.setShowsDialog(true);
        racunEpostaFragment.setCancelable(false);
        racunEpostaFragment.setRacunVO(racun);
        racunEpostaFragment.show(getFragmentManager(), getString(R.string.tiskanje_email));
        return true;
    }

    boolean onShareInvoiceSelected(MenuItem menuItem) {
        ShareInvoiceChooseDialogFragment dialog = new ShareInvoiceChooseDialogFragment();
        dialog.setShowsDialog(true);
        dialog.setCancelable(false);
        dialog.setRacunId(racun.getRacun().getId());
        dialog.setActivity(((AppCompatActivity) getActivity()));
        dialog.show(getFragmentManager(), null);
        return true;
    }

    /**
     * The dialog is prefilled only from the shared invoice's customer. Without IRacunShared, or
     * without a customer, it opens empty. The tax number is built as country code plus number, for
     * example "SI" and "12345678" give "SI12345678"; a null number counts as "". onStrankaResult
     * splits it apart again.
     */
    private void dialogIzberiStranko() {
        FragmentManager fragmentManager = getFragmentManager();
        IzberiStrankoDialog dialog = new IzberiStrankoDialog();
        dialog.setStrankaResult(this);
        SoapCustomer soapCustomer = null;
        if (iRacunShared != null && iRacunShared.getRacun().getNarocnik() != null) {
            RacunNarocnik narocnik = iRacunShared.getRacun().getNarocnik();
            soapCustomer = new SoapCustomer();

            String clearDavcna = narocnik.getDavcnaStevilka() == null ? "" : narocnik.getDavcnaStevilka();
            soapCustomer.setDavcnaStevilka(narocnik.getDrzavaOznaka() + clearDavcna);
            soapCustomer.setJeZavezanecZaDdv(narocnik.getZavezanecZaDdv());
            soapCustomer.setNaziv(narocnik.getNaziv());
            soapCustomer.setNaslov(narocnik.getUlica());
            soapCustomer.setPostnaSt(narocnik.getEuPostnaSt());
            soapCustomer.setPosta(narocnik.getEuPosta());
            soapCustomer.setEmail(narocnik.getEmail());
            soapCustomer.setPhone(narocnik.getPhone());
        }
        dialog.setParentView(null, soapCustomer);
        // showNow adds the dialog synchronously instead of scheduling it.
        dialog.showNow(fragmentManager, "Izberi stranko dialog");
    }

    @Override
    public void racunPoslan() {

    }

    private void onStornoCompleted() {
        showSnackbar(getString(R.string.racun_preview_storno_odvze_sledljivost));
        updateRacunBackground();
        if (getActivity() instanceof RacunListActivity) {
            ((RacunListActivity) getActivity()).updateButtons(StatusRacunE.STORNIRAN.getValue());
            ((RacunListActivity) getActivity()).executeSearch();
        }
    }

    /**
     * The snackbar gets centred text, a dark grey background and yellow text; its text view is
     * found through the snackbar_text id.
     */
    private void showSnackbar(String msg) {
        Snackbar mSnackbar = Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG);
        View view = mSnackbar.getView();
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        mSnackbar.show();
    }

    private void updateRacunBackground() {
        // The comparison uses equals, so a null status gets the white background.
        if (StatusRacunE.STORNIRAN.getValue().equals(racun.getRacun().getStatus())) {
            racunPostavkeRecyclerView.setBackgroundColor(getResources().getColor(R.color.card_red_invoice));
        } else {
            racunPostavkeRecyclerView.setBackgroundColor(getResources().getColor(R.color.card_white_invoice));
        }
    }

    /**
     * Does nothing; serves as the OK listener of the marketplace warning.
     */
    static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Joins the non-null customer parts with line breaks into datumRacuna, then hides the add
     * button. For example, name "A", a null street, postal line "1000 X" and an empty VAT id give
     * "A\n1000 X". A customer with no parts produces empty text.
     */
    private void updateStrankaInfo(RacunNarocnik narocnik) {
        ArrayList<String> address = new ArrayList<>();
        if (narocnik.getNaziv() != null) {
            address.add(narocnik.getNaziv());
        }
        if (narocnik.getUlica() != null) {
            address.add(narocnik.getUlica());
        }
        if (narocnik.getPostaStInPosta() != null) {
            address.add(narocnik.getPostaStInPosta());
        }
        String vatIdentification = TiskanjeDokumentov.generateVatIdentification(narocnik);
        if (vatIdentification != null && !vatIdentification.isEmpty()) {
            address.add(vatIdentification);
        }
        StringBuilder sb = new StringBuilder();
        if (address != null && address.size() > 0) {
            Iterator<String> iterator = address.iterator();
            sb.append(iterator.next());
            while (iterator.hasNext()) {
                sb.append("\n").append(iterator.next());
            }
        }
        String narocnikInfo = sb.toString();
        datumRacuna.setText(narocnikInfo);
        datumRacuna.setVisibility(View.VISIBLE);
        dodajStrankoBtn.setVisibility(View.GONE);
    }

    /**
     * Needs the views to exist, because it swaps the recycler's adapter for one bound to the new
     * invoice's line list.
     */
    public void setNewRacunForPreview(RacunVO splitRacunVO) {
        racun = splitRacunVO;
        adapter = new PostavkaRacunaPredogledAdapter(getContext(), racun.getPostavkeRacuna(), this);
        racunPostavkeRecyclerView.setAdapter(adapter);
        racunPostavkeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        updateLayoutData();
        oznakaRacuna.setText(R.string.racun_split_novi_racun);
    }

    /**
     * Called on the other pane by the split preview's updateLayoutData, so that the original
     * invoice is labelled as such.
     */
    public void updateHeaderForSplit() {
        dodajStrankoBtn.setVisibility(View.GONE);
        oznakaRacuna.setText(R.string.racun_split_originalni_racun);
        if (racun.getNarocnik() != null) {
            updateStrankaInfo(racun.getNarocnik());
        }
    }

    public void updateLayoutData() {
        // A split preview hides the date and the add button and asks the dual-pane preview to
        // relabel itself as the original invoice.
        if (isSplitInvoice) {
            datumRacuna.setVisibility(View.GONE);
            dodajStrankoBtn.setVisibility(View.GONE);
            oznakaRacuna.setText(R.string.racun_split_novi_racun);
            if (racunActivity != null && racunActivity.getDualPanePreviewFragment() != null)
                racunActivity.getDualPanePreviewFragment().updateHeaderForSplit();
        }

        if (racun.getNarocnik() != null) {
            updateStrankaInfo(racun.getNarocnik());
        }

        // Without calc info, the totals and discounts come straight from the stored invoice
        // fields. With calc info, they come from the RacunVO values computed by preracunavanje.
        if (racun.getRacun().getCalcInfo() == null) {
            skupajZnesek.setText(MoneyUtil.print(racun.getRacun().getVrednostPostavkBrezPopustov(), 2));
        } else {
            skupajZnesek.setText(MoneyUtil.print(racun.getZnesekBrezPopustov_zDdv(), 2));
        }

        if (racun.getRacun().getCalcInfo() == null) {
            skupajPopust.setText(MoneyUtil.print(racun.getRacun().getVsotaPopustov(), 2));
        } else {
            skupajPopust.setText(MoneyUtil.print(racun.getZnesekPopustov_zDdv(), 2));
        }

        if (racunOpisPlacila != null && racun.getRacun().getVrstaPlacila() != null) {
            // Split payments show a fixed text. Otherwise the payment type's description is shown,
            // or "-" when it is not found. The first card transaction, when there is one, replaces
            // that with the card type, masked digits and transaction code.
            if (VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(racun.getRacun().getVrstaPlacila())) {
                racunOpisPlacila.setText(getString(R.string.text_razdeljnoPlacilo));
            } else {
                SifVrstaPlacila sifVrstaPlacila = ((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(racun.getRacun().getVrstaPlacila());
                String vrstaPlacila = (sifVrstaPlacila != null) ? sifVrstaPlacila.getDescription() : "-";
                if (racun.getCardTransactions() != null && !racun.getCardTransactions().isEmpty()) {
                    CardTransaction cardTransaction = racun.getCardTransactions().get(0);
                    vrstaPlacila = cardTransaction.getCardType() + " ****** " + cardTransaction.getCardDigits() + "\n ID: " + cardTransaction.getTransactionCode();
                }
                racunOpisPlacila.setText(vrstaPlacila);
            }
        }
        zaPlacilo.setText(MoneyUtil.print(racun.getRacun().getZnesekZaPlacilo(), 2));
    }

    void handleNewRacunResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            // A tip was confirmed, so the tip action is hidden to prevent a second one;
            // napitninaMenu is set in onCreateOptionsMenu.
            if (intent != null && intent.getBooleanExtra("TIP_OK", false))
                napitninaMenu.setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the activity's reference to this fragment (a split invoice's own preview is not it).
        if (getActivity() instanceof RacunActivity && ((RacunActivity) getActivity()).getDualPanePreviewFragment() == this) {
            ((RacunActivity)getActivity()).clearRacunPreviewFragment();
        }
        System.out.println(">> DESTROY RACUN ACTIVITY: RacunPreviewFragment as dualPanePreviewFragment");
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Acts only inside a RacunActivity that has a split fragment. Each click moves one unit of
        // the clicked line to the other invoice.
        if (racunActivity != null && racunActivity.splitInvoiceFragment != null && racunPostavkeRecyclerView.getAdapter() != null) {
            boolean deleted = false;
            PostavkaRacunaXO racunPostavka = racun.getPostavkeRacuna().get(position);
            double inc = 1;
            // A quantity of 1 or less moves the whole line, and inc takes its quantity, for
            // example 0.5. Larger quantities drop by one, for example 3 becomes 2 with inc 1.
            if (racunPostavka.getKolicina() <= 1) {
                inc = racunPostavka.getKolicina();
                racun.getPostavkeRacuna().remove(position);
                deleted = true;
            } else {
                racunPostavka.setKolicina(DoubleUtil.from(NumericUtils.doubleKolicina(racunPostavka.getKolicina() - inc)));
                racunPostavka.getIdentSelector().deincrementKolicina(false);
            }

            if (deleted) {
                racunPostavkeRecyclerView.getAdapter().notifyItemRemoved(position);
            } else {
                racunPostavkeRecyclerView.getAdapter().notifyItemChanged(position);
            }
            // This side's totals are recalculated before the screen is refreshed, so the labels
            // match the changed lines.
            RacunFragment.preracunavanje(racun);

            updateLayoutData();
            // In split mode the unit goes back to the original invoice held by iRacunShared.
            // Otherwise it goes to splitInvoiceFragment.
            if (isSplitInvoice) {
                if (racunActivity.getDualPanePreviewFragment() == null) {
                    return;
                }
                PostavkaRacunaXO newRacunPostavka = null;
                int i = 0;
                // Lines are matched by stevilkaVrstice, and i ends as the index of the match,
                // which addRacunPostavkaNotify uses to refresh that row.
                for (PostavkaRacunaXO postavkaRacunaXO : iRacunShared.getRacun().getPostavkeRacuna()) {
                    if (racunPostavka.getStevilkaVrstice().equals(postavkaRacunaXO.getStevilkaVrstice())) {
                        newRacunPostavka = postavkaRacunaXO;
                        break;
                    }
                    i++;
                }
                if (newRacunPostavka != null) {
                    //  existira postavka, samo sprememba kolicine
                    newRacunPostavka.setKolicina(newRacunPostavka.getKolicina() + inc);
                    // The selector's quantity is kept in step with the line's new quantity.
                    newRacunPostavka.getIdentSelector().setKolicina(newRacunPostavka.getKolicina());
                    racunActivity.getDualPanePreviewFragment().addRacunPostavkaNotify(i);
                } else {
                    // A JSON round-trip makes a separate line object, so the two invoices do not
                    // share one instance. The ident selector is then set to a copy of the source
                    // line's selector, and the quantity is set to the moved amount.
                    String clonedPostavkaString = JsonStatics.toJson(WebServer.objectMapper, racunPostavka);
                    newRacunPostavka = JsonStatics.fromJson(WebServer.objectMapper, clonedPostavkaString, PostavkaRacunaXO.class);
                    newRacunPostavka.setKolicina(inc);

                    newRacunPostavka.setIdentSelector(racunPostavka.getIdentSelector().copy());
                    newRacunPostavka.getIdentSelector().setKolicina(inc);
                    iRacunShared.getRacun().getPostavkeRacuna().add(newRacunPostavka);

                    // -1 tells the other pane that the line was appended at the end.
                    racunActivity.getDualPanePreviewFragment().addRacunPostavkaNotify(-1);
                }
            } else {
                racunActivity.splitInvoiceFragment.addRacunPostavka(racunPostavka, inc);
            }
        }
    }

    @Override
    public void onStrankaResult(SoapCustomer customer) {
        // Clearing the customer writes to the shared invoice when there is one, otherwise to this
        // preview's invoice, and brings back the add button.
        if (customer == null) {
            (iRacunShared != null ? iRacunShared.getRacun() : racun).setNarocnik(null);
            datumRacuna.setText("");
            datumRacuna.setVisibility(View.GONE);
            dodajStrankoBtn.setVisibility(View.VISIBLE);
        } else {
            RacunNarocnik narocnik = new RacunNarocnik();
            // The first two characters become the country code, for example "SI12345678" gives
            // "SI" and "12345678". A two-character value leaves an empty number. Null or
            // one-character values keep the raw value and take the country from the app flavor:
            // "HR" for hr, otherwise "SI".
            if (customer.getDavcnaStevilka() != null && customer.getDavcnaStevilka().length() > 1) {
                String drzavaOznaka = customer.getDavcnaStevilka().substring(0, 2);
                String davcnaStevilka = customer.getDavcnaStevilka().substring(2);
                narocnik.setDavcnaStevilka(davcnaStevilka);
                narocnik.setDrzavaOznaka(drzavaOznaka);
            } else {
                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    narocnik.setDrzavaOznaka("HR");
                } else {
                    narocnik.setDrzavaOznaka("SI");
                }
                String davcnaStevilka = customer.getDavcnaStevilka();
                narocnik.setDavcnaStevilka(davcnaStevilka);
            }
            narocnik.setZavezanecZaDdv(customer.getJeZavezanecZaDdv());
            narocnik.setNaziv(customer.getNaziv());
            narocnik.setUlica(customer.getNaslov());
            narocnik.setEuPostnaSt(customer.getPostnaSt());
            narocnik.setEuPosta(customer.getPosta());
            // Null parts become "", so postal number "1000" with a null post office gives "1000 ".
            narocnik.setPostaStInPosta((customer.getPostnaSt() == null ? "" : customer.getPostnaSt()) + " " + (customer.getPosta() == null ? "" : customer.getPosta()));
            narocnik.setEmail(customer.getEmail());
            narocnik.setPhone(customer.getPhone());
            try {
                // The postal number is parsed as an integer. Missing, empty or non-numeric values
                // store 0, for example "1000" stores 1000 and "AB" stores 0.
                if (customer.getPostnaSt() != null && !customer.getPostnaSt().isEmpty()) {
                    narocnik.setFkSifPostaPostnaSt(Integer.valueOf(customer.getPostnaSt()));
                } else {
                    narocnik.setFkSifPostaPostnaSt(0);
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                narocnik.setFkSifPostaPostnaSt(0);
            }
            (iRacunShared != null ? iRacunShared.getRacun() : racun).setNarocnik(narocnik);
            // The customer is stored on the same invoice that dialogIzberiStranko reads when the
            // shared invoice exists.
            updateStrankaInfo(narocnik);
        }
    }

    static void ignoreCopyPrint(RacunVO racunVO, String zaslon) {
        new TiskanjeDokumentov().natisniRacun(racunVO, zaslon);
    }

    public void natisniKopijo() {
        // Without a connected printer, nothing is loaded or changed.
        if (!BlagajnaPos.isIsPrinterConnected()) {
            Toast.makeText(BlagajnaPos.getAppContext(), R.string.tiskanje_error_40_tiskalnik_ni_dosegen, Toast.LENGTH_LONG).show();
            return;
        }
        boolean fromRacunList = false;
        // The list's selection is used when present and is changed in place. Otherwise the invoice
        // is reloaded by argIdRacuna.
        RacunVO tiskajRacunVO = RacunListActivity.selectedRacunVO;
        if (tiskajRacunVO != null) {
            fromRacunList = true;
        } else {
            tiskajRacunVO = racunBO.findRacunVO(argIdRacuna);
        }
        if (tiskajRacunVO != null) {
            tiskajRacunVO.setNastavitve(BlagajnaPos.getNastavitve());

            for (PostavkaRacunaXO postavkaRacunaXO : tiskajRacunVO.getPostavkeRacuna()) {
                // Only invoices with a tax summary have their line prices replaced by discounted
                // prices and their VAT ids refreshed from Ident before calculation.
                if (tiskajRacunVO.getPovzetekDavkov() != null) {
                    if (postavkaRacunaXO.getCenaSPopustom() != null) {
                        postavkaRacunaXO.setCenaZDdv(postavkaRacunaXO.getCenaSPopustom());
                    }
                    Ident ident = identBO.findOne(postavkaRacunaXO.getFkIdentId());
                    postavkaRacunaXO.setVatRateId(ident.getVatRateId());
                    postavkaRacunaXO.setVatTransactionTypeId(ident.getVatTransactionTypeId());
                }
            }

            if (tiskajRacunVO.getRacun().getCalcInfo() != null) {
                RacunFragment.invoiceCalculation(tiskajRacunVO);
            }
            // Invoices of type 8 go through natisniLastnoPorabo instead and return early, so they
            // get no copy number or status change.
            if (Integer.valueOf(8).equals(tiskajRacunVO.getRacun().getVrstaRacuna())) {
                String prefVrstaTiskalnika = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getString("pref_tisk_vrsta_tiskalnika", "BT");
                if ("BT".equals(prefVrstaTiskalnika)) {
                    // The reassigned tiskajRacunVO cannot be captured by the anonymous callback,
                    // so an effectively final copy is made. Printing happens only if Bluetooth is
                    // enabled; rejection does nothing.
                    RacunVO tiskajRacunVOLp = tiskajRacunVO;
                    ((PrintSupportedActivity) getActivity()).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {

                        @Override
                        public void onBluetoothRejected() {
                        }

                        @Override
                        public void onBluetoothEnabled(Object ref) {
                            new TiskanjeDokumentov().natisniLastnoPorabo(tiskajRacunVOLp, uporabnikBO);
                        }
                    });
                } else {
                    new TiskanjeDokumentov().natisniLastnoPorabo(tiskajRacunVO, uporabnikBO);
                }
                return;
            }
            //Obstaja KOPIJA
            if (tiskajRacunVO.getRacun().getKopijaSt() != null) {
                // status codes for a printed copy of an issued (9) or cancelled (10) invoice
                if (StatusRacunE.IZDAN.getValue().equals(tiskajRacunVO.getRacun().getStatus())) {
                    // Applied only when the invoice already has a copy number.
                    tiskajRacunVO.getRacun().setStatus(9);
                } else if (StatusRacunE.STORNIRAN.getValue().equals(tiskajRacunVO.getRacun().getStatus())) {
                    tiskajRacunVO.getRacun().setStatus(10);
                }
            }

            try {
                Integer kopijaSt;
                if (fromRacunList) {
                    // From the list, the copy number is counted locally: null gives 0 and 2 gives
                    // 3. Otherwise updateKopijaInfo on RacunBOImpl supplies it.
                    kopijaSt = (tiskajRacunVO.getRacun().getKopijaSt() == null) ? 0 : tiskajRacunVO.getRacun().getKopijaSt() + 1;
                } else {
                    kopijaSt = ((RacunBOImpl) racunBO).updateKopijaInfo(tiskajRacunVO.getRacun().getId(), false);
                }
                tiskajRacunVO.getRacun().setKopijaSt(kopijaSt);

                String prefVrstaTiskalnika = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getString("pref_tisk_vrsta_tiskalnika", "BT");
                // The cashier label comes from the invoice's creating user and is printed on the
                // copy.
                String blagajnik = uporabnikBO.getUporabnikForShow(tiskajRacunVO.getRacun().getUserKre()).getBlagajnik(false);

                // The preference defaults to "BT", so printing goes through the host's
                // executePrint by default, and the host must be a PrintSupportedActivity. Other
                // printer types run TransactionRunnable on a new thread.
                if ("BT".equals(prefVrstaTiskalnika)) {
                    RacunVO tiskajRacunVOLp = tiskajRacunVO;
                    ((PrintSupportedActivity) getActivity()).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {

                        @Override
                        public void onBluetoothRejected() {
                        }

                        @Override
                        public void onBluetoothEnabled(Object ref) {
                            new TiskanjeDokumentov().natisniRacun(tiskajRacunVOLp, blagajnik);
                        }
                    });
                    return;
                }
                RacunVO tiskajRacunVOThread = tiskajRacunVO;
                Thread myThread = new Thread(new TransactionRunnable(tiskajRacunVOThread, blagajnik));
                myThread.start();

            } catch (Exception e) {
                // Any failure while numbering or printing is reported through sendException and is
                // not rethrown.
                SsoZennonexLoginBuilder.sendException(e, false);
            }
        }
    }

    /**
     * -1 means a line was appended, so the last position is inserted. Any other index is refreshed
     * as changed. Totals are then recalculated and redrawn.
     */
    public void addRacunPostavkaNotify(int index) {
        if (index == -1) {
            adapter.notifyItemInserted(racun.getPostavkeRacuna().size() - 1);
        } else {
            adapter.notifyItemChanged(index);
        }
        RacunFragment.preracunavanje(racun);
        updateLayoutData();
    }

    public void hideButtonDodajStranko() {
        // Safe to call before onCreateView, when the button is still null.
        if (dodajStrankoBtn != null) {
            dodajStrankoBtn.setVisibility(View.GONE);
        }
    }

    public void updateRacunaStevilka(String stevilkaRacuna, Date racunDate) {
        // Runs only after the views exist and only for a number that does not start with "@@",
        // which here means assigned.
        if (stevilkaRacuna != null && !stevilkaRacuna.startsWith("@@") && datumRacuna != null) {
            oznakaRacuna.setText(racun.getRacun().getStevilkaRacuna());
            datumRacuna.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(racunDate));
            datumRacuna.setVisibility(View.VISIBLE);
        }
    }

    public void updateZnesekZaPlacilo() {
        // Skipped until onCreateView has created the label.
        if (zaPlacilo != null) {
            zaPlacilo.setText(MoneyUtil.print(racun.getRacun().getZnesekZaPlacilo(), 2));
        }
    }

    File donwloadPdf = null;

    private void cleanDirectory(File directory) {
        for (File file : directory.listFiles()) {
            if (!file.isDirectory() && file.getName().endsWith(".pdf")) {
                file.delete();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the invoice and the list's static selection are saved as JSON, so onCreate can
        // restore them when the static selection has been lost.
        if (racun != null) {
            outState.putString("racunVO", JsonStatics.toJson(JsonUtils.objectMapper, racun));
            if (RacunListActivity.selectedRacunVO != null) {
                outState.putString("selectedRacunVO", JsonStatics.toJson(JsonUtils.objectMapper, RacunListActivity.selectedRacunVO));
            }
        }
    }
}
