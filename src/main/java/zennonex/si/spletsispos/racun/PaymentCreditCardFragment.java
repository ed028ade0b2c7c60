/*
 * Shows the amount of the current partial payment and takes it through a card terminal integration
 * chosen in the shared preferences, or through a manual confirmation dialog. onCreate reads the
 * amount, and onCreateView sets at most one provider flag and the matching label. onPaymentClicked
 * is the hub of the class. With a null result it starts a sale on the chosen provider and returns,
 * and a callback or handlePosSuccess later calls it again with a CardTransactionResult. A
 * successful result, or a null result when no provider is enabled, marks the payment paid, picks
 * its payment type, saves the open receipt and moves on to the next payment. The
 * softposProcessInProgress flag blocks a second soft-POS sale until notifySoftPosBeenProcessed
 * clears it.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.reader.api.SumUpPayment;

import si.zennonex.blagajna.dao.DaoHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.flik.FlikPOS;
import si.zennonex.blagajna.ingenico.Utils;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.mypos.MyPosClassic;
import si.zennonex.blagajna.mypos.MyPosGlass;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.sevenpay.SevenPaySoftPOS;
import si.zennonex.blagajna.vivawallet.VivaWalletSoftPOS;
import si.zennonex.blagajna.worldline.CardPaymentRequest;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.JsonForDesktop;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * The host activity must be both a RacunActivity and an IRacunShared, because onCreate casts
 * getActivity() to each of them.
 */
public class PaymentCreditCardFragment extends Fragment {

    /**
     * Filled in by the application's inject call in onCreate. onPaymentClicked asks it through
     * imamOdprtoPravilnoIzmeno before every start or completion, and any error left in the
     * LastError stops the payment.
     */
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * Read once in onCreate. The label, the sumup minimum check and the ecr, epaymonri, besteron,
     * myPos and sumup sales all use it. The flik, vivaWallet, payten and worldline branches read
     * the amount again from the current partial payment instead.
     */
    private BigDecimal          znesekZaPlacilo;

    @Inject
    BlagajnaBO blagajnaBO;

    @Inject
    RacunBO racunBO;

    TextView text_za_bk_ali_ttr;
    TextView bkZnesekZaPlacilo;
    Button btnPayment;
    Button   btnManualPayment;
    View rootView;
    RacunActivity racunActivity;

    /**
     * Monitor for sevenPayBeenProcessed. In this class only notifySevenPayBeenProcessed
     * synchronizes on it.
     */
    final Object lock = new Object();

    boolean sevenPayBeenProcessed = false;

    /**
     * onCreateView sets these through an else-if chain, so at most one is true. The order of the
     * preference checks sets the priority.
     */
    private boolean sumupEnabled     = false;
    private boolean ecrEnabled       = false;
    private boolean besteronEnabled  = false;
    private boolean paytenEnabled    = false;
    private boolean epaymonriEnabled = false;
    private boolean sevenPayEnabled  = false;
    private boolean vivaWalletEnabled= false;
    private boolean worldlineTapOnMobileEnabled = false;
    private boolean worldlineTimEnabled = false;
    private boolean myPosGlassEnabled = false;
    private boolean myPosClassicEnabled = false;

    /**
     * One-element arrays, so Utils.posTerminalSale can write results back through the references
     * it is given. A null first element means the sale is still pending, which waitForPosSleep
     * polls for.
     */
    Boolean[] validPosPayment = new Boolean[] {null};
    String[] posErrorMessage  = new String[]  {""};
    
    SharedPreferences preferences = null;
    boolean imamoTerminal = false;
    /**
     * Set from outside through setFlikPayment. When true, it overrides the provider label and
     * sends onPaymentClicked into its first branch.
     */
    boolean flikPayment = false;

    /**
     * Set to true when a sevenPay, vivaWallet, payten or worldlineTapOnMobile sale starts, and
     * cleared only by notifySoftPosBeenProcessed. While it is true, another start attempt only
     * shows a toast.
     */
    private boolean softposProcessInProgress = false;

    IRacunShared iRacunShared;

    /**
     * Bound to the main looper, so runnables posted from background callbacks change the manual
     * button on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept in a field so removeCallbacks can match the exact same instance. A fresh method
     * reference would not match, and the pending post would survive.
     */
    final Runnable showManualButtonRunnable = this::showManualButton;

    private final Runnable hideManualButtonRunnable = this::hideManualButton;

