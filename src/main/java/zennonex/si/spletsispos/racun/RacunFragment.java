package zennonex.si.spletsispos.racun;


import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landenia.mobilepos.barcode.RCNParts;
import com.landenia.mobilepos.utils.BarcodeUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import androidx.core.content.ContextCompat;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;


import si.zennonex.bean.SoapCustomer;
import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.IdentShortVO;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.ext.VodenjeZalogeE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.flik.FlikPOS;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.json.RestResponse;
import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.app.WebServer;
import zennonex.si.spletsispos.app.ZcsBitmapUtils;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.fragments.CategoryButtonsFragment;
import zennonex.si.spletsispos.fragments.CategoryListFragment;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.lib.PagerSlidingTabStrip;
import zennonex.si.spletsispos.lib.popup.PopoverView;
import zennonex.si.spletsispos.pregled.RacunPredogledActivity;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.IdentBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.v2.PopustVO;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Doubles as the number popover's delegate for the invoice-wide discount (value, cancel and
 * left/right mode callbacks) and as PostavkaRacunaAdapter's line-delete callback, so edits made in
 * those views come back here for recalculation.
 */
public class RacunFragment extends Fragment implements ZnesekPopoverView.PopoverNumberDelegate, PostavkaRacunaAdapter.IPostavkaDelete {
    private static final long DEBOUNCE_DELAY = 250;
    /**
     * Two decimals: the scale for discount text and for the rounded line total after an
     * invoice-wide discount is applied.
     */
    private static final int NUM_DECIMALKE = 2;
    /**
     * Carries four decimals; rates are turned into fractions with divide(HUNDRED, 4, HALF_UP), so
     * a rate of 25 becomes 0.2500.
     */
    private static final BigDecimal HUNDRED = new BigDecimal("100.0000");
    /**
     * Request code checked again in onRequestPermissionsResult, where a granted camera continues
     * into callSunmiScanner.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private PostavkaRacunaAdapter postavkaRacunaAdapter;
    ViewGroup rootViewOfRacun;
    IRacunShared iRacunShared;
    private RecyclerView racunPostavkeRecyclerView;
    private KategorijeTabAdapter kategorijeTabAdapter;
    private FloatingActionButton izberiArtikel;
    private FloatingActionButton izberiStornoArtikle;
    private FloatingActionButton doneArtikel;
    CoordinatorLayout izbiraIdentaView;
    private LinearLayout layoutTop;
    private LinearLayout layoutBottom;
    private LinearLayout racunPrazenView;
    View placajGotovinaBtn;
    private View toastLayout;
    TextView izberiStrankoTextView;
    private View orderActionRow;
    private View invoiceActionRow;
    View refundRow;
    private View buttons10;
    private View buttons7;
    private View button7Bk;
    /**
     * Keystroke buffer for the pref_barcode_fix path: letters and digits are appended until ENTER,
     * then the whole code goes to handleScannerInput and the buffer is emptied.
     */
    private StringBuilder barcodeStringBuilder = new StringBuilder();
    BlagajnaLayoutParams blagajnaParams;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    public SearchBox search;
    private Button btnOdprtiRacuni;
    TextView placajKarticaBtn;
    TextView placajVecBtn;
    private Button btnChooseTable;
    private MenuItem menuShrani = null;
    private Button btnSaveOrder;
    private Button btnPrintOrder;
    private Button btnPayOrder;
    View returnHeaderView;
    TextView mainTitle;
    Button btnCancelReturn;
    View returnItemsActionRow;
    TextView returnItemsRefundBtn;
    TextView returnItemsExcangeBtn;
    TextView invoiceItemsReturnHeaderRow;
    public Button actionStornoArtikelBtn = null;
    /**
     * Snapshot of the invoice discount taken at each popover value callback; onCancelValue writes
     * these three back into the Racun.
     */
    private Integer popupCancelFkPopustId;
    private BigDecimal popupCancelPopustZnesek;
    private BigDecimal popupCancelPopustOdstotek;
    TextView zaPlacilo;
    TextView skupajZnesek;
    TextView skupajPopust;
    TextView skupajPopustOdstotek;
    IconTextView skupajPopustAdd;
    TextView racunOpisPlacila;
    /**
     * Tracks whether the article selection panel is meant to be open. Barcode hits hide the panel
     * 50 ms later only while this is true, and onSaveInstanceState writes it only when true.
     */
    public boolean isIdentWindowActive = true;
    boolean isPortraitMode = false;
    /**
     * Set by markReturnMode; clearOrderDirty checks it so it can re-hide the invoice buttons it
     * has just made visible.
     */
    private Boolean returnMode = false;
    int currentModifiedPostavkaPos = -1; // pozicija postavke, ki jo je nazadnje spremenil uporabnik
    private OdprtiRacuniFragment odprtiRacuniFragment;
    /**
     * Label of the order table currently worked on. Null means no table: setOrderDirty then does
     * not mark the invoice dirty, and the table button shows the choose-table text.
     */
    private String workingOrderTableLabel;
    private TextView hiddenTextView;
    Runnable searchRunnable;
    Handler handler = new Handler();
    boolean isSearching = false;
    String pendingSearchTerm = null;
    ImageView checkMark = null;
    Boolean isSearch;
    /**
     * Blink used on the save-order button while the order has unsaved changes.
     */
    private Animation narocilaAnimation = new AlphaAnimation(0.5f, 1.0f);
    public List<IdentShortVO> lastSearchedIdents;
    MethodChannel flutterEngineChannel;

