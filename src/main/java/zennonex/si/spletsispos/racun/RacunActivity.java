package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.reader.models.TransactionInfo;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.CenaXO;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.LastError;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.mypos.MyPosClassic;
import si.zennonex.blagajna.mypos.MyPosGlass;
import si.zennonex.blagajna.sevenpay.SevenPayResponseTrasaction;
import si.zennonex.blagajna.sevenpay.SevenPaySoftPOS;
import si.zennonex.blagajna.worldline.CardPaymentRequest;
import si.zennonex.json.RestResponse;
import si.zennonex.utils.MoneyUtil;
import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.fragments.TransakcijaFragment;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * The sale screen. Holds the receipt being made (RacunVO), hosts RacunFragment in
 * racun_main_fragment and, through it, the payment screens. A payment is a list of partial
 * payments (delnaPlacila) paid one after another; after the last one the receipt is saved,
 * confirmed and printed by FinishPaymentTask and TransakcijaFragment shows the result.
 * <p>
 * Extras: INVOICE_OPEN_ID opens a stored open receipt, INVOICE_COPY_ID starts a new receipt with
 * the lines of a stored one, _refundRacunVO_ (JSON) starts return or exchange mode.
 */
public class RacunActivity extends PrintSupportedActivity implements IRacunShared,
        FiscalPotrdiRacun.IRacunPotrjenInPoslan {

    private static final String TAG = "RacunActivity";
    /**
     * onActivityResult picks its branch by request code alone, so these codes must stay different
     * from each other, from the literal 2 and from the myPOS codes tested there.
     */
    private static final int PAYTEN_REQUEST_CODE = 1001;
    private static final int BESTERON_REQUEST_CODE = 1003;
    private static final int REQUEST_CODE_WPI_TRANSACTION = 1004;

    /**
     * The injected fields are filled by inject(this) in onCreate, before super.onCreate. They are
     * null in any code that runs earlier.
     */
    @Inject
    RacunBO racunBO;
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;
    @Inject
    UporabnikBO uporabnikBO;
    @Inject
    SifrantBO sifrantBO;
    @Inject
    IdentBO identBO;
    @Inject
    IdentCenaBO identCenaBO;

    /**
     * Holds the racun_main_fragment container, found in onCreate. It is the anchor for every
     * snackbar and is also passed to FinishPaymentTask.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set by onAttachFragment and by startSplitInvoice. startSplitInvoicePayment reads
     * splitRacunVO from it, so it must not be null at that point.
     */
    public SplitInvoiceFragment splitInvoiceFragment;
    /**
     * When true, dodajNovoPostavkoRacuna adds negative quantities even if the receipt itself is
     * not in return mode.
     */
    public boolean isIzbiraIdentaReturnMode = false;

    /**
     * This reference is replaced by onCreate, odpriShranjenRacun, pocistiRacun,
     * prikaziInZdruziOdprteRacune, startSplitInvoicePayment and prepareRacunRemainer.
     */
    private RacunVO racunVO;
    /**
     * Parsed from the _refundRacunVO_ extra and null otherwise. getRefundRacunId and
     * inReturnItemsMode both test it for null.
     */
    private RacunVO refundRacunVO;
    /** The whole receipt while only its split part is paid; see startSplitInvoicePayment. */
    private RacunVO splitOriginalRacunVO;
    /**
     * Set when RacunFragment attaches and null after clearRacunFragment. Every caller checks it
     * and, when it is null, recalculates through the static preracunavanje instead.
     */
    private RacunFragment racunFragment;
    private RacunPreviewFragment dualPanePreviewFragment;
    /**
     * Null until setDelnaPlacila and again after resetPaymentProcess. getTrenutnoPlacilo,
     * nextPaymentOrFinish and koncajPlacilo all need it to be set.
     */
    private List<DelnoPlaciloVO> delnaPlacila;
    /**
     * Index into delnaPlacila of the part being paid. nextPaymentOrFinish only moves it forward,
     * and resetPaymentProcess sets it back to 0.
     */
    private int delnaPlacilaIndex = 0;
    /**
     * Tells the fragments which screen is showing. koncajPlacilo switches it to
     * F_TRANSKACIJA_FRAGMEN.
     */
    private int fragmentInfo = F_RACUN_FRAGMEN;
    /**
     * Read once in onCreate from the current configuration. isPortraitMode and isFoldableOpen both
     * rely on it.
     */
    private boolean portraitMode;
    /**
     * Received and change amounts as text, passed to TransakcijaFragment when the receipt is
     * finished. resetPaymentProcess clears them.
     */
    private String gotovinaPrejeta;
    private String gotovinaVracilo;
    /**
     * Used only in the exception report sent by showPaytenError.
     */
    private String lastSmartPosRequest;
    /**
     * Set when koncajPlacilo starts, so a second nextPaymentOrFinish while saving is still running
     * does not save the receipt twice. onFinishPaymentResult and resetPaymentProcess clear it.
     */
    private boolean finishing = false;
    /**
     * Created on first use by tone() and released in onDestroy.
     */
    private ToneGenerator toneGenerator;
    /** The Dart side's ways to the Payten and Besteron apps and to the Worldline tap on mobile app. */
    private MethodChannel flutterPaytenChannel;
    /**
     * Carries the Dart side's startTransaction calls for a Worldline tap on mobile sale.
     */
    private MethodChannel tapOnMobileMethodChannel;
    /**
     * Only one sale can wait at a time: a new startTransaction call overwrites whatever result is
     * still stored here.
     */
    private MethodChannel.Result pendingResult; // Pending result of a Worldline WPI sale

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prepareView and the injection both run before super.onCreate, which re-attaches any
        // restored fragments; those fragments may then call into this activity.
        AppCommon.prepareView(this);
        ((BlagajnaPos) getApplication()).inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racun);
        AppCommon.hideSystemNavigation(this, true);
        // Keeps the display on for as long as the sale screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        coordinatorLayout = findViewById(R.id.racun_main_fragment);
        portraitMode = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;

        // A fresh receipt is always made first. The refund, open and copy branches below then
        // build on it or replace it.
        racunVO = odpriNovRacun(sifrantBO);
        Intent intent = getIntent();
        // When the refund extra is present it wins, and the INVOICE_OPEN_ID and INVOICE_COPY_ID
        // extras are not read.
        String refundJson = intent.getStringExtra("_refundRacunVO_");
        if (refundJson != null) {
            refundRacunVO = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), refundJson, RacunVO.class);
            // The new receipt takes over the return or exchange flags and the buyer, but not the
            // refunded receipt's own id.
            racunVO.setReturnMode(refundRacunVO.isReturnMode());
            racunVO.setExchangeMode(refundRacunVO.isExchangeMode());
            racunVO.setNarocnik(refundRacunVO.getNarocnik());
            if (refundRacunVO.isReturnMode()) {
                // The returned lines go on the new receipt with negative quantities.
                for (PostavkaRacunaXO p : refundRacunVO.getPostavkeRacuna()) {
                    // Clearing the ids makes the lines be saved as new rows of the new receipt.
                    // The quantity is forced negative whatever its sign: 2 becomes -2, and -2
                    // stays -2.
                    p.setId(null);
                    p.setFkRacunId(null);
                    p.setKolicina(-Math.abs(p.getKolicina()));
                    racunVO.getPostavkeRacuna().add(p);
                }
                // RacunFragment is not yet in place, so totals are recalculated through the static
                // helper.
                RacunFragment.preracunavanje(racunVO);
            }
        } else if (intent.hasExtra("INVOICE_OPEN_ID")) {
            // On a first launch racunFragment is still null here, so odpriShranjenRacun only
            // recalculates the totals. The new fragment then reads the loaded receipt.
            odpriShranjenRacun(intent.getIntExtra("INVOICE_OPEN_ID", -1), null, false, false);
        } else if (intent.hasExtra("INVOICE_COPY_ID")) {
            odpriShranjenRacun(intent.getIntExtra("INVOICE_COPY_ID", -1), null, true, false);
        }

        // After recreation the fragment manager restores RacunFragment by itself. Adding another
        // one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.racun_main_fragment, new RacunFragment(), "tag_racun_fragment")
                    .commit();
        }
        // This requires BlagajnaPos.FLUTTER_ENGINE_ID to already be in FlutterEngineCache.
        // Otherwise the get returns null and the chain throws.
        BinaryMessenger messenger = FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID).getDartExecutor().getBinaryMessenger();
        // A messenger keeps one handler per channel name. The most recently created RacunActivity
        // therefore takes over the payten and tap_on_mobile calls.
        flutterPaytenChannel = new MethodChannel(messenger, "com.landenia.mobilepos/payten");
        flutterPaytenChannel.setMethodCallHandler(this::handlePaytenChannelCall);
        tapOnMobileMethodChannel = new MethodChannel(messenger, "com.landenia.mobilepos/tap_on_mobile_channel");
        tapOnMobileMethodChannel.setMethodCallHandler(this::handleTapOnMobileCall);
        // Counts the live screens holding these handlers. It is paired with the decrement in
        // onDestroy.
        BlagajnaPos.flutterCommCounter.incrementAndGet();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RacunFragment) {
            racunFragment = (RacunFragment) fragment;
        } else if (fragment instanceof SplitInvoiceFragment) {
            splitInvoiceFragment = (SplitInvoiceFragment) fragment;
        }
    }

    @Override
    public void onDestroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        // the last screen holding the channels lets them go
        if (BlagajnaPos.flutterCommCounter.decrementAndGet() == 0) {
            tapOnMobileMethodChannel.setMethodCallHandler(null);
            flutterPaytenChannel.setMethodCallHandler(null);
        }
        super.onDestroy();
    }

    /** A new empty receipt with the register's settings. */
    public static RacunVO odpriNovRacun(SifrantBO sifrantBO) {
        RacunVO vo = RacunBO.odpriNovRacun(sifrantBO.naloziNastavitve());
        vo.setPredponaRacuna(BlagajnaPos.predponaRacuna);
        return vo;
    }

    /**
     * Loads a stored receipt. A remote order (from another device) is taken as given. As a copy,
     * the lines go onto a new receipt; otherwise the stored receipt itself is edited.
     */
    public void odpriShranjenRacun(Integer racunId, RacunVO remoteRacunVO, boolean kopija, boolean returnMode) {
        RacunVO stored = remoteRacunVO != null ? remoteRacunVO : racunBO.findRacunVO(racunId);
        // An unknown id, or -1 from a missing extra, leaves the current receipt as it was, with no
        // message.
        if (stored == null) {
            return;
        }
        if (remoteRacunVO == null) {
            // the sale list, category buttons, payment checks and the VAT of added lines read each line's item
            RacunPreviewFragment.nastaviIdentSelectorje(stored, identCenaBO);
            // Each line gets its item and VAT category from the current item record, not from what
            // was stored with the line.
            for (PostavkaRacunaXO p : stored.getPostavkeRacuna()) {
                p.getIdentSelector().setIdent(identBO.findOne(p.getFkIdentId()));
                p.setFkDdvKategorijaId(p.getIdentSelector().getIdent().getFkDdvKategorijaId());
            }
        }
        if (kopija) {
            RacunVO nov = odpriNovRacun(sifrantBO);
            // Clearing id and fkRacunId makes the lines be inserted as new rows when the copy is
            // saved. Only the buyer is carried over from the receipt header.
            for (PostavkaRacunaXO p : stored.getPostavkeRacuna()) {
                p.setId(null);
                p.setFkRacunId(null);
                nov.getPostavkeRacuna().add(p);
            }
            nov.setNarocnik(stored.getNarocnik());
            stored = nov;
        }
        stored.setReturnMode(returnMode);
        // A receipt stored without settings takes the register's current ones, which
        // preracunavanje below then uses.
        if (stored.getNastavitve() == null) {
            stored.setNastavitve(BlagajnaPos.getNastavitve());
        }
        racunVO = stored;
        RacunFragment.preracunavanje(racunVO);
        if (racunFragment != null) {
            racunFragment.notifyDataSetChanged(racunVO.getPostavkeRacuna());
            racunFragment.recalculateRacun();
            racunFragment.notifyWhenRacunPostavkeSoPrazne();
        }
    }

    // ---- IRacunShared

    @Override
    public RacunVO getRacun() {
        return racunVO;
    }

    @Override
    public void recalculateRacun() {
        if (racunFragment != null) {
            racunFragment.recalculateRacun();
        } else {
            RacunFragment.preracunavanje(racunVO);
        }
    }

    @Override
    public void dodajNovoPostavkoRacuna(IdentSelector ident, boolean zdruzi) {
        dodajNovoPostavkoRacuna(ident, zdruzi, null, null);
    }

    /**
     * Adds one of the item to the receipt, or with zdruzi one more to its last line. A quantity or
     * price from a weighed-item barcode sets the new line's quantity or price. In return mode the
     * quantity is negative.
     */
    public void dodajNovoPostavkoRacuna(IdentSelector ident, boolean zdruzi, BigDecimal kolicina, BigDecimal cena) {
        // Either the item-choice return flag or the receipt's own return mode makes every step -1.
        double korak = isIzbiraIdentaReturnMode || racunVO.isReturnMode() ? -1d : 1d;
        List<PostavkaRacunaXO> postavke = racunVO.getPostavkeRacuna();
        // A barcode that carries a weight or price always makes a new line, even when zdruzi is
        // set.
        if (zdruzi && kolicina == null && cena == null) {
            // Searching from the end makes the newest matching line take the increment.
            for (int i = postavke.size() - 1; i >= 0; i--) {
                PostavkaRacunaXO p = postavke.get(i);
                // Only a line of the same sign merges. In return mode, a line at -2 becomes -3,
                // while a +1 line of the same item is skipped. A line at 0 never matches, since
                // signum gives 0.
                if (ident.getIdent().getId().equals(p.getFkIdentId()) && Math.signum(p.getKolicina()) == korak) {
                    p.setKolicina(p.getKolicina() + korak);
                    trySetOrderDirty();
                    if (racunFragment != null) {
                        racunFragment.notifyPostavkaChanged(i);
                    } else {
                        recalculateRacun();
                    }
                    return;
                }
            }
        }
        // Index 0 of the current price goes to cena and index 1 to cenaZDdv, as read back from
        // findTrenutnoCeno.
        if (ident.getCena() == null) {
            // a selector from the item buttons, list or search carries no price: the item's current one
            BigDecimal[] trenutnaCena = getTrenutnaCena(ident.getIdent().getId());
            ident.setCena(trenutnaCena[0]);
            ident.setCenaZDdv(trenutnaCena[1]);
            CenaXO cenaXO = new CenaXO();
            cenaXO.setCena(trenutnaCena);
            ident.setCenaXO(cenaXO);
        }
        PostavkaRacunaXO p = RacunBO.dodajNovoPostavkoRačuna(racunVO, ident, BlagajnaPos.sifrantiVO);
        // The barcode quantity is multiplied by the step, so 0.75 in return mode gives -0.75.
        if (kolicina != null) {
            p.setKolicina(korak * kolicina.doubleValue());
        } else {
            p.setKolicina(korak);
        }
        // A barcode price sets cenaZDdv and cena to the same amount.
        if (cena != null) {
            p.setCenaZDdv(cena);
            p.setCena(cena);
        }
        trySetOrderDirty();
        if (racunFragment != null) {
            // indexOf finds the new line's position so the list can animate just that row.
            racunFragment.notifyPostavkaInserted(postavke.indexOf(p));
        } else {
            recalculateRacun();
        }
    }

    /** The merged line of this item takes the selector's quantity; at zero it is removed. */
    @Override
    public void spremembaKolicinePostavkeRacuna(IdentSelector ident) {
        List<PostavkaRacunaXO> postavke = racunVO.getPostavkeRacuna();
        for (int i = postavke.size() - 1; i >= 0; i--) {
            PostavkaRacunaXO p = postavke.get(i);
            if (ident.getIdent().getId().equals(p.getFkIdentId())) {
                trySetOrderDirty();
                // A quantity of zero or less deletes the line through the fragment. With no
                // fragment, or when the line is not found in the adapter (-1), the quantity is
                // written as is, zero or negative included.
                if (ident.getKolicina() <= 0 && racunFragment != null) {
                    int pos = racunFragment.findAdapterItemPositionForPostavkaRacuna(p);
                    if (pos != -1) {
                        racunFragment.onPostavkaDelete(pos);
                        return;
                    }
                }
                p.setKolicina(ident.getKolicina());
                if (racunFragment != null) {
                    racunFragment.notifyPostavkaChanged(i);
                } else {
                    recalculateRacun();
                }
                return;
            }
        }
    }

    @Override
    public void findAndNotifyCategoryListIdentChanged(IdentSelector ident) {
        if (racunFragment != null) {
            racunFragment.findAndNotifyCategoryListIdentChanged(ident, ident.getKolicina());
        }
    }

    @Override
    public boolean isPortraitMode() {
        return portraitMode;
    }

    /**
     * True only in landscape with a smallest width of at least 600 dp. For example, 673 dp in
     * landscape counts, while the same device in portrait does not.
     */
    public boolean isFoldableOpen() {
        return !portraitMode && getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    public int getFragmentInfo() {
        return fragmentInfo;
    }

    @Override
    public void setFragmentInfo(int val) {
        fragmentInfo = val;
    }

    /** The bar's up arrow on a payment or split-invoice screen (on the back stack) goes back, as the back button does. */
    @Override
    public boolean onSupportNavigateUp() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            onBackPressed();
            return true;
        }
        return super.onSupportNavigateUp();
    }

    // ---- fragments

    public RacunFragment getRacunFragment() {
        return racunFragment;
    }

    public void clearRacunFragment() {
        racunFragment = null;
    }

    /** While a split part is being paid, the reference stays until prepareRacunRemainer has taken the rest. */
    public void clearSplitInvoiceFragment() {
        if (splitOriginalRacunVO == null) {
            splitInvoiceFragment = null;
        }
    }

    public RacunPreviewFragment getDualPanePreviewFragment() {
        return dualPanePreviewFragment;
    }

    public void setDualPanePreviewFragment(RacunPreviewFragment fragment) {
        dualPanePreviewFragment = fragment;
    }

    public void clearRacunPreviewFragment() {
        dualPanePreviewFragment = null;
    }

    /** The screen that takes one partial payment of the given type. */
    public Fragment getPaymentFragment(Integer vrstaPlacilaId) {
        if (VrstaPlacilaE.GOTOVINA.getValue().equals(vrstaPlacilaId)) {
            return new PaymentGotovinaFragment();
        }
        if (VrstaPlacilaE.TRR.getValue().equals(vrstaPlacilaId)) {
            return new PaymentTrrFragment();
        }
        if (VrstaPlacilaE.CREDIT_CARD.getValue().equals(vrstaPlacilaId) || VrstaPlacilaE.isBankCard(vrstaPlacilaId)) {
            return new PaymentCreditCardFragment();
        }
        if (VrstaPlacilaE.FLIKPOS.getValue().equals(vrstaPlacilaId)) {
            PaymentCreditCardFragment flik = new PaymentCreditCardFragment();
            flik.setFlikPayment(true);
            return flik;
        }
        return new PaymentOtherFragment();
    }

    // ---- return mode

    public RacunVO getRefundRacunVO() {
        return refundRacunVO;
    }

    public Integer getRefundRacunId() {
        // Null when there is no refund, or when the refunded receipt has no header.
        return refundRacunVO != null && refundRacunVO.getRacun() != null ? refundRacunVO.getRacun().getId() : null;
    }

    public boolean inReturnItemsMode() {
        return refundRacunVO != null && refundRacunVO.isReturnMode();
    }

    /**
     * Returns two prices: index 0 is used as the net price and index 1 as the price with VAT, as
     * dodajNovoPostavkoRacuna reads them.
     */
    public BigDecimal[] getTrenutnaCena(Integer identId) {
        return racunBO.findTrenutnoCeno(identId);
    }

    // ---- payments

    public void setDelnaPlacila(List<DelnoPlaciloVO> placila) {
        // The caller's list is copied, so later changes to it do not reach the payment. The copy
        // itself is shared with racunVO, so a status change on either side is seen by both.
        delnaPlacila = new ArrayList<>(placila);
        racunVO.setDelnaPlacila(delnaPlacila);
    }

    public void setDelnaPlacilaIndex(int index) {
        delnaPlacilaIndex = index;
    }

    /**
     * Needs setDelnaPlacila to have run. delnaPlacilaIndex must lie within the list.
     */
    public DelnoPlaciloVO getTrenutnoPlacilo() {
        return delnaPlacila.get(delnaPlacilaIndex);
    }

    /**
     * Only this activity's payment state is reset. Any list already set on racunVO stays there.
     */
    public void resetPaymentProcess() {
        delnaPlacila = null;
        delnaPlacilaIndex = 0;
        gotovinaPrejeta = null;
        gotovinaVracilo = null;
        finishing = false;
    }

    public void setGotovinaPrejetoVracilo(String prejeto, String vracilo) {
        gotovinaPrejeta = prejeto;
        gotovinaVracilo = vracilo;
    }

    public void setLastSmartPosRequest(String request) {
        lastSmartPosRequest = request;
    }

    /**
     * With a Croatian B2B payment (bank transfer, or a type marked for B2B e-invoices) the buyer
     * must have a tax number.
     */
    public void validateHrB2BInvoice(LastError err, List<DelnoPlaciloVO> placila, boolean jeTrr) {
        if (!BlagajnaPos.isFlavorHR()) {
            return;
        }
        boolean b2b = jeTrr;
        if (placila != null) {
            for (DelnoPlaciloVO p : placila) {
                b2b |= VrstaPlacilaE.isForB2BeInvoice(p.getDelnoPlacilo().getFkVrstaPlacilaId());
            }
        }
        // For example, a single bank-transfer payment on a receipt with no buyer sets
        // validation_narocnik_empty. A buyer without a tax number sets the same key.
        if (b2b && (racunVO.getNarocnik() == null || racunVO.getNarocnik().getDavcnaStevilka() == null)) {
            err.setLastError("validation_narocnik_empty");
        }
    }

    /**
     * Moves to the next partial payment that is not paid yet, or, when all are paid, finishes the
     * receipt.
     */
    public void nextPaymentOrFinish() {
        nextPaymentOrFinish(false);
    }

    /**
     * Starting at the current index, paid parts are skipped. With statuses PLACAN, PLACAN, unpaid
     * and index 0, the next part shown is the one at 2. Unpaid parts before the index are not
     * revisited.
     */
    public void nextPaymentOrFinish(boolean placanoPrej) {
        int next = delnaPlacilaIndex;
        while (next < delnaPlacila.size()
                && StatusPlacilaE.PLACAN.getValue().equals(delnaPlacila.get(next).getDelnoPlacilo().getStatusPlacila())) {
            next++;
        }
        if (next < delnaPlacila.size()) {
            delnaPlacilaIndex = next;
            // The container depends on the current layout: gotovina_zaracunaj_frame when the
            // layout has it, otherwise the dual-pane viewPager frame. The replace is not put on
            // the back stack.
            int container = findViewById(R.id.gotovina_zaracunaj_frame) != null
                    ? R.id.gotovina_zaracunaj_frame : R.id.racun_activity_fragment_viewPager_duo;
            getSupportFragmentManager().beginTransaction()
                    .replace(container, getPaymentFragment(delnaPlacila.get(next).getDelnoPlacilo().getFkVrstaPlacilaId()),
                            "tag_razdeljeno_view_fragment")
                    .commit();
            return;
        }
        // Reached when every part is paid. The flag lets only the first such call go on to save.
        if (finishing) {
            return;
        }
        finishing = true;
        koncajPlacilo();
    }

    /** Fills the receipt from its partial payments, saves and confirms it, then shows the result. */
    private void koncajPlacilo() {
        // For example, one card part makes the receipt's payment type card, while cash plus card
        // makes it RAZDELJENO_PLACILO.
        Integer vrstaPlacila = delnaPlacila.size() == 1
                ? delnaPlacila.get(0).getDelnoPlacilo().getFkVrstaPlacilaId()
                : VrstaPlacilaE.RAZDELJENO_PLACILO.getValue();
        racunVO.getRacun().setVrstaPlacila(vrstaPlacila);
        racunVO.getRacun().setVrstaRacuna(VrstaRacunaE.RACUN.getValue());
        racunVO.setPredponaRacuna(BlagajnaPos.predponaRacuna);
        // With a single part, its received and returned cash go onto the receipt header and the
        // partial-payment list is dropped. With several parts, the list is kept.
        if (delnaPlacila.size() == 1) {
            DelnoPlacilo d = delnaPlacila.get(0).getDelnoPlacilo();
            racunVO.setDelnaPlacila(null);
            racunVO.getRacun().setGotovinaPrejeta(d.getGotovinaPrejeta());
            racunVO.getRacun().setGotovinaVrnjena(d.getGotovinaVrnjena());
        } else {
            racunVO.setDelnaPlacila(delnaPlacila);
        }
        // The tax summary is removed only when the register is not a VAT payer and the receipt
        // reports that it has no summary.
        if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())
                && racunVO.nimaPovzetkaDavkov()) {
            racunVO.setPovzetekDavkov(null);
        }
        // The amount due is formatted with 2 decimals before saving starts, so the result screen
        // does not wait for the save.
        final String zaPlacilo = MoneyUtil.print(racunVO.getRacun().getZnesekZaPlacilo(), 2);
        // A receipt that was already stored open has an id, so it is updated rather than inserted.
        boolean jeUpdate = racunVO.getRacun().getId() != null;
        clearLocalOdprtiRacun();
        new FinishPaymentTask(this, racunVO, RacunTipShranjevanjaE.POTRDI, jeUpdate, racunBO, dnevnikBO,
                uporabnikBO, this, this, null, coordinatorLayout, success -> onFinishPaymentResult(this, success)).execute();
        // The result screen is shown at once; saving goes on in the background.
        FragmentManager fm = getSupportFragmentManager();
        // Popping the whole back stack removes the payment and split screens before the result
        // screen replaces the sale fragment.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction()
                .replace(R.id.racun_main_fragment,
                        TransakcijaFragment.newInstance(gotovinaPrejeta, gotovinaVracilo, zaPlacilo), "tag_transakcija_fragment")
                .commit();
        // The transaction runs now, so transakcija_toolbar exists in the view tree before the next
        // line looks it up.
        fm.executePendingTransactions();
        // its own bar, "Račun končan", carries its e-mail, print and share actions
        setSupportActionBar(findViewById(R.id.transakcija_toolbar));
        setFragmentInfo(F_TRANSKACIJA_FRAGMEN);
    }

    /**
     * The Dart side's card payment by the Payten app (startPaytenRequest, answered in onActivityResult)
     * or the Besteron app (startBesteronRequest, its answer handed back to the Dart side).
     */
    private void handlePaytenChannelCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("startPaytenRequest")) {
            // The Payten package is chosen in preferences, and the activity class is built from
            // it. For example, com.payten.nkbm gives com.payten.nkbm.activities.SplashActivity.
            String paytenPackage = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_payten_vrsta", "com.payten.nkbm");
            Intent intent = new Intent();
            intent.setClassName(paytenPackage, paytenPackage + ".activities.SplashActivity");
            intent.putExtra("REQUEST_JSON_STRING", (String) call.argument("requestJsonString"));
            try {
                startActivityForResult(intent, PAYTEN_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                showSnackbar(getString(R.string.payten_app_not_found));
            }
            result.success("Payten started");
        } else if (call.method.equals("startBesteronRequest")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.pc3k.p2pro.paymentapp.sia.ipos");
            // getLaunchIntentForPackage returns null when the app is not installed, so the Dart
            // side gets PAYMENT_APP_NOT_FOUND and nothing is started.
            if (launchIntent == null) {
                result.error("PAYMENT_APP_NOT_FOUND", "Payment app was not found", null);
                return;
            }
            launchIntent.putExtra("NEXO_REQUEST", (String) call.argument("requestJsonString"));
            // A launch intent carries FLAG_ACTIVITY_NEW_TASK, under which startActivityForResult
            // gets an immediate cancel. Clearing the flags lets the real result come back.
            launchIntent.setFlags(0);
            startActivityForResult(launchIntent, BESTERON_REQUEST_CODE);
            result.success("true");
        } else {
            result.notImplemented();
        }
    }

    /**
     * The Dart side's tap on mobile sale (startTransaction, serviceType "sale"): the Worldline app
     * takes the WPI payment; its answer goes back through pendingResult.
     */
    private void handleTapOnMobileCall(MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("startTransaction") || !"sale".equals(call.argument("serviceType"))) {
            result.notImplemented();
            return;
        }
        // The result is stored before the app starts, so both the catch blocks below and
        // onActivityResult answer the same call.
        pendingResult = result;
        Intent intent = new Intent("com.worldline.payment.action.PROCESS_TRANSACTION");
        intent.putExtra("WPI_SERVICE_TYPE", CardPaymentRequest.SERVICE_TAPE_SALE);
        intent.putExtra("WPI_VERSION", "2.1");
        // Each sale gets a new random session id, which the app echoes back as WPI_SESSION_ID.
        intent.putExtra("WPI_SESSION_ID", UUID.randomUUID().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            // requestedAmount may arrive as any Number and is narrowed with intValue. currency and
            // reference are passed through unchanged.
            intent.putExtra("WPI_REQUEST", new JSONObject().put("currency", (String) call.argument("currency"))
                    .put("requestedAmount", ((Number) call.argument("requestedAmount")).intValue())
                    .put("reference", (String) call.argument("reference")).toString());
            startActivityForResult(intent, REQUEST_CODE_WPI_TRANSACTION);
        } catch (JSONException e) {
            pendingResult.error("JSON_ERROR", e.getMessage(), null);
            pendingResult = null;
        } catch (ActivityNotFoundException e) {
            pendingResult.error("ActivityNotFoundException", getString(R.string.worldline_app_not_found), null);
            pendingResult = null;
        }
    }

    /** A refused or empty Payten answer, reported with the request it answers. */
    private void showPaytenError(String response, PaytenStatus status) {
        // The report carries both the last request and the raw answer.
        SsoZennonexLoginBuilder.sendException(null, "INFO: " + lastSmartPosRequest + ", response: " + response, false, true);
        // A null status means no usable answer came back, which gets its own message. Otherwise
        // StornoActivity turns the status into text.
        String message = status == null ? getString(R.string.payten_empty_response) : StornoActivity.paytenErrorMessage(this, status);
        new ImmersiveDialog.Builder(this).setTitle(R.string.plasilo_s_kartico).setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * The answers of the apps the card payment started for a result: SumUp, myPOS Glass and Classic
     * and Payten complete it here, Besteron's and Worldline's go back to the Dart side.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CardTransactionResult result = null;
        if (requestCode == PAYTEN_REQUEST_CODE) {
            String response = data != null ? data.getStringExtra("RESPONSE_JSON_STRING") : null;
            PaytenResponseWrapper w = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), response, PaytenResponseWrapper.class);
            PaytenStatus status = w != null ? w.getResponse().getStatus() : null;
            // Only status code "00" produces a transaction, built from the receipt data inside the
            // status. Any other code, or no status at all, shows the error dialog.
            if (status != null && "00".equals(status.getCode())) {
                PaytenReceiptData receiptData = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), status.getReceiptData(), PaytenReceiptData.class);
                result = new CardTransactionResult(StornoActivity.paytenTransaction(w, receiptData, response));
            } else {
                showPaytenError(response, status);
            }
        } else if (requestCode == BESTERON_REQUEST_CODE) {
            // The Dart side gets the NEXO_RESPONSE text only for RESULT_OK with data. Otherwise it
            // gets null.
            flutterPaytenChannel.invokeMethod("onBesteronResponse", resultCode == RESULT_OK && data != null ? data.getStringExtra("NEXO_RESPONSE") : null);
        } else if (requestCode == REQUEST_CODE_WPI_TRANSACTION && pendingResult != null) {
            try {
                // JSONObject.put with a null value removes the key, so extras missing from data
                // are absent from the map rather than mapped to null. WPI_RESPONSE is parsed so
                // the Dart side receives nested maps.
                pendingResult.success(data == null ? null : jsonToMap(new JSONObject()
                        .put("WPI_SERVICE_TYPE", data.getStringExtra("WPI_SERVICE_TYPE"))
                        .put("WPI_VERSION", data.getStringExtra("WPI_VERSION"))
                        .put("WPI_SESSION_ID", data.getStringExtra("WPI_SESSION_ID"))
                        .put("WPI_RESPONSE", data.getStringExtra("WPI_RESPONSE") != null ? new JSONObject(data.getStringExtra("WPI_RESPONSE")) : null)));
            } catch (JSONException e) {
                pendingResult.error("PARSE_ERROR", "Failed to parse WPI response", e.getMessage());
            }
            // Cleared after success or error, so every sale is answered exactly once.
            pendingResult = null;
        } else if (requestCode == 2) {
            // The SumUp transaction info may be null. Success is taken from resultCode alone.
            result = new CardTransactionResult(data != null ? (TransactionInfo) data.getSerializableExtra(SumUpAPI.EXTRA_TX_INFO) : null,
                    resultCode == RESULT_OK);
        } else if (requestCode == MyPosGlass.MYPOS_GLASS_REQUEST_CODE) {
            // A null transaction from myPOS gives no result, so the card screens are not told.
            CardTransaction cardTransaction = MyPosGlass.getPaymentResponse(this, resultCode, data);
            result = cardTransaction != null ? new CardTransactionResult(cardTransaction) : null;
        } else if (requestCode == MyPosClassic.MYPOS_CLASSIC_REQUEST_CODE) {
            CardTransaction cardTransaction = MyPosClassic.getPaymentResponse(this, resultCode, data);
            result = cardTransaction != null ? new CardTransactionResult(cardTransaction) : null;
        }
        // Every PaymentCreditCardFragment currently in the manager receives the same result.
        if (result != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentCreditCardFragment) {
                    ((PaymentCreditCardFragment) f).onPaymentClicked(result);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The 7pay app's answer, forwarded by SevenPayResponseActivity in its "softpos_ecr" extra. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String softposEcr = intent.getStringExtra("softpos_ecr");
        if (softposEcr != null) {
            SevenPayResponseTrasaction response = JsonStatics.fromJson(
                    BlagajnaPos.getObjectMapper().copy().setDateFormat(SevenPaySoftPOS.tsFormat), softposEcr,
                    SevenPayResponseTrasaction.class);
            // The handling is posted to the main looper, so it runs after onNewIntent has
            // returned.
            new Handler(Looper.getMainLooper()).post(new RacunCallbackRunnable(13, this, response));
        }
    }

    /**
     * The 7pay app's answer for the card payment on screen: a paid transaction is that payment's
     * result, a refusal is shown with its reason.
     */
    public static void handleSevenPayResponse(RacunActivity activity, SevenPayResponseTrasaction response) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentCreditCardFragment) {
                PaymentCreditCardFragment fragment = (PaymentCreditCardFragment) f;
                fragment.notifySevenPayBeenProcessed();
                if (response.success()) {
                    CardTransaction t = new CardTransaction();
                    t.setMerchantCode(response.merchantCodeOrEmpty());
                    t.setTransactionCode(response.transactionCodeOrEmpty());
                    t.setTransactionId(response.transactionIdOrEmpty());
                    t.setCardType(response.cardTypeOrEmpty());
                    t.setCardDigits(response.cardDigitsOrEmpty());
                    t.setTerminalType("7PaySmartPOS");
                    t.setTerminalResponse(JsonStatics.toJson(BlagajnaPos.getObjectMapper(), response));
                    fragment.onPaymentClicked(new CardTransactionResult(t));
                } else {
                    activity.showSnackbar(SevenPaySoftPOS.getErrorDescription(response.getErrorCodeOrDefault()));
                }
            }
        }
    }

    /** The end of FinishPaymentTask started by koncajPlacilo. */
    public static void onFinishPaymentResult(RacunActivity activity, boolean success) {
        activity.finishing = false;
    }

    @Override
    public void racunPoslan() {
        Log.d(TAG, "racun poslan");
    }

    // ---- open receipts and orders

    private Integer lokalniOdprtiRacunId;

    /**
     * Stores the receipt as open (not issued). naslov, when given, is the title it is listed
     * under. During a payment (zaPlacilo) the stored id is remembered until the receipt is issued.
     */
    public void shraniOdprtiRacun(String naslov, boolean zaPlacilo) {
        if (racunVO.getPostavkeRacuna().isEmpty()) {
            return;
        }
        RacunFragment.preracunavanje(racunVO);
        racunVO.getRacun().setFkFursElNapravaId(BlagajnaPos.getFkElektronskeNapraveId());
        String err = racunBO.shraniRacun(racunVO, RacunTipShranjevanjaE.SAMO_SHRANI,
                racunVO.getRacun().getId() != null, BlagajnaPos.prijavljenUporabnikId);
        // The error key is turned into its text for the snackbar, and neither the title nor the id
        // is saved.
        if (err != null) {
            showSnackbar(ScriptEngineVelocity.getStringByName(err));
            return;
        }
        if (naslov != null) {
            racunBO.shraniNaslovRacuna(racunVO.getRacun().getId(), naslov);
        }
        if (zaPlacilo) {
            lokalniOdprtiRacunId = racunVO.getRacun().getId();
        }
    }

    public void clearLocalOdprtiRacun() {
        lokalniOdprtiRacunId = null;
    }

    /** Empties the screen for a new receipt. */
    public void pocistiRacun() {
        racunVO = odpriNovRacun(sifrantBO);
        resetPaymentProcess();
        clearLocalOdprtiRacun();
        if (racunFragment != null) {
            racunFragment.notifyDataSetChanged(racunVO.getPostavkeRacuna());
        }
    }

    public void posodobiSteviloOdprtihRacunov() {
        if (racunFragment != null) {
            racunFragment.posodobiSteviloOdprtihRacunov();
        }
    }

    /** Marks an open order changed since it was loaded. */
    public void trySetOrderDirty() {
        if (racunVO.getRacun().getId() != null || racunVO.isRemoteOrder()) {
            racunVO.setOrderDirty(true);
        }
    }

    /** Loads the stored open receipts and puts all their lines on this receipt. */
    public void prikaziInZdruziOdprteRacune(List<Integer> invIds) {
        for (Integer id : invIds) {
            RacunVO odprt = racunBO.findRacunVO(id);
            if (odprt == null) {
                continue;
            }
            // the sale list, category buttons, payment checks and the VAT of added lines read each line's item
            RacunPreviewFragment.nastaviIdentSelectorje(odprt, identCenaBO);
            for (PostavkaRacunaXO p : odprt.getPostavkeRacuna()) {
                p.getIdentSelector().setIdent(identBO.findOne(p.getFkIdentId()));
                p.setFkDdvKategorijaId(p.getIdentSelector().getIdent().getFkDdvKategorijaId());
            }
            // Taking over the first open receipt keeps its id, so it is not deleted here. The
            // later ones are merged into it.
            if (racunVO.getRacun().getId() == null && racunVO.getPostavkeRacuna().isEmpty()) {
                racunVO = odprt;
                continue;
            }
            for (PostavkaRacunaXO p : odprt.getPostavkeRacuna()) {
                p.setId(null);
                p.setFkRacunId(null);
                racunVO.getPostavkeRacuna().add(p);
            }
            racunBO.izbrisiRacun(id);
        }
        RacunFragment.preracunavanje(racunVO);
        if (racunFragment != null) {
            racunFragment.notifyDataSetChanged(racunVO.getPostavkeRacuna());
        }
    }

    /**
     * Same as the six-argument form with no callback.
     */
    public static void shraniNarocilo(RacunBO racunBO, RacunVO vo, String orderNumber, Integer userId, boolean isFinalSaving) {
        shraniNarocilo(racunBO, vo, orderNumber, userId, isFinalSaving, null);
    }

    /**
     * Stores the receipt as an open order for a table (orderNumber). The order keeps its table in
     * the cost-centre field, as RacunFragment reads it back.
     */
    public static void shraniNarocilo(RacunBO racunBO, RacunVO vo, String orderNumber, Integer userId,
                                      boolean isFinalSaving, OdprtiRacuniFragment.ICombineRemoteOrders callback) {
        String akronim = "@@Nar#" + (orderNumber != null ? orderNumber : "");
        if (akronim.length() > 35) {
            akronim = akronim.substring(0, 35);
        }
        vo.getRacun().setStevilkaRacuna(akronim);
        vo.getRacun().setStroskovnoMesto(orderNumber);
        vo.getRacun().setOrderTable(orderNumber);
        // Unlike koncajPlacilo, a non-VAT payer's tax summary is dropped here whether or not the
        // receipt reports one.
        if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
            vo.setPovzetekDavkov(null);
        }
        RacunFragment.preracunavanje(vo);
        vo.getRacun().setFkFursElNapravaId(BlagajnaPos.getFkElektronskeNapraveId());
        String err = racunBO.shraniRacun(vo, RacunTipShranjevanjaE.SAMO_SHRANI, vo.getRacun().getId() != null, userId);
        // The order stays dirty when saving fails. The callback gets the same outcome.
        if (err == null) {
            vo.setOrderDirty(false);
        }
        if (callback != null) {
            callback.combineOrdersCompleted(err == null);
        }
    }

    // ---- split invoice

    /**
     * Opens the split-invoice screen in place of the payment list of the split-payment screen, beside
     * the whole receipt's preview, which the user taps; Prekliči (back) shows the payment list again.
     */
    public void startSplitInvoice() {
        FragmentManager fm = getSupportFragmentManager();
        resetPaymentProcess();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment current = fm.findFragmentById(R.id.gotovina_zaracunaj_frame);
        if (current != null) {
            ft.hide(current);
        }
        splitInvoiceFragment = new SplitInvoiceFragment();
        ft.add(R.id.gotovina_zaracunaj_frame, splitInvoiceFragment, "tag_split_invoice_fragment");
        ft.addToBackStack("tag_split_invoice_fragment");
        ft.commit();
    }

    /**
     * From here on the split part is the receipt being paid; the whole stays aside. The split-payment
     * screen goes, so the part is paid through its own payment screen (in racun_activity_fragment_viewPager_duo).
     */
    public void startSplitInvoicePayment() {
        splitOriginalRacunVO = racunVO;
        racunVO = splitInvoiceFragment.splitRacunVO;
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (racunFragment != null) {
            racunFragment.notifyDataSetChanged(racunVO.getPostavkeRacuna());
        }
        recalculateRacun();
    }

    /**
     * After the split part is paid, the rest of the whole receipt becomes the receipt again, as a
     * new open one with a new receipt's payment type (not the split payment the whole may carry).
     * The taps that moved lines to the split part already took them off the whole.
     */
    public void prepareRacunRemainer() {
        if (splitOriginalRacunVO == null) {
            return;
        }
        RacunVO ostanek = splitOriginalRacunVO;
        for (PostavkaRacunaXO op : ostanek.getPostavkeRacuna()) {
            op.setId(null);
            op.setFkRacunId(null);
        }
        ostanek.getRacun().setId(null);
        ostanek.setDelnaPlacila(null);
        ostanek.getRacun().setVrstaPlacila(VrstaPlacilaE.GOTOVINA.getValue());
        RacunFragment.preracunavanje(ostanek);
        racunVO = ostanek;
        splitOriginalRacunVO = null;
        splitInvoiceFragment = null;
    }

    // ---- printing, messages, sounds

    /** Prints the last issued receipt of this register again. */
    public void printZadnjiRacun() {
        // Nothing is printed when the register has no last receipt.
        final RacunVO zadnji = racunBO.getZadnjiRacun(BlagajnaPos.getFkElektronskeNapraveId());
        if (zadnji == null) {
            return;
        }
        // The cashier shown is the user who created that receipt, not the one logged in now.
        final String blagajnik = uporabnikBO.getUporabnikForShow(zadnji.getRacun().getUserKre()).getBlagajnik(false);
        // executePrint answers only for a Bluetooth printer ("BT", the default); the others print at once, off the main thread
        if (!"BT".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_tisk_vrsta_tiskalnika", "BT"))) {
            new Thread(() -> new TiskanjeDokumentov().natisniRacun(zadnji, blagajnik)).start();
            return;
        }
        // With a Bluetooth printer the receipt prints only once Bluetooth is on. A refusal prints
        // nothing and shows no message.
        executePrint(new BluetoothEnabledCallback() {
            @Override
            public void onBluetoothEnabled(Object connection) {
                new TiskanjeDokumentov().natisniRacun(zadnji, blagajnik);
            }

            @Override
            public void onBluetoothRejected() {
            }
        });
    }

    public void showSnackbar(String message) {
        // A null message shows an empty snackbar instead of passing null on.
        Snackbar.make(coordinatorLayout, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
    }

    public static void defaultMiniDisplayText() {
        // Resets all three lines of the small customer display to blank.
        BlagajnaPos.miniDisplayText(new String[]{"", "", ""});
    }

    private ToneGenerator tone() {
        if (toneGenerator == null) {
            // Notification stream at volume 100, the top of ToneGenerator's 0 to 100 range. The
            // one instance serves both tones.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }
        return toneGenerator;
    }

    public void playBarcodeSuccessTone() {
        // A short 150 ms acknowledge for a recognised barcode, and a longer 300 ms negative tone
        // for a failed one.
        tone().startTone(ToneGenerator.TONE_PROP_ACK, 150);
    }

    public void playBarcodeFaildTone() {
        tone().startTone(ToneGenerator.TONE_PROP_NACK, 300);
    }

    /** Asks the back office, through the Flutter side, to mail the issued receipt. */
    public static void sendEmailOverServer(Integer racunId, String email, Context context) {
        Map<String, Object> args = new HashMap<>(2);
        args.put("racunId", racunId);
        args.put("email", email);
        BlagajnaPos.flutterEngineChannel.invokeMethod("sendInvoiceEmail", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "sendInvoiceEmail: " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                SsoZennonexLoginBuilder.sendException(null, "sendInvoiceEmail: " + errorCode + " " + errorMessage, false, true);
                Toast.makeText(context, errorCode, Toast.LENGTH_LONG).show();
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    /** JSON to maps and lists, all the way down. */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonValue(json.get(key)));
        }
        return map;
    }

    /**
     * Nested objects become maps and arrays become lists. JSONObject.NULL becomes null. Any other
     * value is returned as it is.
     */
    private static Object jsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(jsonValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Saves the finished receipt (ZaracunajFragment.shraniRacun: save, ZOI, fiscal confirmation,
     * print) off the UI thread, then reports whether it succeeded; a failure is shown in the
     * snackbar.
     */
    public static RestResponse shraniRacun(RacunVO r, RacunTipShranjevanjaE tip, boolean jeUpdate, RacunBO racunBO,
                                           VodenjeIzmenInDnevnikBO dnevnikBO, UporabnikBO uporabnikBO,
                                           FiscalPotrdiRacun.IRacunPotrjenInPoslan iRacunPotrjenInPoslan,
                                           PrintSupportedActivity printSupportedActivity, Integer fiksenUserId) {
        // issued on this register's device, also when the receipt was never stored open (quick cash, VALU)
        r.getRacun().setFkFursElNapravaId(BlagajnaPos.getFkElektronskeNapraveId());
        return ZaracunajFragment.shraniRacun(r, tip, jeUpdate, racunBO, dnevnikBO, uporabnikBO,
                iRacunPotrjenInPoslan, printSupportedActivity, fiksenUserId);
    }

    public static class FinishPaymentTask {

        /**
         * Called on the main thread with the save outcome, including after a failure.
         */
        public interface Result {
            void onResult(boolean success);
        }

        /**
         * Used for the error string and to skip the snackbar once the activity is finishing.
         */
        private final Activity activity;
        private final RacunVO racunVO;
        private final RacunTipShranjevanjaE tip;
        private final boolean jeUpdate;
        private final RacunBO racunBO;
        private final VodenjeIzmenInDnevnikBO dnevnikBO;
        private final UporabnikBO uporabnikBO;
        private final FiscalPotrdiRacun.IRacunPotrjenInPoslan iRacunPotrjenInPoslan;
        private final PrintSupportedActivity printSupportedActivity;
        private final Integer fiksenUserId;
        private final CoordinatorLayout coordinatorLayout;
        private final Result result;

        public FinishPaymentTask(Activity activity, RacunVO racunVO, RacunTipShranjevanjaE tip, boolean jeUpdate,
                                 RacunBO racunBO, VodenjeIzmenInDnevnikBO dnevnikBO, UporabnikBO uporabnikBO,
                                 FiscalPotrdiRacun.IRacunPotrjenInPoslan iRacunPotrjenInPoslan,
                                 PrintSupportedActivity printSupportedActivity, Integer fiksenUserId,
                                 CoordinatorLayout coordinatorLayout, Result result) {
            this.activity = activity;
            this.racunVO = racunVO;
            this.tip = tip;
            this.jeUpdate = jeUpdate;
            this.racunBO = racunBO;
            this.dnevnikBO = dnevnikBO;
            this.uporabnikBO = uporabnikBO;
            this.iRacunPotrjenInPoslan = iRacunPotrjenInPoslan;
            this.printSupportedActivity = printSupportedActivity;
            this.fiksenUserId = fiksenUserId;
            this.coordinatorLayout = coordinatorLayout;
            this.result = result;
        }

        /**
         * Each call starts a new thread and saves the receipt again. There is no cancel.
         */
        public void execute() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                RestResponse rr = shraniRacun(racunVO, tip, jeUpdate, racunBO, dnevnikBO, uporabnikBO,
                        iRacunPotrjenInPoslan, printSupportedActivity, fiksenUserId);
                // Posting to the main looper lets onPostExecute touch views and the activity
                // safely.
                main.post(() -> onPostExecute(rr));
            }, "FinishPaymentTask").start();
        }

        private void onPostExecute(RestResponse rr) {
            // Only STATUS_FAILD counts as failure, so any other status is treated as success.
            boolean success = !RestResponse.STATUS_FAILD.equals(rr.getStatus());
            if (!success && coordinatorLayout != null && !activity.isFinishing()) {
                // A missing error key gives the generic error text. A key with no text behind it
                // is shown as the raw key.
                String msg = rr.getErrorKey() == null ? activity.getString(R.string.error)
                        : ScriptEngineVelocity.getStringByName(rr.getErrorKey());
                Snackbar.make(coordinatorLayout, msg == null ? rr.getErrorKey() : msg, Snackbar.LENGTH_LONG).show();
            }
            if (result != null) {
                result.onResult(success);
            }
        }
    }
}
