/*
 * Shows a searchable list of receipts and acts on the one selected. In a tablet layout it also
 * shows a preview pane and a row of action buttons. onCreate injects the services, loads code
 * lists and settings into static BlagajnaPos fields, restores or clears the saved query, hides all
 * buttons, detects the layout and loads two scan tones. Search text, key events from
 * keyboard-style scanners and scanner LiveData all lead to searchRacune or to the list fragment's
 * handleScannerInput. A selection goes to onItemSelected, which stores selectedRacun. The two-pane
 * preview, updateButtons and every button handler then read that field.
 */
package zennonex.si.spletsispos.pregled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.data.DBSort;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.ScannerDataRepository;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.fragments.RacunEpostaFragment;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.racun.NapitninaActivity;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.RacunShort;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * An activity representing a list of RacunItems. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a {@link RacunPredogledActivity}
 * representing item details. On tablets, the activity presents the list of
 * items and item details side-by-side using two vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link RacunListFragment} and the item details (if present) is a
 * {@link RacunPreviewFragment}.
 * <p>
 * This activity also implements the required
 * {@link RacunListFragment.OnItemSelectedListener} interface to listen for
 * item selections.
 */
public class RacunListActivity extends PrintSupportedActivity implements RacunListFragment.OnItemSelectedListener {

    /** SharedPreferences key for storing the last search query. */
    public static final String KEY_SEARCH_QUERY = "search_query";
    /** SharedPreferences file name. */
    public static final String PREFERENCES_FILE = "zennonex.si.spletsispos.pregled.RacunListActivity.preferences";
    /**
     * Becomes true only in determinePaneLayout. It decides whether selection shows an inline
     * preview with buttons or opens a separate screen.
     */
    private boolean isTwoPane = false;
    /**
     * Read from the "jeStornacija" intent extra. It changes the toolbar title and is passed on to
     * the preview fragment or the preview activity.
     */
    Boolean jeStornacija = false;
    /**
     * Stays null until determinePaneLayout (two-pane only) or setFragmentItemsList sets it, and is
     * cleared again in onDestroy.
     */
    RacunListFragment fragmentItemsList = null;
    private String searchQuery;
    /**
     * Public and static, so other classes can read it. onItemSelected sets it to the cached remote
     * receipt or to null, and onDestroy clears it.
     */
    public static RacunVO selectedRacunVO;
    private SoundPool soundPool;
    private int barcodeSuccessToneId;
    private int barcodeFaildToneId;
    private Button buttonStorno;
    private Button buttonReturnItems;
    private Button buttonKopija;
    private Button buttonNovRacun;
    private Button buttonKopirajRacun;
    private Button buttonTips;
    private Button buttonSendServerEmail;
    /**
     * Remote receipts searched by getCachedRacunVO. Here the list is only read.
     */
    private List<RacunVO> cachedOddaljeniRacuni = new ArrayList<>();

    @Inject
    RacunBO racunBO;
    @Inject
    BlagajnaBO blagajnaBO;
    @Inject
    SifrantBO sifrantBO;

    /**
     * The receipt currently selected. onItemSelected sets it and clearSelectedItem resets it to
     * null. The button handlers rely on it.
     */
    private RacunShort selectedRacun = null;

    /**
     * Holds -1 while paused and the resume time in milliseconds while resumed. The scanner
     * observer ignores data while it is -1.
     */
    private long resumeTS = -1;
    /**
     * Collects letters and digits from key events until ENTER. It is also emptied when the scanner
     * LiveData delivers a code, so stray keystrokes don't get mixed into the next barcode.
     */
    private StringBuilder barcodeStringBuilder = new StringBuilder();