    public PaymentCreditCardFragment() {
        // Required empty public constructor
    }

    /**
     * Posted with a delay, so it can run before the view exists or after it is gone. The null
     * check and the swallowed exception keep a late run harmless.
     */
    void showManualButton() {
        if (btnManualPayment != null) {
            try {
                btnManualPayment.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The counterpart of showManualButton, with the same null and exception tolerance for late
     * posts.
     */
    void hideManualButton() {
        if (btnManualPayment != null) {
            try {
                btnManualPayment.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come before anything else, because the injected BO fields are used later.
        // The amount must also be read here, because onCreateView prints it.
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);

        iRacunShared = (IRacunShared) getActivity();
        racunActivity = (RacunActivity) getActivity();

        DelnoPlaciloVO delnoPlacilo = racunActivity.getTrenutnoPlacilo();
        if (delnoPlacilo == null) {
            RacunVO racun = iRacunShared.getRacun();
            if (racun != null) {
                SsoZennonexLoginBuilder.sendException(null, "PaymentCreditCardFRagment::onCreate -> " + FlutterJsonUtils.toJson(racun), true);
            }
        }

        znesekZaPlacilo = delnoPlacilo.getDelnoPlacilo().getZnesek();

        // These are the same default preferences that onCreateView uses to choose the provider
        // flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        imamoTerminal = AppBO.imamoTermina(preferences);

        if(racunActivity.getSupportActionBar() != null) {
            racunActivity.getSupportActionBar().setTitle(R.string.plasilo_s_kartico);
        }

        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing the menu first stops the inflated items from being added twice to items
            // already in the menu.
            menu.clear();
            inflater.inflate(R.menu.menu_activity_racun, menu);
            
            final MenuItem plasilo = menu.findItem(R.id.plasilo);
            if (plasilo != null) {
                // The menu's plasilo item always goes to the manual confirmation path, never to a
                // terminal.
                plasilo.setOnMenuItemClickListener(this::startPaymentFromMenu);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_payment_credit_card, container, false);
        btnPayment = rootView.findViewById(R.id.btnPayment);
        btnPayment.setOnClickListener(this::onPaymentButtonClick);

        btnManualPayment = rootView.findViewById(R.id.btnManualPayment);
        text_za_bk_ali_ttr = rootView.findViewById(R.id.text_za_bk_ali_ttr);

        bkZnesekZaPlacilo = (TextView)rootView.findViewById(R.id.bkZnesekZaPlacilo);
        bkZnesekZaPlacilo.setText(MoneyUtil.print(znesekZaPlacilo));

        TextView tv = (TextView)rootView.findViewById(R.id.bkNazivPlacila);
        RacunActivity aj =(RacunActivity)getActivity();
        DelnoPlaciloVO delnoPlacilo = aj.getTrenutnoPlacilo();

        if (btnManualPayment != null) {
            btnManualPayment.setOnClickListener(v -> onStartPaymentClick(delnoPlacilo, v));
        }

        // The label gets the description of the payment type whose id matches the partial
        // payment's type. If several match, the last one wins, and if none match, the layout's own
        // text stays.
        for (SifVrstaPlacila sv : BlagajnaPos.sifrantiVO.getVrstePlacila()) {
            if (sv.getId().equals(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId())) {
                tv.setText(sv.getDescription());
            }
        }
        // A payment that is already PLACAN, for example when this screen is shown again, opens
        // straight in the paid state.
        if (StatusPlacilaE.PLACAN.getValue().equals(delnoPlacilo.getDelnoPlacilo().getStatusPlacila())) {
            redrawForPayedView();
        }

        // Only the first enabled key counts. For example, if both sp_sumup_enabled and
        // sp_7pay_enabled are true, only sumupEnabled is set.
        if (preferences.getBoolean("sp_sumup_enabled", false)) { sumupEnabled = true;
        } else if (preferences.getBoolean("sp_ecr_enabled", false)) { ecrEnabled = true;
        } else if (preferences.getBoolean("sp_besteron_enabled", false)) { besteronEnabled = true;
        } else if (preferences.getBoolean("sp_payten_enabled", false)) { paytenEnabled = true;
        } else if (preferences.getBoolean("sp_epaymonri_enabled", false)) { epaymonriEnabled = true;
        } else if (preferences.getBoolean("sp_7pay_enabled", false)) { sevenPayEnabled = true;
        } else if (preferences.getBoolean("sp_vivawallet_enabled", false)) { vivaWalletEnabled = true;
        } else if (preferences.getBoolean("sp_worldline_tap_on_mobile_enabled", false)) { worldlineTapOnMobileEnabled = true;
        } else if (preferences.getBoolean("sp_worldline_tim_enabled", false)) { worldlineTimEnabled = true;
        } else if (preferences.getBoolean("sp_mypos_glass_enabled", false)) { myPosGlassEnabled = true;
        } else if (preferences.getBoolean("sp_mypos_classic_enabled", false)) { myPosClassicEnabled = true;
        }

        if (sumupEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_sumup);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (ecrEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_urbanet);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (besteronEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_besteron);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (paytenEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_payten);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (epaymonriEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_epaymonri);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (sevenPayEnabled) {
            if (text_za_bk_ali_ttr != null) {
                // The sevenPay label names the configured soft-POS app when
                // getBankCard7PaymentString can resolve it.
                String bankcard7PaymentString = getBankCard7PaymentString();

                text_za_bk_ali_ttr.setText(bankcard7PaymentString);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (vivaWalletEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_vivawallet);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (worldlineTapOnMobileEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_worldlineudt);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (worldlineTimEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_worldlinetim);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (myPosGlassEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_mypos);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        } else if (myPosClassicEnabled) {
            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_myposclassic);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }
        }

        // This runs after the provider chain, so a flik payment replaces whatever provider label
        // was set above. It also hides the payment description.
        if (flikPayment) {

            if (text_za_bk_ali_ttr != null) {
                text_za_bk_ali_ttr.setText(R.string.payment_via_flik);
                text_za_bk_ali_ttr.setTextColor(Color.YELLOW);
            }

            if (tv != null) {
                tv.setText(R.string.flik_placilo_sifra);
                tv.setVisibility(View.GONE);
            }

            View v = rootView.findViewById(R.id.bkPayFLIKIcon);

            if (v != null) {
                IconTextView flik = (IconTextView) v;
                // The text is cleared so the icon glyph does not draw over the bitmap. The bitmap
                // is scaled to 160x160 pixels and used as the view's background.
                flik.setText("");
                flik.setBackground(new BitmapDrawable(aj.getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(aj, R.drawable.flikpay)).getBitmap(), 160, 160, true)));
                flik.setWidth(120);
                flik.setHeight(120);

                float marginTop = 20f;
                // Converts 20dp to pixels for the bottom margin. For example, at a display density
                // of 2.0 this gives 40 pixels.
                int marginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, aj.getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = marginInPixels;
                    v.setLayoutParams(layoutParams);
                }
            }

            // The action bar title changes only when the fragment was added with FlikPOS.FLIK_TAG.
            if (FlikPOS.FLIK_TAG.equals(getTag())) {
                aj.getSupportActionBar().setTitle(R.string.flik_placilo_sifra);
            }
        }

        if (sumupEnabled) {
            // Called on each view creation, before any checkout that onPaymentClicked may start
            // later.
            SumUpAPI.prepareForCheckout();
        }

        return rootView;
    }

