/*
 * Takes a payment for the whole receipt through VALU. onCreateView starts zaracunajListener, whose
 * background thread finds this device's VALU terminal, builds ValuREST with the terminal's client
 * certificate and requests a payment token. showPaymentToken then shows the token and its QR code,
 * starts the countdown and asks Flutter to wait for the webhook. The answer comes back through
 * ValuViewWebhookCallback or the status menu item, and both end in ValuStatusHandler. A success
 * reaches showTransactionStatus, which stores the payment and finishes the receipt with
 * FinishPaymentTask. valuTerminal, valuREST and paymentResponse are written on the background
 * thread and read on the main thread after the handler post.
 */
package zennonex.si.spletsispos.racun;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.model.ValuTerminal;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.valu.ValuPaymentResponse;
import si.zennonex.blagajna.webapp.util.IValuSettings;
import si.zennonex.blagajna.webapp.util.ValuREST;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;

/**
 * VALU payment of the whole receipt: asks VALU for a payment token for the amount, shows the token
 * with its QR code and the time left, and waits for the payment through the webhook (ValuViewWebhookCallback)
 * or a status query from the menu. A completed payment is stored on the receipt as its ValuPlacilo and
 * the receipt is finished.
 */
public class ValuViewFragment extends Fragment {

    @Inject
    ValuBO valuBO;

    @Inject
    RacunBO racunBO;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    @Inject
    UporabnikBO uporabnikBO;

    /**
     * The hosting activity, cast in onCreate; an activity that does not implement IRacunShared
     * fails there with ClassCastException.
     */
    IRacunShared iRacunShared;
    View rootView;
    TextView timerTextView;
    TextView valuTokenView;
    ImageView qrcodeImageView;

    /**
     * Background threads, the timer task and the Flutter callbacks all post through this to reach
     * the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * valuREST and paymentResponse stay null until a token request succeeds, so the menu handlers
     * check them before use.
     */
    ValuREST valuREST;
    ValuTerminal valuTerminal;
    ValuPaymentResponse paymentResponse;
    /** Error of the token request, read by showPaymentToken. */
    LastError paymentError = new LastError();
    /** Slot 0 receives the webhook URL of the running payment from ValuREST.payment. */
    final String[] webhookUrl = new String[1];
    /**
     * Non-null only while a countdown runs; stopTimer cancels it and clears the field.
     */
    Timer timer;
    /** Set once the payment is confirmed, so a second confirmation does not finish the receipt again. */
    ValuPlacilo valuPlacilo;