    /**
     * Set up once per fragment: the alpha runs from 0.5 to 1 and back endlessly after a 200 ms
     * offset; setOrderDirty raises the duration to 100 ms before starting it.
     */
    public RacunFragment() {
        narocilaAnimation.setDuration(50);
        narocilaAnimation.setStartOffset(200);
        narocilaAnimation.setRepeatMode(Animation.REVERSE);
        narocilaAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * These collaborators are filled by BlagajnaPos.inject in onCreate, which runs before
     * super.onCreate, so they are set before the view and menu code below uses them.
     */
    @Inject
    RacunBO racunBO;
    @Inject
    ValuBO valuBO;
    @Inject
    BlagajnaBO blagajnaBO;
    @Inject
    IdentBO identBO;
    @Inject
    IdentCenaBO identCenaBO;

    @Inject
    UporabnikBO uporabnikBO;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    @Inject
    SifrantBO sifrantBO;

    @Inject
    IdentCenaDAO identCenaDao;

    /**
     * Pixel sizes for the article button grid, computed by calculateDimensions and passed to
     * KategorijeTabAdapter; the constructor sets only the counts.
     */
    public class BlagajnaLayoutParams {
        public int layoutTopHeight;
        public int layoutBottomHeight;
        public int buttonWidth;
        public int buttonHeight;
        public int margin;
        public int numOfButtons, numOfRows;

        public BlagajnaLayoutParams(int numOfButtons, int numOfRows) {
            this.numOfButtons = numOfButtons;
            this.numOfRows = numOfRows;
        }
    }

    /**
     * Splits the screen between the receipt area (layoutTop) and the article button grid
     * (layoutBottom), using three integer resources. Example with margin 4, 6 buttons and 3 rows
     * on 1280x800: side margins 56, width (1280-56)/6 = 204, height capped to 200, container
     * 8*3+600+8 = 632; with a 48 px bar the top gets 800-632-48 = 120 and the bottom 680.
     */
    public BlagajnaLayoutParams calculateDimensions() {
        int margin = getResources().getInteger(R.integer.artikel_btn_margin);
        int numOfButtons = getResources().getInteger(R.integer.artikel_btn_num_of_buttons);
        int numOfRows = getResources().getInteger(R.integer.artikel_btn_num_of_rows);
        BlagajnaLayoutParams params = new BlagajnaLayoutParams(numOfButtons, numOfRows);
        params.margin = margin;
        // There are numOfButtons+1 gaps, each with the margin on both sides.
        int horizontalMargins = (numOfButtons + 1) * margin * 2;
        // Width is taken from the longer side and heights from the shorter side, whichever of
        // screenWidth and screenHeight is larger.
        int longerSide = AppCommon.screenHeight;
        if (AppCommon.screenWidth > AppCommon.screenHeight) {
            longerSide = AppCommon.screenWidth;
        }
        int shorterSide = AppCommon.screenWidth;
        if (AppCommon.screenHeight < AppCommon.screenWidth) {
            shorterSide = AppCommon.screenHeight;
        }
        // The int division has already dropped the fraction, so floor changes nothing here.
        int buttonWidth = (int) Math.floor((longerSide - horizontalMargins) / numOfButtons);
        params.buttonWidth = buttonWidth;
        // Buttons wider than 200 px are kept 200 px tall; narrower ones are square.
        if (buttonWidth > 200) {
            params.buttonHeight = 200;
        } else {
            params.buttonHeight = buttonWidth;
        }
        int buttonsHeight = params.buttonHeight * numOfRows;
        int doubleMargin = margin * 2;
        // One double margin per row, plus one more around the whole grid.
        int containerHeight = doubleMargin * numOfRows + buttonsHeight + doubleMargin;
        Log.d("debug", String.format("Button size: %dx%d, heigthOfContainer: %d ", Integer.valueOf(buttonWidth),
                Integer.valueOf(params.buttonHeight), Integer.valueOf(containerHeight)));
        // 48 dp converted to pixels for the action bar, which is counted into the bottom part.
        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // On a screen whose shorter side is less than the container plus bar height, this height
        // comes out negative.
        params.layoutTopHeight = shorterSide - containerHeight - actionBarHeight;
        params.layoutBottomHeight = containerHeight + actionBarHeight;
        return params;
    }

    /**
     * Injection runs before super.onCreate. This needs an engine cached under
     * flutter_pos_engine_id and a host activity that implements IRacunShared; without either, this
     * throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        ((BlagajnaPos) (getActivity().getApplication())).inject(this);

        super.onCreate(savedInstanceState);
        // Orientation is read once here; the menu and visibility helpers use this field rather
        // than checking again.
        isPortraitMode = (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation);
        // Channel on the cached engine; the scanner, stock and order calls below go through
        // BlagajnaPos.flutterEngineChannel instead.
        flutterEngineChannel = new MethodChannel(FlutterEngineCache.getInstance().get("flutter_pos_engine_id").getDartExecutor().getBinaryMessenger(), "spletsispos.zennonex.si/engine");

        // The activity serves as the shared invoice holder; a wrong host fails at once with a
        // ClassCastException that names it.
        try {
            this.iRacunShared = (IRacunShared) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IRacun");
        }
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Portrait adds receipt actions to the inflated menu. Landscape turns the odprtiRacuni item
     * into a button that shows the open-receipt count, and wires the save-order item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_racun, menu);
        if (isPortraitMode) {
            // In return-items mode only the return menu group stays visible, and its cancel item
            // goes back through cancelReturn.
            if (getActivity() instanceof RacunActivity && ((RacunActivity) getActivity()).inReturnItemsMode()) {
                menu.setGroupVisible(R.id.REGULAR_MENU, false);
                menu.setGroupVisible(R.id.VALUE_MENU, false);
                menu.setGroupVisible(R.id.RETURN_ITEMS_MENU, true);
                MenuItem cancelReturnItems = menu.findItem(R.id.preklicnaSouhrnem);
                if (cancelReturnItems != null) {
                    Integer refundRacunId = ((RacunActivity) getActivity()).getRefundRacunId();
                    // refundRacunId is read when the menu is built, so the listener uses that
                    // value even if the activity's refund id changes later.
                    cancelReturnItems.setOnMenuItemClickListener(item -> {
                        cancelReturn(refundRacunId);
                        return true;
                    });
                }
            }
            menus.MenuStyle.apply(menu);

            MenuItem zdruziPostavke = menu.findItem(R.id.zdruziPostavke);
            if (zdruziPostavke != null) {
                // The checkbox mirrors the merge-identical-lines setting; a click flips the
                // setting and re-reads it for the check state.
                zdruziPostavke.setChecked(AppBO.zdruzujeEnakePostavke());
                zdruziPostavke.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AppBO.toggleZdruzujeEnakePostavke();
                        zdruziPostavke.setChecked(AppBO.zdruzujeEnakePostavke());
                        return true;
                    }
                });

            }

            MenuItem bankCart = menu.findItem(R.id.placilo_karticaBtn);
            if (bankCart != null) {
                // The card item stays disabled when no bank-card payment type exists.
                if (VrstaPlacilaE.hasBankCardPayment()) {
                    bankCart.setOnMenuItemClickListener(item -> {
                        onBankCardPayment();
                        return true;
                    });
                } else {
                    bankCart.setEnabled(false);
                }
            }

            MenuItem placiloValu = menu.findItem(R.id.placajVALU);
            if (placiloValu != null) {
                // The VALU item is shown only when the current electronic device has that payment
                // configured.
                boolean hasValuPlacilo = valuBO.hasValuPlaciloByElNaprava(BlagajnaPos.getFkElektronskeNapraveId());
                placiloValu.setVisible(hasValuPlacilo);
                placiloValu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Same line checks as canPaymentProcessStart: no lines, a price of zero or
                        // less, or a zero quantity stops here with a toast naming the article. The
                        // monthly sync, the stock check and the exchange-mode exception are not
                        // applied here.
                        if (iRacunShared.getRacun().getPostavkeRacuna().isEmpty()) {
                            Toast.makeText(getContext(), R.string.ni_postavk_racuna, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        for (PostavkaRacunaXO posta : iRacunShared.getRacun().getPostavkeRacuna()) {
                            if (posta.getCena().doubleValue() <= 0) {
                                Toast.makeText(getContext(), getString(R.string.vnesite_ceno_artikla, posta.getIdentOpis()), Toast.LENGTH_LONG).show();
                                return true;
                            } else if (posta.getKolicina().doubleValue() == 0) {
                                Toast.makeText(getContext(), getString(R.string.vnesite_kolicino_artikla, posta.getIdentOpis()), Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                        // A negative payable amount, where more is returned than bought, cannot be
                        // paid through VALU.
                        if (iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().doubleValue() < 0) {
                            Toast.makeText(getContext(), R.string.znesek_manjsi_od_vracila, Toast.LENGTH_LONG).show();
                            return true;
                        }

                        // The payment type is stored on the invoice before the VALU fragment
                        // replaces the chart container.
                        iRacunShared.getRacun().getRacun().setVrstaPlacila(VrstaPlacilaE.VALU.getValue());
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_from_right, R.anim.slide_out_to_bottom);
                        ValuPlaciloFragment valuPlaciloFragment = new ValuPlaciloFragment();
                        // Uses the same back-stack tag as the cash and split payment fragments.
                        ft.replace(R.id.chartContainer, valuPlaciloFragment, "tag_gotovina_fragment");
                        ft.addToBackStack("tag_gotovina_fragment");
                        ft.commit();
                        return true;
                    }
                });
            }
            // This item starts scanning, with the hardware scanner or the camera.
            MenuItem skenirajItem = menu.findItem(R.id.gotovinaBtnl);
            if (skenirajItem != null) {
                skenirajItem.setOnMenuItemClickListener(item -> {
                    callSunmiScanner();
                    return true;
                });
            }
            // This item opens the open-receipts dialog.
            MenuItem odprtiRacuniMenuItem = menu.findItem(R.id.placilo_gotovinaBtn);
            if (odprtiRacuniMenuItem != null) {
                odprtiRacuniMenuItem.setOnMenuItemClickListener(item -> {
                    showOdprtiRacuni();
                    return true;
                });
            }


        } // PORTRAIT
        else {
            /*** LANDSCAPE ***/
            Integer paket = BlagajnaPos.getNastavitve().getPaket();
            // Without this menu item the landscape setup stops here.
            MenuItem odprtiRacuniItem = menu.findItem(R.id.odprtiRacuni);
            if (odprtiRacuniItem == null) return;
            // The item is replaced by a custom layout whose button shows the count and opens the
            // open-receipts dialog.
            odprtiRacuniItem.setActionView(R.layout.odprti_racuni_menu_layout);
            RelativeLayout v = (RelativeLayout) odprtiRacuniItem.getActionView();
            btnOdprtiRacuni = v.findViewById(R.id.btnOdprtiRacuni);
            if (btnOdprtiRacuni != null) {
                posodobiSteviloOdprtihRacunov();
                btnOdprtiRacuni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the attention animation and resets the background before the
                        // non-cancelable dialog opens; the dialog receives this fragment so it can
                        // call back into it.
                        btnOdprtiRacuni.clearAnimation();
                        btnOdprtiRacuni.setBackgroundColor(Color.WHITE);
                        odprtiRacuniFragment = new OdprtiRacuniFragment();
                        odprtiRacuniFragment.setShowsDialog(true);
                        odprtiRacuniFragment.setCancelable(false);
                        odprtiRacuniFragment.setRacunFragment(RacunFragment.this);
                        odprtiRacuniFragment.show(getFragmentManager(), getString(R.string.odprti_racuni));
                    }
                });

            }
            MenuItem shraniItem = menu.findItem(R.id.shraniNarociloMenu);
            menuShrani = shraniItem;
            if (menuShrani != null) {
                menuShrani.setOnMenuItemClickListener(item -> {
                    showOrderTablesDialog();
                    return true;
                });
            }
            // With no paket setting, or a paket below 2, the save-order item is hidden and
            // disabled and the open-receipts button is hidden.
            if (paket == null || paket.intValue() < 2) {
                if (menuShrani != null) {
                    menuShrani.setVisible(false);
                    menuShrani.setEnabled(false);
                }
                if (btnOdprtiRacuni != null) {
                    btnOdprtiRacuni.setVisibility(View.GONE);
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds one of two layouts depending on orientation and wires the controls to the handlers
     * below. It then posts clearOrderDirty, so the invoice starts with the invoice buttons showing
     * and no unsaved-order mark.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PosApp", "RacunFragment onCreateView()");
        // Code lists and settings are loaded once, on the first view creation that finds
        // sifrantiVO empty.
        if (BlagajnaPos.sifrantiVO == null) {
            BlagajnaPos.sifrantiVO = sifrantBO.naloziSifrante();
            BlagajnaPos.setNastavitve(sifrantBO.naloziNastavitve());
        }
        // Tells the host which fragment is showing.
        this.iRacunShared.setFragmentInfo(IRacunShared.F_RACUN_FRAGMEN);
        View view = inflater.inflate(R.layout.fragment_racun, container, false);
        view.setFocusable(false);
        // A touch on the root closes the search box; returning false lets the touch go on to its
        // normal target.
        view.setOnTouchListener((v, event) -> {
            closeSearchTextfield();
            return false;
        });
        hiddenTextView = view.findViewById(R.id.hiddenTextView);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        // With pref_barcode_fix, a hidden text view receives the scanner keystrokes; otherwise
        // that view is hidden.
        if (sp.getBoolean("pref_barcode_fix", false)) {
            hiddenTextView.setOnKeyListener((v, keyCode, event) -> {
                // Acts only while the fragment is visible and only on key-down, so each character
                // is taken once.
                if (isVisible() && event.getAction() == KeyEvent.ACTION_DOWN) {

                    char pressedKey = (char) event.getUnicodeChar();

                    // Other characters are dropped: a scan of AB-12 followed by ENTER yields AB12.
                    if (Character.isDigit(pressedKey) || Character.isLetter(pressedKey)) {
                        barcodeStringBuilder.append(pressedKey);
                    }

                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        handleScannerInput(barcodeStringBuilder.toString());
                        // clear buffered data
                        barcodeStringBuilder.setLength(0);
                    }
                    // Every key-down is consumed while the fragment is visible, so those keys do
                    // not reach other views.
                    return true;
                }
                return false;
            });

        } else {
            hiddenTextView.setVisibility(View.GONE);
        }
        returnHeaderView = view.findViewById(R.id.oglavje_storna);
        mainTitle = view.findViewById(R.id.mainTitle);
        btnCancelReturn = view.findViewById(R.id.cancelReturn);
        if (btnCancelReturn != null) {
            // Assumes a RacunActivity host whenever the layout has a cancel-return button; the
            // refund id is captured when the view is built.
            Integer refundRacunId = ((RacunActivity) getActivity()).getRefundRacunId();
            btnCancelReturn.setOnClickListener(v -> cancelReturn(refundRacunId));
        }


        returnItemsActionRow = view.findViewById(R.id.action_storno_posta_pohrbljiv);
        returnItemsRefundBtn = view.findViewById(R.id.action_posta_vrniDenar);
        if (returnItemsRefundBtn != null) {
            returnItemsRefundBtn.setOnClickListener(v -> startReturnItemsRefundProcess());
        }
        returnItemsExcangeBtn = view.findViewById(R.id.action_posta_menjaj);
        if (returnItemsExcangeBtn != null) {
            returnItemsExcangeBtn.setOnClickListener(v -> startReturnItemsExchangeProcess());
        }
        refundRow = view.findViewById(R.id.refund_row);
        if (refundRow != null) {
            refundRow.setOnClickListener(v -> startRefundProcess());
        }
        rootViewOfRacun = view.findViewById(R.id.root_view_of_racun);
        skupajPopustAdd = view.findViewById(R.id.skupajPopustAdd);
        skupajPopustOdstotek = view.findViewById(R.id.skupajPopustOdstotek);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbarBottom = view.findViewById(R.id.toolbar_bottom);
        if (toolbarBottom != null) {
            // In layouts with a bottom toolbar, the toolbar becomes the activity's action bar with
            // an up arrow and the receipt title.
            activity.setSupportActionBar(toolbarBottom);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setTitle(R.string.menu_racun);
        }
        try {
            // If inflating fails, toastLayout stays null and validation messages fall back to a
            // plain Toast.
            toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.custom_toast_container));
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkMark = view.findViewById(R.id.checkMark);
        if(checkMark!=null){
            checkMark.setImageResource(R.drawable.avd_check);
        }
        racunPostavkeRecyclerView = view.findViewById(R.id.racunPostavkeRecyclerView);
        // The adapter shares the invoice through iRacunShared and calls back into this fragment
        // when a line is deleted.
        postavkaRacunaAdapter = new PostavkaRacunaAdapter(getContext(), rootViewOfRacun, iRacunShared, this);
        racunPostavkeRecyclerView.setAdapter(postavkaRacunaAdapter);
        racunPostavkeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        racunPrazenView = view.findViewById(R.id.racunPrazenView);
        izberiStrankoTextView = view.findViewById(R.id.izberiStrankoTextView);
        // Tapping the customer line opens the customer picker, prefilled with the current buyer.
        izberiStrankoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                izberiStrankoDialog();
            }
        });
        racunPostavkeRecyclerView.setOnTouchListener((v, event) -> {
            closeSearchTextfield();
            return false;
        });
        // Shows the empty-receipt placeholder or the list, depending on whether the invoice has
        // lines.
        notifyWhenRacunPostavkeSoPrazne();

        // velikost popoverja za popust
        final int w_Margin = (int) getResources().getDimension(R.dimen.abc_text_size_small_material);
        final int h_Margin = (int) getResources().getDimension(R.dimen.abc_text_size_body_1_material);
        int popupWidthInPixels = w_Margin * 3 + 2; // CONTENT SIZE w + 1 border
        int popupHeightInPixels = h_Margin * 4 + 2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics()); // CONTENT SIZE h + 1 border
        zaPlacilo = view.findViewById(R.id.zaPlacilo);
        skupajZnesek = view.findViewById(R.id.skupajZnesek);
        skupajPopust = view.findViewById(R.id.skupajPopust);
        racunOpisPlacila = view.findViewById(R.id.racunOpisPlacila);

        // Landscape screens under 600 px tall lose the bottom action bar.
        if (!iRacunShared.isPortraitMode() && AppCommon.screenHeight < 600) {
            LinearLayout bottom_action_bar = view.findViewById(R.id.bottom_action_bar);
            if (bottom_action_bar != null)
                bottom_action_bar.setVisibility(View.GONE);
        }
        // This layout button also gets the open-receipt count and opens the same dialog as the
        // landscape menu item.
        btnOdprtiRacuni = view.findViewById(R.id.btnOdprtiRacuni);

        if (btnOdprtiRacuni != null) {
            posodobiSteviloOdprtihRacunov();
            btnOdprtiRacuni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnOdprtiRacuni.clearAnimation();
                    btnOdprtiRacuni.setBackgroundColor(Color.WHITE);
                    odprtiRacuniFragment = new OdprtiRacuniFragment();
                    odprtiRacuniFragment.setShowsDialog(true);
                    odprtiRacuniFragment.setCancelable(false);
                    odprtiRacuniFragment.setRacunFragment(RacunFragment.this);
                    odprtiRacuniFragment.show(getFragmentManager(), getString(R.string.odprti_racuni));
                }
            });

        }


        ImageButton cameraButton = view.findViewById(R.id.cameraButton);
        if (cameraButton != null) {
            // This button closes the screen through the activity's back handling.
            cameraButton.setOnClickListener(v -> getActivity().onBackPressed());
        }

        // Read once here; the search listener keeps this merge setting for as long as the view
        // lives.
        boolean mergingItemAdd = sp.getBoolean("pref_merging_items", false);
        search = view.findViewById(R.id.floating_search_view);
        if (search != null) {

            // Shows at most 50 results, and the filter below accepts every result, so the box's
            // own filtering removes nothing.
            search.setMaxResults(50);
            try {
                View v = view.findViewById(R.id.placeholder);
                if (v != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) search.getLayoutParams();
                    // Posted so the placeholder already has its laid-out width; any failure leaves
                    // the search box at its layout size.
                    v.post(() -> applyLayoutParams(lp, v));
                }
            } catch (Exception e) {

            }
            search.setLogoText(getString(R.string.iskalnik_logo_placeholder));
            search.enableVoiceRecognition(activity);
            search.setSearchFilter(new SearchBox.SearchFilter() {
                @Override
                public boolean onFilter(SearchResult item, String query) {
                    return true;
                }
            });

            search.setMenuListener(new SearchBox.MenuListener() {
                @Override
                public void onMenuClick() {
                    search.toggleSearch();
                }

            });
            // Search input and picked results are handled by IdentSearchListener.
            search.setSearchListener(new IdentSearchListener(this, mergingItemAdd));
        }


        // Portrait: floating buttons open and close the full-screen article panel, and category
        // lists live in a tabbed pager.
        if (iRacunShared.isPortraitMode()) {
            izbiraIdentaView = view.findViewById(R.id.portrait_izbira_identov);
            izberiArtikel = (FloatingActionButton) view.findViewById(R.id.portrait_tvoji_artikli);
            izberiArtikel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prikaziIzbiroIdentaView();
                }
            });
            doneArtikel = (FloatingActionButton) view.findViewById(R.id.portrait_tvoji_done);
            doneArtikel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skrijIzbiroIdentaView();
                    closeSearchTextfield();
                }
            });
            izberiStornoArtikle = (FloatingActionButton) view.findViewById(R.id.izberiStornoArtikel);
            izberiStornoArtikle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the panel from this button puts the invoice into exchange mode and
                    // marks return selection on the activity.
                    iRacunShared.getRacun().setExchangeMode(true);
                    if(getActivity() instanceof RacunActivity) {
                        ((RacunActivity) getActivity()).isIzbiraIdentaReturnMode = true;
                    }
                    prikaziIzbiroIdentaView();
                }
            });


            FloatingActionButton ostaliArtikli = (FloatingActionButton) view.findViewById(R.id.portrait_ponujeni_artikli);
            if (ostaliArtikli != null) {
                // Starts a camera or hardware scan after checking the camera permission.
                ostaliArtikli.setOnClickListener(v -> cameraScan());
            }


            // odstrani stare fragmente kategorij
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // CategoryListFragment instances from an earlier view are removed before a new adapter
            // attaches fresh ones, so the manager does not keep old category pages.
            for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryListFragment) {
                    ft.remove(f);
                }

            }

            ft.commit();

            ViewPager pager = (ViewPager) view.findViewById(R.id.portraitPager);
            FragmentManager fm = activity.getSupportFragmentManager();

            // blagajnaParams is set only in the landscape branch through calculateDimensions.
            kategorijeTabAdapter = new KategorijeTabAdapter(fm, blagajnaParams, iRacunShared.isPortraitMode());

            pager.setAdapter(kategorijeTabAdapter);

            TabLayout tl = (TabLayout) view.findViewById(R.id.portrait_tab_layout);
            // The tabs follow the pager.
            tl.setupWithViewPager(pager);

            placajGotovinaBtn = view.findViewById(R.id.gotovinaBtn);

            // Cash starts a single cash payment after the common checks; without a cash payment
            // type the button is greyed out.
            if (VrstaPlacilaE.hasCashPayment()) {
                placajGotovinaBtn.setOnClickListener(v -> canPaymentProcessStart(
                        () -> startSinglePaymentProcess(VrstaPlacilaE.GOTOVINA.getValue(), R.string.pay_type_cash, Boolean.FALSE)));
            } else {
                placajGotovinaBtn.setEnabled(false);
                placajGotovinaBtn.setBackgroundColor(getResources().getColor(R.color.light_gray_5abc));
            }

            int paket = activity.getResources().getInteger(R.integer.paket);
            IconButton placajKarticaBtn = (IconButton) view.findViewById(R.id.kreditnaKarticaBSPBtn);

            // For paket 4, or paket 1 on screens at least 800 px wide, the card button gets a
            // padded label with an icon at 22 sp.
            if (placajKarticaBtn != null &&
                    (paket == 4 || (paket == 1 && AppCommon.screenWidth >= 800))) {
                placajKarticaBtn.setText("  " + getText(R.string.student_placilo) + "  {ion-card 24sp}  ");
                placajKarticaBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }

            // The card button falls back to the FlikPOS variant, marked by its tag, when no
            // bank-card payment exists, and is disabled when neither exists.
            if (VrstaPlacilaE.hasBankCardPayment()) {
                placajKarticaBtn.setOnClickListener(v -> onBankCardPayment());
            } else if (VrstaPlacilaE.hasFlikPayment()) {
                placajKarticaBtn.setText(getText(R.string.student_placilo_flik));
                placajKarticaBtn.setTag(FlikPOS.FLIK_TAG);
                placajKarticaBtn.setTextSize(18);
                placajKarticaBtn.setOnClickListener(v -> onFlikPayment());
            } else {
                placajKarticaBtn.setEnabled(false);
                placajKarticaBtn.setBackgroundColor(getResources().getColor(R.color.button_10_primary_4));
            }


            View placiloFlikBtn = view.findViewById(R.id.bottom_flik);
            if (placiloFlikBtn != null) {
                // This button runs onVecButtonClicked, the split-payment flow.
                placiloFlikBtn.setOnClickListener(v -> onVecButtonClicked());
            }

            // With the startup option on and an empty invoice, the panel opens after this view is
            // attached, since the reveal reads the panel size and the start button position.
            // Failures are only printed.
            if (AppBO.showIdentViewAtStartup() && iRacunShared.getRacun().getPostavkeRacuna().isEmpty()) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            prikaziIzbiroIdentaView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
            if (placajGotovinaBtn != null) {
                // Hides the count badge inside the cash button.
                View tv = placajGotovinaBtn.findViewById(R.id.stevilo);
                if (tv != null) tv.setVisibility(View.GONE);
            }

        } // KONEC PORTRAIT
        else {
            // Landscape: a fixed-height receipt area sits above a paged grid of category buttons
            // sized by calculateDimensions.
            buttons10 = view.findViewById(R.id.buttons10);
            int layout_width_100_percent_width = activity.getResources().getInteger(R.integer.paket);
            String pref_deviceModel = sp.getString("pref_deviceModel", "");
            // Paket 2 on any device model other than the two listed switches from the ten-button
            // payment row to the seven-button one; landscapeInvoiceActionVisibility repeats this
            // test.
            if (layout_width_100_percent_width == 2 && !pref_deviceModel.equalsIgnoreCase("T2mini_s") && !pref_deviceModel.equalsIgnoreCase("T2")) {
                buttons10.setVisibility(View.GONE);
                buttons7 = view.findViewById(R.id.buttons7);
                buttons7.setVisibility(View.VISIBLE);
                button7Bk = view.findViewById(R.id.kreditnaKarticaBSPBtn);
                button7Bk.setVisibility(View.VISIBLE);
            }
            // Heights from calculateDimensions are written into the existing layout params.
            blagajnaParams = calculateDimensions();
            layoutTop = view.findViewById(R.id.layoutTop);
            layoutBottom = view.findViewById(R.id.layoutBottom);
            ViewGroup.LayoutParams lp = layoutTop.getLayoutParams();
            lp.height = blagajnaParams.layoutTopHeight;

            ViewGroup.LayoutParams lp2 = layoutBottom.getLayoutParams();
            lp2.height = blagajnaParams.layoutBottomHeight;

            // odstrani stare fragmente kategorij
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Old CategoryButtonsFragment instances are removed before the new pages attach.
            for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryButtonsFragment) {
                    ft.remove(f);
                }

            }

            ft.commit();
            tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            pager = (ViewPager) view.findViewById(R.id.pager);
            FragmentManager fm = activity.getSupportFragmentManager();
            kategorijeTabAdapter = new KategorijeTabAdapter(fm, blagajnaParams, iRacunShared.isPortraitMode());
            pager.setAdapter(kategorijeTabAdapter);
            tabs.setViewPager(pager);

            // Restores the last tab for the logged-in user, ignoring stored values outside the
            // current page count, for example 5 when only 4 categories exist.
            int lastSelectedTab = sp.getInt("last_category_tab_" + BlagajnaPos.prijavljenUporabnikId, -1);
            if (lastSelectedTab > -1 && lastSelectedTab < kategorijeTabAdapter.getCount()) {
                pager.setCurrentItem(lastSelectedTab);
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Remembers the selected tab per user under last_category_tab_ plus the user
                    // id.
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putInt("last_category_tab_" + BlagajnaPos.prijavljenUporabnikId, position);
                    ed.apply();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });


            placajGotovinaBtn = view.findViewById(R.id.gotovinaBtn);
            // Under paket 2 the cash button's count badge is hidden.
            if (layout_width_100_percent_width == 2) {
                View tv = placajGotovinaBtn.findViewById(R.id.stevilo);
                if (tv != null) tv.setVisibility(View.GONE);
            }

            if (VrstaPlacilaE.hasCashPayment()) {

                placajGotovinaBtn.setOnClickListener(v -> canPaymentProcessStart(
                        () -> startSinglePaymentProcess(VrstaPlacilaE.GOTOVINA.getValue(), R.string.pay_type_cash, Boolean.FALSE)));

            } else{
                placajGotovinaBtn.setEnabled(false);
                placajGotovinaBtn.setBackgroundColor(getResources().getColor(R.color.light_gray_5abc));
            }

            // Same card, FlikPOS or disabled choice as in portrait, applied to both card buttons
            // of the landscape layouts.
            View bankCardBtn = view.findViewById(R.id.kreditnaKarticaBSPBtn);
            if (VrstaPlacilaE.hasBankCardPayment()) {
                bankCardBtn.setOnClickListener(v -> onBankCardPayment());
            } else if (VrstaPlacilaE.hasFlikPayment()) {
                ((IconButton) bankCardBtn).setText(getText(R.string.student_placilo_flik));
                bankCardBtn.setTag(FlikPOS.FLIK_TAG);
                ((IconButton) bankCardBtn).setTextSize(18);
                bankCardBtn.setOnClickListener(v -> onFlikPayment());
            } else {
                bankCardBtn.setEnabled(false);
                bankCardBtn.setBackgroundColor(getResources().getColor(R.color.button_10_primary_4));
            }
            placajKarticaBtn = view.findViewById(R.id.kreditnaKarticaBtn);

            if (VrstaPlacilaE.hasBankCardPayment()) {
                placajKarticaBtn.setOnClickListener(v -> onBankCardPayment());
            } else if (VrstaPlacilaE.hasFlikPayment()) {
                placajKarticaBtn.setText(getText(R.string.student_placilo_flik));
                placajKarticaBtn.setTag(FlikPOS.FLIK_TAG);
                placajKarticaBtn.setOnClickListener(v -> onFlikPayment());
            } else {
                placajKarticaBtn.setEnabled(false);
                placajKarticaBtn.setBackgroundColor(getResources().getColor(R.color.button_10_primary_4));
            }

            // Opens the split-payment fragment after the common checks.
            placajVecBtn = (TextView) view.findViewById(R.id.kreditnaKarticaBtnl);
            placajVecBtn.setOnClickListener(v -> canPaymentProcessStart(this::openSplitPaymentFragment));
            TextView placiloFlikBtnl = view.findViewById(R.id.buttons7);
            // buttons7 doubles as the split-payment entry in the seven-button layout.
            placiloFlikBtnl.setOnClickListener(v -> onVecButtonClicked());

            ImageButton placilo_gotovinaBtnl = view.findViewById(R.id.gotovinaBtnl);
            if (placilo_gotovinaBtnl != null) {
                // Scanner button for the hardware scanner, or the camera when there is none.
                placilo_gotovinaBtnl.setOnClickListener(v -> callSunmiScanner());
            }
            // Toggles the selection of invoice items for return.
            actionStornoArtikelBtn = view.findViewById(R.id.izberi_stornoItems);
            invoiceItemsReturnHeaderRow = view.findViewById(R.id.storno_text);
            if (actionStornoArtikelBtn != null) {
                actionStornoArtikelBtn.setOnClickListener(v -> toggleReturnItemsMode());
            }

        } // LANDSCAPE

        // Popover column count passed to showPopoverFromRectInViewGroup: two in portrait, one in
        // landscape.
        final int columns = iRacunShared.isPortraitMode() ? 2 : 1;
        skupajPopustAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both discount labels open the same popover, preset to 0 in percent mode; opening
                // it sets the percent discount id on the invoice at once, before anything is
                // entered.
                ZnesekPopoverView cv = new ZnesekPopoverView(getContext(), R.layout.popup_check_container);
                cv.setContentSizeForViewInPopover(new Point(popupWidthInPixels, popupHeightInPixels));
                cv.prednastavljenoSamoPopust(0);
                cv.startupMode(ZnesekPopoverView.ODSTOTEK);
                iRacunShared.getRacun().getRacun().setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
                cv.izberiLevo();

                cv.setNumberDelegate(RacunFragment.this);
                cv.showPopoverFromRectInViewGroup(rootViewOfRacun, PopoverView.getFrameForView(v), columns, false);
            }
        });
        skupajPopustOdstotek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZnesekPopoverView cv = new ZnesekPopoverView(getContext(), R.layout.popup_check_container);
                cv.setContentSizeForViewInPopover(new Point(popupWidthInPixels, popupHeightInPixels));
                cv.prednastavljenoSamoPopust(0);
                cv.startupMode(ZnesekPopoverView.ODSTOTEK);
                iRacunShared.getRacun().getRacun().setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
                cv.izberiLevo();
                cv.setNumberDelegate(RacunFragment.this);
                cv.showPopoverFromRectInViewGroup(rootViewOfRacun, PopoverView.getFrameForView(v), columns, false);
            }
        });

        // POSODOBI IZBRANEGA UPORABNIKA
        if (iRacunShared != null && iRacunShared.getRacun() != null && iRacunShared.getRacun().getNarocnik() != null) {
            // Restores the buyer name when the invoice already has one.
            updateNazivStranke(iRacunShared.getRacun().getNarocnik().getNaziv());
        }

        invoiceActionRow = view.findViewById(R.id.invoice_action_container);
        orderActionRow = view.findViewById(R.id.order_actions);
        // Save stores the order under the current table and clears the screen; save-and-print also
        // prints it.
        btnSaveOrder = view.findViewById(R.id.shraniNarocilo);
        if (btnSaveOrder != null) {
            btnSaveOrder.setOnClickListener(v -> saveOrder(false));
        }
        btnPrintOrder = view.findViewById(R.id.shraniInNatisni);
        if (btnPrintOrder != null) {
            btnPrintOrder.setOnClickListener(v -> saveOrder(true));
        }
        btnPayOrder = view.findViewById(R.id.shraniIn_placaj);
        if (btnPayOrder != null) {
            // Pay saves the order as final (isFinalSaving) and clears the dirty mark; unlike
            // saveOrder, it does not itself clear the table label or the screen.
            btnPayOrder.setOnClickListener(v -> {
                shraniNarocilo(workingOrderTableLabel, false, false, true);
                clearOrderDirty();
            });
        }
        // With orders enabled, the table button opens the table picker, and a long press opens the
        // order options, but only once a table is chosen.
        if (AppBO.hasOrders()) {
            btnChooseTable = view.findViewById(R.id.strankaBtn);
            if (btnChooseTable != null) {
                btnChooseTable.setOnClickListener(v -> showOrderTablesDialog());
                btnChooseTable.setOnLongClickListener(view1 -> {
                    if (workingOrderTableLabel != null) {
                        DialogFragment newFragment = new OptionsNarociloDialogFragment();
                        newFragment.setShowsDialog(true);
                        newFragment.setCancelable(false);
                        newFragment.show(getFragmentManager(), "orders_options");
                    }
                    return true;
                });


                // An invoice that is an order and has a table restores that label on the button.
                if (jeRacunNarocilo(iRacunShared.getRacun().getRacun()) && iRacunShared.getRacun().getRacun().getOrderTable() != null) {
                    updateOrderWorkingTable(iRacunShared.getRacun().getRacun().getOrderTable());
                }
            }
        } else {
            btnChooseTable = view.findViewById(R.id.strankaBtn);
            if (btnChooseTable != null) btnChooseTable.setVisibility(View.GONE);
        }
        // Posted to the main looper, so the dirty mark and the order buttons are reset after this
        // view has been returned and added.
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        handler.post(this::clearOrderDirty);
        return view;
    }

    /** The search box takes the placeholder's width once the placeholder is laid out. */
    void applyLayoutParams(FrameLayout.LayoutParams lp, View v) {
        lp.width = v.getWidth();
        search.setLayoutParams(lp);
    }

    /** Back out of return mode: to the original receipt's preview when there is one. */
    void cancelReturn(Integer refundRacunId) {
        if (refundRacunId == null) {
            ((RacunActivity) getActivity()).onBackPressed();
            return;
        }
        Intent intent = new Intent(getActivity(), RacunPredogledActivity.class);
        intent.putExtra("oznakaRacuna", refundRacunId);
        getActivity().navigateUpTo(intent);
    }

    /**
     * Non-cancelable open-receipts dialog; the field keeps it so that updateForNovoNarocilo and
     * changeServerOrderState can forward updates while it is open.
     */
    void showOdprtiRacuni() {
        odprtiRacuniFragment = new OdprtiRacuniFragment();
        odprtiRacuniFragment.setShowsDialog(true);
        odprtiRacuniFragment.setCancelable(false);
        odprtiRacuniFragment.setRacunFragment(this);
        odprtiRacuniFragment.show(getFragmentManager(), getString(R.string.odprti_racuni));
    }

    /**
     * The table picker receives the current table label and this fragment to call back into.
     */
    void showOrderTablesDialog() {
        OrderTablesFragment orderTablesFragment = new OrderTablesFragment();
        orderTablesFragment.setShowsDialog(true);
        orderTablesFragment.setCancelable(false);
        orderTablesFragment.setRacunFragment(this);
        orderTablesFragment.setOrderTableLabel(workingOrderTableLabel);
        orderTablesFragment.show(getFragmentManager(), getString(R.string.odprti_racuni));
    }

    /**
     * Without the camera permission this only requests it; scanning then resumes in
     * onRequestPermissionsResult.
     */
    void cameraScan() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            return;
        }
        callSunmiScanner();
    }

    /**
     * Marks the invoice as a split payment and shows the split fragment under the back-stack tag
     * shared by the payment fragments. It reports fragment state 2, the value that onResume and
     * startSinglePaymentProcess also set.
     */
    void openSplitPaymentFragment() {
        Racun racun = iRacunShared.getRacun().getRacun();
        racun.setVrstaPlacila(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_from_right, R.anim.slide_out_to_bottom);
        transaction.replace(R.id.chartContainer, RazdeljenoPlaciloFragment.newInstance(
                getString(R.string.rezdeljeno_ongoing), VrstaPlacilaE.RAZDELJENO_PLACILO.getValue(), Boolean.FALSE), "tag_gotovina_fragment");
        transaction.addToBackStack("tag_gotovina_fragment");
        transaction.commit();
        iRacunShared.setFragmentInfo(2);
    }

    /**
     * A second call undoes the first: leaving return selection hides the header and restores the
     * button text.
     */
    void toggleReturnItemsMode() {
        if (getActivity() instanceof RacunActivity && ((RacunActivity) getActivity()).isIzbiraIdentaReturnMode) {
            if (getActivity() instanceof RacunActivity) {
                ((RacunActivity) getActivity()).isIzbiraIdentaReturnMode = false;
            }
            returnHeaderView.setVisibility(View.GONE);
            actionStornoArtikelBtn.setText(R.string.invoice_items_return_action);
            return;
        }
        // Entering return selection sets exchange mode on the invoice and shows the header with
        // the single-item text.
        iRacunShared.getRacun().setExchangeMode(true);
        if (getActivity() instanceof RacunActivity) {
            ((RacunActivity) getActivity()).isIzbiraIdentaReturnMode = true;
        }
        if (invoiceItemsReturnHeaderRow != null) {
            invoiceItemsReturnHeaderRow.setText(R.string.invoice_items_return_header_row_single_item_text);
        }
        returnHeaderView.setVisibility(View.VISIBLE);
        actionStornoArtikelBtn.setText(R.string.invoice_items_return_cancel_action);
    }

    /**
     * Swaps the receipt list and the empty placeholder.
     */
    void notifyWhenRacunPostavkeSoPrazne() {
        if (iRacunShared.getRacun().getPostavkeRacuna().isEmpty()) {

            racunPostavkeRecyclerView.setVisibility(View.GONE);
            racunPrazenView.setVisibility(View.VISIBLE);
        } else {
            racunPrazenView.setVisibility(View.GONE);
            racunPostavkeRecyclerView.setVisibility(View.VISIBLE);

        }
    }

    public static boolean jeRacunNarocilo(Racun racun) {
        return (racun != null && racun.getStevilkaRacuna() != null && racun.getStevilkaRacuna().startsWith("@@Nar#")) && !racun.getStevilkaRacuna().endsWith("#");
    }


    /**
     * Recalculates before super.onResume so the totals shown after returning match the shared
     * invoice, then reopens the scanner that was released in onPause.
     */
    @Override
    public void onResume() {

        recalculateRacun();
        super.onResume();
        ((BlagajnaPos) BlagajnaPos.getAppContext()).openScanner();
        // Drops focus from the hidden barcode field.
        if (hiddenTextView.hasFocus()) {
            hiddenTextView.clearFocus();

        }
        // A split payment counts as ongoing when the invoice is not a return and at least one
        // partial payment has status PLACAN; the split-payment fragment is then shown again to
        // continue it.
        boolean delnaPlacilaOngoing = !iRacunShared.getRacun().isReturnMode() && iRacunShared.getRacun().getDelnaPlacila() != null;
        if (delnaPlacilaOngoing) {
            delnaPlacilaOngoing = false;
            for (DelnoPlaciloVO delnoPlacilo : iRacunShared.getRacun().getDelnaPlacila()) {
                if (StatusPlacilaE.PLACAN.getValue().equals(delnoPlacilo.getDelnoPlacilo().getStatusPlacila())) {
                    System.out.println("Delna plačila: PLAČNO" + delnoPlacilo.getDelnoPlacilo().getZnesek());
                    delnaPlacilaOngoing = true;
                }
            }
        }

        if (delnaPlacilaOngoing) {
            iRacunShared.getRacun().getRacun().setVrstaPlacila(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
            // pokaži nadaljevanje delnih plačil
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_from_right, R.anim.slide_out_to_bottom);
            RazdeljenoPlaciloFragment fragment = RazdeljenoPlaciloFragment.newInstance(
                    getString(R.string.rezdeljeno_ongoing), VrstaPlacilaE.RAZDELJENO_PLACILO.getValue(), false);
            ft.replace(R.id.chartContainer, fragment, "tag_gotovina_fragment");
            ft.addToBackStack("tag_gotovina_fragment");
            ft.commit();
            iRacunShared.setFragmentInfo(2);
        }
        // In exchange mode the open-receipts and table buttons are disabled.
        if (iRacunShared.getRacun().isExchangeMode()) {
            if (btnOdprtiRacuni != null) {
                btnOdprtiRacuni.setEnabled(false);
            }
            if (btnChooseTable != null) {
                btnChooseTable.setEnabled(false);
            }
        }
    }

    /**
     * On a grant, scanning continues through callSunmiScanner; a denial or an empty result array
     * only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callSunmiScanner();
            } else {
                Toast.makeText(getContext(), "Camera permission is required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releases the scanner and closes the search box while the fragment is hidden.
     */
    @Override
    public void onPause() {
        ((BlagajnaPos) BlagajnaPos.getAppContext()).closeScanner();
        closeSearchTextfield();
        super.onPause();
    }

    /**
     * The flag is written only when true; when the key is absent, it means false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isIdentWindowActive) {
            outState.putBoolean("isIdentWindowActive", isIdentWindowActive);
        }

    }


    /** The adapter position of this very line, or -1. */
    public int findAdapterItemPositionForPostavkaRacuna(PostavkaRacunaXO po) {
        for (int i = 0; i < postavkaRacunaAdapter.getItemCount(); i++) {
            if (postavkaRacunaAdapter.getItemAtPosition(i) == po) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the adapter's data for a new invoice and refreshes the category button pages when a
     * tab adapter exists.
     */
    public void notifyDataSetChanged(List<PostavkaRacunaXO> data) {
        // Novi račun
        postavkaRacunaAdapter.setData(data);
        postavkaRacunaAdapter.add();
        if (kategorijeTabAdapter != null) {
            kategorijeTabAdapter.notifyCategoryButtonsFrameDataChanged();
        }
    }


    /**
     * Recalculates, then moves the highlight: the previously selected row is cleared and redrawn,
     * then the changed row is selected, redrawn and scrolled into view. The position also drives
     * the mini display through currentModifiedPostavkaPos.
     */
    public void notifyPostavkaChanged(int postavkaPos) {
        currentModifiedPostavkaPos = postavkaPos;
        recalculateRacun();
        int old = postavkaRacunaAdapter.getSelectedItemPosition();
        if (old != RecyclerView.NO_POSITION) {
            postavkaRacunaAdapter.setSelectedItem(RecyclerView.NO_POSITION);
            postavkaRacunaAdapter.notifyItemChanged(old);
        }
        postavkaRacunaAdapter.setSelectedItem(postavkaPos);
        postavkaRacunaAdapter.notifyItemChanged(postavkaPos);
        this.racunPostavkeRecyclerView.scrollToPosition(postavkaPos);

    }

    /**
     * Like notifyPostavkaChanged, but announces an insertion, refreshes the empty placeholder and
     * marks an open order as changed.
     */
    public void notifyPostavkaInserted(int position) {
        currentModifiedPostavkaPos = position;
        recalculateRacun();
        int old = postavkaRacunaAdapter.getSelectedItemPosition();
        if (old != RecyclerView.NO_POSITION) {
            postavkaRacunaAdapter.setSelectedItem(RecyclerView.NO_POSITION);
            postavkaRacunaAdapter.notifyItemChanged(old);
        }
        postavkaRacunaAdapter.setSelectedItem(position);
        postavkaRacunaAdapter.notifyItemInserted(position);
        this.racunPostavkeRecyclerView.scrollToPosition(position);
        this.notifyWhenRacunPostavkeSoPrazne();
        System.out.println("POSTAVKA_INSERTED");
        setOrderDirty();

    }

    /**
     * Clears the highlight without selecting another row; currentModifiedPostavkaPos is left as it
     * is.
     */
    public void notifyPostavkaRemoved(int position) {
        recalculateRacun();
        int old = postavkaRacunaAdapter.getSelectedItemPosition();
        if (old != RecyclerView.NO_POSITION) {
            postavkaRacunaAdapter.setSelectedItem(RecyclerView.NO_POSITION);
            postavkaRacunaAdapter.notifyItemChanged(old);
        }
        postavkaRacunaAdapter.notifyItemRemoved(position);

    }

    /**
     * Does nothing outside a RacunActivity host; pocistiRacun below casts without checking.
     */
    public void pocisistiRacun() {
        if (getActivity() instanceof RacunActivity) {
            ((RacunActivity) getActivity()).pocistiRacun();
        }
    }

    public void pocistiRacun() {
        ((RacunActivity) getActivity()).pocistiRacun();
    }


    /**
     * With the per-user option odprtiRacuni_iskanje_vsi_ set, counts the open receipts of all
     * users (null filter); otherwise only the logged-in user's. The label is the prefix text
     * followed by the count in parentheses, for example (3).
     */
    @SuppressLint("SetTextI18n")
    public void posodobiSteviloOdprtihRacunov() {
        if (btnOdprtiRacuni != null) {
            SharedPreferences sp = getContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
            Integer steviloOdprtih = racunBO.steviloOdprtihRacunov(sp.getBoolean("odprtiRacuni_iskanje_vsi_" + BlagajnaPos.prijavljenUporabnikId, false)
                    ? null : BlagajnaPos.prijavljenUporabnikId);
            btnOdprtiRacuni.setText(getString(R.string.open_receipts_while_username) + " (" + steviloOdprtih + ")");
        }
    }

    /**
     * The count is refreshed for every status; ADD, CHANGE and REMOVE are forwarded only while the
     * dialog is open. A failure while adding the newest receipt is printed and ignored.
     */
    public void updateForNovoNarocilo(String status, Integer oznakaRacuna, Integer oldOznaka) {
        this.posodobiSteviloOdprtihRacunov();
        if ("ADD".equals(status) && odprtiRacuniFragment != null) {
            posodobiSteviloOdprtihRacunov();
            try {
                odprtiRacuniFragment.dodajZadnjiRacun(oznakaRacuna);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ("CHANGE".equals(status) && odprtiRacuniFragment != null) {
            odprtiRacuniFragment.updateRacun(oznakaRacuna, oldOznaka);
        } else if ("REMOVE".equals(status) && odprtiRacuniFragment != null) {
            odprtiRacuniFragment.removeRacun(oldOznaka);
        }

    }

    /**
     * Forwards server-side order changes to the open dialog, if there is one.
     */
    public void changeServerOrderState(String status, String orderNumber, String oldOrderNumber, BigDecimal znesekZaPlacilo, Date dateKre, String userId) {
        if (odprtiRacuniFragment != null) {
            odprtiRacuniFragment.changeServerOrderState(status, orderNumber, oldOrderNumber, znesekZaPlacilo, dateKre, userId);
        }
    }

    /**
     * Merges several open invoices into the cleared screen; in portrait with orders enabled, the
     * merged invoice's stroskovnoMesto becomes the table label.
     */
    public void prikaziInZdruziOdprteRacune(List<Integer> invIds) {
        ((RacunActivity) getActivity()).pocistiRacun();
        ((RacunActivity) getActivity()).prikaziInZdruziOdprteRacune(invIds);
        if (AppBO.hasOrders() && isPortraitMode && iRacunShared.getRacun() != null && iRacunShared.getRacun().getRacun() != null) {
            String alternativnaStevilkaRacuna = iRacunShared.getRacun().getRacun().getStroskovnoMesto();
            if (alternativnaStevilkaRacuna != null) {
                updateOrderWorkingTable(alternativnaStevilkaRacuna);
            }
        }
    }


    /**
     * Non-VAT case, hr flavor only: the gross amount already includes the consumption tax, so the
     * base is amount / (1 + rate/100). Example: 11.00 at 10 gives 11.00 / 1.1000 = 10.00 base and
     * 1.00 tax. A null rate leaves the line untouched.
     */
    private static void _pnpNotRegistredCalculateTaxes(PostavkaRacunaXO postavkaRacunaXO, BigDecimal koncniZnesek, BigDecimal consumptionTaxRate) {
        if ("hr".equals(BlagajnaPos.appFlavor())) {
            if (consumptionTaxRate != null) {
                BigDecimal konsumptionTaxBasic = koncniZnesek.divide(consumptionTaxRate.divide(HUNDRED, 4, RoundingMode.HALF_UP).add(BigDecimal.ONE), NUM_DECIMALKE, RoundingMode.HALF_UP);
                BigDecimal konsumptionTaxAmount = koncniZnesek.subtract(konsumptionTaxBasic);
                postavkaRacunaXO.setConsumptionTaxAmount(konsumptionTaxAmount);
                postavkaRacunaXO.setConsumptionTaxBasic(konsumptionTaxBasic);
            }
        }
    }

    /**
     * Sets a line's VAT base, VAT and, on hr, consumption tax from an unrounded base; ddvOdstotek
     * is a fraction such as 0.22. When vseskupaj (the target gross) is given, any rounding
     * difference is moved into VAT so that base + VAT + tax equals it: base 8.20 and VAT 1.81
     * against 10.00 gives -0.01, so VAT becomes 1.80. The line total is then that sum.
     */
    private static void _vatRegistredCalculateTaxes(PostavkaRacunaXO postavkaRacunaXO, BigDecimal ddvOsnova, BigDecimal ddvOdstotek, BigDecimal pnpDDvOdstotek, BigDecimal vseskupaj) {
        System.out.println("DDV OSNOVA: " + ddvOsnova + " FAKTOR=" + ddvOdstotek + " IDENT: " + postavkaRacunaXO.getIdentOpis());
        postavkaRacunaXO.setDdvOsnova(MoneyUtil.createMoney(ddvOsnova, 2));
        BigDecimal pnpAmount = BigDecimal.ZERO;
        if ("hr".equals(BlagajnaPos.appFlavor())) {
            if (pnpDDvOdstotek != null) {
                // Consumption tax is charged on the same base: 10.00 at 3 gives 0.30.
                pnpAmount = MoneyUtil.createMoney(ddvOsnova.multiply(pnpDDvOdstotek.divide(HUNDRED, 4, RoundingMode.HALF_UP)), 2);
                postavkaRacunaXO.setConsumptionTaxAmount(pnpAmount);
                postavkaRacunaXO.setConsumptionTaxBasic(MoneyUtil.createMoney(ddvOsnova, 2));
                Log.d("RacunFragment", "PNP znesek: " + postavkaRacunaXO.getConsumptionTaxAmount());
            }
        }
        postavkaRacunaXO.setDdvZnesek(MoneyUtil.createMoney(ddvOsnova.multiply(ddvOdstotek), 2));
        if (vseskupaj != null) {
            BigDecimal odShranjenegaDdvZnesek = vseskupaj.subtract(postavkaRacunaXO.getDdvOsnova()).subtract(postavkaRacunaXO.getDdvZnesek()).subtract(pnpAmount);
            if (odShranjenegaDdvZnesek.doubleValue() != 0) {
                System.err.println("PRECISION: " + odShranjenegaDdvZnesek + " osnova: " + postavkaRacunaXO.getDdvOsnova() + " ddv: " + postavkaRacunaXO.getDdvZnesek());
                postavkaRacunaXO.setDdvZnesek(postavkaRacunaXO.getDdvZnesek().add(odShranjenegaDdvZnesek));
            }
        }
        System.out.println("DDV OSNOVA xo: " + postavkaRacunaXO.getDdvOsnova() + " ddv: " + postavkaRacunaXO.getDdvZnesek() + " pnp: " + pnpAmount);
        BigDecimal ddvZaPlacilo = postavkaRacunaXO.getDdvOsnova().add(postavkaRacunaXO.getDdvZnesek()).add(pnpAmount);
        postavkaRacunaXO.setKoncniZnesek(ddvZaPlacilo);
        Log.d("RacunFragment", "osnova=" + postavkaRacunaXO.getDdvOsnova().toPlainString()
                + " ddv=" + postavkaRacunaXO.getDdvZnesek().toPlainString() + " IDENT: " + postavkaRacunaXO.getIdentOpis());
    }

    /**
     * Stacks two percent discounts multiplicatively: 10 and 20 give 1 - 0.9 * 0.8 = 0.28, returned
     * as 28.000000 (six places, rounded up).
     */
    public static BigDecimal calculateFinalDiscount(BigDecimal rabat, BigDecimal superrabat) {
        BigDecimal fkt100 = BigDecimal.valueOf(100);
        // 1 - (1 - rabat1%) * (1 - rabat2%)
        return BigDecimal.ONE.subtract(
                BigDecimal.ONE.subtract(rabat.divide(fkt100, 10, RoundingMode.HALF_UP)).
                        multiply(
                                BigDecimal.ONE.subtract(superrabat.divide(fkt100, 10, RoundingMode.HALF_UP))
                        )).multiply(fkt100).setScale(6, RoundingMode.UP);
    }

    /**
     * hr flavor only: the packaging return fee per unit times the quantity, to two decimals, for
     * example 0.07 x 6 = 0.42; otherwise zero.
     */
    public static BigDecimal _getSkupnaPovratnaNaknada(PostavkaRacuna posta) {
        BigDecimal skupnaPovratnaNaknada = BigDecimal.ZERO;
        if ("hr".equals(BlagajnaPos.appFlavor()) && posta.getReturnFeeForPackagingPrice() != null) {
            BigDecimal value = posta.getReturnFeeForPackagingPrice().multiply(BigDecimal.valueOf(posta.getKolicina().doubleValue()));
            skupnaPovratnaNaknada = MoneyUtil.createMoney(value, 2);
        }
        return skupnaPovratnaNaknada;
    }

    /**
     * Popover percent result. Saves the current discount for onCancelValue, drops any fixed
     * amount, and stores the rounded percent with the percent id; null or 0 removes the discount.
     * Recalculation then rebuilds the totals, and an open order is marked changed.
     */
    @Override
    public void doubleValueChanged(Double value, Integer oldOdstotek) {
        Racun racun = iRacunShared.getRacun().getRacun();
        popupCancelPopustOdstotek = racun.getSuperrabatOdstotek(); // hrani cancel value
        popupCancelPopustZnesek = racun.getSuperrabatVrednost(); // hrani cancel value
        popupCancelFkPopustId = racun.getFkPopustId(); // hrani cancel value

        racun.setSuperrabatVrednost(null);
        if (value == null || value == 0) {
            racun.setSuperrabatOdstotek(null);
            racun.setFkPopustId(null);
            skupajPopustOdstotek.setText("0,00");
        } else {

            String stringValue = DoubleUtil.print(value, NUM_DECIMALKE);
            racun.setSuperrabatOdstotek(MoneyUtil.createMoney(stringValue));
            racun.setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
            skupajPopustOdstotek.setText(stringValue + "%");
        }
        if (racun.getSuperrabatOdstotek() != null && racun.getSuperrabatOdstotek().doubleValue() > 0) {
            skupajPopustAdd.setVisibility(View.GONE);
            skupajPopustOdstotek.setVisibility(View.VISIBLE);
        } else {
            skupajPopustOdstotek.setVisibility(View.GONE);
            skupajPopustAdd.setVisibility(View.VISIBLE);
        }
        postavkaRacunaAdapter.notifyItemChanged(oldOdstotek);
        this.recalculateRacun();
        setOrderDirty();
    }

    /**
     * Popover amount result: works like doubleValueChanged but stores a two-decimal fixed amount
     * with the amount id and shows it with the euro sign; null removes it.
     */
    @Override
    public void moneyValueChanged(BigDecimal value, Integer oldOdstotek) {
        Racun racun = iRacunShared.getRacun().getRacun();
        popupCancelPopustOdstotek = racun.getSuperrabatOdstotek(); // hrani cancel value
        popupCancelPopustZnesek = racun.getSuperrabatVrednost(); // hrani cancel value
        popupCancelFkPopustId = racun.getFkPopustId(); // hrani cancel value

        racun.setSuperrabatOdstotek(null);
        if (value == null) {
            racun.setSuperrabatVrednost(null);
            racun.setFkPopustId(null);
            skupajPopustOdstotek.setText("0,00");
        } else {
            racun.setSuperrabatVrednost(MoneyUtil.createMoney(value, 2));
            racun.setFkPopustId(PopustVO.POPUST_ZNESEK_ID);
            String stringValue = MoneyUtil.print(value);
            skupajPopustOdstotek.setText(stringValue + " €");
        }
        if (racun.getSuperrabatOdstotek() != null && racun.getSuperrabatOdstotek().doubleValue() > 0) {
            skupajPopustAdd.setVisibility(View.GONE);
            skupajPopustOdstotek.setVisibility(View.VISIBLE);
        } else {
            skupajPopustOdstotek.setVisibility(View.GONE);
            skupajPopustAdd.setVisibility(View.VISIBLE);
        }
        postavkaRacunaAdapter.notifyItemChanged(oldOdstotek);
        this.recalculateRacun();
        setOrderDirty();
    }

    /**
     * Restores the discount saved at the last value callback and recalculates through the host.
     */
    @Override
    public void onCancelValue() {
        Racun racun = iRacunShared.getRacun().getRacun();
        racun.setSuperrabatOdstotek(popupCancelPopustOdstotek);
        racun.setSuperrabatVrednost(popupCancelPopustZnesek);
        racun.setFkPopustId(popupCancelFkPopustId);
        iRacunShared.recalculateRacun();
        if (racun.getSuperrabatOdstotek() != null && racun.getSuperrabatOdstotek().doubleValue() > 0) {
            skupajPopustAdd.setVisibility(View.GONE);
            skupajPopustOdstotek.setVisibility(View.VISIBLE);
        } else {
            skupajPopustOdstotek.setVisibility(View.GONE);
            skupajPopustAdd.setVisibility(View.VISIBLE);
        }
    }

    public interface OnVoiceSearch {
        void onVoiceResult(SearchBox sb);
    }


    public String getWorkingOrderTableLabel() {
        return workingOrderTableLabel;
    }

    /**
     * Asks the Flutter side to open its camera scanner. A String reply is a message to show; any
     * other reply opens the Flutter activity on the cached engine and starts listening for scans.
     */
    private void openCameraScanner() {
        BlagajnaPos.flutterEngineChannel.invokeMethod("gotoBarcodeScanner", null, new MethodChannel.Result() {
            @Override
            public void success(Object success) {
                if (success instanceof String) {
                    Toast.makeText(getContext(), (String) success, Toast.LENGTH_LONG).show();
                } else {
                    BlagajnaPos.useActivityForFirstPage = true;
                    startActivity(
                            FlutterActivity.withCachedEngine("flutter_pos_engine_id").build(BlagajnaPos.getAppContext()));
                    waitForBarcodeResults();
                }

            }

            @Override
            public void error(String s, String s1, Object o) {
                Log.e("RacunFragment", s1);
            }

            @Override
            public void notImplemented() {

            }
        });
    }

    /**
     * Each non-null reply other than cancel is added as a line without a beep, and then the wait
     * is registered again, so scanning goes on until cancel, a null reply or an error arrives.
     */
    private void waitForBarcodeResults() {
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForCameraBarcodeResponse", null, new MethodChannel.Result() {
            @Override
            public void success(Object success) {
                if (success != null) {
                    String barcodeData = (String) success;
                    Log.d("RacunFragment", "Camera BARCODE: " + barcodeData);
                    if (!"cancel".equals(barcodeData)) {
                        onBarcodeSearch(barcodeData, false);
                        waitForBarcodeResults();
                    }

                }
            }
            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    /**
     * Uses the hardware scanner channel when BlagajnaPos reports one, showing a String reply as a
     * toast; otherwise it falls back to the camera, asking for the permission first.
     */
    void callSunmiScanner() {
        if (BlagajnaPos.hasSunmiScanner()) {
            BlagajnaPos.flutterEngineChannel.invokeMethod("sunMiScannerRequest", null, new MethodChannel.Result() {
                @Override
                public void success(Object success) {
                    if (success instanceof String) {
                        Toast.makeText(getContext(), (String) success, Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    Log.e("RacunFragment", String.valueOf(errorMessage));
                }

                @Override
                public void notImplemented() {

                }
            });
        } else {
            // Scan via camera
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                openCameraScanner();
            }
        }

    }

    /**
     * Same as invoiceCalculation; recalculateRacun calls it through this name.
     */
    public static void preracunavanje(RacunVO racunVO) {
        invoiceCalculation(racunVO);
    }

    /**
     * Kompletno preračunavanje osnove računa.
     */
    public static void invoiceCalculation(RacunVO vo) {
        // A RacunVO without settings takes the global ones, which then supply VAT registration and
        // decimals for new invoices.
        if (vo.getNastavitve() == null) {
            vo.setNastavitve(BlagajnaPos.getNastavitve());
        }

        boolean vatRegistered = false;
        // For a saved invoice (id set), VAT registration follows the stored clause: anything other
        // than NotRegistered, null included, counts as registered. For a new invoice, the
        // settings' DdvZavezanec decides below and overrides this.
        if (vo.getRacun().getId() == null ? vo.getPovzetekDavkov() != null : !"NotRegistered".equals(vo.getRacun().getVatOutgoingDocumentVatClause())) {
            vatRegistered = true;
        }
        // Saved invoices keep their recorded calcInfo, or 2 when it is missing; new ones take the
        // settings' net-price decimals. The value is written back, so the next pass prices the
        // same way.
        int numDecimalke = vo.getRacun().getCalcInfo() == null ? 2 : vo.getRacun().getCalcInfo();
        if (vo.getRacun().getId() == null) {
            vatRegistered = DdvZavezanecE.DA.getValue().equals(vo.getNastavitve().getDdvZavezanec());
            numDecimalke = vo.getNastavitve().getStDecimalkNetoCena();
        }

        Racun racun = vo.getRacun();
        racun.setCalcInfo(numDecimalke);
        // Every total is zeroed and the tax summary emptied, so repeated calls do not add up.
        racun.setVrednostPostavkBrezPopustov(new BigDecimal("0.00"));
        racun.setSuperrabatVrednost(new BigDecimal("0.00"));
        racun.setZnesekZaPlacilo(new BigDecimal("0.00"));
        racun.setVsotaPopustov(new BigDecimal("0.00"));
        racun.setOsnovaZaDdv(new BigDecimal("0.00"));
        racun.setDdv(new BigDecimal("0.00"));
        racun.setVrednostPostavkSPopustiInDdv(new BigDecimal("0.00"));
        vo.setZnesekBrezPopustov_zDdv(new BigDecimal("0.00"));
        vo.setZnesekPopustov_zDdv(new BigDecimal("0.00"));
        vo.setZnesekSr_zDdv(new BigDecimal("0.00"));
        vo.setPovzetekDavkov(new ArrayList<>());

        for (final PostavkaRacunaXO postavkaRacunaXO : vo.getPostavkeRacuna()) {
            // VAT rate as a four-place fraction, for example 0.2200; it is null for non-registered
            // invoices, whose path does not read it.
            BigDecimal ddvOdstotek = vatRegistered ? MoneyUtil.createMoney(BigDecimal.valueOf(postavkaRacunaXO.getDdvOdstotek().doubleValue()), 4) : null;
            preracunajPostavko(vatRegistered, postavkaRacunaXO, ddvOdstotek, numDecimalke, vo);
        }
        // The summary filled line by line is replaced by PovzetekDavkovVO.taxRecalculation over
        // all the lines.
        if (vatRegistered) {
            vo.setPovzetekDavkov(PovzetekDavkovVO.taxRecalculation(vo.getPostavkeRacuna()));
            for (PovzetekDavkov p : vo.getPovzetekDavkov()) {
                System.out.println("Test VAT: " + p.getDdvOdstotek() + " Osnova: " + p.getOsnova() + " Znesek:" + p.getZnesek());
            }
        } else {
            // Non-VAT hr invoices get a consumption-tax summary only if some line has a rate;
            // other non-VAT invoices have no summary.
            if ("hr".equals(BlagajnaPos.appFlavor())) {
                boolean hasPNP = false;
                for (PostavkaRacunaXO p : vo.getPostavkeRacuna()) {
                    if (p.getConsumptionTaxRate() != null) {
                        hasPNP = true;
                        break;
                    }
                }
                if (hasPNP) {
                    vo.setPovzetekDavkov(PovzetekDavkovVO.pnpTaxRecalculation(vo.getPostavkeRacuna()));
                    for (PovzetekDavkov p : vo.getPovzetekDavkov()) {
                        System.out.println("Test PNP: " + p.getDdvOdstotek() + " Osnova: " + p.getOsnova() + " Znesek:" + p.getZnesek());
                    }
                } else {
                    vo.setPovzetekDavkov(null);
                }
            } else {
                vo.setPovzetekDavkov(null);
            }
        }
        BigDecimal strosek = vo.getRacun().getZnesekZaPlacilo();
        vo.setZnesekSr_zDdv(vo.getZnesekSr_zDdv().subtract(strosek));
    }

    /**
     * Prices one line and adds it to the invoice totals. VAT-registered lines are split from a
     * gross price into base and VAT; other lines take the net price times the quantity. A line
     * discount (amount or percent) and then the invoice superrabat lower the line total, and the
     * tax summary and payable total are updated. The worked numbers below use net price 10.00, VAT
     * 0.22 and quantity 3.
     */
    private static void preracunajPostavko(boolean DDV_ZAVEZANEC,
                                           PostavkaRacunaXO postavkaRacunaXO,
                                           BigDecimal ddvOdstotek,
                                           int numDecimalke,
                                           RacunVO invoice) {

        // The quantity comes from the double, rounded to seven significant digits: 2.0 stays 2.0,
        // and 0.333333333 becomes 0.3333333.
        final BigDecimal kolicina = BigDecimal.valueOf(postavkaRacunaXO.getKolicina().doubleValue()).round(MathContext.DECIMAL32);
        BigDecimal ddvOsnova = new BigDecimal("0.00");
        BigDecimal znesekZDdv;
        BigDecimal cenaSDdv;
        BigDecimal ddvdel;
        BigDecimal znesekPovratneNaknade = BigDecimal.ZERO;
        BigDecimal consumptionTaxRate = postavkaRacunaXO.getConsumptionTaxRate(); // PNP
        // In return mode only selected lines add to the totals and the tax summary; unselected
        // lines are still priced.
        boolean doAddToTheTotalPrice = true;
        if (invoice.isReturnMode()) {
            doAddToTheTotalPrice = postavkaRacunaXO.isSelected();
        }


        // 1 plus the VAT fraction, for example 1.22; on hr a consumption tax rate is added before
        // dividing.
        if (DDV_ZAVEZANEC) {
            ddvdel = ddvOdstotek.add(new BigDecimal(1));
            if (postavkaRacunaXO.getCenaZDdv() == null && (postavkaRacunaXO.getCenaZDdv() != null || postavkaRacunaXO.getCena() == null)) {
                if (postavkaRacunaXO.getMpcPrice() == null) {
                    // Fall back ce nimamo MPC - tale krog bi se moral izvesti le enkrat!
                    Log.d("RacunFragment", "Cena ni ročno vpisana");
                    postavkaRacunaXO.setMpcPrice(postavkaRacunaXO.getCenaZDdv());
                    BigDecimal novaCena = postavkaRacunaXO.getCenaZDdv().divide(ddvdel, 12, RoundingMode.HALF_UP);
                    novaCena = MoneyUtil.createMoney(novaCena, 2);
                    postavkaRacunaXO.setCena(novaCena);
                    postavkaRacunaXO.setCenaZDdv(null);
                    preracunajPostavko(DDV_ZAVEZANEC, postavkaRacunaXO, ddvOdstotek, numDecimalke, invoice);
                    return;
                } else {
                    cenaSDdv = postavkaRacunaXO.getCenaZDdv();
                    cenaSDdv = MoneyUtil.createMoney(cenaSDdv, numDecimalke);
                    postavkaRacunaXO.setCenaZDdv(cenaSDdv);
                    znesekPovratneNaknade = _getSkupnaPovratnaNaknada(postavkaRacunaXO);
                    znesekZDdv = cenaSDdv.multiply(kolicina);
                    znesekZDdv = MoneyUtil.createMoney(znesekZDdv, 2);
                    BigDecimal cenaBrezDdv = znesekZDdv.divide(kolicina, 12, RoundingMode.HALF_UP);
                    if ("hr".equals(BlagajnaPos.appFlavor())) {
                        if (consumptionTaxRate == null && Integer.valueOf(1).equals(postavkaRacunaXO.getIsConsumptionTaxCharged())) {
                            orm.EntityRegistry entityFactory = orm.BlagajnaInstanceKey.registry;
                            SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
                            String[] selectionArgs = {String.valueOf((long) BlagajnaPos.getFkElektronskeNapraveId().intValue())};
                            String limit = String.valueOf(1);
                            mapping.EntityInfo converter = entityFactory.forClass(FursElektronskaNaprava.class);
                            FursElektronskaNaprava napravaZaPnp = (FursElektronskaNaprava) orm.DatabaseHelpers.firstEntity(db.query(false,
                                    "'" + converter.getTable() + "'", null, "id = ?", selectionArgs, null, null, null, limit), converter, true);
                            consumptionTaxRate = Integer.valueOf(1).equals(postavkaRacunaXO.getIsAlcoholBeverage()) ? napravaZaPnp.getTaxRateAlcoholBevarages() : napravaZaPnp.getTaxRateNonAlcoholBevarages();
                            postavkaRacunaXO.setConsumptionTaxRate(consumptionTaxRate);
                        }
                        if (consumptionTaxRate != null) {
                            ddvdel = ddvdel.add(consumptionTaxRate.divide(HUNDRED, 4, RoundingMode.HALF_UP));
                        }
                    }
                    ddvOsnova = cenaBrezDdv.divide(ddvdel, 12, RoundingMode.HALF_UP);
                    _vatRegistredCalculateTaxes(postavkaRacunaXO, ddvOsnova.multiply(kolicina), ddvOdstotek, consumptionTaxRate, znesekZDdv);
                    if (doAddToTheTotalPrice) {
                        invoice.getRacun().setVrednostPostavkBrezPopustov(invoice.getRacun().getVrednostPostavkBrezPopustov().add(postavkaRacunaXO.getDdvOsnova()));
                        invoice.setZnesekBrezPopustov_zDdv(
                                invoice.getZnesekBrezPopustov_zDdv().add(postavkaRacunaXO.getKoncniZnesek().add(znesekPovratneNaknade)));
                    }

                    // uredi prikaz trenutne cene
                    postavkaRacunaXO.setCena(MoneyUtil.createMoney(ddvOsnova, numDecimalke));
                }

            } else {
                // A given gross unit price is used as it is; otherwise it is built from the net
                // price: 10.00 x 1.22 = 12.20. The gross price is also stored as the discounted
                // price and as the retail price.
                cenaSDdv = postavkaRacunaXO.getCenaZDdv();
                if(cenaSDdv==null) {
                    cenaSDdv = MoneyUtil.createMoney(postavkaRacunaXO.getCena(), numDecimalke);
                    cenaSDdv = cenaSDdv.multiply(ddvdel);
                    cenaSDdv = MoneyUtil.createMoney(cenaSDdv, 2);
                }
                postavkaRacunaXO.setCenaZDdv(cenaSDdv);
                postavkaRacunaXO.setCenaSPopustom(cenaSDdv);
                postavkaRacunaXO.setMpcPrice(cenaSDdv);
                // Packaging fee for the quantity; zero outside the hr flavor.
                znesekPovratneNaknade = _getSkupnaPovratnaNaknada(postavkaRacunaXO);

                // Line gross 12.20 x 3 = 36.60, rounded to cents before the split, so the gross
                // total is fixed first.
                znesekZDdv = cenaSDdv.multiply(kolicina);
                znesekZDdv = MoneyUtil.createMoney(znesekZDdv, 2);
                // Per-unit gross taken from the rounded total: 36.60 / 3 = 12.20.
                BigDecimal cenaBrezDdv = znesekZDdv.divide(kolicina, 12, RoundingMode.HALF_UP);

                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    // hr: a line marked as charging consumption tax but carrying no rate gets one
                    // from the current electronic device's row, the alcoholic or the non-alcoholic
                    // rate, and keeps it for later passes.
                    if (consumptionTaxRate == null && Integer.valueOf(1).equals(postavkaRacunaXO.getIsConsumptionTaxCharged())) {
                        orm.EntityRegistry entityFactory = orm.BlagajnaInstanceKey.registry;
                        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
                        String[] selectionArgs = {String.valueOf((long) BlagajnaPos.getFkElektronskeNapraveId().intValue())};
                        String limit = String.valueOf(1);
                        mapping.EntityInfo converter = entityFactory.forClass(FursElektronskaNaprava.class);
                        FursElektronskaNaprava napravaZaPnp = (FursElektronskaNaprava) orm.DatabaseHelpers.firstEntity(db.query(false,
                                "'" + converter.getTable() + "'", null, "id = ?", selectionArgs, null, null, null, limit), converter, true);
                        consumptionTaxRate = Integer.valueOf(1).equals(postavkaRacunaXO.getIsAlcoholBeverage()) ? napravaZaPnp.getTaxRateAlcoholBevarages() : napravaZaPnp.getTaxRateNonAlcoholBevarages();
                        postavkaRacunaXO.setConsumptionTaxRate(consumptionTaxRate);
                    }
                    // Consumption tax joins the divisor: VAT 0.25 and tax 3 give 1.28, so 12.80
                    // gross splits into 10.00 base, 2.50 VAT and 0.30 tax.
                    if (consumptionTaxRate != null) {
                        ddvdel = ddvdel.add(consumptionTaxRate.divide(HUNDRED, 4, RoundingMode.HALF_UP));
                    }
                }
                // Unit base 12.20 / 1.22 = 10.00; times the quantity this gives 30.00 for the tax
                // split, with 36.60 as the gross to match.
                ddvOsnova = cenaBrezDdv.divide(ddvdel, 12, RoundingMode.HALF_UP);
                _vatRegistredCalculateTaxes(postavkaRacunaXO, ddvOsnova.multiply(kolicina), ddvOdstotek, consumptionTaxRate, znesekZDdv);
                // Undiscounted totals: the base goes into VrednostPostavkBrezPopustov, and the
                // gross plus any fee into ZnesekBrezPopustov_zDdv.
                if (doAddToTheTotalPrice) {
                    invoice.getRacun().setVrednostPostavkBrezPopustov(invoice.getRacun().getVrednostPostavkBrezPopustov().add(postavkaRacunaXO.getDdvOsnova()));
                    invoice.setZnesekBrezPopustov_zDdv(
                            invoice.getZnesekBrezPopustov_zDdv().add(postavkaRacunaXO.getKoncniZnesek().add(znesekPovratneNaknade)));
                }
                // uredi prikaz trenutne cene
                postavkaRacunaXO.setCena(MoneyUtil.createMoney(ddvOsnova, numDecimalke));

            }

        }

        // za nezavezance
        else {
            BigDecimal cena = MoneyUtil.createMoney(postavkaRacunaXO.getCena(), numDecimalke);
            znesekZDdv = cena.multiply(kolicina);
            znesekZDdv = MoneyUtil.createMoney(znesekZDdv, 2);
            znesekPovratneNaknade = _getSkupnaPovratnaNaknada(postavkaRacunaXO);

            if ("hr".equals(BlagajnaPos.appFlavor())) {
                // Same device rate lookup as on the VAT path; here the tax is carved out of the
                // gross amount.
                if (consumptionTaxRate == null && Integer.valueOf(1).equals(postavkaRacunaXO.getIsConsumptionTaxCharged())) {
                    orm.EntityRegistry entityFactory = orm.BlagajnaInstanceKey.registry;
                    SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
                    String[] selectionArgs = {String.valueOf((long) BlagajnaPos.getFkElektronskeNapraveId().intValue())};
                    String limit = String.valueOf(1);
                    mapping.EntityInfo converter = entityFactory.forClass(FursElektronskaNaprava.class);
                    FursElektronskaNaprava napravaZaPnp = (FursElektronskaNaprava) orm.DatabaseHelpers.firstEntity(db.query(false,
                            "'" + converter.getTable() + "'", null, "id = ?", selectionArgs, null, null, null, limit), converter, true);
                    consumptionTaxRate = Integer.valueOf(1).equals(postavkaRacunaXO.getIsAlcoholBeverage()) ? napravaZaPnp.getTaxRateAlcoholBevarages() : napravaZaPnp.getTaxRateNonAlcoholBevarages();
                    postavkaRacunaXO.setConsumptionTaxRate(consumptionTaxRate);
                }
                if (consumptionTaxRate != null) {
                    _pnpNotRegistredCalculateTaxes(postavkaRacunaXO, znesekZDdv, consumptionTaxRate);
                    Log.d("RacunFragment", "PNP znesek brez PDV: "
                            + postavkaRacunaXO.getConsumptionTaxAmount() + "  osnova: " + postavkaRacunaXO.getConsumptionTaxBasic());
                }
            }

            // The line total is the plain amount; the gross-price and net-price fields are
            // cleared.
            postavkaRacunaXO.setKoncniZnesek(znesekZDdv);
            postavkaRacunaXO.setCena(cena);

            postavkaRacunaXO.setCenaZDdv(null);
            postavkaRacunaXO.setNetPrice(null);
            // The non-VAT undiscounted total collects the line amount.
            if (doAddToTheTotalPrice) {
                invoice.getRacun().setVrednostPostavkBrezPopustov(
                        invoice.getRacun().getVrednostPostavkBrezPopustov().add(postavkaRacunaXO.getKoncniZnesek()));
            }
            // Non-VAT lines have no divisor; later steps use ddvdel only when the invoice is
            // VAT-registered.
            ddvdel = null;
        }

        // Se preveri če je znesen popust
        final BigDecimal popustOdstotek;
        // Amount discount: here getPopustOdstotek carries the gross amount taken off the line.
        // With 3.66 off 36.60 the total becomes 32.94, and the derived percent is 3.66 x 100 /
        // 36.60 = 10. A zero line amount makes this division throw.
        if (PopustVO.POPUST_ZNESEK_ID.equals(postavkaRacunaXO.getFkPopustId())) {
            if (postavkaRacunaXO.getPopustOdstotek() != null) {
                BigDecimal popustZnesekZDdv = MoneyUtil.createMoney(BigDecimal.valueOf(postavkaRacunaXO.getPopustOdstotek().doubleValue()), 2);
                // Negative quantities take a negative discount, so a return line shrinks in size
                // too: -36.60 with 3.66 becomes -32.94.
                if (postavkaRacunaXO.getKolicina() < 0) {
                    popustZnesekZDdv = popustZnesekZDdv.multiply(new BigDecimal("-1.00"));
                }
                postavkaRacunaXO.setKoncniZnesek(znesekZDdv.subtract(popustZnesekZDdv));

                // vpisan je znesek popusta, izračunaj še odstotek
                popustOdstotek = popustZnesekZDdv.multiply(HUNDRED)
                        .divide(znesekZDdv, 12, RoundingMode.HALF_UP);

                // VAT: the discounted gross 32.94 / 1.22 = 27.00 is the new base, so the stored
                // discount is the base difference 30.00 - 27.00 = 3.00, and the taxes are redone
                // to match 32.94.
                if (DDV_ZAVEZANEC) {
                    BigDecimal popustZnesekBrezDdv = postavkaRacunaXO.getKoncniZnesek().divide(ddvdel, 12, RoundingMode.HALF_UP);
                    postavkaRacunaXO.setPopustZnesek(postavkaRacunaXO.getDdvOsnova().subtract(MoneyUtil.createMoney(popustZnesekBrezDdv, 2)));
                    _vatRegistredCalculateTaxes(postavkaRacunaXO, popustZnesekBrezDdv, ddvOdstotek, consumptionTaxRate, postavkaRacunaXO.getKoncniZnesek());
                } else {
                    // Non-VAT: the stored discount is the entered amount, and consumption tax is
                    // recomputed on the new total.
                    postavkaRacunaXO.setPopustZnesek(popustZnesekZDdv);
                    _pnpNotRegistredCalculateTaxes(postavkaRacunaXO, postavkaRacunaXO.getKoncniZnesek(), consumptionTaxRate);
                }
                // Discount totals: the stored discount goes into VsotaPopustov and the gross
                // discount into ZnesekPopustov_zDdv.
                if (doAddToTheTotalPrice) {
                    invoice.getRacun().setVsotaPopustov(invoice.getRacun().getVsotaPopustov().add(postavkaRacunaXO.getPopustZnesek()));
                    invoice.setZnesekPopustov_zDdv(invoice.getZnesekPopustov_zDdv().add(popustZnesekZDdv));
                }
            } else {
                popustOdstotek = BigDecimal.ZERO;
            }
        } else {

            // Percent discount: unit gross 36.60 / 3 = 12.20; at 10%, 12.20 x 0.9000 = 10.98, and
            // the line is 10.98 x 3 = 32.94, so 3.66 comes off. A zero quantity makes the unit
            // division throw.
            if (postavkaRacunaXO.getPopustOdstotek() != null) {
                BigDecimal brutoPopust = BigDecimal.valueOf(postavkaRacunaXO.getPopustOdstotek().doubleValue())
                        .divide(HUNDRED, 4, RoundingMode.HALF_UP);
                System.out.println("Bruto popust : " + brutoPopust.toPlainString());

                BigDecimal trenutnaBrutoCena = postavkaRacunaXO.getKoncniZnesek()
                        .divide(BigDecimal.valueOf(
                                postavkaRacunaXO.getKolicina().doubleValue()), 12, RoundingMode.HALF_UP);
                System.out.println("Trenutna cena : " + trenutnaBrutoCena.toPlainString());
                BigDecimal nabruto = trenutnaBrutoCena.
                        multiply(new BigDecimal("1.0000").subtract(brutoPopust));
                System.out.println("Bruto cena po popustu (natančno) : " + nabruto.toPlainString());
                popustOdstotek = MoneyUtil.createMoney(BigDecimal.valueOf(postavkaRacunaXO.getPopustOdstotek().doubleValue()), 2);

                BigDecimal brutonataNova = MoneyUtil.createMoney(
                        nabruto.multiply(
                                BigDecimal.valueOf(postavkaRacunaXO.getKolicina().doubleValue())),2);
                BigDecimal popustZnesekZDdv_ = postavkaRacunaXO.getKoncniZnesek().subtract(brutonataNova);
                System.out.println("DDV osnova popustZnesekZDdv = " + popustZnesekZDdv_.toPlainString());

                // The rounded discount comes off the undiscounted amount, giving 32.94.
                postavkaRacunaXO.setKoncniZnesek(znesekZDdv.subtract(MoneyUtil.createMoney(popustZnesekZDdv_, 2)));
                // VAT base from the discounted unit gross: 10.98 / 1.22 = 9.00, times 3 = 27.00.
                // The stored discount stays the gross 3.66, and the taxes are redone to match
                // 32.94.
                if (DDV_ZAVEZANEC) {
                    BigDecimal popustZnesekBrezDdv = nabruto.divide(ddvdel, 12, RoundingMode.HALF_UP).
                            multiply(BigDecimal.valueOf(postavkaRacunaXO.getKolicina().doubleValue()));
                    System.out.println("Davčna osnova (neto, natančno) : " + popustZnesekBrezDdv.toPlainString());


                    popustZnesekZDdv_.multiply(ddvdel);

                    postavkaRacunaXO.setPopustZnesek(popustZnesekZDdv_);
                    _vatRegistredCalculateTaxes(postavkaRacunaXO, popustZnesekBrezDdv, ddvOdstotek, consumptionTaxRate, postavkaRacunaXO.getKoncniZnesek());
                } else {
                    // Non-VAT keeps the gross discount and recomputes consumption tax on the new
                    // total.
                    postavkaRacunaXO.setPopustZnesek(popustZnesekZDdv_);
                    _pnpNotRegistredCalculateTaxes(postavkaRacunaXO, postavkaRacunaXO.getKoncniZnesek(), consumptionTaxRate);
                }
                if (doAddToTheTotalPrice) {
                    invoice.getRacun().setVsotaPopustov(invoice.getRacun().getVsotaPopustov().add(postavkaRacunaXO.getPopustZnesek()));
                    invoice.setZnesekPopustov_zDdv(invoice.getZnesekPopustov_zDdv().add(popustZnesekZDdv_));
                }
            } else {
                popustOdstotek = BigDecimal.ZERO;
            }
        }
        // Discounted line total plus any packaging fee.
        postavkaRacunaXO.setZnesekSPopustom(postavkaRacunaXO.getKoncniZnesek().add(znesekPovratneNaknade));

        // Adds the line after line discounts; invoiceCalculation later reduces this sum by the
        // payable total.
        if (doAddToTheTotalPrice) {
            invoice.setZnesekSr_zDdv(invoice.getZnesekSr_zDdv().add(postavkaRacunaXO.getKoncniZnesek().add(znesekPovratneNaknade)));
        }

        // Upošteva se skupen rabat ce je ga je blagajnicar dal na račun - (1-prop1) * (1-prop2)
        if (invoice.getRacun().getSuperrabatOdstotek() != null) {
            // Combines the line and invoice percents without counting twice: 10 and 5 give 15 - 10
            // x 5 / 100 = 14.5. The line becomes 36.60 - 5.307 = 31.29, and z = 36.60 - 31.29 -
            // 3.66 = 1.65 is this line's share of the invoice discount.
            BigDecimal newRabat = MoneyUtil.createMoney(invoice.getRacun().getSuperrabatOdstotek(), 2);
            BigDecimal skupajProp = popustOdstotek.add(newRabat);
            BigDecimal odstetiSkupajProp = popustOdstotek.multiply(newRabat);
            BigDecimal skupajOdstotek = skupajProp.subtract(odstetiSkupajProp.divide(HUNDRED, 12, RoundingMode.HALF_UP));
            BigDecimal skupajKoncniZnesek = MoneyUtil.createMoney(znesekZDdv.subtract(
                    znesekZDdv.multiply(skupajOdstotek).divide(HUNDRED, 12, RoundingMode.HALF_UP)), NUM_DECIMALKE);
            BigDecimal ppp = postavkaRacunaXO.getPopustZnesek() == null ? BigDecimal.ZERO : postavkaRacunaXO.getPopustZnesek();
            // z = znesek superrabata
            BigDecimal z = znesekZDdv.subtract(skupajKoncniZnesek).subtract(ppp);
            // VAT lines are split again to match 31.29; non-VAT lines simply take that total.
            if (DDV_ZAVEZANEC) {
                _vatRegistredCalculateTaxes(postavkaRacunaXO, skupajKoncniZnesek.divide(ddvdel, 12, RoundingMode.HALF_UP), ddvOdstotek, consumptionTaxRate, skupajKoncniZnesek);
            } else {
                postavkaRacunaXO.setKoncniZnesek(skupajKoncniZnesek);
                _pnpNotRegistredCalculateTaxes(postavkaRacunaXO, skupajKoncniZnesek, consumptionTaxRate);
            }
            // superrabatVrednost was reset to 0.00 at the start of the pass and is rebuilt here as
            // the sum of these shares.
            if (doAddToTheTotalPrice) {
                invoice.getRacun().setSuperrabatVrednost(invoice.getRacun().getSuperrabatVrednost().add(z));
            }
        }
        // Counted lines add their base and VAT to the invoice, and to the summary entry for their
        // rate id, transaction type and rate, which is created on first use.
        if (DDV_ZAVEZANEC) {

            if (doAddToTheTotalPrice) {
                invoice.getRacun().setOsnovaZaDdv(invoice.getRacun().getOsnovaZaDdv().add(postavkaRacunaXO.getDdvOsnova()));
                invoice.getRacun().setDdv(invoice.getRacun().getDdv().add(postavkaRacunaXO.getDdvZnesek()));
            }
            if (doAddToTheTotalPrice) {
                PovzetekDavkov povzetekDavkov = PovzetekDavkovVO.getByOrNew(invoice.getPovzetekDavkov(),
                        postavkaRacunaXO.getVatRateId(),
                        postavkaRacunaXO.getVatTransactionTypeId(), postavkaRacunaXO.getDdvOdstotek());
                povzetekDavkov.setTaxType(PovzetekDavkovVO.TAX_TYPE_VAT);
                povzetekDavkov.setOsnova(povzetekDavkov.getOsnova().add(postavkaRacunaXO.getDdvOsnova()));
                povzetekDavkov.setZnesek(povzetekDavkov.getZnesek().add(postavkaRacunaXO.getDdvZnesek()));
            }
        }
        // On hr the packaging fee goes into the line total after the taxes, so it is paid but is
        // not part of the tax split.
        if ("hr".equals(BlagajnaPos.appFlavor())) {
            postavkaRacunaXO.setKoncniZnesek(postavkaRacunaXO.getKoncniZnesek().add(znesekPovratneNaknade));
        }
        // The payable total collects the final line totals; VrednostPostavkSPopustiInDdv mirrors
        // the running sum.
        if (doAddToTheTotalPrice) {
            invoice.getRacun().setZnesekZaPlacilo(invoice.getRacun().getZnesekZaPlacilo().add(postavkaRacunaXO.getKoncniZnesek()));
            invoice.getRacun().setVrednostPostavkSPopustiInDdv(invoice.getRacun().getZnesekZaPlacilo());
        }
    }

    /**
     * Reprices the shared invoice and refreshes the totals, the discount label, the payment
     * description, the mini display and the refund buttons. With the example above it shows 36.60
     * total, - 5.31 discount (3.66 + 1.65) and 31.29 to pay. Any exception is printed, and the
     * labels not yet reached keep their old text.
     */
    public void recalculateRacun() {
        try {
            RacunVO trenutniRacunVO = iRacunShared.getRacun();
            preracunavanje(trenutniRacunVO);

            zaPlacilo.setText(MoneyUtil.print(trenutniRacunVO.getRacun().getZnesekZaPlacilo()));

            final BigDecimal skupajBrezPopustovInPrepustov;
            // Shows the gross undiscounted total when settings are missing or say VAT-registered,
            // and otherwise the net one; this follows the settings, not a saved invoice's stored
            // clause.
            if (trenutniRacunVO.getNastavitve() == null || DdvZavezanecE.DA.getValue().equals(trenutniRacunVO.getNastavitve().getDdvZavezanec())) {
                skupajBrezPopustovInPrepustov = trenutniRacunVO.getZnesekBrezPopustov_zDdv();

            } else {
                skupajBrezPopustovInPrepustov = trenutniRacunVO.getRacun().getVrednostPostavkBrezPopustov();
            }

            skupajZnesek.setText(MoneyUtil.print(skupajBrezPopustovInPrepustov));

            // Line discounts plus the invoice-wide discount, prefixed with - unless the sum is
            // zero.
            BigDecimal skupajPopustZPrepusti = trenutniRacunVO.getZnesekPopustov_zDdv().add(trenutniRacunVO.getZnesekSr_zDdv());
            skupajPopust.setText(((skupajPopustZPrepusti.doubleValue() == 0 ? "" : "- ") + MoneyUtil.print(skupajPopustZPrepusti)));

            // The percent label replaces the add button only for a positive percent.
            if (trenutniRacunVO.getRacun().getSuperrabatOdstotek() != null && trenutniRacunVO.getRacun().getSuperrabatOdstotek().doubleValue() > 0) {
                skupajPopustAdd.setVisibility(View.GONE);
                skupajPopustOdstotek.setVisibility(View.VISIBLE);
                String prikaz = DoubleUtil.print(Double.valueOf(trenutniRacunVO.getRacun().getSuperrabatOdstotek().doubleValue()), 2);
                skupajPopustOdstotek.setText(prikaz + "%");
            } else {
                skupajPopustOdstotek.setVisibility(View.GONE);
                skupajPopustAdd.setVisibility(View.VISIBLE);
                skupajPopustOdstotek.setText("0,00");
            }

            // A split payment gets a fixed text; other types show their name, or - when none is
            // found. A recorded card transaction overrides both with the first transaction's card
            // type, masked digits and transaction code.
            if (racunOpisPlacila != null && trenutniRacunVO.getRacun().getVrstaPlacila() != null) {
                if (VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(trenutniRacunVO.getRacun().getVrstaPlacila())) {
                    racunOpisPlacila.setText(getString(R.string.rezdeljeno_ongoing));
                } else {
                    SifVrstaPlacila vrstaPlacila = ((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(trenutniRacunVO.getRacun().getVrstaPlacila());
                    String naziv = vrstaPlacila != null ? vrstaPlacila.getDescription() : "-";
                    if (trenutniRacunVO.getCardTransactions() != null && !trenutniRacunVO.getCardTransactions().isEmpty()) {
                        CardTransaction t = trenutniRacunVO.getCardTransactions().get(0);
                        naziv = t.getCardType() + " ****** " + t.getCardDigits() + "\n ID: " + t.getTransactionCode();
                    }
                    racunOpisPlacila.setText(naziv);
                }
            }
            updatePostavkaSecondScreen();

            if (!trenutniRacunVO.getPostavkeRacuna().isEmpty()) {
                RacunActivity racunActivity = (RacunActivity) this.getActivity();
            }
            exchangeRefundVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the open-receipts dialog goes away, so that no more updates are forwarded to it.
     */
    public void clearOdprtiRacuniDialogFragment() {
        odprtiRacuniFragment = null;
    }

    public RacunVO getRacunVO() {
        return iRacunShared.getRacun();
    }

    /**
     * True when the invoice has at least one line.
     */
    public boolean imaPostavkeNaRacunu() {
        return (iRacunShared.getRacun().getPostavkeRacuna().isEmpty()) ? false : true;
    }

    /**
     * Opens a saved invoice on a cleared screen; a remote order passes its VO along, and a local
     * one only its id. With orders enabled, its stroskovnoMesto becomes the table label, and
     * clearOrderDirty runs after 1 ms so that a mark set while lines were loaded does not remain.
     */
    public void prikaziOdprtiRacun(RacunVO odprtiRacunVO) {
        ((RacunActivity) getActivity()).pocistiRacun();
        ((RacunActivity) getActivity()).odpriShranjenRacun(odprtiRacunVO.getRacun().getId(),
                !(odprtiRacunVO.isRemoteOrder()) ? null : odprtiRacunVO,
                false, false);

        if(AppBO.hasOrders() && iRacunShared.getRacun() != null && iRacunShared.getRacun().getRacun() != null) {
            String alternativnaStevilkaRacuna = iRacunShared.getRacun().getRacun().getStroskovnoMesto();
            if (alternativnaStevilkaRacuna != null) {
                updateOrderWorkingTable(alternativnaStevilkaRacuna);
            }
        }

        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        handler.postDelayed(this::clearOrderDirty, 1);
    }

    /**
     * Portrait: before the panel is revealed, each listed line's selector gets the total quantity
     * of its article across the invoice (lines of 2 and 3 of one article give 5), and the category
     * lists are told. Then a 150 ms circular reveal grows from the add button's centre to the
     * panel's larger side, and 50 ms later the add button swaps for the done button.
     */
    public void prikaziIzbiroIdentaView() {
        isIdentWindowActive = true;
        if (iRacunShared.isPortraitMode()) {

            // nastavi vse vrednosti preden pokažeš window z kategorijami
            for (int i = 0; i < postavkaRacunaAdapter.getItemCount(); i++) {
                PostavkaRacunaXO postavkaRacunaXO = postavkaRacunaAdapter.getItemAtPosition(i);
                IdentSelector identSelector = postavkaRacunaXO.getIdentSelector();
                double kolicinaNaRacunu = 0.0d;
                for (PostavkaRacunaXO vPostavki : iRacunShared.getRacun().getPostavkeRacuna()) {
                    if (vPostavki.getFkIdentId().equals(identSelector.getIdent().getId())) {
                        kolicinaNaRacunu += vPostavki.getKolicina();
                    }
                }
                identSelector.setKolicina(kolicinaNaRacunu);
                findAndNotifyCategoryListIdentChanged(identSelector, kolicinaNaRacunu);
            }
        }
        int cx = (izberiArtikel.getLeft() + izberiArtikel.getRight()) / 2;
        int cy = (izberiArtikel.getTop() + izberiArtikel.getBottom()) / 2;
        int finalRadius = Math.max(izbiraIdentaView.getWidth(), izbiraIdentaView.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(izbiraIdentaView, cx, cy, 0, finalRadius);
        anim.setDuration(150);
        izbiraIdentaView.setVisibility(View.VISIBLE);
        anim.start();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        izberiArtikel.setVisibility(View.GONE);
                        doneArtikel.setVisibility(View.VISIBLE);
                    }
                }, 50);
    }

    /**
     * Pushes a quantity change to every category list fragment.
     */
    public void findAndNotifyCategoryListIdentChanged(IdentSelector identSelector, Double kolicinaNaRacunu) {
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryListFragment) {
                ((CategoryListFragment) f).findAndNotifyItemChanged(identSelector, kolicinaNaRacunu);
            }
        }
    }

    /**
     * Also ends return selection on the activity; the buttons swap back 50 ms later.
     */
    public void skrijIzbiroIdentaView() {
        isIdentWindowActive = false;
        if(getActivity() instanceof RacunActivity) {
            ((RacunActivity) getActivity()).isIzbiraIdentaReturnMode = false;
        }
        if (izbiraIdentaView != null) {
            izbiraIdentaView.setVisibility(View.GONE);
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            doneArtikel.setVisibility(View.GONE);
                            izberiArtikel.setVisibility(View.VISIBLE);
                        }
                    }, 50);
        }

    }

    /**
     * Deletes from the end, so the earlier positions stay valid as items go.
     */
    public void clearAdapterPostavke() {
        int subtotalRemoved = postavkaRacunaAdapter.data.size();
        for (int i = subtotalRemoved - 1; i >= 0; i--) {
            postavkaRacunaAdapter.delete(i);
        }
    }

    /**
     * Toggles the return-mode views. True shows the return header, title, cancel button and return
     * actions, and hides the product grid, search, open-receipt and table buttons, invoice actions
     * and portrait add buttons; false reverses each of these.
     */
    public void markReturnMode(Boolean znak) {

        this.returnMode = znak;
        if (znak) {
            returnHeaderView.setVisibility(View.VISIBLE);
            if (layoutBottom != null) {
                layoutBottom.setVisibility(View.GONE);
            }
            search.setVisibility(View.GONE);
            if (btnOdprtiRacuni != null) {
                btnOdprtiRacuni.setVisibility(View.GONE);
            }
            if (btnChooseTable != null) {
                btnChooseTable.setVisibility(View.GONE);
            }
            if (mainTitle != null) {
                mainTitle.setVisibility(View.VISIBLE);
            }
            if (btnCancelReturn != null) {
                btnCancelReturn.setVisibility(View.VISIBLE);
            }
            if (invoiceActionRow != null) {
                invoiceActionRow.setVisibility(View.GONE);
            }
            landscapeInvoiceActionVisibility(View.GONE);
            if (returnItemsActionRow != null) {
                returnItemsActionRow.setVisibility(View.VISIBLE);
            }
            if (isPortraitMode) {
                if (izberiArtikel != null) {
                    izberiArtikel.setVisibility(View.GONE);
                }
                if (izberiStornoArtikle != null) {
                    izberiStornoArtikle.setVisibility(View.GONE);
                }
            }
        } else {
            returnHeaderView.setVisibility(View.GONE);
            if (layoutBottom != null) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            search.setVisibility(View.VISIBLE);
            if (btnOdprtiRacuni != null) {
                btnOdprtiRacuni.setVisibility(View.VISIBLE);
            }
            if (btnChooseTable != null) {
                btnChooseTable.setVisibility(View.VISIBLE);
            }
            if (mainTitle != null) {
                mainTitle.setVisibility(View.GONE);
            }
            if (btnCancelReturn != null) {
                btnCancelReturn.setVisibility(View.GONE);
            }
            if (invoiceActionRow != null) {
                invoiceActionRow.setVisibility(View.VISIBLE);
            }
            landscapeInvoiceActionVisibility(View.VISIBLE);
            if (returnItemsActionRow != null) {
                returnItemsActionRow.setVisibility(View.GONE);
            }
            if (isPortraitMode) {
                if (izberiArtikel != null) {
                    izberiArtikel.setVisibility(View.VISIBLE);
                }
                if (izberiStornoArtikle != null) {
                    izberiStornoArtikle.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Only in exchange mode: a negative payable (money back) hides the order and invoice actions
     * and shows the refund row; otherwise the invoice actions come back. When both rows exist they
     * are toggled directly; otherwise the landscape helpers run.
     */
    private void exchangeRefundVisibility() {
        RacunVO trenutniRacunVO = iRacunShared.getRacun();
        if (trenutniRacunVO.isExchangeMode()) {
            boolean povratDenarja = trenutniRacunVO.getRacun().getZnesekZaPlacilo().doubleValue() < 0;
            if (povratDenarja) {
                if (invoiceActionRow != null && orderActionRow != null) {
                    orderActionRow.setVisibility(View.GONE);
                    invoiceActionRow.setVisibility(View.GONE);
                } else {
                    landscapeOrderActionVisibility(View.GONE);
                    landscapeInvoiceActionVisibility(View.GONE);
                }
                if (refundRow != null) {
                    refundRow.setVisibility(View.VISIBLE);
                }
            } else {
                if (refundRow != null) {
                    refundRow.setVisibility(View.GONE);
                }
                if (invoiceActionRow != null && orderActionRow != null) {
                    orderActionRow.setVisibility(View.GONE);
                    invoiceActionRow.setVisibility(View.VISIBLE);
                } else {
                    landscapeOrderActionVisibility(View.GONE);
                    landscapeInvoiceActionVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Outside return and exchange mode, a chosen table with lines marks the order as changed,
     * blinks the save button and shows the order actions in place of the invoice actions. Without
     * a table or without lines, the invoice actions come back and the mark is cleared.
     */
    public void setOrderDirty() {
        RacunVO racunVO = iRacunShared.getRacun();
        if (!racunVO.isReturnMode() && !racunVO.isExchangeMode()) {
            if (workingOrderTableLabel != null && !racunVO.getPostavkeRacuna().isEmpty()) {
                racunVO.setOrderDirty(true);
                if (btnSaveOrder != null) {
                    narocilaAnimation.setDuration(100);
                    btnSaveOrder.startAnimation(narocilaAnimation);
                }
                if (invoiceActionRow != null && orderActionRow != null) {
                    invoiceActionRow.setVisibility(View.GONE);
                    orderActionRow.setVisibility(View.VISIBLE);
                } else {
                    landscapeInvoiceActionVisibility(View.GONE);
                    landscapeOrderActionVisibility(View.VISIBLE);
                }

            } else {
                if (invoiceActionRow != null && orderActionRow != null) {
                    orderActionRow.setVisibility(View.GONE);
                    invoiceActionRow.setVisibility(View.VISIBLE);
                } else {
                    landscapeOrderActionVisibility(View.GONE);
                    landscapeInvoiceActionVisibility(View.VISIBLE);
                }
                racunVO.setOrderDirty(false);
                if (btnSaveOrder != null) {
                    btnSaveOrder.clearAnimation();
                }
            }
        }
    }

    /**
     * Outside return and exchange mode, clears the changed mark and shows the invoice actions; if
     * return mode was marked on this fragment, it is applied again because the invoice actions
     * were just made visible.
     */
    public void clearOrderDirty() {
        RacunVO racunVO = iRacunShared.getRacun();
        if (!racunVO.isReturnMode() && !racunVO.isExchangeMode()) {
            racunVO.setOrderDirty(false);
            if (btnSaveOrder != null) {
                btnSaveOrder.clearAnimation();
            }
            if (invoiceActionRow != null && orderActionRow != null) {
                orderActionRow.setVisibility(View.GONE);
                invoiceActionRow.setVisibility(View.VISIBLE);
            } else {
                landscapeOrderActionVisibility(View.GONE);
                landscapeInvoiceActionVisibility(View.VISIBLE);
            }

            if (returnMode) {
                markReturnMode(true);
            }
        }
    }

    /**
     * Saves under the current table, prints if asked, then drops the table label and clears the
     * screen for the next order.
     */
    public void saveOrder(boolean printOrder) {
        shraniNarocilo(workingOrderTableLabel, printOrder, false);
        updateOrderWorkingTable(null);
        pocistiRacun();
    }

    public void shraniNarocilo(String orderNumber, boolean printOrder, boolean isExit) {
        shraniNarocilo(orderNumber, printOrder, isExit, false);
    }

    /**
     * An empty invoice is not saved. Print errors are reported through sendException and do not
     * stop the save. isExit clears the screen even when nothing was saved.
     */
    public void shraniNarocilo(String orderNumber, boolean printOrder, boolean isExit, boolean isFinalSaving) {
        if (imaPostavkeNaRacunu()) {
            RacunActivity.shraniNarocilo(racunBO, iRacunShared.getRacun(), orderNumber, BlagajnaPos.prijavljenUporabnikId, isFinalSaving);
            showAnimatedVectorCheckMark();
            if (printOrder) {
                try {
                    TiskanjeDokumentov tiskDokumentov = new TiskanjeDokumentov();
                    tiskDokumentov.natisniNarocilo(racunBO, iRacunShared.getRacun(), true);
                } catch (Exception ex) {
                    SsoZennonexLoginBuilder.sendException(ex, null, false, true);
                }
            }


        }
        if (isExit) {
            pocisistiRacun();
        }
    }


    /**
     * Hides the open-receipt and table buttons and shows the cancel button for the return-items
     * flow.
     */
    public void showLandscapeMenuButtonsForReturnItemsProcess() {
        if (btnOdprtiRacuni != null) {
            btnOdprtiRacuni.setVisibility(View.GONE);
        }
        if (btnChooseTable != null) {
            btnChooseTable.setVisibility(View.GONE);
        }
        if (btnCancelReturn != null) {
            btnCancelReturn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape only: applies the visibility to the payment row picked by the same paket and
     * device-model test as onCreateView, plus the cash button.
     */
    private void landscapeInvoiceActionVisibility(int visibility) {
        if (!isPortraitMode) {
            int paket = getActivity().getResources().getInteger(R.integer.paket);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
            String pref_deviceModel = sp.getString("pref_deviceModel", "");

            if (paket == 2 && !pref_deviceModel.equalsIgnoreCase("T2mini_s") && !pref_deviceModel.equalsIgnoreCase("T2")) {
                if (buttons7 != null) {
                    buttons7.setVisibility(visibility);
                }
                if (button7Bk != null) {
                    button7Bk.setVisibility(visibility);
                }
                if (placajGotovinaBtn != null) {
                    placajGotovinaBtn.setVisibility(visibility);
                }
            } else {
                if (buttons10 != null) {
                    buttons10.setVisibility(visibility);
                }
                if (placajGotovinaBtn != null) {
                    placajGotovinaBtn.setVisibility(visibility);
                }
            }

        }
    }

    /**
     * Landscape only; portrait toggles the rows directly.
     */
    private void landscapeOrderActionVisibility(int visibility) {
        if (!isPortraitMode) {
            if (orderActionRow != null) {
                orderActionRow.setVisibility(visibility);
            }
        }
    }


    /**
     * Null shows the choose-table text on a blue button; a label shows it after a filing icon on
     * an amber button. The landscape save menu item gets the same title.
     */
    public void updateOrderWorkingTable(String orderWorkingTableNumber) {
        this.workingOrderTableLabel = orderWorkingTableNumber;
        if (btnChooseTable != null) {
            if (orderWorkingTableNumber == null) {
                btnChooseTable.setText(R.string.izberi_mizo);
                btnChooseTable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.deep_blue));
            } else {
                btnChooseTable.setText("{ion-filing 24sp} " + orderWorkingTableNumber);
                btnChooseTable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.amber));
            }

        }
        if (menuShrani != null) {
            if (orderWorkingTableNumber == null) {
                menuShrani.setTitle(R.string.izberi_mizo);
            } else {
                menuShrani.setTitle("{ion-filing 24sp} " + orderWorkingTableNumber);
            }
        }
    }

    public void updateGumbe(boolean znesekZaPlacilo) {
    }

    /**
     * Makes the view visible and slides it in from the bottom over one second.
     */
    public void slideFromBottom(View view) {
        ObjectAnimator translate = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.slide_in_from_bottom);
        translate.setTarget(view);
        translate.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        translate.start();
    }

    /**
     * Clears the data in every portrait category list.
     */
    public void portraitAllDataChanged() {
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryListFragment) {
                ((CategoryListFragment) f).clearAllData();
            }

        }
    }

    /**
     * Prefills the picker from the invoice's buyer, joining the country code and tax number (SI
     * and 12345678 give SI12345678), the reverse of updateStrankaInfo; with no buyer it passes
     * null.
     */
    public void izberiStrankoDialog() {
        FragmentManager fm = getFragmentManager();
        IzberiStrankoDialog dialog = new IzberiStrankoDialog();
        SoapCustomer customer = null;
        if (iRacunShared.getRacun().getNarocnik() != null) {
            customer = new SoapCustomer();
            RacunNarocnik udata = iRacunShared.getRacun().getNarocnik();
            String dst = udata.getDavcnaStevilka() == null ? "" : udata.getDavcnaStevilka();
            customer.setDavcnaStevilka(udata.getDrzavaOznaka() + dst);
            customer.setJeZavezanecZaDdv(udata.getZavezanecZaDdv());
            customer.setNaziv(udata.getNaziv());
            customer.setNaslov(udata.getUlica());
            customer.setPostnaSt(udata.getEuPostnaSt());
            customer.setPosta(udata.getEuPosta());
            customer.setEmail(udata.getEmail());
            customer.setPhone(udata.getPhone());
        }

        dialog.setParentView(this, customer);
        dialog.setCancelable(false);
        dialog.show(fm, "Izberi stranko dialog");
    }

    /**
     * Sets VALU as the payment and opens its fragment under its own back-stack tag.
     */
    public void izberiValuPlacilo() {
        iRacunShared.getRacun().getRacun().setVrstaPlacila(VrstaPlacilaE.VALU.getValue());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_from_right, R.anim.slide_out_to_bottom);
        ft.replace(R.id.chartContainer, new ValuPlaciloFragment(), "tag_valu_fragment");
        ft.addToBackStack("tag_valu_fragment");
        ft.commit();
        iRacunShared.setFragmentInfo(IRacunShared.F_VRSTA_PLACILA_VALU_FRAGMENT);
    }

    /**
     * The name follows a user icon.
     */
    public void updateNazivStranke(String narocnikNaziv) {
        izberiStrankoTextView.setText("{icon-user 24sp} " + narocnikNaziv);
    }

    /**
     * Mini display: with no lines it shows the default text and forgets the modified position.
     * Otherwise it shows the modified line, or the last line when none was marked, with its total
     * and quantity, plus the invoice total.
     */
    private void updatePostavkaSecondScreen() {
        RacunVO racunVO = iRacunShared.getRacun();
        if (racunVO.getPostavkeRacuna().isEmpty()) {
            currentModifiedPostavkaPos = -1;
            RacunActivity.defaultMiniDisplayText();
        } else {
            PostavkaRacunaXO selectedPostavka = null;
            if (currentModifiedPostavkaPos == -1) {
                // zadnja dodana
                selectedPostavka = racunVO.getPostavkeRacuna().get(racunVO.getPostavkeRacuna().size() - 1);
            } else {
                selectedPostavka = racunVO.getPostavkeRacuna().get(currentModifiedPostavkaPos);
            }
            String[] display2Texts = {selectedPostavka.getIdentOpis(), selectedPostavka.getKoncniZnesekGUI() + "   x" + selectedPostavka.getKolicinaGUIWithoutEM(),
                    String.format(ScriptEngineVelocity.getStringByName("aggregation_sum_title") + ":%s%s", ZcsBitmapUtils.print(racunVO.getRacun().getZnesekZaPlacilo()), ScriptEngineVelocity.getStringByName("app_currency_symbol"))};
            BlagajnaPos.miniDisplayText(display2Texts);
        }
    }

    /**
     * The adapter reports the edited row for the mini display.
     */
    @Override
    public void onPostavkaChanged(int postavkaPos) {
        currentModifiedPostavkaPos = postavkaPos;

    }

    /**
     * Split payment: where the activity shows a split invoice layout, the current pane is hidden
     * and PlaciloVecFragment is added over it; otherwise RazdeljenoPlaciloFragment replaces the
     * chart container.
     */
    public void izberiPlaciloRazdeljenoPlacilo() {
        RacunActivity racunActivity = (RacunActivity) getActivity();
        iRacunShared.getRacun().getRacun().setVrstaPlacila(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
        racunActivity.getSupportActionBar().setTitle(R.string.rezdeljeno_ongoing);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_from_right, R.anim.slide_out_to_bottom);

        if (racunActivity.splitInvoiceFragment != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.racun_activity_fragment_viewPager_duo);
            if (fragment != null) {
                ft.hide(fragment);
            }
            ft.add(R.id.racun_activity_fragment_viewPager_duo, PlaciloVecFragment.newInstance(false), "tag_razdeljeno_view_fragment");


        } else {
            ft.replace(R.id.chartContainer, RazdeljenoPlaciloFragment.newInstance(
                    getString(R.string.rezdeljeno_ongoing), VrstaPlacilaE.RAZDELJENO_PLACILO.getValue(), false), "tag_razdeljeno_placilo_fragment");
        }
        // Both variants go on the back stack under the split tag.
        ft.addToBackStack("tag_razdeljeno_placilo_fragment");
        ft.commit();
        iRacunShared.setFragmentInfo(IRacunShared.F_RAZDELJENO_PLACILO_FRAGMEN);
    }

    /**
     * Sums the selected quantities per article and checks each sum against the sold quantity minus
     * what earlier returns took back. Example: sold 5, returned 2 and selected 4 gives 5 - 2 - 4 =
     * -1, so a dialog says 3 remain and false is returned. With nothing selected, a toast is shown
     * and false is returned.
     */
    private boolean canStartReturnItems() {
        Iterator<PostavkaRacunaXO> it = iRacunShared.getRacun().getPostavkeRacuna().iterator();
        Map<Integer, Double> storniraneKolicineByIdent = new HashMap<>();
        Map<Integer, PostavkaRacunaXO> stornoPostavka = new HashMap<>();
        boolean selected = false;

        while (it.hasNext()) {
            PostavkaRacunaXO p = it.next();
            if (p.isSelected()) {
                selected = true;
                if(!storniraneKolicineByIdent.containsKey(p.getFkIdentId())) {
                    storniraneKolicineByIdent.put(p.getFkIdentId(), 0.0);
                }
                storniraneKolicineByIdent.put(p.getFkIdentId(), storniraneKolicineByIdent.get(p.getFkIdentId())+p.getKolicina());
                // The last selected line of each article supplies the name used in messages.
                stornoPostavka.put(p.getFkIdentId(), p);
            }
        }
        if (!selected) {
            ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.no_selected_invoice_items));
            return false;
        }

        String refundStevilkaRacuna = iRacunShared.getRacun().getRacun().getStevilkaRacuna();
        Timestamp refundDatum = iRacunShared.getRacun().getRacun().getDateKre();
        Iterator<Map.Entry<Integer, Double>> it2 = storniraneKolicineByIdent.entrySet().iterator();
        while (it2.hasNext()){
            Map.Entry<Integer, Double> entry = it2.next();
            double skupnaDovoljenaKolicina = ((RacunBOImpl)racunBO).getKolicinoPostavke(iRacunShared.getRacun().getRacun().getId(), entry.getKey());
            // The quantity already returned is taken as an absolute value.
            double sumVrnjene = Math.abs(((RacunBOImpl)racunBO).getKolicinoVrnjenePostavke(refundStevilkaRacuna, refundDatum, entry.getKey()).doubleValue());
            double vracilo = entry.getValue();
            Log.d("RETURN_ITEMS", "Ident: "+stornoPostavka.get(entry.getKey()).getIdentOpis()
                    + " skupnaDovoljenaKolicina: " + skupnaDovoljenaKolicina
                    + " sumVrnjene: " + sumVrnjene
                    + " vracilo: " + vracilo);
            if(skupnaDovoljenaKolicina-sumVrnjene-vracilo<0) {
                new ImmersiveDialog.Builder(getContext())
                        .setTitle(R.string.invoice_items_return_action)
                        .setMessage(getString(R.string.insufficient_invoice_return_quantity, stornoPostavka.get(entry.getKey()).getIdentOpis(), String.valueOf(skupnaDovoljenaKolicina-sumVrnjene)))
                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * After the check, StornoActivity gets the serialized result of util.ITaxService.copy of the
     * invoice with return mode on and exchange mode off, plus the invoice id and the cancellation
     * flag.
     */
    void startReturnItemsRefundProcess() {

        if (!canStartReturnItems()) {
            return;
        }
        Intent stornoActivity = new Intent(getActivity(), StornoActivity.class);
        RacunActivity activity = (RacunActivity) getActivity();
        RacunVO racunVO = util.ITaxService.copy(activity.getRacun());
        racunVO.setExchangeMode(false);
        racunVO.setReturnMode(true);
        stornoActivity.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), racunVO));
        stornoActivity.putExtra("PARENT_ACTIVITY", "RacunActivity");
        stornoActivity.putExtra("oznakaRacuna", iRacunShared.getRacun().getRacun().getId());
        stornoActivity.putExtra("oznaka_je_stornacija", true);
        startActivity(stornoActivity);
    }

    /**
     * The same hand-off with exchange mode on and return mode off, without the parent-activity
     * extra.
     */
    void startReturnItemsExchangeProcess() {
        if (!canStartReturnItems()) {
            return;
        }
        Intent stornoActivity = new Intent(getActivity(), StornoActivity.class);
        RacunActivity activity = (RacunActivity) getActivity();
        RacunVO racunVO = util.ITaxService.copy(activity.getRacun());
        racunVO.setExchangeMode(true);
        racunVO.setReturnMode(false);
        stornoActivity.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), racunVO));
        stornoActivity.putExtra("oznakaRacuna", iRacunShared.getRacun().getRacun().getId());
        stornoActivity.putExtra("oznaka_je_stornacija", true);
        startActivity(stornoActivity);
    }

    /**
     * A refund runs as a cash payment; a negative payable is refused only when the activity has no
     * refund invoice.
     */
    public void startRefundProcess() {
        if (getActivity() instanceof RacunActivity && ((RacunActivity) getActivity()).getRefundRacunVO() == null
                && iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().doubleValue() < 0) {
            ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.znesek_manjsi_od_vracila));
            return;
        }
        canPaymentProcessStart(() -> startSinglePaymentProcess(VrstaPlacilaE.GOTOVINA.getValue(), R.string.pay_type_cash, Boolean.FALSE));
    }

    /**
     * With a terminal configured the card payment type is used, otherwise the split-payment type;
     * kartica is true in both cases.
     */
    public void onBankCardPayment() {
        canPaymentProcessStart(() -> startSinglePaymentProcess(
                AppBO.imamoTermina(PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()))
                        ? VrstaPlacilaE.CREDIT_CARD.getValue() : VrstaPlacilaE.RAZDELJENO_PLACILO.getValue(),
                R.string.student_placilo, Boolean.TRUE));
    }

    /**
     * Single payment of the FLIKPOS type after the common checks.
     */
    public void onFlikPayment() {
        canPaymentProcessStart(() -> startSinglePaymentProcess(VrstaPlacilaE.FLIKPOS.getValue(), R.string.student_placilo, Boolean.FALSE));
    }

    /**
     * Split payment after the common checks.
     */
    void onVecButtonClicked() {
        canPaymentProcessStart(() -> izberiPlaciloRazdeljenoPlacilo());
    }

    /**
     * Detaches from the activity and drops the shared invoice and dialog references.
     */
    @Override
    public void onDestroy() {
        if(getActivity() instanceof RacunActivity) {
            ((RacunActivity)getActivity()).clearRacunFragment();
        }
        iRacunShared = null;
        odprtiRacuniFragment = null;
        System.out.println(">> DESTROY RACUN ACTIVITY: RacunFragment " + getActivity());
        super.onDestroy();
    }

    /**
     * Popover switched to percent: clears both discount values and recalculates through the host.
     */
    @Override
    public void onLevo() {
        RacunVO trenutniRacunVO = iRacunShared.getRacun();
        trenutniRacunVO.getRacun().setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
        trenutniRacunVO.getRacun().setSuperrabatVrednost(null);
        trenutniRacunVO.getRacun().setSuperrabatOdstotek(null);
        // refresh pricing
        iRacunShared.recalculateRacun();
    }

    /**
     * Popover switched to amount: clears both discount values and recalculates through the host.
     */
    @Override
    public void onDesno() {
        RacunVO trenutniRacunVO = iRacunShared.getRacun();
        trenutniRacunVO.getRacun().setFkPopustId(PopustVO.POPUST_ZNESEK_ID);
        trenutniRacunVO.getRacun().setSuperrabatVrednost(null);
        trenutniRacunVO.getRacun().setSuperrabatOdstotek(null);

        // refresh pricing
        iRacunShared.recalculateRacun();
    }

    /**
     * Negative positions are ignored. After deleting and recalculating, removing the last line of
     * a saved invoice deletes the invoice and clears the screen, and with several registers a
     * saved order also asks the Flutter side to remove it. Otherwise, portrait category lists get
     * the article's new total quantity. The order mark is updated at the end.
     */
    @Override
    public void onPostavkaDelete(int removePos) {
        currentModifiedPostavkaPos = -1;
        if (removePos < 0) {
            return;
        }
        PostavkaRacunaXO removed = postavkaRacunaAdapter.delete(removePos);
        recalculateRacun();

        if (iRacunShared.isPortraitMode()) {
            if (iRacunShared.getRacun().getPostavkeRacuna().size() == 0 && iRacunShared.getRacun().getRacun().getId() != null) {
                if (AppBO.multipleCashRegisterDevicesInUse(racunBO)) {
                    if (VrstaRacunaE.NAROCILO.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaRacuna())) {
                        Map<String, Object> args = new HashMap<>();
                        args.put("orderNumber", iRacunShared.getRacun().getRacun().getOrderNumber());
                        BlagajnaPos.flutterEngineChannel.invokeMethod("requestRemoveOrder", args);
                    }
                }
                racunBO.izbrisiRacun(iRacunShared.getRacun().getRacun().getId());
                ((RacunActivity) getActivity()).pocistiRacun();
            } else {
                IdentSelector selector = removed.getIdentSelector();
                double kolicinaRacuna = 0.0d;
                for (PostavkaRacunaXO postavkaRacunaXO : postavkaRacunaAdapter.data) {
                    if (postavkaRacunaXO.getFkIdentId().equals(selector.getIdent().getId())) {
                        kolicinaRacuna += postavkaRacunaXO.getKolicina();
                        // Each remaining line of that article shows its own quantity, while the
                        // removed line's selector gets the sum.
                        postavkaRacunaXO.getIdentSelector().setKolicina(postavkaRacunaXO.getKolicina());
                    }
                }
                selector.setKolicina(kolicinaRacuna);
                this.findAndNotifyCategoryListIdentChanged(selector, kolicinaRacuna);
            }
        } else {
            // Landscape also refreshes the open-receipt count and broadcasts racunPotrjen over the
            // web server, with the deleted id as both the old and the new id.
            if (iRacunShared.getRacun().getPostavkeRacuna().size() == 0 && iRacunShared.getRacun().getRacun().getId() != null) {
                Integer racunId = iRacunShared.getRacun().getRacun().getId();
                if (AppBO.multipleCashRegisterDevicesInUse(racunBO)) {
                    if (VrstaRacunaE.NAROCILO.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaRacuna())) {
                        Map<String, Object> args = new HashMap<>();
                        args.put("orderNumber", iRacunShared.getRacun().getRacun().getOrderNumber());
                        BlagajnaPos.flutterEngineChannel.invokeMethod("requestRemoveOrder", args);
                    }
                }
                racunBO.izbrisiRacun(iRacunShared.getRacun().getRacun().getId());
                ((RacunActivity) getActivity()).pocistiRacun();
                posodobiSteviloOdprtihRacunov();
                updateGumbe(true);
                RestResponse resRacunPotrden = RestResponse.SUCCESS();
                resRacunPotrden.map().add("oldRacunId", racunId);
                resRacunPotrden.map().add("action", "racunPotrjen");
                resRacunPotrden.map().add("racunId", racunId);
                WebServer.broadcastMessage(JsonStatics.toJson(WebServer.objectMapper, resRacunPotrden));
            }
            // The category buttons redraw.
            if (kategorijeTabAdapter != null) {
                kategorijeTabAdapter.notifyCategoryButtonsFrameDataChanged();
            }
        }
        setOrderDirty();
    }

    /**
     * Null removes the buyer. Otherwise, the first two characters of a tax number of length 2 or
     * more become the country code, so HR12345678901 splits into HR and 12345678901. Shorter or
     * null numbers keep their value and get HR on the hr flavor, SI otherwise.
     */
    public void updateStrankaInfo(SoapCustomer customer) {
        if (customer == null) {
            iRacunShared.getRacun().setNarocnik(null);
            izberiStrankoTextView.setText(R.string.izberi_stranka);
        } else {
            RacunNarocnik racunNarocnik = new RacunNarocnik();
            if (customer.getDavcnaStevilka() != null && customer.getDavcnaStevilka().length() > 1) {
                String st = customer.getDavcnaStevilka().substring(0, 2);
                racunNarocnik.setDavcnaStevilka(customer.getDavcnaStevilka().substring(2));
                racunNarocnik.setDrzavaOznaka(st);
            } else {
                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    racunNarocnik.setDrzavaOznaka("HR");
                } else {
                    racunNarocnik.setDrzavaOznaka("SI");
                }
                racunNarocnik.setDavcnaStevilka(customer.getDavcnaStevilka());
            }
            racunNarocnik.setZavezanecZaDdv(customer.getJeZavezanecZaDdv());
            racunNarocnik.setNaziv(customer.getNaziv());
            racunNarocnik.setUlica(customer.getNaslov());
            racunNarocnik.setEuPostnaSt(customer.getPostnaSt());
            racunNarocnik.setEuPosta(customer.getPosta());
            // Combined postal line, with missing parts as empty strings.
            racunNarocnik.setPostaStInPosta((customer.getPostnaSt() == null ? "" : customer.getPostnaSt()) + " " + (customer.getPosta() == null ? "" : customer.getPosta()));
            racunNarocnik.setEmail(customer.getEmail());
            racunNarocnik.setPhone(customer.getPhone());
            try {
                // Numeric postal codes are stored as numbers; empty or non-numeric ones, such as
                // SI-1000, store 0.
                if (customer.getPostnaSt() != null && customer.getPostnaSt().length() > 0) {
                    racunNarocnik.setFkSifPostaPostnaSt(Integer.valueOf(customer.getPostnaSt()));
                } else {
                    racunNarocnik.setFkSifPostaPostnaSt(0);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                racunNarocnik.setFkSifPostaPostnaSt(0);
            }
            iRacunShared.getRacun().setNarocnik(racunNarocnik);
            izberiStrankoTextView.setText("{icon-user 24sp} " + racunNarocnik.getNaziv());
        }
    }


    /**
     * Calls SearchBox's declared closeSearch method by reflection when the box is open; any
     * failure is printed and the box stays open.
     */
    public void closeSearchTextfield() {
        if (search != null && search.getSearchOpen()) {
            Method method = null;
            try {
                method = search.getClass().getDeclaredMethod("closeSearch", null);
                method.setAccessible(true);
                method.invoke(search, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hardware scanner entry: trims the code, searches with sound and moves focus back to the
     * hidden field.
     */
    public void handleScannerInput(String barcode) {
        Log.d("RacunFragment", "Scanned Barcode: " + barcode);

        onBarcodeSearch(barcode.trim(), true);
        fakeAfterBarcodeScanFocus();
    }

    /**
     * Only with pref_barcode_fix, where the hidden field collects the scans.
     */
    private void fakeAfterBarcodeScanFocus() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        if (sp.getBoolean("pref_barcode_fix", false)) {
            // Trik, da izgubimo focus
            hiddenTextView.requestFocus();
        }
    }

    /**
     * Empty codes are ignored. RCN codes look up the article by their embedded reference; other
     * codes, and RCN codes whose reference is unknown, are looked up by barcode and then by
     * article code. A hit plays the success tone when asked, adds a line and closes an open
     * article panel after 50 ms; a miss plays the failure tone.
     */
    public void onBarcodeSearch(String barcode, boolean beepTone) {
        if (!barcode.isEmpty()) {
            if (BarcodeUtil.isRCN(barcode)) {
                RCNParts rcnParts = BarcodeUtil.getRCNParts(barcode);
                String referencaArtikla = rcnParts.getReferencaArtikla();
                Ident iskanDente = ((IdentBOImpl) identBO).findBySifra(referencaArtikla);
                if (iskanDente != null) {
                    if (beepTone && getActivity() instanceof RacunActivity) {
                        ((RacunActivity) getActivity()).playBarcodeSuccessTone();
                    }
                    IdentSelector is = new IdentSelector(iskanDente, null, null);
                    // The embedded value goes into the fourth argument when it is a price and into
                    // the third otherwise; these lines are added without merging.
                    if (rcnParts.isCena()) {
                        ((RacunActivity) iRacunShared).dodajNovoPostavkoRacuna(is, false, null, rcnParts.getEnotaMere());
                    } else {
                        ((RacunActivity) iRacunShared).dodajNovoPostavkoRacuna(is, false, rcnParts.getEnotaMere(), null);
                    }
                    if (isIdentWindowActive) {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        skrijIzbiroIdentaView();
                                    }
                                }, 50);
                    }
                    return;
                }
            }
            Ident iskanDente = ((IdentBOImpl) identBO).findByBarcode(barcode);
            if (iskanDente == null) {
                iskanDente = ((IdentBOImpl) identBO).findBySifra(barcode);
            }

            if (iskanDente != null) {
                if (beepTone && getActivity() instanceof RacunActivity) {
                    ((RacunActivity) getActivity()).playBarcodeSuccessTone();
                }

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
                // Ordinary hits merge with an existing line when pref_merging_items is on.
                boolean mergingItemAdd = sp.getBoolean("pref_merging_items", false);
                IdentSelector is = new IdentSelector(iskanDente, null, null);
                iRacunShared.dodajNovoPostavkoRacuna(is, mergingItemAdd);
                if (isIdentWindowActive) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            skrijIzbiroIdentaView();
                        }
                    }, 50);
                }
            } else {
                if (beepTone && getActivity() instanceof RacunActivity) {
                    ((RacunActivity) getActivity()).playBarcodeFaildTone();
                }
            }

        }
    }

    /**
     * Shows the check mark; on API 23 and later it hides 700 ms after the animation ends, and a
     * non-animated drawable hides after 700 ms.
     */
    private void showAnimatedVectorCheckMark() {
        if (checkMark == null) return;
        checkMark.setVisibility(View.VISIBLE);
        Drawable drawable = checkMark.getDrawable();

        // Check if the drawable is actually an AnimatedVectorDrawable
        if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                animatedVectorDrawable.registerAnimationCallback(new android.graphics.drawable.Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        // skrij kljukico po koncu animacije
                        checkMark.postDelayed(() -> checkMark.setVisibility(View.GONE), 700);
                    }
                });
            }
            animatedVectorDrawable.start();
        } else {
            checkMark.postDelayed(() -> checkMark.setVisibility(View.GONE), 700);
        }
    }

    private void showCustomToast(String messageText) {
        ToastUtil.showCenterToastWithBeep(requireContext(), messageText);
    }

    /**
     * Packs the whole payable amount into one partial payment of the chosen type. Quick cash goes
     * straight to the finishing task, with cash received equal to the amount and no change; other
     * cases open a payment fragment.
     */
    public void startSinglePaymentProcess(Integer vrstaPlacilaId, int filterResourceText, Boolean kartica) {

        RacunActivity racunActivity = (RacunActivity) getActivity();
        // zapakiraj v racunVO
        racunActivity.getRacun().getRacun().setVrstaPlacila(vrstaPlacilaId);
        DelnoPlacilo d = new DelnoPlacilo();
        d.setFkVrstaPlacilaId(vrstaPlacilaId);
        d.setZnesek(racunActivity.getRacun().getRacun().getZnesekZaPlacilo());

        racunActivity.setDelnaPlacila(Collections.singletonList(DelnoPlaciloVO.from(d)));
        racunActivity.setDelnaPlacilaIndex(0);
        // Quick cash first needs a correct open shift; on an error, a dialog is shown and nothing
        // else happens, though the partial payment above is already set.
        if (AppBO.quickCashPayment() && VrstaPlacilaE.GOTOVINA.getValue().equals(vrstaPlacilaId)) {
            LastError err = new LastError();
            dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(),
                    BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(),
                    AppBO.vodimDnevnik(), err);
            if (err.hasError()) {
                new ImmersiveDialog.Builder(getContext()).setTitle(R.string.app_prikazno_ime)
                        .setMessage(err.getLastError())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return;
            }
            // Partial payments are dropped, and the invoice is marked as a regular receipt with
            // the cash figures.
            RacunVO racunVO = racunActivity.getRacun();
            racunVO.setDelnaPlacila(null);
            racunVO.getRacun().setVrstaPlacila(vrstaPlacilaId);
            racunVO.getRacun().setGotovinaPrejeta(d.getZnesek());
            racunVO.getRacun().setGotovinaVrnjena(BigDecimal.ZERO);
            racunVO.setPredponaRacuna(BlagajnaPos.predponaRacuna);
            racunVO.getRacun().setVrstaRacuna(VrstaRacunaE.RACUN.getValue());
            // Whether an existing invoice is being confirmed.
            boolean jeUrejanObstojeci = racunVO.getRacun().getId() != null;
            // A non-VAT-registered setup with no tax summary entries stores no summary.
            if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec()) &&
                    racunVO.nimaPovzetkaDavkov()) {
                racunVO.setPovzetekDavkov(null);
            }
            racunActivity.clearLocalOdprtiRacun();
            // Confirms and stores the receipt; on success a new invoice is started.
            RacunActivity.FinishPaymentTask paymentTask = new RacunActivity.FinishPaymentTask(racunActivity,
                    racunVO, RacunTipShranjevanjaE.POTRDI, jeUrejanObstojeci, racunBO, dnevnikBO, uporabnikBO,
                    racunActivity, racunActivity, null, racunActivity.coordinatorLayout, success -> {
                        if (!success) {
                            return;
                        }
                        HashMap<String, Integer> map = new HashMap<>();
                        AppBO.novRacunAction((RacunActivity) getActivity(), dnevnikBO, map);
                    });
            paymentTask.execute();
        } else {
            // REGULAR
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.slide_in_from_right, R.anim.slide_out_to_bottom);
            // Split layout: the current pane is hidden and a payment fragment is added over it,
            // PlaciloVecFragment for a split payment and the activity's fragment for the type
            // otherwise. Otherwise RazdeljenoPlaciloFragment, with the filter label, replaces the
            // chart container.
            if (racunActivity.splitInvoiceFragment != null) {
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.racun_activity_fragment_viewPager_duo);
                if (fragment != null) {
                    ft.hide(fragment);
                }
                Fragment paymentFragment = Objects.equals(vrstaPlacilaId, VrstaPlacilaE.RAZDELJENO_PLACILO.getValue())
                        ? PlaciloVecFragment.newInstance(kartica)
                        : racunActivity.getPaymentFragment(vrstaPlacilaId);
                ft.add(R.id.racun_activity_fragment_viewPager_duo, paymentFragment, "tag_razdeljeno_view_fragment");
            } else {
                ft.replace(R.id.chartContainer, RazdeljenoPlaciloFragment.newInstance(
                        getString(filterResourceText), vrstaPlacilaId, kartica), "tag_gotovina_fragment");
            }
            ft.addToBackStack("tag_gotovina_fragment");
            ft.commit();
            // Reports fragment state 2, as openSplitPaymentFragment does.
            racunActivity.setFragmentInfo(2);
        }
    }

    /**
     * Runs yesNotify when the invoice may be paid, and returns true; the callback may run later,
     * after the stock reply or a confirm dialog. A due monthly update sends the user to
     * MainActivity's refresh screen and returns false.
     */
    boolean canPaymentProcessStart(Runnable yesNotify) {
        boolean shouldSync = AppBO.checkForMonthlyUpdate(dnevnikBO);
        Log.d("Sync", "ShouldSync: " + shouldSync);
        if (shouldSync) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LAUNCH_FRAGMENT", "RefreshFragment");
            this.getActivity().startActivity(intent);
            return false;
        }
        // Earlier payment progress and partial payments are reset before validation, so a rejected
        // attempt also clears them.
        RacunVO currentRacun = iRacunShared.getRacun();
        ((RacunActivity) getActivity()).resetPaymentProcess();
        currentRacun.setDelnaPlacila(null);
        // zacni proces placila
        if (currentRacun.getPostavkeRacuna().isEmpty()) {
            Toast.makeText(getContext(), R.string.ni_postavk_racuna, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Article codes of stock-tracked lines are collected for the stock check.
            List<String> stevilkeArtiklov = new ArrayList<>();
            // validacija celega racuna
            for (PostavkaRacunaXO posta : currentRacun.getPostavkeRacuna()) {
                if (VodenjeZalogeE.VODIM.getValue().equals(posta.getIdentSelector().getIdent().getFkVodenjeZalogeId())) {
                    stevilkeArtiklov.add(posta.getIdentSelector().getIdent().getSifra());
                }
                // Stops at the first line priced at 0 or less, or with a zero quantity.
                if (posta.getCena().doubleValue() <= 0) {
                    if (toastLayout != null) {
                        showCustomToast(getString(R.string.vnesite_ceno_artikla, posta.getIdentOpis()));
                    } else {
                        Toast.makeText(getContext(), getString(R.string.vnesite_ceno_artikla, posta.getIdentOpis()), Toast.LENGTH_LONG).show();
                    }
                    return false;
                } else if (posta.getKolicina().doubleValue() == 0) {
                    if (toastLayout != null) {
                        showCustomToast(getString(R.string.vnesite_kolicino_artikla, posta.getIdentOpis()));
                    } else {
                        Toast.makeText(getContext(), getString(R.string.vnesite_kolicino_artikla, posta.getIdentOpis()), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }
            // A negative payable is allowed only in exchange mode.
            if (!currentRacun.isExchangeMode() && currentRacun.getRacun().getZnesekZaPlacilo().doubleValue() < 0) {
                if (toastLayout != null) {
                    showCustomToast(getString(R.string.znesek_manjsi_od_vracila));
                } else {
                    Toast.makeText(getContext(), R.string.znesek_manjsi_od_vracila, Toast.LENGTH_LONG).show();
                }
                return false;
            }
            // With stock checking on and tracked lines present, a blocking spinner waits for the
            // Flutter stock query. A String reply is a warning that must be confirmed before
            // paying; any other reply, an error or a missing handler continues at once.
            if (AppBO.checkForStock() && !stevilkeArtiklov.isEmpty()) {
                ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setTitle(R.string.app_prikazno_ime);
                dialog.setMessage(ScriptEngineVelocity.getStringByName("pref_stock_check_title"));
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCancelable(false);
                dialog.show();

                Map<String, Object> args = new HashMap<>(1);
                args.put("sifre", stevilkeArtiklov);
                BlagajnaPos.flutterEngineChannel.invokeMethod("getQuantityOnStockForArticles", args, new MethodChannel.Result() {

                    @Override
                    public void success(Object stockResponse) {
                        dialog.dismiss();
                        if (stockResponse instanceof String) {
                            new ImmersiveDialog.Builder(getActivity())
                                    .setTitle(R.string.app_prikazno_ime)
                                    .setMessage(String.valueOf(stockResponse))
                                    .setPositiveButton(android.R.string.yes, (dialogInterface, which) -> yesNotify.run())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else {
                            yesNotify.run();
                        }
                    }

                    @Override
                    public void error(String cause, String message, Object details) {
                        dialog.dismiss();
                        Log.e("RacunFragment", String.valueOf(message));
                        yesNotify.run();
                    }

                    @Override
                    public void notImplemented() {
                        dialog.dismiss();
                        yesNotify.run();
                    }
                });
            } else {
                yesNotify.run();
            }
        }
        return true;
    }
}