    @Override public void onDestroy() {
        // Removes a pending 10-second show, so it cannot fire after the fragment is destroyed.
        handler.removeCallbacks(showManualButtonRunnable);
        super.onDestroy();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Turning the menu off and invalidating it removes this fragment's plasilo item from the
        // activity once the view is gone.
        setHasOptionsMenu(false);
        requireActivity().invalidateOptionsMenu();
    }

    @Override public void onPause() {
        super.onPause();
        // Invalidating the menu makes onPrepareOptionsMenu run again, and that method hides
        // plasilo when the fragment is no longer visible.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The plasilo item is shown only while this fragment is visible.
        boolean visible = isVisible();
        if (menu.findItem(R.id.plasilo) != null) {
            menu.findItem(R.id.plasilo).setVisible(visible);
        }
    }

    void handlePosSuccess() {
        // Expects the receipt to already hold at least one card transaction, and takes the first
        // one. An empty list makes get(0) throw.
        List<CardTransaction> cardTransactions = iRacunShared.getRacun().getCardTransactions();
        onPaymentClicked(new CardTransactionResult(cardTransactions.get(0)));
    }

    public void notifySevenPayBeenProcessed() {
        // Sets the flag under the lock, so a reader synchronizing on the same lock sees the
        // update.
        synchronized (lock) {
            sevenPayBeenProcessed = true;
        }
    }