    public ValuViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        iRacunShared = (IRacunShared) getActivity();
        // Without this, onCreateOptionsMenu is not called and the print and status items never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_valu_view, container, false);
        timerTextView = rootView.findViewById(R.id.timerTextView);
        valuTokenView = rootView.findViewById(R.id.valuTokenView);
        qrcodeImageView = rootView.findViewById(R.id.qrcodeImageView);
        ((TextView) rootView.findViewById(R.id.bkZnesekZaPlacilo)).setText(MoneyUtil.print(getZnesek()));
        ((TextView) rootView.findViewById(R.id.textZaBkAliTtr)).setText(R.string.menu_title_placajvalu);
        // A new token is requested each time the view is created.
        zaracunajListener();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by the activity so that only the VALU items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_valu_view, menu);
        menu.findItem(R.id.valuPrintToken).setOnMenuItemClickListener(new ValuViewMenuListener(this, 0));
        menu.findItem(R.id.valuStatus).setOnMenuItemClickListener(new ValuViewMenuListener(this, 1));
    }

    @Override
    public void onDestroy() {
        // Stops the once-a-second task so it does not keep posting to a destroyed fragment.
        stopTimer();
        super.onDestroy();
    }

    BigDecimal getZnesek() {
        // Read fresh from the receipt on each call. The same value feeds the amount label, the
        // token request and the stored payment.
        return iRacunShared.getRacun().getRacun().getZnesekZaPlacilo();
    }

    /**
     * Asks VALU for the payment token in the background and shows it on the main thread.
     */
    void zaracunajListener() {
        // A new LastError for each request, so an error from an earlier attempt does not mark this
        // one as failed.
        paymentError = new LastError();
        new Thread(() -> {
            LastError le = paymentError;
            valuTerminal = valuBO.getValuTerminalByElNaprava(BlagajnaPos.getFkElektronskeNapraveId());
            // With no terminal for this device, no request is made and showPaymentToken shows the
            // generic error.
            if (valuTerminal == null) {
                le.setLastError(BlagajnaPos.getAppContext().getString(R.string.nakup_placilo_dogodek_err));
            } else {
                try {
                    IValuSettings settings = valuSettings();
                    // The terminal's client certificate bytes are read through a stream. The CA
                    // certificate comes from settings whose resource path is null.
                    valuREST = new ValuREST(settings, new ByteArrayInputStream(valuTerminal.getClientCert()), valuTerminal.getCertPass(),
                            valuTerminal.getPublicKey(), ValuREST.getSslCaCert(settings));
                    // Besides returning the token response, this writes the webhook URL into
                    // webhookUrl[0] and any error into le.
                    paymentResponse = valuREST.payment(valuTerminal.getTerminalId(), getZnesek(), webhookUrl, le);
                } catch (RuntimeException e) {
                    le.setLastError(e.getMessage());
                }
            }
            // Posted whatever the outcome, so showPaymentToken decides between the error dialog
            // and the token.
            handler.post(() -> showPaymentToken());
        }).start();
    }

    void showPaymentToken() {
        if (!isAdded()) {
            return;
        }
        LastError le = paymentError;
        // A response without a token counts as a failure even when no error was recorded.
        if (le.hasError() || paymentResponse == null || paymentResponse.getToken() == null) {
            showErrorDialog(le.hasError() ? le.getLastError() : getString(R.string.nakup_placilo_dogodek_err));
            return;
        }
        String token = String.valueOf(paymentResponse.getToken());
        valuTokenView.setText(getString(R.string.valu_token, token));
        // The QR text is the token framed by "VA" and "LU"; for example, token 1234 gives
        // VA1234LU.
        qrcodeImageView.setImageBitmap(TiskanjeDokumentov.valuQRCode("VA" + token + "LU", 190));
        // Without a validity time, no countdown runs and no expiry dialog is shown.
        if (paymentResponse.getTokenValidity() != null) {
            // Cancels any earlier timer, so two tasks never count down at once.
            stopTimer();
            timer = new Timer();
            // Runs at once and then every 1000 ms.
            timer.scheduleAtFixedRate(new ValuTokenTimerTask(this, paymentResponse.getTokenValidity()), 0L, 1000L);
        }
        HashMap<String, String> arguments = new HashMap<>(1);
        arguments.put("webhookUrl", webhookUrl[0]);
        // Flutter waits for the webhook at the URL that payment wrote. Its reply goes to
        // ValuViewWebhookCallback.
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForValuWebhook", arguments, new ValuViewWebhookCallback(this));
    }

    void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    boolean handlePrintTokenMenuItem(MenuItem menuItem) {
        // Nothing is printed before a token exists, but the click still counts as handled.
        if (paymentResponse != null && paymentResponse.getToken() != null) {
            new TiskanjeDokumentov().natisniValuToken(String.valueOf(paymentResponse.getToken()));
        }
        return true;
    }

    boolean handleStatusMenuItem(MenuItem menuItem) {
        // A status query needs a successful token request that returned a transaction.
        if (valuREST != null && paymentResponse != null && paymentResponse.getTransaction() != null) {
            // paymentStatus makes a network call, so it runs on its own thread.
            new Thread(new ValuPaymentStatusTask(this, paymentResponse.getTransaction().getExternalId())).start();
        }
        return true;
    }

    /**
     * Stores the confirmed VALU payment on the receipt and finishes the receipt.
     */
    void showTransactionStatus(ValuPlacilo placilo) {
        // The first confirmation sets valuPlacilo, so a later one from the other path (webhook or
        // status query) returns here.
        if (valuPlacilo != null || !isAdded()) {
            return;
        }
        valuPlacilo = placilo;
        // Stops the countdown so the expiry dialog cannot appear after payment.
        stopTimer();
        // The amount comes from the receipt, not from VALU.
        placilo.setZnesek(getZnesek());
        placilo.setFkVrstaPlacilaId(VrstaPlacilaE.VALU.getValue());
        if (valuTerminal != null) {
            placilo.setTerminalId(valuTerminal.getTerminalId());
        }
        if (paymentResponse != null && paymentResponse.getToken() != null) {
            placilo.setToken(String.valueOf(paymentResponse.getToken()));
        }

        // The host must be a RacunActivity; the same instance also fills several listener
        // parameters of FinishPaymentTask below.
        RacunActivity racunActivity = (RacunActivity) getActivity();
        RacunVO racunVO = iRacunShared.getRacun();
        racunVO.setValuPlacilo(placilo);
        racunVO.getRacun().setVrstaPlacila(VrstaPlacilaE.VALU.getValue());
        racunVO.getRacun().setVrstaRacuna(VrstaRacunaE.RACUN.getValue());
        racunVO.setPredponaRacuna(BlagajnaPos.predponaRacuna);
        // For a seller that is not a VAT payer and a receipt with no tax summary, the summary is
        // set to null.
        if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec()) && racunVO.nimaPovzetkaDavkov()) {
            racunVO.setPovzetekDavkov(null);
        }
        // A receipt that already has an id is saved as an update rather than a new one.
        boolean jeUpdate = racunVO.getRacun().getId() != null;
        racunActivity.clearLocalOdprtiRacun();
        new RacunActivity.FinishPaymentTask(racunActivity, racunVO, RacunTipShranjevanjaE.POTRDI, jeUpdate, racunBO, dnevnikBO, uporabnikBO,
                racunActivity, racunActivity, null, racunActivity.coordinatorLayout, success -> {
                    if (success) {
                        // A new receipt is started only after a successful save.
                        AppBO.novRacunAction(racunActivity, dnevnikBO, new HashMap<>());
                    }
                }).execute();
    }

    /**
     * Called when the user navigates back from the VALU screen: the token countdown stops.
     */
    public void resetOnBackNavigation() {
        stopTimer();
    }

    /**
     * Callers check isAdded first, because the dialog needs the fragment's activity.
     */
    void showErrorDialog(String message) {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getActivity());
        builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * The VALU server address comes from the setting pref_valu_host; the client certificate is the
     * terminal's own, so no default certificate is used.
     */
    private IValuSettings valuSettings() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        return new IValuSettings() {
            @Override
            public String getValuHost() {
                // Empty when the setting is missing.
                return sp.getString("pref_valu_host", "");
            }

            @Override
            public String getSslCaCertResourcePath() {
                return null;
            }

            @Override
            public String getDefaultCertResourcePath() {
                return null;
            }

            @Override
            public String getDefaultCertPass() {
                return null;
            }
        };
    }

    /**
     * Shows that the payment token expired; the countdown has stopped.
     */
    class TimeoutCallback {

        void showTimeoutDialog() {
            // Clears the timer field even when the fragment is already detached.
            stopTimer();
            if (!isAdded()) {
                return;
            }
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getActivity());
            builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
            builder.setMessage(getString(R.string.valu_token_expired));
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }
}