    /**
     * Receives the result of NapitninaActivity. Only RESULT_OK with TIP_OK set to true disables
     * and grays the tips button, the same state updateButtons shows once a tip amount exists.
     */
    private ActivityResultLauncher launchActivityTwo = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getBooleanExtra("TIP_OK", false)) {
                        buttonTips.setEnabled(false);
                        buttonTips.setBackgroundColor(ContextCompat.getColor(RacunListActivity.this, R.color.gray));
                    }
                }
            }
    );

    /**
     * In two-pane mode this hides every action button and removes the preview fragment. The email
     * button uses INVISIBLE so it keeps its layout space, while the others use GONE. The
     * transaction is committed even when there is no preview to remove.
     */
    private void clearSelectedItem() {
        selectedRacun = null;
        if (isTwoPane) {
            buttonStorno.setVisibility(View.GONE);
            buttonReturnItems.setVisibility(View.GONE);
            buttonKopija.setVisibility(View.GONE);
            buttonNovRacun.setVisibility(View.GONE);
            buttonKopirajRacun.setVisibility(View.GONE);
            buttonTips.setVisibility(View.GONE);
            buttonSendServerEmail.setVisibility(View.INVISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment preview = getSupportFragmentManager().findFragmentById(R.id.racun_preview);
            if (preview != null) {
                ft.remove(preview);
            }
            ft.commit();
        }
    }

    /**
     * A racun_preview container in the inflated layout marks the two-pane layout, so this must run
     * after setContentView. In one-pane layouts fragmentItemsList is left as it was.
     */
    private void determinePaneLayout() {
        FrameLayout fragmentItemDetail = findViewById(R.id.racun_preview);
        if (fragmentItemDetail != null) {
            isTwoPane = true;
            fragmentItemsList = (RacunListFragment) getSupportFragmentManager().findFragmentById(R.id.racunlist);
            fragmentItemsList.setActivateOnItemClick(true);
        }
    }

    /**
     * The first cached entry wins. If the cached receipt has a ZOI, it must equal the selected
     * receipt's ZOI. Otherwise its creation time in milliseconds must equal the receipt date
     * exactly. Returns null when nothing matches.
     */
    private RacunVO getCachedRacunVO(RacunShort racun) {
        for (RacunVO vo : cachedOddaljeniRacuni) {
            if (vo.getRacun().getZoi() != null) {
                if (vo.getRacun().getZoi().equals(racun.getZoi())) {
                    return vo;
                }
            } else if (vo.getRacun().getDateKre().getTime() == racun.getDatumRacuna().getTime()) {
                return vo;
            }
        }
        return null;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Procudure that handles dispatch of key events. Decoding scanners in external plugged
     * keybord emmits key events. This method captures key events and processes them, to detect
     * a barcode data.
     *
     * NOTE: caputered in CONFIRM button press.
     * @param event KeyEvent
     *
     * @return True if data are send to INPUT barcode input, otherwise the result of the default dispatch
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scanner keys are captured only while the list fragment is visible. Otherwise events go
        // straight to default dispatch.
        boolean fragmentVisible = fragmentItemsList != null && fragmentItemsList.isVisible();
        if (fragmentVisible && event.getAction() == KeyEvent.ACTION_DOWN) {
            ScannerDataRepository.getInstance().markKeyDown();

            // Keys with no character give 0, which is neither a digit nor a letter, so they never
            // enter the buffer.
            char pressedKey = (char) event.getUnicodeChar();
            if (Character.isDigit(pressedKey) || Character.isLetter(pressedKey)) {
                barcodeStringBuilder.append(pressedKey);
            }
            // ENTER ends the code, so the keys '1', '2', 'A', ENTER deliver "12A". Returning true
            // consumes ENTER so it doesn't also reach the focused view. All other keys still go to
            // default dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String code = barcodeStringBuilder.toString();
                fragmentItemsList.handleScannerInput(code);
                barcodeStringBuilder.setLength(0);
                return true;
            }
        } else if (fragmentVisible && event.getAction() == KeyEvent.ACTION_UP) {
            ScannerDataRepository.getInstance().markKeyUp();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Searches with the stored searchQuery rather than the SearchView text, then fills the list
     * and stops its progress indicator.
     */
    public void executeSearch() {
        final List<RacunShort> racuni = searchRacune(racunBO, searchQuery);

        if (fragmentItemsList != null) {
            fragmentItemsList.clearAndAddResults(racuni);
            fragmentItemsList.stopProgress();
        }
    }
    /**
     * Returns at most the first 200 matches, newest date_kre first and ties broken by zaporedna_st
     * descending. Each Racun is mapped to a RacunShort. No matches gives an empty list.
     */
    public static List<RacunShort> searchRacune(RacunBO racunBO, String query) {
        DBSort.Order order1 = new DBSort.Order(DBSort.Direction.DESC, "date_kre");
        DBSort.Order order2 = new DBSort.Order(DBSort.Direction.DESC, "zaporedna_st");

        DBSort sort = new DBSort(order1, order2);

        DBPage<Racun> result = racunBO.findAll(query, new DBPageRequest(0, 200, sort));

        List<RacunShort> mappedResult = new ArrayList<>(result.getContent().size());

        if (result.getTotalElements() > 0L) {
            for (Racun racun : result.getContent()) {
                RacunShort rs = new RacunShort();
                rs.setId(racun.getId());
                rs.setDatumRacuna(racun.getDateKre());
                rs.setOznakaRacuna(racun.getStevilkaRacuna());
                rs.setZaPlacilo(racun.getZnesekZaPlacilo());
                rs.setZoi(racun.getZoi());
                rs.setVrstaPlacila(racun.getVrstaPlacila());
                rs.setStatus(racun.getStatus());
                rs.setKopijaSt(racun.getKopijaSt());

                mappedResult.add(rs);
            }
        }
        return mappedResult;
    }

    /**
     * Saves the query so the next onCreate restores it. Exactly one match replaces the list, plays
     * the success tone and selects that receipt. No matches, several matches or a missing list
     * fragment play the failure tone and leave the list unchanged.
     */
    public void onBarcodeSearch(String query) {
        searchQuery = query;
        // Save the search query
        SharedPreferences.Editor editor = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE).edit();
        editor.putString(KEY_SEARCH_QUERY, searchQuery);
        editor.apply();
        // Get search result
        final List<RacunShort> racuni = searchRacune(racunBO, searchQuery);
        if (racuni.size() == 1 && fragmentItemsList != null) {
            playBarcodeSuccessTone();
            fragmentItemsList.clearAndAddResults(racuni);
            onItemSelected(racuni.get(0));
        } else {
            playBarcodeFaildTone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getApplication()).inject(this);
        AppCommon.prepareView(this);

        super.onCreate(savedInstanceState);

        // The static fields are filled only while empty, so code lists and settings load once per
        // process and later activities reuse them.
        if (BlagajnaPos.sifrantBO == null) {
            BlagajnaPos.sifrantBO = sifrantBO;
        }
        if (BlagajnaPos.sifrantiVO == null) {
            BlagajnaPos.sifrantiVO = sifrantBO.naloziSifrante();
            BlagajnaPos.setNastavitve(sifrantBO.naloziNastavitve());
        }

        this.setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_racun_activiy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppCommon.hideSystemNavigation(this, true);

        // Scanned data is passed to the list only while the activity is resumed and the list is visible
        ScannerDataRepository.getInstance().getScannedData().observe(this, scannedData -> {
            // A non -1 resumeTS means the activity is between onResume and onPause, so scans
            // arriving in the background are dropped.
            if (scannedData != null && resumeTS != -1) {
                if (fragmentItemsList != null && fragmentItemsList.isVisible()) {
                    fragmentItemsList.handleScannerInput(scannedData);
                    barcodeStringBuilder.setLength(0);
                }
            }
        });

        if (getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            //je oznaka stornacije?
            jeStornacija = extras.getBoolean("jeStornacija");
        }

        // With CLEAR_CACHE set, the saved query is deleted and searching starts from an empty
        // query. Otherwise the last saved query is restored, with "" as the default.
        boolean clearCache = getIntent().getBooleanExtra("CLEAR_CACHE", false);
        SharedPreferences settings = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
        if (clearCache) {
            SharedPreferences.Editor editor = settings.edit();

            editor.remove(KEY_SEARCH_QUERY);
            editor.apply();

            searchQuery = "";
        } else {
            searchQuery = settings.getString(KEY_SEARCH_QUERY, "");
        }

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Boolean.TRUE.equals treats a null flag as false.
            if (Boolean.TRUE.equals(jeStornacija)) {
                myToolbar.setTitle(R.string.racuni_2);
            }
        }

        // Every action button starts hidden. Only updateButtons shows them after a selection in
        // two-pane mode.
        buttonKopija = findViewById(R.id.buttonKopija);
        if (buttonKopija != null) {
            buttonKopija.setVisibility(View.GONE);
            buttonKopija.setOnClickListener(v -> onKopijaPressed());
        }

        buttonStorno = findViewById(R.id.buttonStorno);
        if (buttonStorno != null) {
            buttonStorno.setVisibility(View.GONE);
            buttonStorno.setOnClickListener(v -> onStornoPressed());
        }

        buttonReturnItems = findViewById(R.id.buttonReturnItems);
        if (buttonReturnItems != null) {
            buttonReturnItems.setVisibility(View.GONE);
            buttonReturnItems.setOnClickListener(v -> onReturnItemsPressed());
        }

        buttonKopirajRacun = findViewById(R.id.buttonKopirajRacun);
        if (buttonKopirajRacun != null) {
            buttonKopirajRacun.setVisibility(View.GONE);
            buttonKopirajRacun.setOnClickListener(v -> onKopirajRacun());
        }

        buttonNovRacun = findViewById(R.id.buttonNovRacun);
        if (buttonNovRacun != null) {
            buttonNovRacun.setVisibility(View.GONE);
            buttonNovRacun.setOnClickListener(v -> onNovRacun());
        }

        buttonTips = findViewById(R.id.buttonTips);
        if (buttonTips != null) {
            buttonTips.setVisibility(View.GONE);
            buttonTips.setOnClickListener(v -> showTips());
        }

        buttonSendServerEmail = findViewById(R.id.buttonSendServerEmail);
        if (buttonSendServerEmail != null) {
            buttonSendServerEmail.setVisibility(View.INVISIBLE);
            buttonSendServerEmail.setOnClickListener(new RacunListClickListener(this, 6));
        }

        // Called after setContentView, because it looks up views and fragments in the inflated
        // layout.
        determinePaneLayout();

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // With one stream, only one tone sounds at a time. The load calls return the IDs later
        // passed to play.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build();
        barcodeSuccessToneId = soundPool.load(RacunListActivity.this, R.raw.success_short, 1);
        barcodeFaildToneId = soundPool.load(RacunListActivity.this, R.raw.fail_long, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        // Typing runs a live search on each change. Submitting also clears the selection, stores
        // the query and sets the title.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Live typing uses newText directly and does not update or save searchQuery.
                final List<RacunShort> racuni = searchRacune(racunBO, newText);
                if (fragmentItemsList != null) {
                    fragmentItemsList.clearAndAddResults(racuni);
                    fragmentItemsList.stopProgress();
                }
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Any preview and buttons for the old selection are removed before the new results
                // appear.
                clearSelectedItem();
                fragmentItemsList.startProgress();

                searchQuery = query;
                executeSearch();

                searchView.clearFocus();
                searchView.setQuery(searchQuery, false);
                setTitle(query);
                return true;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps this receipt from outliving the activity.
        selectedRacunVO = null;
        fragmentItemsList = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scanner observer from acting while paused.
        resumeTS = -1;
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        this.resumeTS = System.currentTimeMillis();
        // Button states are refreshed on return, because the receipt's status or tip may have
        // changed on another screen.
        if (selectedRacun != null){
            updateButtons(selectedRacun.getStatus());
        }
    }

    @Override
    public void onItemSelected(final RacunShort racun) {
        // Only remote receipts get a cached VO. For local ones selectedRacunVO stays null.
        if (racun.isJeOddaljenRacun()) {
            selectedRacunVO = getCachedRacunVO(racun);
        } else {
            selectedRacunVO = null;
        }
        selectedRacun = racun;

        if (isTwoPane) {
            Log.d("TWO PANE", "Racun st:"+racun.getOznakaRacuna());
            // Shows the number of the next copy: a null count gives 0 and so copy 0, while a count
            // of 2 gives copy 3.
            final int kopijaSt = (racun.getKopijaSt() == null ? -1 : racun.getKopijaSt()) + 1;
            buttonKopija.setText(getResources().getString(R.string.kopija_racuna, kopijaSt));

            updateButtons(racun.getStatus());

            // The tag given here is the one onKopijaPressed and onStornoPressed use to find the
            // preview.
            RacunPreviewFragment guiFragment = RacunPreviewFragment.newInstance(racun.getId(),jeStornacija);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            ft.replace(R.id.racun_preview, guiFragment, "racun_preview_fragment_tag");
            ft.commit();
        } else {
            Log.d("ONE PANE", "Pressed:"+ racun.getZaPlacilo().toString());
            // In one-pane mode the preview opens as its own activity, with the receipt id and the
            // storno flag.
            Intent i = new Intent(this, RacunPredogledActivity.class);
            i.putExtra("oznakaRacuna", racun.getId());
            i.putExtra("oznaka_je_stornacija", jeStornacija);
            startActivity(i);
        }
    }

    /**
     * Arguments are left and right volume 1, priority 1, no loop and normal playback rate. The
     * success tone below uses the same ones.
     */
    public void playBarcodeFaildTone() {
        soundPool.play(barcodeFaildToneId,
                1, 1,
                1, 0,
                1);
    }

    public void playBarcodeSuccessTone() {
        soundPool.play(barcodeSuccessToneId,
                1, 1,
                1, 0,
                1);
    }

    /**
     * Acts only in two-pane mode. A cancelled (STORNIRAN) receipt hides storno, return and tips
     * but shows copy, new, copy-receipt and email. Any other status shows all of these. Storno is
     * disabled and grayed when the receipt has returned items, and the tips button appears only
     * when tips are enabled.
     */
    public void updateButtons(Integer status) {
        if (isTwoPane) {
            if (StatusRacunE.STORNIRAN.getValue().equals(status)) {
                buttonStorno.setVisibility(View.GONE);
                buttonReturnItems.setVisibility(View.GONE);
                buttonKopija.setVisibility(View.VISIBLE);
                buttonNovRacun.setVisibility(View.VISIBLE);
                buttonKopirajRacun.setVisibility(View.VISIBLE);
                buttonTips.setVisibility(View.GONE);
                buttonSendServerEmail.setVisibility(View.VISIBLE);
            } else {
                if (selectedRacun != null) {
                    // racunBO must be a RacunBOImpl for this cast to succeed.
                    boolean imaVrnitev = ((RacunBOImpl) racunBO).imaRacunVrnjenePostavke(selectedRacun.getOznakaRacuna(), selectedRacun.getDatumRacuna());
                    if (imaVrnitev) {
                        buttonStorno.setEnabled(false);
                        buttonStorno.setBackgroundColor(ContextCompat.getColor(RacunListActivity.this, R.color.gray));
                    } else {
                        buttonStorno.setEnabled(true);
                        buttonStorno.setBackgroundColor(ContextCompat.getColor(RacunListActivity.this, R.color.colorPrimary));
                    }
                }
                buttonStorno.setVisibility(View.VISIBLE);
                buttonReturnItems.setVisibility(View.VISIBLE);
                buttonKopija.setVisibility(View.VISIBLE);
                buttonNovRacun.setVisibility(View.VISIBLE);
                buttonKopirajRacun.setVisibility(View.VISIBLE);
                buttonSendServerEmail.setVisibility(View.VISIBLE);

                if (AppBO.napitnineOmogocene()) {
                    buttonTips.setVisibility(View.VISIBLE);
                    // This needs a non-null selectedRacun and a BlagajnaBOImpl. A recorded tip
                    // amount disables the button and shows the amount on it.
                    BigDecimal amount = ((BlagajnaBOImpl) blagajnaBO).getRacunTipAmount(selectedRacun.getId());
                    if (amount != null) {
                        buttonTips.setEnabled(false);
                        buttonTips.setBackgroundColor(
                                ContextCompat.getColor(RacunListActivity.this, R.color.gray));
                        tipButtonText(this, amount, this.buttonTips);
                    } else {
                        buttonTips.setEnabled(true);
                        buttonTips.setBackgroundColor(
                                ContextCompat.getColor(RacunListActivity.this, R.color.colorTipButton));
                        buttonTips.setText(R.string.napitnina_z_znakom);
                    }
                }
            }
        }
    }

    /**
     * Opens a dialog that can't be cancelled, with the full VO of the selected receipt.
     * selectedRacun must be non-null.
     */
    void sendRacunEmail() {
        RacunEpostaFragment racunEpostaFragment = new RacunEpostaFragment();
        racunEpostaFragment.setShowsDialog(true);
        racunEpostaFragment.setCancelable(false);
        racunEpostaFragment.setRacunVO(racunBO.findRacunVO(selectedRacun.getId()));
        racunEpostaFragment.show(getSupportFragmentManager(), getString(R.string.send_server_email_msg));
    }

    /**
     * The full receipt is sent to NapitninaActivity as JSON. launchActivityTwo handles the result.
     */
    void showTips() {
        Intent intent = new Intent(this, NapitninaActivity.class);
        RacunVO racunVO = racunBO.findRacunVO(selectedRacun.getId());
        String jsonRacunVO = FlutterJsonUtils.toJson(racunVO);
        intent.putExtra("jsonRacunVO", jsonRacunVO);
        launchActivityTwo.launch(intent);
    }

    /**
     * Builds a two-line label: the tip text, then the amount with two decimals and the euro sign.
     * The amount line is drawn at 0.8 size. If the tip text is 10 characters, the smaller span
     * runs from index 11, just past the newline, to the end.
     */
    public static void tipButtonText(Context ctx, BigDecimal amount, Button button) {
        String amountString = ctx.getString(R.string.napitnina_z_znakom)
                + "\n" + MoneyUtil.print(amount, 2)
                + ctx.getString(R.string.evro_znak);
        Spannable span = new SpannableString(amountString);
        span.setSpan(
                new RelativeSizeSpan(1),
                0, ctx.getString(R.string.napitnina_z_znakom).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(
                new RelativeSizeSpan((float) 0.8),
                ctx.getString(R.string.napitnina_z_znakom).length() + 1,
                amountString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(span);
    }

    /**
     * Does nothing without a preview fragment. Without a printer it shows a toast and leaves the
     * copy count unchanged. After printing, a null count is stored as 0 and the label then shows
     * 1, matching how onItemSelected numbers the next copy.
     */
    void onKopijaPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("racun_preview_fragment_tag");
        if (fragment instanceof RacunPreviewFragment) {
            RacunPreviewFragment previewFragment = (RacunPreviewFragment) fragment;
            if (!BlagajnaPos.isIsPrinterConnected()) {
                Toast.makeText(BlagajnaPos.getAppContext(), R.string.printerNotConnected, Toast.LENGTH_LONG).show();
                return;
            }
            previewFragment.natisniKopijo();
            final int kopijaSt = (selectedRacun.getKopijaSt() == null ? -1 : selectedRacun.getKopijaSt()) + 1;
            selectedRacun.setKopijaSt(kopijaSt);
            buttonKopija.setText(getResources().getString(R.string.kopija_racuna, kopijaSt + 1));
        }
    }

    /**
     * Opens the storno screen only while a preview is shown, always with the storno flag set to
     * true.
     */
    void onStornoPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("racun_preview_fragment_tag");
        if (fragment instanceof RacunPreviewFragment) {
            Intent i = new Intent(this, StornoActivity.class);
            i.putExtra("oznakaRacuna", selectedRacun.getId());
            i.putExtra("oznaka_je_stornacija", true);
            startActivity(i);
        }
    }

    /**
     * The VO is put into return mode and passed as JSON to the receipt screen. A missing
     * selection, a null id or an unknown receipt shows a centered toast with a beep instead.
     */
    void onReturnItemsPressed() {
        if (selectedRacun != null && selectedRacun.getId() != null) {
            RacunVO racunVO = racunBO.findRacunVO(selectedRacun.getId());
            if (racunVO != null) {
                racunVO.setReturnMode(true);
                Intent i = new Intent(this, RacunActivity.class);
                i.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), racunVO));
                startActivity(i);
                return;
            }
        }
        ToastUtil.showCenterToastWithBeep(this, getString(R.string.invoice_not_found_error_msg));
    }

    /**
     * With a selected id, the receipt screen opens as a copy of that receipt. Without one, it
     * opens empty. Either way this activity finishes.
     */
    void onKopirajRacun() {
        Intent i = new Intent(this, RacunActivity.class);
        if (selectedRacun != null && selectedRacun.getId() != null) {
            i.putExtra("INVOICE_COPY_ID", selectedRacun.getId());
        }
        startActivity(i);
        finish();
    }

    /**
     * Starts a blank receipt and finishes this list, so back navigation does not return here.
     */
    void onNovRacun() {
        Intent i = new Intent(this, RacunActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Navigation is hidden again whenever the window gains focus, for example after a dialog
        // closes.
        AppCommon.hideSystemNavigation(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The only way to set the list reference in one-pane layouts, because determinePaneLayout sets
     * it only in two-pane ones.
     */
    public void setFragmentItemsList(RacunListFragment fragmentItemsList) {
        this.fragmentItemsList = fragmentItemsList;
    }
}