    /**
     * Allows the next soft-POS sale to start. No lock is used here.
     */
    public void notifySoftPosBeenProcessed() {softposProcessInProgress = false; }

    private void redrawForPayedView() {
        // The checkmark icon needs a context, so the button swap happens only while the fragment
        // is attached. The bkPlacano text is shown either way.
        if (getContext() != null) {
            IconButton paymentAvailableButton = rootView.findViewById(R.id.btnPaymentAvailible);
            paymentAvailableButton.setCompoundDrawables(new IconDrawable(getContext(), IoniconsIcons.ion_checkmark).colorRes(R.color.znesek_100).sizeDp(24), null, null, null);
            btnPayment.setVisibility(View.GONE);
            paymentAvailableButton.setVisibility(View.VISIBLE);
            // Once paid, the visible button moves on to the next payment instead of starting a new
            // sale.
            paymentAvailableButton.setOnClickListener(this::nextPaymentClick);
        }

        TextView bkPlacano = (TextView)rootView.findViewById(R.id.bkPlacano);
        bkPlacano.setVisibility(View.VISIBLE);
    }

    boolean startPaymentFromMenu(MenuItem item) {
        // Ko uporabnik klikne na "Plačilo", kliči metodo za začetek plačila
        startPaymentWithoutTerminal(racunActivity.getTrenutnoPlacilo());
        // Returns true so the menu click is treated as handled.
        return true;
    }

    void onPaymentButtonClick(View v) {
        // A null result tells onPaymentClicked to start a terminal sale rather than complete one.
        onPaymentClicked(null);  // Pokliči glavno metodo za začetek plačila
    }

    void onStartPaymentClick(DelnoPlaciloVO delnoPlacilo, View v) {
        // Ko plačilni terminali niso na voljo, sprožimo manualno plačilo
        startPaymentWithoutTerminal(delnoPlacilo);
    }

    void nextPaymentClick(View v) {
        // Passes true to nextPaymentOrFinish, unlike the one-argument calls made right after a
        // payment completes.
        racunActivity.nextPaymentOrFinish(true);
    }

    void confirmManualPayment(DelnoPlaciloVO delnoPlacilo, DialogInterface dialog, int which) {
        dialog.dismiss();

        // The partial payment is reported as JSON before it is marked paid. This path skips the
        // shift check in onPaymentClicked and attaches no card transaction.
        SsoZennonexLoginBuilder.sendException(null, "Kartično plačilo preko ročnega vnosa: " + JsonForDesktop.toJson(delnoPlacilo), false, true);
        delnoPlacilo.getDelnoPlacilo().setStatusPlacila(StatusPlacilaE.PLACAN.getValue());
        // The receipt is saved before moving on, so the PLACAN status is stored before
        // nextPaymentOrFinish runs.
        racunActivity.shraniOdprtiRacun(null, true);

        // Premakni se na naslednji način plačila ali finaliziraj račun
        racunActivity.nextPaymentOrFinish();
        redrawForPayedView();
    }

    /**
     * Static so it can be passed as a method reference for the dialog's negative button.
     */
    static void dismissPaymentDialogAction(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void showPosErrorDialog() {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getActivity());
        builder.setTitle(R.string.pos_connection_error_title);
        // The provider's own message from posErrorMessage is added on a new line under the generic
        // connection error.
        builder.setMessage(getString(R.string.pos_connection_error) + "\n" + posErrorMessage[0]);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // A failed result makes onPaymentClicked return at its first check, so the payment stays
        // unpaid.
        onPaymentClicked(new CardTransactionResult(null, false));
    }

    private void waitForPosTerminalResponse() {
        // Polling runs on a new thread so the UI thread is never blocked while the terminal works.
        new Thread(this::waitForPosSleep).start();
    }

    public void hideManualButtonDelayed() {
        // Any pending show is cancelled first, so a queued show cannot bring the button back after
        // it is hidden. The hide is posted, so this method can be called from any thread.
        handler.removeCallbacks(showManualButtonRunnable);
        handler.post(hideManualButtonRunnable);
    }

    public void showManualButtonDelayed() {
        // Shows the manual button after 10000 ms, which is 10 seconds. Earlier posts are not
        // removed, so two calls queue two shows.
        handler.postDelayed(showManualButtonRunnable, 10000);
    }

    private String getBankCard7PaymentString() {
        try {
            // The package comes from the preference. When the preference is empty, the default
            // package of SevenPaySoftPOS is used.
            String packageName = AppBO.preferences.getString("pref_sevenpay_softpos_option", "");

            if (packageName.isEmpty()) {
                SevenPaySoftPOS softposTerminal = new SevenPaySoftPOS(getActivity(), null, null);
                packageName = softposTerminal.getIntentPackageName();
            }

            // The two arrays are parallel, and the label is taken from entries at the index where
            // the package matches entryValues.
            String[] entryValues = getResources().getStringArray(R.array.pref_7pay_softpos_vrsta_entry_values);
            String[] entries = getResources().getStringArray(R.array.pref_7pay_softpos_vrsta_entries);
            int selectedIndex = -1;

            for (int n = 0; n < entryValues.length; ++n) {
                if (entryValues[n].equals(packageName)) {
                    selectedIndex = n;
                    break;
                }
            }

            // The index must also fit entries, since the two arrays could differ in length. For
            // example, a match at index 1 returns the payment_via_7pay text followed by "
            // (entries[1])".
            if (selectedIndex >= 0 && selectedIndex < entries.length) {
                return getString(R.string.payment_via_7pay) + " (" + entries[selectedIndex] + ")";
            }

            return getString(R.string.payment_via_default_bankcard);
        } catch (Exception e) {
            return getString(R.string.payment_via_default_bankcard);
        }
    }

    // Polls until the terminal sale reports a result, then handles it on the main thread
    void waitForPosSleep() {
        // Checks every 100 ms until Utils.posTerminalSale stores TRUE or FALSE. Interruptions are
        // ignored, and no time limit is applied.
        while (validPosPayment[0] == null) {
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }

        // The outcome is handled on the main looper, because both handlers touch views and
        // dialogs.
        Handler handler = new Handler(Looper.getMainLooper());

        // Only TRUE counts as success. FALSE goes to the error dialog.
        if (Boolean.TRUE.equals(validPosPayment[0])) {
            handler.post(this::handlePosSuccess);
        } else {
            handler.post(this::showPosErrorDialog);
        }
    }

    /**
     * Must be set before onCreateView to affect the label. It is read again at payment time.
     */
    public void setFlikPayment(boolean flag) { flikPayment = flag; }

    public void onPaymentClicked(CardTransactionResult result) { // Plačilo prek glavne metode

        // A failed result leaves everything unchanged.
        if ((result !=null) && (!result.isSuccess()))
            return;

        LastError err = new LastError();
        // The shift check runs both before a sale starts and before a completed result is
        // recorded.
        dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(),AppBO.vodimDnevnik(),err);

        if (err.hasError()){
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(err.getLastError())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Do nothing
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
            return;
        }

        // Callbacks can arrive after the fragment is detached, when getActivity() is null. In that
        // case the application's current activity is used if it is a RacunActivity.
        RacunActivity racunActivity = (RacunActivity)getActivity();
        Activity context = ((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity;
        if (racunActivity == null && context instanceof RacunActivity) {
            racunActivity = (RacunActivity)context;
        }
        DelnoPlaciloVO delnoPlacilo = racunActivity.getTrenutnoPlacilo();

        // A null result starts a sale. Each provider branch returns, leaving completion to its
        // callback. If no provider is enabled, execution falls through and the payment is marked
        // paid.
        if (result == null) {
           if (flikPayment) {
               FlikPOS flikPOS = new FlikPOS(getActivity());
               flikPOS.saleRequest(delnoPlacilo.getDelnoPlacilo().getZnesek());

               BlagajnaPos.flutterEngineChannel.invokeMethod("waitForFlikposResponse", null, new FlikResponseCallback(this));
               return;
           }  else if (sevenPayEnabled) {
               // Stops a second soft-POS sale while one is running. Each of the four soft-POS
               // branches has the same check.
               if (softposProcessInProgress) {
                   Toast.makeText(BlagajnaPos.getAppContext(), R.string.softpos_process_in_progress, Toast.LENGTH_LONG).show();
                   return;
               }

               // Only the sevenPay path hides the manual button before starting. A token is
               // fetched first, and SevenPayTokenCallback receives the activity and the payment to
               // continue the sale.
               handler.post(hideManualButtonRunnable);
               softposProcessInProgress = true;

               BlagajnaPos.flutterEngineChannel.invokeMethod("getSevenPayFirebaseToken", null, new SevenPayTokenCallback(this, racunActivity, delnoPlacilo));
               return;
           } else if (vivaWalletEnabled) {
               if (softposProcessInProgress) {
                   Toast.makeText(BlagajnaPos.getAppContext(), R.string.softpos_process_in_progress, Toast.LENGTH_LONG).show();
                   return;
               }

               softposProcessInProgress = true;

               VivaWalletSoftPOS vivaWalletSoftPOS = new VivaWalletSoftPOS(getActivity());
               vivaWalletSoftPOS.saleRequest(delnoPlacilo.getDelnoPlacilo().getZnesek());

               BlagajnaPos.flutterEngineChannel.invokeMethod("waitForVivaWalletResponse", null, new VivaWalletResponseCallback(this, delnoPlacilo));
               return;
           } else if (paytenEnabled) {
               if (softposProcessInProgress) {
                   Toast.makeText(BlagajnaPos.getAppContext(), R.string.softpos_process_in_progress, Toast.LENGTH_LONG).show();
                   return;
               }

               softposProcessInProgress = true;

               PaytenRequest paytenRequest = new PaytenRequest();
               paytenRequest.setPin(preferences.getString("pref_smart_pos_pin", ""));
               // The amount is sent in cents. For example, 12.34 becomes 1234 and then the string
               // "1234". longValue drops any further decimals, so 12.345 also gives 1234.
               paytenRequest.setAmount(String.valueOf(delnoPlacilo.getDelnoPlacilo().getZnesek().movePointRight(2).longValue()));
               paytenRequest.setPackageName(getContext().getPackageName());
               paytenRequest.setTransactionType("POS");
               paytenRequest.setTransactionClass("purchase");
               // Each request gets a new random merchant id.
               paytenRequest.setMerchantUniqueID(UUID.randomUUID().toString());

               PaytenRequestWrapper paytenRequestWrapper = new PaytenRequestWrapper();
               paytenRequestWrapper.setRequest(paytenRequest);
               // Falls back to the com.payten.nkbm package when the preference is not set.
               String packageName = preferences.getString("pref_payten_vrsta", "com.payten.nkbm");
               String requestJsonString = BlagajnaPos.toJson(paytenRequestWrapper);

               // The package and the request JSON are stored on the activity before the request is
               // sent.
               racunActivity.setLastSmartPosRequest("package: " + packageName + ", json:" + requestJsonString);

               // The request travels over the channel as a map with one entry, requestJsonString.
               HashMap<String, String> paytenRequestMap = DaoHelper.newMapWithEntry(1, "requestJsonString", requestJsonString);

               BlagajnaPos.flutterEngineChannel.invokeMethod("executePaytenRequest", paytenRequestMap, new PaytenExecuteCallback(this));
               return;
           } else if (worldlineTapOnMobileEnabled) {
               if (softposProcessInProgress) {
                   Toast.makeText(BlagajnaPos.getAppContext(), R.string.softpos_process_in_progress, Toast.LENGTH_LONG).show();
                   return;
               }

               softposProcessInProgress = true;

               CardPaymentRequest request = new CardPaymentRequest();
               request.setServiceType(CardPaymentRequest.SERVICE_TAPE_SALE);
               request.setAmount(delnoPlacilo.getDelnoPlacilo().getZnesek());
               request.setCurrency(getString(R.string.default_currency_code));

               String requestJsonString = BlagajnaPos.toJson(request);

               HashMap<String, String> worldlineTapOnMobileRequestMap = DaoHelper.newMapWithEntry(1, "requestJsonString", requestJsonString);

               BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTapOnMobileRequest", worldlineTapOnMobileRequestMap, new WorldlineTapOnMobileRequestCallback(this, delnoPlacilo));
               return;
           } else if (worldlineTimEnabled) {
               // This branch has no in-progress guard. Instead, a non-cancelable progress dialog
               // blocks the screen, and the receipt number is sent as the reference.
               CardPaymentRequest request = new CardPaymentRequest();
               request.setServiceType(CardPaymentRequest.SERVICE_TAPE_SALE);
               request.setAmount(delnoPlacilo.getDelnoPlacilo().getZnesek());
               request.setCurrency(getString(R.string.default_currency_code));
               request.setReference(iRacunShared.getRacun().getRacun().getStevilkaRacuna());

               String requestJsonString = BlagajnaPos.toJson(request);

               HashMap<String, String> worldlineTimRequestMap = DaoHelper.newMapWithEntry(1, "requestJsonString", requestJsonString);

               ProgressDialog progressDialog = new ProgressDialog(getContext());
               progressDialog.setTitle(R.string.plasilo_s_kartico);
               progressDialog.setMessage(ScriptEngineVelocity.getStringByName("card_terminal_general_wait_message"));
               progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
               progressDialog.setCancelable(false);

               // The Cancel button sends executeWorldlineTimCancel over the channel, closes the
               // dialog and clears the shared terminalProgressBar.
               progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.preklic), (dialog, which) ->
               {
                   BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTimCancel", null);
                   progressDialog.dismiss();
                   BlagajnaPos.terminalProgressBar = null;
               });

               progressDialog.show();
               // The dialog is published in BlagajnaPos.terminalProgressBar while the request
               // runs.
               BlagajnaPos.terminalProgressBar = progressDialog;

               BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTimRequest", worldlineTimRequestMap, new WorldlineTimRequestCallback(this, delnoPlacilo));
               return;
           } else if (sumupEnabled) {
               // The minimum is stored as a float and defaults to 1.0. For example, with a minimum
               // of 1.0 and an amount of 0.50, a snackbar is shown and no checkout starts.
               double minZnesek = preferences.contains("sp_sumup_minZnesek") ? preferences.getFloat("sp_sumup_minZnesek", 1.0f) : 1.0;

               if (znesekZaPlacilo.doubleValue() < minZnesek) {
                   Snackbar sb = Snackbar.make(getView(), getString(R.string.sumup_min_znesek, String.valueOf(minZnesek)), Snackbar.LENGTH_SHORT);
                   View snackbarView = sb.getView();
                   snackbarView.setBackgroundColor(Color.DKGRAY);
                   TextView snackbarText = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                   snackbarText.setTextColor(Color.YELLOW);
                   sb.show();
                   return;
               }

               String defaultPoslovalnica = BlagajnaPos.nazivBlagajne;
               // The store name preference wins over nazivBlagajne. The checkout below uses EUR, a
               // random foreign transaction id, skips the success screen and passes request code 2
               // with racunActivity.
               String StoreNaziv = preferences.contains("sp_sumup_nazivPoslovalnice") ? preferences.getString("sp_sumup_nazivPoslovalnice", BlagajnaPos.nazivBlagajne) : defaultPoslovalnica;

               /* Start payment with SumUp */
               SumUpAPI.checkout(racunActivity, SumUpPayment.builder().total(znesekZaPlacilo).currency(SumUpPayment.Currency.EUR).title(StoreNaziv).foreignTransactionId(UUID.randomUUID().toString()).skipSuccessScreen().build(), 2);
               return;
           } else if (ecrEnabled) {
               // Resetting the flag to null makes waitForPosSleep wait for this sale's answer, not
               // an earlier one. The error array is replaced for each attempt.
               validPosPayment[0] = null;
               posErrorMessage = new String[]  {""};
               Utils.posTerminalSale(getActivity(), "Bankart", preferences, iRacunShared.getRacun(), validPosPayment, posErrorMessage, znesekZaPlacilo);
               waitForPosTerminalResponse();
               return;
           } else if (epaymonriEnabled) {
               validPosPayment[0] = null;
               posErrorMessage = new String[]  {""};
               Utils.posTerminalSale(getActivity(), "ePayMonri", preferences, iRacunShared.getRacun(), validPosPayment, posErrorMessage, znesekZaPlacilo);
               waitForPosTerminalResponse();
               return;
           } else if (besteronEnabled) {
               // Capacity 3 is only a hint, and the map ends up with four entries. toPlainString
               // avoids exponent notation, so new BigDecimal("1E+1") is sent as "10".
               HashMap<String, String> requestMap = DaoHelper.newMapWithEntry(3, "Type", "SALE");
               requestMap.put("TID", preferences.getString("pref_besteron_tid", ""));
               requestMap.put("SaleID", preferences.getString("pref_besteron_saleid", ""));
               requestMap.put("Amount", znesekZaPlacilo.toPlainString());

               HashMap<String, HashMap<String, String>> bestRuqestMap = new HashMap<>(1);
               bestRuqestMap.put("requestMap", requestMap);

               // The whole request map is also handed to BesteronRequestCallback.
               BlagajnaPos.flutterEngineChannel.invokeMethod("executeBesteronRequest", bestRuqestMap, new BesteronRequestCallback(this, bestRuqestMap));
               return;
           } else if (myPosGlassEnabled) {
               // The myPos sales pass no callback here and have no in-progress guard.
               new MyPosGlass(getActivity()).saleRequest(znesekZaPlacilo, null);
               return;
           } else if (myPosClassicEnabled) {
               new MyPosClassic(getActivity()).saleRequest(znesekZaPlacilo, null);
               return;
           }
       }

       // Reached only with a successful result, or with a null result and no provider enabled.
       delnoPlacilo.getDelnoPlacilo().setStatusPlacila(StatusPlacilaE.PLACAN.getValue());

       // Without a result, the payment gets no card transaction, and its payment type is left as
       // it was.
       if (result != null) {
            delnoPlacilo.setCardTransaction(result.getCardTransaction());

            // The type is chosen in this order: FLIKPOS for flik; SUMUP when sumup is on and that
            // type exists; then CREDIT_CARD; then the first card payment type. When none exists, a
            // RuntimeException is thrown.
            if (flikPayment) {
                delnoPlacilo.getDelnoPlacilo().setFkVrstaPlacilaId(VrstaPlacilaE.FLIKPOS.getValue());
            } else if (sumupEnabled && VrstaPlacilaE.hasPayment(VrstaPlacilaE.SUMUP.getValue())) {
                delnoPlacilo.getDelnoPlacilo().setFkVrstaPlacilaId(VrstaPlacilaE.SUMUP.getValue());
            } else if (VrstaPlacilaE.hasPayment(VrstaPlacilaE.CREDIT_CARD.getValue())) {
                delnoPlacilo.getDelnoPlacilo().setFkVrstaPlacilaId(VrstaPlacilaE.CREDIT_CARD.getValue());
            } else {
                Integer firstBankcardPayment = VrstaPlacilaE.getFirstCreditCardPayment();
                if (firstBankcardPayment == null) {             // shouln't happen
                    throw new RuntimeException("Terminal payment with no back card option: not a single bank card payment specified");
                }
                delnoPlacilo.getDelnoPlacilo().setFkVrstaPlacilaId(firstBankcardPayment);
            }

            // posodobi tudi racun
            List<SifVrstaPlacila> vrsteplacil = BlagajnaPos.sifrantiVO.getVrstePlacila();
            // The type is then refined to the first terminal payment type whose upper-cased
            // description contains the card type. For example, card type "visa" matches "VISA
            // DEBIT". When a tip amount and a RacunTip are present, the tip's payment type and
            // method follow that type.
            for (SifVrstaPlacila v:vrsteplacil) {
                if (v.getIsForCreditCardTerminal().equals(1) && delnoPlacilo.getCardTransaction().getCardType() != null   && v.getDescription().toUpperCase().contains(delnoPlacilo.getCardTransaction().getCardType().toUpperCase())){
                    delnoPlacilo.getDelnoPlacilo().setFkVrstaPlacilaId(v.getId());
                    if (delnoPlacilo.getCardTransaction().getTipAmount() != null && iRacunShared.getRacun().getRacunTip() != null ){
                        iRacunShared.getRacun().getRacunTip().setVrstaPlacila(v.getId());
                        SifVrstaPlacila vpl1 = ((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(v.getId());
                        iRacunShared.getRacun().getRacunTip().setMethodOfPayment(vpl1.getSelector());
                    }
                    break;
                }
            }
       }

        // The receipt is saved, then the activity moves to the next payment or finishes, and only
        // then is the paid state drawn.
        racunActivity.shraniOdprtiRacun(null, true);
        racunActivity.nextPaymentOrFinish();

        redrawForPayedView();
    }

    private void startPaymentWithoutTerminal(DelnoPlaciloVO delnoPlacilo) {
        try {
            // Confirming runs confirmManualPayment, and Cancel only closes the dialog. Any
            // exception while building or showing the dialog is swallowed, so nothing appears.
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getContext());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.confirm_payment_without_terminal);
            builder.setPositiveButton(R.string.payment_without_terminal_cont, (dialog, which) -> confirmManualPayment(delnoPlacilo, dialog, which));
            builder.setNegativeButton(R.string.payment_without_terminal_cancel, PaymentCreditCardFragment::dismissPaymentDialogAction);
            builder.create().show();
        } catch (Exception e) { }
    }

}
