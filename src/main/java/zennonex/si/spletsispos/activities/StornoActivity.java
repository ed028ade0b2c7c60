/*
 * Cancels an issued receipt on an Android point-of-sale screen: the receipt is loaded by id from
 * racunBO, or built from a refund receipt passed in as JSON, and its partial payments become rows
 * that the operator resolves one by one. A row is resolved by voiding it on whichever card
 * terminal the preferences enable, by confirming a manual void, or by marking it for a cash
 * return. Terminal answers come back through Flutter method channel callbacks, onActivityResult or
 * onNewIntent. These store a storno card transaction on the row at placilaStornoIndex and call
 * onSuccessfullTransactionVoid, which rebuilds every row through updatePlacila and blocks back
 * navigation. Once all rows are resolved and a reason is chosen, storniranjeRacuna writes the
 * storno receipt with negated payments, recomputes its VAT lines and hands it to StornoTask for
 * fiscal confirmation.
 */
package zennonex.si.spletsispos.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.widget.IconButton;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import orm.BlagajnaInstanceKey;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ingenico.POSTransaction;
import si.zennonex.blagajna.ingenico.Utils;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.mypos.MyPosClassic;
import si.zennonex.blagajna.mypos.MyPosGlass;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.sevenpay.SevenPayResponseTrasaction;
import si.zennonex.blagajna.sevenpay.SevenPaySoftPOS;
import si.zennonex.blagajna.vivawallet.VivaWalletSoftPOS;
import si.zennonex.blagajna.worldline.CardPaymentRequest;
import si.zennonex.json.JsonUtils;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.JsonForDesktop;
import zennonex.si.spletsispos.app.WorldlineTimPlugin;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.furs.PotrdiRacun;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.porezna.PotrdiRacunHr;
import zennonex.si.spletsispos.pregled.RacunPredogledActivity;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.racun.CardTransactionResult;
import zennonex.si.spletsispos.racun.PaytenReceiptData;
import zennonex.si.spletsispos.racun.PaytenRequest;
import zennonex.si.spletsispos.racun.PaytenRequestWrapper;
import zennonex.si.spletsispos.racun.PaytenResponseWrapper;
import zennonex.si.spletsispos.racun.PaytenStatus;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.RacunFragment;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;
import util.ITaxService;

import static java.util.Arrays.asList;
import static java.util.Collections.unmodifiableList;

/**
 * Acts as the click listener only for the four reason buttons. Row buttons use lambdas, and the
 * storno button goes through OnClickRouter. All payment and navigation state lives in the fields
 * below and is changed on the main thread, except the three result arrays written by the terminal
 * helper.
 */
public class StornoActivity extends PrintSupportedActivity implements View.OnClickListener {
    /**
     * These request codes pick the branch in onActivityResult. That method also handles the codes
     * 2020 and 2030 through MyPosGlass.getPaymentResponse and MyPosClassic.getPaymentResponse.
     */
    private static final int PAYTEN_REQUEST_CODE = 1001;
    private static final int BESTERON_REQUEST_CODE = 1003;
    private static final int REQUEST_CODE_WPI_TRANSACTION = 1004;
    /**
     * Monitor used only by notifySevenPayBeenProcessed when it sets sevenPayBeenProcessed.
     */
    final Object lock = new Object();
    /**
     * Holds the reason button that is currently selected, or null when none is. storniranjeRacuna
     * compares it by identity with the four reason buttons to validate and to pick the reason
     * text.
     */
    private Button btn_unfocus;
    private EditText razlogStornacijeEditText;
    private IconButton stornoButton;
    private TextView stornoTitle;
    private LinearLayout paymentListContrainer;
    /**
     * Sum of the amounts of every row marked vrniGotovino. updatePlacila recomputes it on each
     * rebuild. A value above zero becomes one negative cash payment on the storno receipt.
     */
    private BigDecimal returnAmount;
    private TextView returnAmountText;
    boolean sevenPayBeenProcessed = false;
    /**
     * onNewIntent checks this before retrying a rejected SevenPaySoftPOS void.
     * izvediSevenPayStornacijo passes its own firstTime argument to the token callback.
     */
    boolean sevenPayFirstTime = true;
    SharedPreferences preferences;
    SevenPaySoftPOS sevenPaySoftPOS = null;
    CoordinatorLayout coordinatorLayout = null;
    /**
     * The receipt being cancelled. In refund mode it is a copy of refundRacunVO that keeps only
     * the selected lines, so the refund receipt itself stays unchanged.
     */
    RacunVO racunVO;
    /**
     * Rows in display order. A row's list index is the index that addPaymentView hands to its
     * buttons, and asynchronous terminal results find their row again through placilaStornoIndex.
     */
    private List<DelnoPlaciloVO> placila;
    /**
     * Set by storniranjeRacuna to the id of the newly written storno receipt. onStornoCompleted
     * opens the preview of that receipt.
     */
    Integer racunStornoId = null;

    @Inject
    BlagajnaBO blagajnaBO;
    @Inject
    IdentBO identBO;
    @Inject
    SifrantBO sifrantBO;
    @Inject
    RacunBO racunBO;
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;
    @Inject
    IdentCenaDAO identCenaDao;

    /**
     * One-element arrays let Utils.posTerminalVoidTransaction write its outcome where the polling
     * thread in waitForPosTerminalResponse can read it. A null in validPosPayment means no answer
     * has arrived yet. izvediEcrStornacijo replaces all three arrays before every void.
     */
    Boolean[] validPosPayment = new Boolean[] {null};
    String[] posErrorMessage = new String[]  {""};
    POSTransaction[] posTransactions = new POSTransaction[]{null};

    /**
     * Each reply path sets this back to null once it has answered. This way a Flutter request is
     * answered at most once, and a late activity result with no pending request is ignored.
     */
    private MethodChannel.Result pendingResult; // Pending result of a Worldline WPI request

    /**
     * Selecting one of these four buttons is mandatory before storniranjeRacuna proceeds. Only
     * razlogOther makes the free-text reason field visible and required.
     */
    Button
            razlogOperatorError = null,
            razlogReturningGoods = null,
            razlogComplaint = null,
            razlogOther = null;

    /**
     *  Set once a payment has been voided; leaving the activity is then blocked
     *  until the storno flow is completed.
     */
    private boolean isPartialStorno = false;

    /**
     * Row index of the payment whose void is in progress, or -1 before any row button is pressed.
     * Results from external apps write to placila.get(placilaStornoIndex), so it must be set
     * before any terminal is started. onSaveInstanceState keeps it across recreation.
     */
    private int placilaStornoIndex = -1;
    /**
     * Copied from refundRacunVO. When true, the storno button opens RacunActivity with an exchange
     * sale instead of writing a storno receipt.
     */
    private boolean exchangeMode;

    MethodChannel flutterPaytenChannel;
    private MethodChannel tapOnMobileMethodChannel;
    /**
     * Non-null only when the screen was started with the _refundRacunVO_ extra. It switches titles
     * and back navigation, and it is passed on when the storno is written.
     */
    private RacunVO refundRacunVO = null;
    /**
     * Keyed by object identity, so each payment row adds its tip at most once. For example, 10.00
     * with a tip of 1.50 becomes 11.50 on the first void attempt. A retry finds TRUE already
     * stored, so the amount stays 11.50.
     */
    private final IdentityHashMap<DelnoPlaciloVO, Boolean> vivaTipIncluded = new IdentityHashMap<>();

    /**
     * Builds one row and chooses its button labels, colours and enabled states from the row's
     * flags. The flags are vrniGotovino, vrniOriginalnoPlacilo, canVoidTransaction and the storno
     * transaction. updatePlacila calls this for every row after each change, so a row always shows
     * its current flags.
     */
    private void addPaymentView(final DelnoPlaciloVO delnoPlacilo, int index) {
        LinearLayout rowLayout = (LinearLayout) View.inflate(this, R.layout.payment_row_storno_layout, null);
        View underlineView = rowLayout.findViewById(R.id.viewUnderlinePayment);
        TextView paymentTypeName = rowLayout.findViewById(R.id.rowValueParameterPaymentName);
        SifVrstaPlacila vrstaPlacila;
        // A payment type that is not found shows "-" instead of a description.
        vrstaPlacila = ((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId());
        paymentTypeName.setText(vrstaPlacila != null ? vrstaPlacila.getDescription() : "-");
        TextView paymentParameter = rowLayout.findViewById(R.id.rowValueParameterPayment);
        paymentParameter.setText(MoneyUtil.print(delnoPlacilo.getDelnoPlacilo().getZnesek()) + " EUR");
        Button cardTnfoButton = rowLayout.findViewById(R.id.cardTnfoButton);
        // The card info button appears only for a payment with a recorded card transaction that
        // has not been voided yet.
        if (delnoPlacilo.getCardTransaction() == null || delnoPlacilo.getStornoCardTransaction() != null) {
            cardTnfoButton.setVisibility(View.GONE);
        }
        // The index is stored first because terminal answers arrive later and locate the row
        // through placilaStornoIndex. Setting vrniOriginalnoPlacilo makes izvediStornacijo take
        // its first branch for a bank card type, the manual confirmation dialog, whatever terminal
        // is enabled.
        cardTnfoButton.setOnClickListener(v -> {
            placilaStornoIndex = index;
            delnoPlacilo.setVrniOriginalnoPlacilo(true);
            izvediStornacijo(delnoPlacilo, false);
        });
        Button paymentVoidInfoButton = rowLayout.findViewById(R.id.paymentVoidInfoButton);
        // In landscape the void button shrinks to its content width; portrait keeps the layout's
        // width.
        if (Configuration.ORIENTATION_PORTRAIT != getResources().getConfiguration().orientation){
            ViewGroup.LayoutParams params = paymentVoidInfoButton .getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            paymentVoidInfoButton.setLayoutParams(params);
        }
        // Both void buttons are disabled while the row is set to be returned in cash.
        paymentVoidInfoButton.setEnabled(!delnoPlacilo.isVrniGotovino());
        cardTnfoButton.setEnabled(!delnoPlacilo.isVrniGotovino());
        if (canVoidOtherPaymentManually(delnoPlacilo)){
            /* special payment - assign button label */
            paymentVoidInfoButton.setText(R.string.void_payment);
        }
        // A bank card payment with no recorded transaction cannot reach a terminal, so the button
        // is labelled for a manual void.
        if (VrstaPlacilaE.isBankCard(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId())) {
            if (delnoPlacilo.getCardTransaction() == null) {
                /* No card transaction recorded - the payment can only be voided manually */
                paymentVoidInfoButton.setText(R.string.void_payment);
            }
        }
        // For a bank card row without a recorded transaction, the flag sends izvediStornacijo to
        // the manual dialog. With a recorded transaction the flag is left alone, so the first
        // terminal enabled in preferences handles the void.
        paymentVoidInfoButton.setOnClickListener(v -> {
            placilaStornoIndex = index;
            if (VrstaPlacilaE.isBankCard(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId()) && delnoPlacilo.getCardTransaction() == null) {
                delnoPlacilo.setVrniOriginalnoPlacilo(true);
            }
            izvediStornacijo(delnoPlacilo, false);
        });

        final CheckBox vracilo = rowLayout.findViewById(R.id.vrnitevGotovino);
        // Starts checked when the row already returns cash, or when canVoidTransaction found no
        // way to void it.
        vracilo.setChecked(delnoPlacilo.isVrniGotovino() || !delnoPlacilo.isCanVoidTransaction());
        // Toggling the box rebuilds the whole list through updatePlacila, which recreates this row
        // and recomputes returnAmount and the storno button state.
        vracilo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            delnoPlacilo.setVrniGotovino(isChecked);
            updatePlacila();
        });
        vracilo.setEnabled(delnoPlacilo.isCanVoidTransaction());

        /* Clicking the label toggles the checkbox */
        TextView checkBoxLabel = rowLayout.findViewById(R.id.vracilnoGotovinsko);
        checkBoxLabel.setOnClickListener(new OnClickRouter(vracilo, 2));
        checkBoxLabel.setEnabled(delnoPlacilo.isCanVoidTransaction());

        // The row has already been voided. With no original card transaction, the row is marked
        // done and the button turns red. Pressing it again sends izvediStornacijo down the manual
        // or other-payment path, and those paths can undo the mark.
        if (delnoPlacilo.getStornoCardTransaction()!=null){
            if (delnoPlacilo.getCardTransaction()==null){
                /* Not BANK CARD - defined by storno transaction */
                vracilo.setEnabled(false);
                checkBoxLabel.setEnabled(false);
                TextView refundedView = rowLayout.findViewById(R.id.paymentRefunded);
                refundedView.setText(R.string.storno_done);
                refundedView.setVisibility(View.VISIBLE);
                paymentVoidInfoButton.setText(R.string.storno);
                paymentVoidInfoButton.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            }else {
                // With an original card transaction, the void button stays enabled only when the
                // row was voided manually, so that the manual void can be undone. A void done by a
                // terminal cannot be undone here.
                if (!delnoPlacilo.isVrniOriginalnoPlacilo()) {
                    paymentVoidInfoButton.setEnabled(false);
                }
                vracilo.setEnabled(false);
                checkBoxLabel.setEnabled(false);
                TextView refundedView = rowLayout.findViewById(R.id.paymentRefunded);
                refundedView.setVisibility(View.VISIBLE);
            }
        }
        // Applies after the block above, so a row flagged for an original-payment void always ends
        // up locked and red, even without a storno transaction.
        if (delnoPlacilo.isVrniOriginalnoPlacilo()){
            /* User wants to void this payment - editing of the payment is not possible anymore */
            vracilo.setEnabled(false);
            checkBoxLabel.setEnabled(false);

            TextView refundedView = rowLayout.findViewById(R.id.paymentRefunded);
            refundedView.setText(R.string.storno_done);
            refundedView.setVisibility(View.VISIBLE);

            paymentVoidInfoButton.setText(R.string.storno);
            paymentVoidInfoButton.setBackgroundColor(ContextCompat.getColor(this, R.color.red));

        }
        // With sp_sumup_enabled on, a voided row stays clickable even when the earlier block
        // disabled it. izvediSumupStornacijo then clears the storno transaction again.
        if (preferences.getBoolean("sp_sumup_enabled", false) &&
                delnoPlacilo.getStornoCardTransaction() != null) {
            paymentVoidInfoButton.setEnabled(true);
            paymentVoidInfoButton.setText(R.string.storno);
            paymentVoidInfoButton.setBackgroundColor(ContextCompat.getColor(this, R.color.red));

        }

        // Only a cash-type payment without a card transaction meets all three conditions, because
        // every other type counts as either bank card or other.
        if (delnoPlacilo.getCardTransaction() == null &&
                !canVoidBankCardManually(delnoPlacilo) && !canVoidOtherPaymentManually(delnoPlacilo)) {
            underlineView.setVisibility(View.GONE);
        }

        paymentListContrainer.addView(rowLayout);
        // Draws a one-pixel grey separator after every row.
        View viewUnderline = new View(this);
        viewUnderline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        viewUnderline.setBackgroundColor(getResources().getColor(R.color.envy_gray));
        paymentListContrainer.addView(viewUnderline);
    }

    /**
     * Bank card payments can always be voided manually.
     */
    private boolean canVoidBankCardManually(DelnoPlaciloVO delnoPlacilo) {
        return VrstaPlacilaE.isBankCard(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId());
    }

    /**
     * Any type except cash and bank card counts as an other payment. Those are voided only by
     * confirming a dialog, and no terminal is involved.
     */
    private boolean canVoidOtherPaymentManually(DelnoPlaciloVO delnoPlacilo) {
        return !VrstaPlacilaE.GOTOVINA.getValue().equals(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId()) &&
            !VrstaPlacilaE.isBankCard(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId());
    }

    /**
     * Used after an undo to recompute isPartialStorno. It counts rows with a storno card
     * transaction only, so rows that were only flagged vrniOriginalnoPlacilo do not block back
     * navigation.
     */
    private boolean hasVoidedPayment() {
        for (DelnoPlaciloVO p : placila) {
            if (p.getStornoCardTransaction() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checked in order: a row already voided returns false. Bank card and other types return true
     * whatever the preferences. That leaves cash-type rows, which return true only when at least
     * one of the listed terminal preferences is on.
     */
    private boolean canVoidTransaction(DelnoPlaciloVO delnoPlacilo) {
        if (delnoPlacilo.getStornoCardTransaction() != null) {
            /* Already storned - no reason for check*/
            return false;
        }
        if (canVoidBankCardManually(delnoPlacilo)) {
            return true;
        }
        if (canVoidOtherPaymentManually(delnoPlacilo)) {
            return true;
        }
        /* Those electronic devices enable automatic void  */
        if (preferences.getBoolean("sp_sumup_enabled", false)
            || preferences.getBoolean("sp_ecr_enabled", false)
            || preferences.getBoolean("sp_epaymonri_enabled", false)
            || preferences.getBoolean("sp_7pay_enabled", false)
            || preferences.getBoolean("sp_vivawallet_enabled", false)
            || preferences.getBoolean("sp_payten_enabled", false)
            || preferences.getBoolean("sp_besteron_enabled", false)
            || preferences.getBoolean("sp_worldline_tap_on_mobile_enabled", false)
            || preferences.getBoolean("sp_worldline_tim_enabled", false)
            || preferences.getBoolean("sp_mypos_glass_enabled", false)
            || preferences.getBoolean("sp_mypos_classic_enabled", false)
        ){
            return true;
        }
        return false;
    }

    /**
     * Answers the pending Flutter request with JSON_ERROR and clears it. Nothing happens when no
     * request is waiting.
     */
    private void failWithJsonException(JSONException e) {
        if (pendingResult != null) {
            pendingResult.error("JSON_ERROR", e.getMessage(), null);
            pendingResult = null;
        }
    }

    /**
     * Builds a WPI cancel request from the Flutter call arguments. paymentSolutionReference is
     * required, and reference is added only when present. The session id comes from the current
     * time.
     */
    private void handleCancelTransaction(MethodCall call) {
        String paymentSolutionReference = call.argument("paymentSolutionReference");
        String reference = call.argument("reference");
        if (paymentSolutionReference == null) {
            if (pendingResult != null) {
                pendingResult.error("MISSING_ARGS", "paymentSolutionReference is missing", null);
                pendingResult = null;
            }
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("paymentSolutionReference", paymentSolutionReference);
            if (reference != null) {
                request.put("reference", reference);
            }
        } catch (JSONException e) {
            failWithJsonException(e);
            return;
        }
        // The reply arrives in onActivityResult under REQUEST_CODE_WPI_TRANSACTION, which
        // completes pendingResult.
        Intent intent = new Intent("com.worldline.payment.action.PROCESS_TRANSACTION");
        intent.putExtra("WPI_SERVICE_TYPE", "WPI_SVC_CANCEL_PAYMENT");
        intent.putExtra("WPI_REQUEST", request.toString());
        intent.putExtra("WPI_VERSION", "2.1");
        intent.putExtra("WPI_SESSION_ID", "SESSION_" + System.currentTimeMillis());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            // When no installed app handles the action, the pending Flutter request fails at once
            // with the not-found message.
            startActivityForResult(intent, REQUEST_CODE_WPI_TRANSACTION);
        } catch (ActivityNotFoundException e) {
            if (pendingResult != null) {
                pendingResult.error("ActivityNotFoundException", getString(R.string.worldline_app_not_found), null);
                pendingResult = null;
            }
        }
    }

    /**
     * Builds a WPI refund request. currency, requestedAmount and paymentSolutionReference must all
     * be present, or the request fails with MISSING_ARGS.
     */
    private void handleRefundTransaction(MethodCall call) {
        String currency = call.argument("currency");
        Number requestedAmount = call.argument("requestedAmount");
        String paymentSolutionReference = call.argument("paymentSolutionReference");
        String reference = call.argument("reference");
        if (currency == null || requestedAmount == null || paymentSolutionReference == null) {
            if (pendingResult != null) {
                pendingResult.error("MISSING_ARGS", "currency, amount or paymentSolutionReference is missing", null);
                pendingResult = null;
            }
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("currency", currency);
            // intValue drops any fraction, so 1250 stays 1250 while 12.5 becomes 12.
            request.put("requestedAmount", requestedAmount.intValue());
            request.put("paymentSolutionReference", paymentSolutionReference);
            if (reference != null) {
                request.put("reference", reference);
            }
        } catch (JSONException e) {
            failWithJsonException(e);
            return;
        }
        Intent intent = new Intent("com.worldline.payment.action.PROCESS_TRANSACTION");
        intent.putExtra("WPI_SERVICE_TYPE", "WPI_SVC_REFUND");
        intent.putExtra("WPI_REQUEST", request.toString());
        intent.putExtra("WPI_VERSION", "2.1");
        // Unlike the cancel request, the session id here is a random UUID.
        intent.putExtra("WPI_SESSION_ID", UUID.randomUUID().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            startActivityForResult(intent, REQUEST_CODE_WPI_TRANSACTION);
        } catch (ActivityNotFoundException e) {
            if (pendingResult != null) {
                pendingResult.error("ActivityNotFoundException", getString(R.string.worldline_app_not_found), null);
                pendingResult = null;
            }
        }
    }

    /**
     * Dispatches on serviceType: "cancel" and "refund" build requests, and any other value, or a
     * missing one, answers pendingResult with an error.
     */
    private void handleStartTransaction(MethodCall call) {
        String serviceType = call.argument("serviceType");
        if (serviceType == null) {
            if (pendingResult != null) {
                pendingResult.error("INVALID_ARG", "serviceType is missing", null);
                pendingResult = null;
            }
            return;
        }
        if (serviceType.equals("cancel")) {
            handleCancelTransaction(call);
            return;
        }
        if (serviceType.equals("refund")) {
            handleRefundTransaction(call);
            return;
        }
        if (pendingResult != null) {
            pendingResult.error("INVALID_SERVICE_TYPE", "Unknown serviceType: ".concat(serviceType), null);
            pendingResult = null;
        }
    }

    /**
     * Handles the Flutter calls on the payten channel. startPaytenRequest launches the external
     * app for a result. startBesteronRequest does the same with a NEXO request. Any other method
     * is reported as not implemented.
     */
    private void handlePaytenChannelCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("startPaytenRequest")) {
            // The package to launch comes from pref_payten_vrsta, with a fixed default package
            // name. Its SplashActivity class is targeted by name.
            String paytenPackage = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext())
                    .getString("pref_payten_vrsta", "com.payten.nkbm");
            String requestJson = call.argument("requestJsonString");
            Intent intent = new Intent();
            intent.setClassName(paytenPackage, paytenPackage + ".activities.SplashActivity");
            intent.putExtra("REQUEST_JSON_STRING", requestJson);
            Log.d("StornoActivity", requestJson);
            try {
                startActivityForResult(intent, PAYTEN_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Log.e("StornoActivity", e.getMessage(), e);
                showSnackbar(getString(R.string.payten_app_not_found));
            }
            // Flutter gets success as soon as the launch was attempted, even if the app was
            // missing and only the snackbar was shown. The void outcome arrives later in
            // onActivityResult under PAYTEN_REQUEST_CODE.
            result.success("Payten started");
            return;
        }
        if (call.method.equals("startBesteronRequest")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.pc3k.p2pro.paymentapp.sia.ipos");
            if (launchIntent != null) {
                String nexoRequest = call.argument("requestJsonString");
                launchIntent.putExtra("NEXO_REQUEST", nexoRequest);
                // getLaunchIntentForPackage adds FLAG_ACTIVITY_NEW_TASK. Clearing the flags keeps
                // the payment app in this task, so its result can come back through
                // onActivityResult.
                launchIntent.setFlags(0);
                startActivityForResult(launchIntent, BESTERON_REQUEST_CODE);
                result.success("true");
                return;
            }
            result.error("PAYMENT_APP_NOT_FOUND", "Payment app was not found", null);
            return;
        }
        result.notImplemented();
    }

    /**
     * Stores the Flutter result before dispatching, so that the handlers, or onActivityResult
     * later on, can answer it.
     */
    private void handleTapOnMobileCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("startTransaction")) {
            this.pendingResult = result;
            handleStartTransaction(call);
            return;
        }
        result.notImplemented();
    }

    /**
     * Picks exactly one way to void a row; the first matching branch wins. A manual or
     * original-payment flag on a bank card comes first, then other payment types, then the
     * terminal preferences in this fixed order. For example, a bank card row with a transaction
     * and both sp_sumup_enabled and sp_ecr_enabled on goes to izvediSumupStornacijo. A cash row
     * with no terminal enabled matches nothing, and nothing happens.
     */
    private void izvediStornacijo(DelnoPlaciloVO delnoPlacilo, boolean isRetry) {
        if (delnoPlacilo.isVrniOriginalnoPlacilo() && (canVoidBankCardManually(delnoPlacilo) ||
                (VrstaPlacilaE.isBankCard(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId()) && delnoPlacilo.isVrniOriginalnoPlacilo() ))){
            izvediManualTerminalStornacijo(delnoPlacilo);
        }else if (canVoidOtherPaymentManually(delnoPlacilo)) {
            izvediOtherPaymentStornacijo(delnoPlacilo);
		}else if(preferences.getBoolean("sp_sumup_enabled", false)){
            izvediSumupStornacijo(delnoPlacilo);
        } else if (preferences.getBoolean("sp_ecr_enabled", false)) {
            izvediEcrStornacijo("Bankart", delnoPlacilo);
        } else if (preferences.getBoolean("sp_epaymonri_enabled", false)) {
            izvediEcrStornacijo("ePayMonri", delnoPlacilo);
        } else if (preferences.getBoolean("sp_payten_enabled", false)) {
            izvediPaytenStornacijo(delnoPlacilo);
        }else if (preferences.getBoolean("sp_7pay_enabled", false)) {
            izvediSevenPayStornacijo(delnoPlacilo, true);
        } else if (preferences.getBoolean("sp_vivawallet_enabled", false)) {
            izvediVivaWalletStornacijo(delnoPlacilo);
        } else if (preferences.getBoolean("sp_besteron_enabled", false)) {
            /* Same-day last card payment is reversed, anything else is refunded */
            boolean isRefund = true;
            // A receipt from an earlier day is always refunded. A same-day receipt is reversed
            // only when findRacunIdZadnjegaKarticnegaPlacila returns this receipt's id.
            if (DatumUtils.isSameDay(racunVO.getRacun().getDateKre(), new Date())) {
                Integer lastCardPaymentRacunId = ((RacunBOImpl) racunBO).findRacunIdZadnjegaKarticnegaPlacila();
                isRefund = lastCardPaymentRacunId == null || !lastCardPaymentRacunId.equals(racunVO.getRacun().getId());
            }
            izvediBesteronStornacijo(delnoPlacilo, isRefund ? "REFUND" : "REVERSAL");
        } else if (preferences.getBoolean("sp_worldline_tap_on_mobile_enabled", false)) {
            izvediWorldlineStornacijo(delnoPlacilo);
        } else if (preferences.getBoolean("sp_worldline_tim_enabled", false)) {
            izvediWorldlineTimStornacijo(delnoPlacilo);
        } else if (preferences.getBoolean("sp_mypos_glass_enabled", false)) {
            izvediMyPosGlassStornacijo(delnoPlacilo);
        } else if (preferences.getBoolean("sp_mypos_classic_enabled", false)) {
            izvediMyPosClassicStornacijo(delnoPlacilo);
        }
    }

    /**
     * A same-day receipt that holds the last card payment is voided from the stored terminal
     * response. Any other receipt is refunded by amount. The answer is read back in
     * onActivityResult through MyPosGlass.getPaymentResponse.
     */
    private void izvediMyPosGlassStornacijo(DelnoPlaciloVO delnoPlacilo) {
        if (DatumUtils.isSameDay(racunVO.getRacun().getDateKre(), new Date())) {
            Integer lastCardPaymentRacunId = ((RacunBOImpl) racunBO).findRacunIdZadnjegaKarticnegaPlacila();
            if (lastCardPaymentRacunId != null && lastCardPaymentRacunId.equals(racunVO.getRacun().getId())) {
                new MyPosGlass(this).voidTransaction(delnoPlacilo.getCardTransaction().getTerminalResponse());
                return;
            }
        }
        new MyPosGlass(this).refundTransaction(delnoPlacilo.getDelnoPlacilo().getZnesek());
    }

    /**
     * Same void-or-refund rule as izvediMyPosGlassStornacijo, using MyPosClassic. Its answer is
     * read through MyPosClassic.getPaymentResponse.
     */
    private void izvediMyPosClassicStornacijo(DelnoPlaciloVO delnoPlacilo) {
        if (DatumUtils.isSameDay(racunVO.getRacun().getDateKre(), new Date())) {
            Integer lastCardPaymentRacunId = ((RacunBOImpl) racunBO).findRacunIdZadnjegaKarticnegaPlacila();
            if (lastCardPaymentRacunId != null && lastCardPaymentRacunId.equals(racunVO.getRacun().getId())) {
                new MyPosClassic(this).voidTransaction(delnoPlacilo.getCardTransaction().getTerminalResponse());
                return;
            }
        }
        new MyPosClassic(this).refundTransaction(delnoPlacilo.getDelnoPlacilo().getZnesek());
    }

    /**
     * Works as a toggle. A row that already holds a storno transaction has it removed and its flag
     * cleared. A row without one gets a confirmation dialog before it is marked as voided.
     */
    private void izvediManualTerminalStornacijo(DelnoPlaciloVO delnoPlacilo) {
        if (delnoPlacilo.getStornoCardTransaction() != null) {
            /* Cancel the pending void */
            delnoPlacilo.setStornoCardTransaction(null);
            // Back navigation is allowed again only when no other row still holds a storno
            // transaction.
            isPartialStorno = hasVoidedPayment();
            delnoPlacilo.setVrniOriginalnoPlacilo(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isPartialStorno);
            updatePlacila();
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
        builder.setTitle(R.string.storno_title);
        builder.setMessage(R.string.force_payment_void);
        builder.setPositiveButton(R.string.da_button, (dialog, which) -> {
            dialog.dismiss();
            markManualTerminalVoid(delnoPlacilo);
        });
        builder.setNegativeButton(R.string.ne_button, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * No terminal takes part, so the identifiers get the fixed values "-1" and "****". The rest of
     * the screen relies only on getStornoCardTransaction becoming non-null, which resolves the row
     * in updatePlacila and yields a negative payment in storniranjeRacuna.
     */
    private void markManualTerminalVoid(DelnoPlaciloVO delnoPlacilo){
        CardTransaction transaction = new CardTransaction();
        transaction.setFkRacunId(delnoPlacilo.getDelnoPlacilo().getFkRacunId());
        transaction.setMerchantCode("-1");
        transaction.setTransactionCode("-1");
        transaction.setTransactionId("-1");
        transaction.setCardType("Unknown"); // card type
        transaction.setCardDigits("****");
        delnoPlacilo.setStornoCardTransaction(transaction);
        onSuccessfullTransactionVoid();
    }
    /**
     * Toggles vrniOriginalnoPlacilo with a confirmation. Because no storno transaction is stored,
     * this path never calls onSuccessfullTransactionVoid and does not block back navigation.
     * storniranjeRacuna still books the row as a negative payment of its own type.
     */
    private void izvediOtherPaymentStornacijo(DelnoPlaciloVO delnoPlacilo) {
        if (delnoPlacilo.isVrniOriginalnoPlacilo()) {
            /* Cancel the pending void */
            delnoPlacilo.setVrniOriginalnoPlacilo(false);
            isPartialStorno = hasVoidedPayment();
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isPartialStorno);
            updatePlacila();
            return;
        }
        /* Fallback: - Manually removed transaction */
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
        builder.setTitle(R.string.storno_title);
        builder.setMessage(R.string.force_payment_void_other_type);
        builder.setPositiveButton(R.string.da_button, (dialog, which) -> {
            dialog.dismiss();
            delnoPlacilo.setVrniOriginalnoPlacilo(true);
            updatePlacila();
        });
        builder.setNegativeButton(R.string.ne_button, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
    /**
     * First asks Flutter for a token. SevenPayStornoTokenCallback carries on from there, and the
     * terminal's answer arrives as a new intent handled in onNewIntent.
     */
    private void izvediSevenPayStornacijo(DelnoPlaciloVO delnoPlacilo, boolean firstTime){
        BlagajnaPos.flutterEngineChannel.invokeMethod("getSevenPayFirebaseToken", null, new SevenPayStornoTokenCallback(this, firstTime, delnoPlacilo));
    }

    private void markSumupVracilo(DelnoPlaciloVO delnoPlacilo) {
        // Serialising and deserialising the original card transaction gives the storno a separate
        // object with the same values. Changes to one do not reach the other.
        delnoPlacilo.setStornoCardTransaction(JsonForDesktop.fromJson(JsonForDesktop.toJson(delnoPlacilo.getCardTransaction()), CardTransaction.class));
        onSuccessfullTransactionVoid();
    }

    /**
     * Toggle like the manual path: an existing storno transaction is cleared, otherwise the user
     * confirms and markSumupVracilo copies the original transaction.
     */
    private void izvediSumupStornacijo(DelnoPlaciloVO delnoPlacilo) {
        if (delnoPlacilo.getStornoCardTransaction() != null) {
            /* Cancel the pending void */
            delnoPlacilo.setStornoCardTransaction(null);
            isPartialStorno = hasVoidedPayment();
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isPartialStorno);
            updatePlacila();
            return;
        }
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
        builder.setTitle(R.string.storno_title);
        builder.setMessage(R.string.force_storno_payment_sumup);
        builder.setPositiveButton(R.string.da_button, (dialog, which) -> {
            dialog.dismiss();
            markSumupVracilo(delnoPlacilo);
        });
        builder.setNegativeButton(R.string.ne_button, (dialog, which) -> dialog.dismiss());
        builder.create().show();

    }
    /**
     * The type string chosen in izvediStornacijo is passed straight through to
     * Utils.posTerminalVoidTransaction, together with the original transaction code, amount and
     * terminal response.
     */
    private void izvediEcrStornacijo(String type, DelnoPlaciloVO delnoPlacilo) {

        // New arrays with a null result make the polling loop wait for this void's answer instead
        // of ending at once on an earlier result.
        validPosPayment = new Boolean[] {null};
        posErrorMessage = new String[]  {""};
        posTransactions = new POSTransaction[]{null};
        /* Void on the POS terminal and wait for the result in a background thread */
        Utils.posTerminalVoidTransaction(this, type, preferences, posTransactions, validPosPayment, posErrorMessage, delnoPlacilo.getCardTransaction().getTransactionCode(), delnoPlacilo.getDelnoPlacilo().getZnesek(), delnoPlacilo.getCardTransaction().getTerminalResponse());
        waitForPosTerminalResponse(delnoPlacilo);
    }

    /**
     * Builds a refund request for the original transaction, with the receipt number as reference.
     * It is switched to a cancel only for a same-day purchase whose receipt holds the last card
     * payment. The non-cancellable progress dialog offers a button that aborts the terminal
     * request. PaymentResultCallback receives the outcome.
     */
    private void izvediWorldlineTimStornacijo(DelnoPlaciloVO delnoPlacilo) {
        final CardPaymentRequest cpr = new CardPaymentRequest();
        cpr.setServiceType(CardPaymentRequest.SERVICE_TAPE_REFUND);
        cpr.setAmount(delnoPlacilo.getDelnoPlacilo().getZnesek());
        cpr.setCurrency(getString(R.string.default_currency_code));
        cpr.setReference(racunVO.getRacun().getStevilkaRacuna());
        cpr.setPaymentSolutionReference(delnoPlacilo.getCardTransaction().getTransactionId());

        /* Same-day last card purchase is cancelled instead of refunded */
        if (delnoPlacilo.getCardTransaction().getTerminalResponse().contains("\"transactionType\":\"PURCHASE\"") &&
                DatumUtils.isSameDay(racunVO.getRacun().getDateKre(), new Date())) {
            Integer lastCardPaymentRacunId = ((RacunBOImpl) racunBO).findRacunIdZadnjegaKarticnegaPlacila();
            if (lastCardPaymentRacunId != null && lastCardPaymentRacunId.equals(racunVO.getRacun().getId())) {
                cpr.setServiceType(CardPaymentRequest.SERVICE_TAPE_CANCEL);
            }
        }

        final Map<String, String> params = DaoHelper.newMapWithEntry(1, "requestJsonString", BlagajnaPos.toJson(cpr));
        final ProgressDialog pg = new ProgressDialog(this);
        pg.setTitle(R.string.card_terminal);
        pg.setMessage(ScriptEngineVelocity.getStringByName("card_terminal_general_wait_message"));
        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pg.setCancelable(false);
        pg.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel_payment), new MenuDialogClickRouter(pg, 2));
        pg.show();
        // The dialog is also kept in the static BlagajnaPos.terminalProgressBar, and
        // onProgressDialogClick clears it there.
        BlagajnaPos.terminalProgressBar = pg;
        final MethodChannel.Result result = new PaymentResultCallback(this, delnoPlacilo, cpr);
        BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTimRequest", params, result);
    }

    /**
     * Sends the cancel command to Flutter, then closes the dialog and clears the shared reference
     * so no stale dialog is kept.
     */
    static void onProgressDialogClick(ProgressDialog pg, DialogInterface dialog, int which) {
        BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTimCancel", null);
        pg.dismiss();
        BlagajnaPos.terminalProgressBar = null;
    }

    /**
     * Same refund-or-cancel choice as the TIM path, but the original payment is recognised by
     * WPI_SVC_PAYMENT in the stored response, and no receipt reference is sent.
     * WorldlineStornoRequestCallback receives the outcome.
     */
    private void izvediWorldlineStornacijo(DelnoPlaciloVO delnoPlacilo) {

        final CardPaymentRequest cpr = new CardPaymentRequest();
        cpr.setServiceType(CardPaymentRequest.SERVICE_TAPE_REFUND);
        cpr.setAmount(delnoPlacilo.getDelnoPlacilo().getZnesek());
        cpr.setCurrency(getString(R.string.default_currency_code));
        cpr.setPaymentSolutionReference(delnoPlacilo.getCardTransaction().getTransactionId());

        /* Same-day last card payment is cancelled instead of refunded */
        if (delnoPlacilo.getCardTransaction().getTerminalResponse().contains("WPI_SVC_PAYMENT") &&
                DatumUtils.isSameDay(racunVO.getRacun().getDateKre(), new Date())) {
            Integer lastCardPaymentRacunId = ((RacunBOImpl) racunBO).findRacunIdZadnjegaKarticnegaPlacila();
            if (lastCardPaymentRacunId != null && lastCardPaymentRacunId.equals(racunVO.getRacun().getId())) {
                cpr.setServiceType(CardPaymentRequest.SERVICE_TAPE_CANCEL);
            }
        }

        final Map<String, String> params = DaoHelper.newMapWithEntry(1, "requestJsonString", BlagajnaPos.toJson(cpr));
        final MethodChannel.Result result = new WorldlineStornoRequestCallback(this, delnoPlacilo, cpr);
        BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTapOnMobileRequest", params, result);

    }

    /**
     * The stored terminal response is parsed as a URI, and its referenceNumber, orderCode and
     * shortOrderCode query parameters identify the original order. Flutter's
     * waitForVivaWalletResponse then delivers the outcome to VivaWalletStornoCallback.
     */
    private void izvediVivaWalletStornacijo(DelnoPlaciloVO delnoPlacilo) {

        Uri response = Uri.parse(delnoPlacilo.getCardTransaction().getTerminalResponse());
        VivaWalletSoftPOS vivaWallet = new VivaWalletSoftPOS(this);
        String referenceNumber = response.getQueryParameter("referenceNumber");
        String orderCode = response.getQueryParameter("orderCode");
        String shortOrderCode = response.getQueryParameter("shortOrderCode");

        /* Tip is added to the amount to void */
        BigDecimal amount = delnoPlacilo.getDelnoPlacilo().getZnesek();
        if (delnoPlacilo.getCardTransaction().getTipAmount() != null && vivaTipIncluded.put(delnoPlacilo, Boolean.TRUE) == null) {
            amount = amount.add(delnoPlacilo.getCardTransaction().getTipAmount());
            // The amount on the row itself is raised, so the screen and the storno receipt later
            // show the voided total including the tip.
            delnoPlacilo.getDelnoPlacilo().setZnesek(amount);
        }
        vivaWallet.voidOrRefundRequest(amount, referenceNumber, orderCode, shortOrderCode);

        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForVivaWalletResponse", null, new VivaWalletStornoCallback(this, delnoPlacilo));

    }

    /**
     * The authorization code is read from response.paymentIdentificator in the stored JSON. If
     * that is missing or unparsable, the error is reported and a dialog is shown, and no request
     * is sent. Otherwise the request goes to Flutter, which can later call startPaytenRequest,
     * handled in handlePaytenChannelCall. The app's answer is read in onActivityResult.
     */
    private void izvediPaytenStornacijo(DelnoPlaciloVO delnoPlacilo) {
        PaytenRequest tr = new PaytenRequest();
        tr.setPin(preferences.getString("pref_smart_pos_pin", ""));
        try {
            JSONObject o = new JSONObject(delnoPlacilo.getCardTransaction().getTerminalResponse());
            tr.setAuthorizationCode(o.getJSONObject("response").getString("paymentIdentificator"));
        } catch (JSONException e) {
            SsoZennonexLoginBuilder.sendException(e, "Payten Storno on original payment type: " + delnoPlacilo.getCardTransaction().getTerminalType(), false);
            if (!isFinishing() && !isDestroyed()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
                    builder.setTitle(R.string.storno_title);
                    builder.setMessage(getString(R.string.payten_original_payment_error));
                    builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                });
            }
            return;
        }
        // Converts the amount to a whole number of hundredths: 12.34 becomes "1234", and any third
        // decimal is dropped by longValue.
        tr.setAmount(String.valueOf(delnoPlacilo.getDelnoPlacilo().getZnesek().movePointRight(2).longValue()));
        tr.setPackageName(getPackageName());
        tr.setTransactionType("POS");
        tr.setTransactionClass("void");
        // Each void gets a fresh random merchant id.
        tr.setMerchantUniqueID(UUID.randomUUID().toString());

        PaytenRequestWrapper w = new PaytenRequestWrapper();
        w.setRequest(tr);

        String paytenRequest = BlagajnaPos.toJson(w);
        Map<String, String> params = DaoHelper.newMapWithEntry(1, "requestJsonString", paytenRequest);
        System.out.println("STORNO CALL TO FLUTTER: executePaytenRequest");
        BlagajnaPos.flutterEngineChannel.invokeMethod("executePaytenRequest", params, new PaytenStornoCallback(this));

    }

    /**
     * A refund sends the amount as a plain decimal string, for example "12.50", while a reversal
     * sends the original transaction id instead. Terminal id and sale id come from preferences,
     * and the map is wrapped under requestMap for the Flutter call.
     */
    void izvediBesteronStornacijo(DelnoPlaciloVO delnoPlacilo, String type) {
        boolean isRefund = "REFUND".equals(type);
        final Map<String, String> params = DaoHelper.newMapWithEntry(3, "Type", type);
        params.put("TID", preferences.getString("pref_besteron_tid", ""));
        params.put("SaleID", preferences.getString("pref_besteron_saleid", ""));

        if (isRefund) {
            params.put("Amount", delnoPlacilo.getDelnoPlacilo().getZnesek().toPlainString());
        } else {
            params.put("TransactionId", delnoPlacilo.getCardTransaction().getTransactionId());
        }

        Map<String, Object> arguments = new HashMap<String, Object>(1);
        arguments.put("requestMap", params);

        BlagajnaPos.flutterEngineChannel.invokeMethod("executeBesteronRequest", arguments, new BesteronStornoRequestCallback(this, arguments, isRefund, delnoPlacilo));
    }

    /**
     * A background thread polls every 100 ms until Utils writes a non-null result, and an
     * interruption does not end the loop. Both outcomes are posted to the main looper because they
     * touch views.
     */
    private void waitForPosTerminalResponse(DelnoPlaciloVO delnoPlacilo) {

        new Thread(() -> {
            while (validPosPayment[0] == null) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
            Handler handler = new Handler(Looper.getMainLooper());
            if (Boolean.TRUE.equals(validPosPayment[0])) {
                handler.post(() -> {
                    // The terminal's POS transaction is converted into the storno card transaction
                    // of the row that started this void.
                    delnoPlacilo.setStornoCardTransaction(Utils.posTransactionToCardTransaction(posTransactions[0]));
                    onSuccessfullTransactionVoid();
                });
            } else {
                handler.post(() -> {
                    ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
                    builder.setTitle(R.string.pos_terminal_error_title);
                    builder.setMessage(getString(R.string.pos_terminal_error_message) + "\n" + posErrorMessage[0]);
                    builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                });
            }
        }).start();
    }

    /**
     * Builds a two-activity stack in one PendingIntent: MainActivity cleared to the top, with the
     * preview of the new storno receipt on it. Then this screen finishes.
     */
    void onStornoCompleted() {
        showSnackbar(getString(R.string.storniranje_success_snackbar_text));
        getIntent().getStringExtra("PARENT_ACTIVITY");
        Intent intent =  new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent nextActivityIntent = new Intent(this, RacunPredogledActivity.class);
        nextActivityIntent.putExtra("oznakaRacuna", racunStornoId);
        nextActivityIntent.putExtra("oznaka_je_stornacija", false);

        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, new Intent[] {intent, nextActivityIntent}, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Every successful terminal or manual void ends here. It locks back navigation through
     * isPartialStorno and the hidden up arrow, then redraws the rows.
     */
    void onSuccessfullTransactionVoid() {
        isPartialStorno = true;
        updatePlacila();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Rebuilds every row from scratch and totals the cash returns. The storno button is enabled
     * only when every row is resolved: returned in cash, flagged for an original-payment void, or
     * holding a storno transaction. For example, a voided card row plus a checked 5.00 cash row
     * gives returnAmount 5.00 and an enabled button. An untouched card row disables it.
     */
    private void updatePlacila() {
        returnAmount = BigDecimal.ZERO;
        paymentListContrainer.removeAllViews();
		boolean zeroAmountToPay = false;
        int index = 0;
        for (DelnoPlaciloVO delnoPlacilo: placila) {
			if (delnoPlacilo.isVrniGotovino()) {
				returnAmount = returnAmount.add(delnoPlacilo.getDelnoPlacilo().getZnesek());
			}
			addPaymentView(delnoPlacilo, index);
            if (!delnoPlacilo.isVrniGotovino() && !delnoPlacilo.isVrniOriginalnoPlacilo() && delnoPlacilo.getStornoCardTransaction() == null) {
                zeroAmountToPay = true;
            }
            index++;
		}
		stornoButton.setEnabled(!zeroAmountToPay);
		returnAmountText.setText(getString(R.string.return_amount) + ": " + MoneyUtil.print(returnAmount) + " EUR");
    }

    @Override
    public void onClick(View view) {

        // Each reason button only changes the selection; nothing is saved until storniranjeRacuna
        // runs.
        switch (view.getId()) {
            case R.id.razlogOperatorError: {
                setFocus(btn_unfocus, razlogOperatorError);
                break;
            }
            case R.id.razlogReturningGoods: {
                setFocus(btn_unfocus, razlogReturningGoods);
                break;
            }
            case R.id.razlogComplaint: {
                setFocus(btn_unfocus, razlogComplaint);
                break;
            }
            case R.id.razlogOther: {
                setFocus(btn_unfocus, razlogOther);
                break;
            }
        }
    }

    /**
     * Resets the colour of the previously selected button, highlights the clicked one and stores
     * it in btn_unfocus. The free-text field is visible only while razlogOther is selected.
     */
    private void setFocus(Button razlog, Button razlogClicked) {
        if (razlog != null) {
            razlog.setBackgroundColor(getResources().getColor(R.color.button_storno));
        }
        razlogClicked.setBackgroundColor(getResources().getColor(R.color.dark_blue_ssoplus));
        razlog = razlogClicked;
        btn_unfocus = razlog;

        if (razlogOther != btn_unfocus) {
            razlogStornacijeEditText.setVisibility(View.GONE);
        } else {
            razlogStornacijeEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: injection runs before super.onCreate so the injected services are ready.
     * Shared code lists are loaded once into BlagajnaPos. After process death the logged-in user
     * and register instance are restored from the saved state. The layout and the payment rows are
     * built next, and the Flutter channels are registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* Dagger injection */
        ((BlagajnaPos) getApplication()).inject(this);
        AppCommon.prepareView(this);
        super.onCreate(savedInstanceState);
        if (BlagajnaPos.sifrantBO == null) {
            BlagajnaPos.sifrantBO = sifrantBO;
        }
        if (BlagajnaPos.sifrantiVO == null) {
            BlagajnaPos.sifrantiVO = sifrantBO.naloziSifrante();
            BlagajnaPos.setNastavitve(sifrantBO.naloziNastavitve());
        }
        // Runs only when the app's shared data is empty and saved state exists, which is the case
        // after the process was recreated.
        if(BlagajnaPos.getData().isEmpty() && savedInstanceState!= null){
            /* Restoring user state */
            if (BlagajnaPos.prijavljenUporabnikId == null) {
                ((BlagajnaPos)BlagajnaPos.getAppContext()).loginProcedure(savedInstanceState.getString("_RESTORE_USER_ID", ""), "", true);
                BlagajnaPos.uporabnikJeVodja = savedInstanceState.getBoolean("_RESTORE_USER_VODJA");
                // The device id is set to 1 before the register instance and receipt labels are
                // looked up with it.
                BlagajnaPos.fkElektronskeNapraveId = 1;
                InstancaBlagajne ib = BlagajnaBOImpl.getInstancaBlagajne(BlagajnaInstanceKey.key);
                BlagajnaPos.setInstancaBlagajne(ib);
                BlagajnaPos.predponaRacuna = ib.getImeNaprave();
                BlagajnaPos.oznakeRacuna = sifrantBO.getOznakeRacunZaElektronskoNapravo(BlagajnaPos.getFkElektronskeNapraveId());

                Log.d("RECOVERY", "StornoActivity:onCreate oznakeRacuna:" + BlagajnaPos.oznakeRacuna + " predponaRacuna: " + BlagajnaPos.predponaRacuna);
            }
            boolean isPortrait = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
            MainActivity.naloziSinhroniziranePodatke(sifrantBO, identCenaDao, isPortrait);
       }
        // WorldlineTimPlugin.startWorldline is called both here and in onStart.
        WorldlineTimPlugin.startWorldline(this);


        setContentView(R.layout.activity_storno);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppCommon.hideSystemNavigation(this, true);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        preferences =  PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.storniranje_racuna);
        }

        btn_unfocus = null;
        razlogStornacijeEditText = findViewById(R.id.razlogStornacijeEditText);
        stornoButton = findViewById(R.id.storno);
        stornoButton.setOnClickListener(new OnClickRouter(this, 3));
        paymentListContrainer = findViewById(R.id.paymentListContrainer);
        returnAmount = BigDecimal.ZERO;
        returnAmountText = findViewById(R.id.returnAmountTextView);
        stornoTitle = findViewById(R.id.stornoTitle);

        razlogOperatorError = findViewById(R.id.razlogOperatorError);
        razlogOperatorError.setOnClickListener(this);

        razlogReturningGoods =  findViewById(R.id.razlogReturningGoods);
        razlogReturningGoods.setOnClickListener(this);

        razlogComplaint =  findViewById(R.id.razlogComplaint);
        razlogComplaint.setOnClickListener(this);

        razlogOther = findViewById(R.id.razlogOther);
        razlogOther.setOnClickListener(this);

        /* Reason text is visible only when the 'other' button is selected */
        if (razlogOther != btn_unfocus){
            razlogStornacijeEditText.setVisibility(View.GONE);
        }

        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation){
            ViewGroup.LayoutParams params = paymentListContrainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paymentListContrainer.setLayoutParams(params);

            params = razlogStornacijeEditText.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            razlogStornacijeEditText.setLayoutParams(params);
        }

        // The index is restored so that a terminal answer arriving after recreation still finds
        // its row.
        if (savedInstanceState != null && savedInstanceState.containsKey("placilaStornoIndex")) {
            placilaStornoIndex = savedInstanceState.getInt("placilaStornoIndex");
        }

        placila = new ArrayList<>(3);


        // requireNonNull makes the screen throw when it is started without any extras. With
        // _refundRacunVO_ present, it runs in refund mode: the passed receipt is deserialised and
        // copied, and unselected lines are dropped.
        if (Objects.requireNonNull(getIntent().getExtras()).containsKey("_refundRacunVO_")) {
            this.refundRacunVO = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), getIntent().getStringExtra("_refundRacunVO_"), RacunVO.class);

            /* copy receipt so that we don't overwrite refund  */
            this.racunVO =  ITaxService.copy(this.refundRacunVO);
            // After removeIf only selected lines remain, and each one gets the refund receipt's
            // number and creation date as its reference.
            this.racunVO.getPostavkeRacuna().removeIf(e-> !e.isSelected());
            for (PostavkaRacunaXO xo: this.racunVO.getPostavkeRacuna()) {
                if (xo.isSelected()) {
                    /* all new POSTAVKE should have reference to last one */
                    xo.setRefDokument(refundRacunVO.getRacun().getStevilkaRacuna());
                    xo.setRefDokumentDatum(refundRacunVO.getRacun().getDateKre());
                }
            }

            // The totals are recalculated for the remaining lines, and the whole amount becomes a
            // single cash payment in an unmodifiable list.
            RacunFragment.preracunavanje(racunVO);
            DelnoPlacilo delnoPlacilo = new DelnoPlacilo();
            delnoPlacilo.setFkVrstaPlacilaId(VrstaPlacilaE.GOTOVINA.getValue());
            delnoPlacilo.setZnesek(racunVO.getRacun().getZnesekZaPlacilo());
            DelnoPlaciloVO placiloVO = new DelnoPlaciloVO();
            placiloVO.setDelnoPlacilo(delnoPlacilo);
            racunVO.setDelnaPlacila(unmodifiableList(asList(placiloVO)));

            exchangeMode = this.refundRacunVO.isExchangeMode();
            if(exchangeMode) {
                stornoButton.setText(R.string.process_sale);
            }

            if (getSupportActionBar()!=null) {
                getSupportActionBar().setTitle(R.string.storno_refund);
            }

            /* Special title for refund flow */
            TextView istoTitle = findViewById(R.id.istoTitle);
            if (istoTitle!=null){
                istoTitle.setText(R.string.storni_po_refund_title);
            }


        } else{
            // Normal mode loads the receipt by id, using -1 when the extra is missing.
            this.racunVO = racunBO.findRacunVO(getIntent().getIntExtra("oznakaRacuna", -1));
        }
        // Formats the creation time as hours:minutes followed by day.month.year, using the
        // Slovenian locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy", new Locale("sl", "SI"));
        String dateFormatted =  sdf.format(this.racunVO.getRacun().getDateKre());
        stornoTitle.setText(getString(R.string.storno_for, this.racunVO.getRacun().getStevilkaRacuna(), dateFormatted));

        // The refund title replaces the one set just above, and two hint texts are hidden.
        if (refundRacunVO!=null){
            stornoTitle.setText(getString(R.string.storno_potrzni_po_refund_for, this.racunVO.getRacun().getStevilkaRacuna(), dateFormatted));

            TextView tv = findViewById(R.id.napanceno);
            if (tv!=null){
                tv.setVisibility(View.GONE);
            }
            tv = findViewById(R.id.stornoHint);
            if (tv!=null){
                tv.setVisibility(View.GONE);
            }
        }

        if (racunVO != null) {
            // A receipt without partial payments gets one row built from its header: total,
            // payment type and method. Only the first recorded card transaction is attached.
            if (racunVO.getDelnaPlacila() == null) {
                DelnoPlaciloVO delnoPlacilo = new DelnoPlaciloVO();
                DelnoPlacilo placiloDO = new DelnoPlacilo();
                placiloDO.setZnesek(racunVO.getRacun().getZnesekZaPlacilo());
                placiloDO.setFkVrstaPlacilaId(racunVO.getRacun().getVrstaPlacila());
                placiloDO.setMethodOfPayment(racunVO.getRacun().getMethodOfPayment());
                delnoPlacilo.setDelnoPlacilo(placiloDO);
                if (this.racunVO.getCardTransactions() != null && !this.racunVO.getCardTransactions().isEmpty()) {
                    delnoPlacilo.setCardTransaction(this.racunVO.getCardTransactions().get(0));
                    delnoPlacilo.setCanVoidTransaction(canVoidTransaction(delnoPlacilo));
                    delnoPlacilo.setVrniGotovino(!delnoPlacilo.isCanVoidTransaction());
                } else if (canVoidBankCardManually(delnoPlacilo)) {
                    delnoPlacilo.setCanVoidTransaction(canVoidTransaction(delnoPlacilo));
                }else if (canVoidOtherPaymentManually(delnoPlacilo)) {
                    delnoPlacilo.setCanVoidTransaction(canVoidTransaction(delnoPlacilo));
                }else {
                    // A row that cannot be voided in any way is returned in cash. returnAmount set
                    // here is recomputed anyway by the updatePlacila call below.
                    returnAmount = placiloDO.getZnesek();
                    delnoPlacilo.setVrniGotovino(true);
                }
                placila.add(delnoPlacilo);
            } else {
                // A payment with a card transaction falls back to cash return when
                // canVoidTransaction says no. Bank card and other types only get
                // canVoidTransaction, and the remaining cash-type rows are returned in cash.
                for (DelnoPlaciloVO delnoPlacilo : racunVO.getDelnaPlacila()) {
                    if (delnoPlacilo.getCardTransaction() != null) {
                        delnoPlacilo.setCanVoidTransaction(canVoidTransaction(delnoPlacilo));
                        delnoPlacilo.setVrniGotovino(!delnoPlacilo.isCanVoidTransaction());
                    } else if (canVoidBankCardManually(delnoPlacilo)) {
                        delnoPlacilo.setCanVoidTransaction(canVoidTransaction(delnoPlacilo));
                    }  else if (canVoidOtherPaymentManually(delnoPlacilo)) {
                        delnoPlacilo.setCanVoidTransaction(canVoidTransaction(delnoPlacilo));
                    } else {
                        delnoPlacilo.setVrniGotovino(true);
                    }
                    placila.add(delnoPlacilo);
                }
            }
        }
        updatePlacila();
        // Both channels live on the cached engine "flutter_pos_engine_id". Setting a handler
        // replaces any handler another screen set on the same channel name.
        flutterPaytenChannel = new MethodChannel(FlutterEngineCache.getInstance().get("flutter_pos_engine_id").getDartExecutor().getBinaryMessenger(), "com.landenia.mobilepos/payten");
        flutterPaytenChannel.setMethodCallHandler(this::handlePaytenChannelCall);

        tapOnMobileMethodChannel = new MethodChannel(FlutterEngineCache.getInstance().get("flutter_pos_engine_id").getDartExecutor().getBinaryMessenger(), "com.landenia.mobilepos/tap_on_mobile_channel");
        tapOnMobileMethodChannel.setMethodCallHandler(this::handleTapOnMobileCall);

        // Counts live screens that use these channels. onDestroy removes the handlers only when
        // the count drops to zero.
        BlagajnaPos.flutterCommCounter.incrementAndGet();
    }

    @Override
    public void onDestroy() {
        // The counter is decremented first, so the check below sees whether any other screen still
        // relies on the shared channels before their handlers are removed.
        BlagajnaPos.flutterCommCounter.decrementAndGet();
        if (tapOnMobileMethodChannel != null) {
            if (BlagajnaPos.flutterCommCounter.get() == 0) {
                tapOnMobileMethodChannel.setMethodCallHandler(null);
            }
            tapOnMobileMethodChannel = null;
        }
        if (flutterPaytenChannel != null) {
            if (BlagajnaPos.flutterCommCounter.get() == 0) {
                flutterPaytenChannel.setMethodCallHandler(null);
            }
            flutterPaytenChannel = null;
        }
        super.onDestroy();
    }

    /**
     * sevenPayBeenProcessed is written under lock, so a thread that reads it under the same lock
     * sees the update.
     */
    public void notifySevenPayBeenProcessed() {
        synchronized (lock) {
            sevenPayBeenProcessed = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The system navigation is hidden again whenever the window regains focus.
        AppCommon.hideSystemNavigation(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // After a void has been stored, back only shows a warning whose button does nothing, so
        // the screen stays open until the storno is written. In refund mode it returns to
        // RacunActivity with a copy of the refund receipt switched to return mode. Otherwise back
        // works as usual.
        if (isPartialStorno) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
            builder.setTitle(R.string.storniranje_racuna);
            builder.setMessage(R.string.force_storno_process);
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> { }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else if (refundRacunVO != null) {
            Intent i = new Intent(this, RacunActivity.class);
            RacunVO returnVO = ITaxService.copy(refundRacunVO);
            returnVO.setExchangeMode(false);
            returnVO.setReturnMode(true);
            i.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), returnVO));
            navigateUpTo(i);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is stored only once a row button has been pressed. onCreate restores it only
        // when the key exists, so it stays at -1 otherwise.
        if (placilaStornoIndex != -1) {
            outState.putInt("placilaStornoIndex", placilaStornoIndex);
        }
        super.onSaveInstanceState(outState);
        /* Saving user state */
        outState.putString("_RESTORE_USER_ID", BlagajnaPos.prijavljenUporabnikId.toString());
        outState.putBoolean("_RESTORE_USER_VODJA", BlagajnaPos.uporabnikJeVodja);
        Log.d("RECOVERY", "onSaveInstanceState :" + BlagajnaPos.prijavljenUporabnikId);
    }

    private void showPaytenError(String response, PaytenStatus status) {
        // Sends the raw answer to the error report before it shows the message.
        SsoZennonexLoginBuilder.sendException(null, "INFO: " + response, false, true);
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
        builder.setTitle(R.string.storno_title);
        builder.setMessage(paytenErrorMessage(this, status));
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /** The message for a refused Payten answer's status (the sale screen's too). */
    public static String paytenErrorMessage(Context context, PaytenStatus status) {
        // The general message is kept for any code other than the three listed ones.
        String message = context.getString(R.string.payten_error_general);
        if ("05".equals(status.getCode())) {
            message = context.getString(R.string.payten_error_code_05);
        } else if ("82".equals(status.getCode())) {
            message = context.getString(R.string.payten_error_code_82);
        } else if ("networkError".equals(status.getCode())) {
            message = context.getString(R.string.payten_error_network);
        }
        return message;
    }

    /** The card transaction of an approved Payten answer (the sale screen's too). */
    public static CardTransaction paytenTransaction(PaytenResponseWrapper w, PaytenReceiptData data2, String response) {
        // Every missing field falls back to "n/a". The card number is reduced to its last four
        // digits and capped at four characters, and "****" is used when no number is present. The
        // full raw answer is kept as the terminal response.
        CardTransaction t = new CardTransaction();
        t.setMerchantCode((data2 != null && data2.getTerminalId()!=null) ? data2.getTerminalId(): "n/a");
        t.setTransactionCode(w.getResponse().getPaymentIdentificator()!=null ? w.getResponse().getPaymentIdentificator(): "n/a");
        t.setTransactionId(w.getResponse().getPaymentIdentificator()!=null ? w.getResponse().getPaymentIdentificator(): "n/a");
        t.setCardType((data2 != null && data2.getApplicationLabel() != null) ? data2.getApplicationLabel() : "n/a");
        t.setCardDigits(CardTransactionResult.maxLength(CardTransactionResult.getLast4Digits(data2!= null && data2.getCardNumber()!=null? data2.getCardNumber() : "****"), 4));
        t.setTerminalType("PaytenSmartPOS");
        t.setTerminalResponse(response);
        return t;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The receipt data is a JSON string nested inside the status and is parsed separately.
        // Status code "00" stores the void on the row at placilaStornoIndex. Any other code shows
        // the matching message, and a missing payload shows the empty-response dialog.
        if (requestCode == PAYTEN_REQUEST_CODE) {
            String response = data != null ? data.getStringExtra("RESPONSE_JSON_STRING") : null;
            System.out.println("STORNO PAYETEN RESPONSE: " + response);
            Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE success JSON: " + response);

            if (response != null) {
                PaytenResponseWrapper w = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), response, PaytenResponseWrapper.class);
                PaytenReceiptData data2 = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), w.getResponse().getStatus().getReceiptData(), PaytenReceiptData.class);
                PaytenStatus status = w.getResponse().getStatus();
                if ("00".equals(status.getCode())) {
                    Log.d("PaymentCreditCardFragment", "PAYTEN RESPONSE success: " + response);
                    CardTransaction t = paytenTransaction(w, data2, response);
                    placila.get(placilaStornoIndex).setStornoCardTransaction(t);
                    onSuccessfullTransactionVoid();
                } else {
                    if (!isFinishing() && !isDestroyed()) {
                        new Handler(Looper.getMainLooper()).post(() -> showPaytenError(response, status));
                    }
                }
            } else {
                /* For successful transaction there should always be the payload... */
                Log.e("PaymentCreditCardFragment", "PAYTEN RESPONSE success: " + response);
                if (!isFinishing() && !isDestroyed()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
                        builder.setTitle(R.string.storno_title);
                        builder.setMessage(getString(R.string.payten_empty_response));
                        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        builder.create().show();
                    });
                }
            }

        } else if (requestCode == BESTERON_REQUEST_CODE) {
            // Forwards the NEXO answer, or null when the result was not OK or carried no data, to
            // Flutter as onBesteronResponse on the payten channel.
            if (resultCode == RESULT_OK && data != null) {
                String nexoResponse = data.getStringExtra("NEXO_RESPONSE");
                flutterPaytenChannel.invokeMethod("onBesteronResponse", nexoResponse);
            } else {
                flutterPaytenChannel.invokeMethod("onBesteronResponse", null);
            }
        } else if (requestCode == REQUEST_CODE_WPI_TRANSACTION) {
            // Without a waiting Flutter request, the answer is dropped.
            if (this.pendingResult == null) {
                return;
            }

            // Returning with no data, for example after the app was closed, completes the request
            // with null rather than an error.
            if (data == null) {
                this.pendingResult.success(null);
                this.pendingResult = null;
                return;
            }

            String wpiServiceType = data.getStringExtra("WPI_SERVICE_TYPE");
            String wpiResponse = data.getStringExtra("WPI_RESPONSE");
            String wpiVersion = data.getStringExtra("WPI_VERSION");
            String wpiSessionId = data.getStringExtra("WPI_SESSION_ID");

            try {
                JSONObject obj = new JSONObject();
                obj.put("WPI_SERVICE_TYPE", wpiServiceType);
                obj.put("WPI_VERSION", wpiVersion);
                obj.put("WPI_SESSION_ID", wpiSessionId);

                if (wpiResponse != null) {
                    // The nested WPI_RESPONSE string is parsed into an object, so
                    // RacunActivity.jsonToMap hands Flutter a nested map rather than a string.
                    JSONObject wpiResponseJSON = new JSONObject(wpiResponse);
                    obj.put("WPI_RESPONSE", wpiResponseJSON);
                }

                Map<String, Object> resultMap = RacunActivity.jsonToMap(obj);
                this.pendingResult.success(resultMap);
            } catch (JSONException e) {
                this.pendingResult.error("PARSE_ERROR", "Failed to parse WPI response", e.getMessage());
            }

            this.pendingResult = null;
        } else if (requestCode == 2020) {
            // A null transaction leaves the row unchanged and the screen unlocked.
            CardTransaction cardTransaction = MyPosGlass.getPaymentResponse(this, resultCode, data);
            if (cardTransaction != null) {
                placila.get(placilaStornoIndex).setStornoCardTransaction(cardTransaction);
                onSuccessfullTransactionVoid();
            }
        } else if (requestCode == 2030) {
            CardTransaction cardTransaction = MyPosClassic.getPaymentResponse(this, resultCode, data);
            if (cardTransaction != null) {
                placila.get(placilaStornoIndex).setStornoCardTransaction(cardTransaction);
                onSuccessfullTransactionVoid();
            }
        }
        // super.onActivityResult is called for every request code, after the branches above have
        // run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {

        WorldlineTimPlugin.startWorldline(this);
        // Starts the plugin again whenever the screen becomes visible.
        super.onStart();
    }

    void showSnackbar(String message) {
        // Anchored to the coordinator layout, with centred yellow text on a dark grey background.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbarView.setBackgroundColor(Color.DKGRAY);

        TextView snackBarTextView = snackbarView.findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When the screen was opened from the receipt preview, the preview is brought back
            // with its original id and storno flag. Otherwise the up arrow behaves like back,
            // including the lock after a void.
            if ("RacunPredogledActivity".equals(getIntent().getStringExtra("PARENT_ACTIVITY"))) {
                Intent intent = new Intent(this, RacunPredogledActivity.class);
                intent.putExtra("oznakaRacuna", getIntent().getIntExtra("oznakaRacuna", -1));
                intent.putExtra("oznaka_je_stornacija", getIntent().getBooleanExtra("oznaka_je_stornacija", false));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    void storniranjeRacuna() {
        // When VrstaPlacilaE.hasCashPayment() is false, any row set to cash return stops the
        // storno with a dialog.
        if (!VrstaPlacilaE.hasCashPayment()) {
            for (DelnoPlaciloVO placilo: placila) {
                if (placilo.isVrniGotovino()) {
                    ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
                    builder.setTitle(R.string.storniranje_racuna)
                            .setMessage(R.string.ne_najdeno_realno_placilo)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> { })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                    return;
                }
            }
        }
        //validacija razlogov storniranja
        if (!(razlogOperatorError == btn_unfocus
                || razlogComplaint == btn_unfocus
                || razlogReturningGoods == btn_unfocus
                || razlogOther == btn_unfocus)) {

            // Reached while btn_unfocus matches none of the four reason buttons, for example
            // before any is pressed.
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
            builder.setTitle(R.string.storniranje_racuna)
                    .setMessage(R.string.ne_najdena_razlogi)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> { }).setIcon(android.R.drawable.ic_dialog_alert).show();

            return;

        } else if (razlogOther == btn_unfocus) {
            // With razlogOther selected, a null value from the text field stops the storno.
            if (DaoHelper.getEditTextValue(razlogStornacijeEditText) == null) {

                ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
                builder.setTitle(R.string.storniranje_racuna)
                        .setMessage(R.string.ne_najden_razlog)
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> { }).setIcon(android.R.drawable.ic_dialog_alert).show();
                return;
            }
        }

        // In exchange mode no storno receipt is written here. A deep copy made through JSON
        // becomes the exchange sale: each line loses its id, is marked issued and refers to this
        // receipt by number and date. RacunActivity is started while this screen stays open.
        if (exchangeMode) {
            Intent i = new Intent(this, RacunActivity.class);
            i.putExtra("PARENT_ACTIVITY", "StornoActivity");
            /* Copy of the receipt for the exchange sale */
            ObjectMapper objectMapper = JsonUtils.objectMapper;
            RacunVO retRacunVO = JsonStatics.fromJson(objectMapper, JsonStatics.toJson(objectMapper, racunVO), RacunVO.class);
            retRacunVO.setExchangeMode(true);
            retRacunVO.setReturnMode(false);
            for (PostavkaRacunaXO p:retRacunVO.getPostavkeRacuna()) {
                /* Reference to previous RACUN */
                p.setId(null);
                p.setStatus(StatusRacunE.IZDAN.getValue());
                p.setRefDokumentYear(null);
                p.setRefDokument(racunVO.getRacun().getStevilkaRacuna());
                p.setRefDokumentDatum(racunVO.getRacun().getDateKre());
            }
            // The typed text is kept only for razlogOther. The three fixed reasons replace it with
            // their resource strings, and the same resolution is repeated below for a normal
            // storno.
            String razlog = DaoHelper.getEditTextValue(razlogStornacijeEditText);
            if (btn_unfocus == razlogOperatorError) {
                razlog = getResources().getString(R.string.razlog_operaterska);
            } else if (btn_unfocus == razlogReturningGoods) {
                razlog = getResources().getString(R.string.potrz_po_refund);
            } else if (btn_unfocus == razlogComplaint) {
                razlog = getResources().getString(R.string.razlog_reklamacija);
            }
            retRacunVO.getRacun().setStornoReason(razlog);
            i.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), retRacunVO));
            i.putExtra("oznakaRacuna", racunVO.getRacun().getId());
            startActivity(i);
            return;
        }

        // Each resolved row becomes a negative payment of its own type with the type's selector as
        // method. A voided row also carries its storno card transaction. For example, a 20.00 card
        // void and 5.00 in cash give -20.00 card plus a single -5.00 cash entry.
        List<DelnoPlaciloVO> storniraneTransakcije = new ArrayList<>();
        for (DelnoPlaciloVO delnoPlacilo: placila) {
            if (delnoPlacilo.getStornoCardTransaction() != null) {
                DelnoPlacilo delnoPlacilo2 = new DelnoPlacilo();
                delnoPlacilo2.setFkVrstaPlacilaId(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId());
                delnoPlacilo2.setZnesek(delnoPlacilo.getDelnoPlacilo().getZnesek().negate());
                delnoPlacilo2.setMethodOfPayment(((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId()).getSelector());
                DelnoPlaciloVO delnoPlacilo3 = new DelnoPlaciloVO();
                delnoPlacilo3.setDelnoPlacilo(delnoPlacilo2);
                delnoPlacilo3.setCardTransaction(delnoPlacilo.getStornoCardTransaction());
                storniraneTransakcije.add(delnoPlacilo3);
            } else if (delnoPlacilo.isVrniOriginalnoPlacilo()) {
                DelnoPlacilo delnoPlacilo2 = new DelnoPlacilo();
                delnoPlacilo2.setFkVrstaPlacilaId(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId());
                delnoPlacilo2.setZnesek(delnoPlacilo.getDelnoPlacilo().getZnesek().negate());
                delnoPlacilo2.setMethodOfPayment(((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(delnoPlacilo.getDelnoPlacilo().getFkVrstaPlacilaId()).getSelector());
                DelnoPlaciloVO delnoPlacilo3 = new DelnoPlaciloVO();
                delnoPlacilo3.setDelnoPlacilo(delnoPlacilo2);
                storniraneTransakcije.add(delnoPlacilo3);
            }
        }
        // A positive cash total adds one cash payment; a zero total adds none.
        if (returnAmount.doubleValue() > 0) {
            DelnoPlacilo gotovina = new DelnoPlacilo();
            gotovina.setFkVrstaPlacilaId(VrstaPlacilaE.GOTOVINA.getValue());
            gotovina.setZnesek(returnAmount.negate());
            gotovina.setMethodOfPayment(((BlagajnaBOImpl) blagajnaBO).findVrstaPlacila(VrstaPlacilaE.GOTOVINA.getValue()).getSelector());
            DelnoPlaciloVO gotovinaDPV = new DelnoPlaciloVO();
            gotovinaDPV.setDelnoPlacilo(gotovina);
            storniraneTransakcije.add(gotovinaDPV);
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.storniranje_racuna);
        progressDialog.setMessage(getString(R.string.tvori_storno_racun));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // These values are read from the original receipt before the storno is written and handed
        // to StornoTask.
        final BigDecimal znesekZaPlacilo = racunVO.getRacun().getZnesekZaPlacilo();
        final String stevilkaRacuna = racunVO.getRacun().getStevilkaRacuna();
        final Timestamp vpisBlagajna = racunVO.getRacun().getDateKre();
        final Integer fkUporabnikId = racunVO.getRacun().getUserKre();
        String razlog = DaoHelper.getEditTextValue(razlogStornacijeEditText);

        if (btn_unfocus == razlogOperatorError) {
            razlog = getResources().getString(R.string.razlog_operaterska);
        } else if (btn_unfocus == razlogReturningGoods) {
            razlog = getResources().getString(R.string.potrz_po_refund);
        } else if (btn_unfocus == razlogComplaint) {
            razlog = getResources().getString(R.string.razlog_reklamacija);
        }

        RacunBOImpl r = (RacunBOImpl) racunBO;
        // The storno receipt is written synchronously on the main thread. In refund mode a copy of
        // the reduced receipt is passed as well, and null is passed otherwise.
        racunStornoId = r.stornirajRacunWithOverride(racunVO.getRacun().getId(),
                refundRacunVO!= null? ITaxService.copy(racunVO) : null,
                BlagajnaPos.prijavljenUporabnikId,
                BlagajnaPos.getFkElektronskeNapraveId(),
                storniraneTransakcije, null, razlog);

        RacunVO stornacija = racunBO.findRacunVO(racunStornoId);
        stornacija.setNastavitve(BlagajnaPos.getNastavitve());

        // A VAT clause on the storno means VAT applies unless the clause is "NotRegistered".
        // Without a clause, the presence of tax summaries decides.
        final boolean hasReceiptVat = stornacija.getRacun().getVatOutgoingDocumentVatClause() != null ?
                "NotRegistered".equals(stornacija.getRacun().getVatOutgoingDocumentVatClause()) == false : PovzetekDavkovVO.imaPovzetkeDavkov(stornacija);
        // With VAT, each line's discounted price becomes its price with VAT, and its VAT rate and
        // transaction type are taken from the product record before the invoice is recalculated.
        for (PostavkaRacunaXO postavka: stornacija.getPostavkeRacuna()) {
            if (hasReceiptVat) {
                if (postavka.getCenaSPopustom() != null) {
                    postavka.setCenaZDdv(postavka.getCenaSPopustom());
                }
                Ident i = identBO.findOne(postavka.getFkIdentId());
                postavka.setVatRateId(i.getVatRateId());
                postavka.setVatTransactionTypeId(i.getVatTransactionTypeId());
            }
        }

        RacunFragment.invoiceCalculation(stornacija);

        // Evaluates to false for the "si" flavor and true for every other flavor. Only "hr"
        // reaches StornoTask with true, because the switch below throws for any other value.
        boolean fiskaliziraj = "si".equalsIgnoreCase(BlagajnaPos.appFlavor())? false: true;

        FiscalPotrdiRacun pr  = null;
        // Picks the fiscal confirmation class by app flavor, each with its own dispatcher.
        switch (BlagajnaPos.appFlavor()) {
            case "hr":
                pr = new PotrdiRacunHr(racunBO, new RacunPoslanDispatcher(4));
                break;
            case "si":
                pr = new PotrdiRacun(racunBO, new RacunPoslanDispatcher(5));
                break;
            default: throw  new RuntimeException();
        }

        // Runs on the shared thread pool, so the dialog shown above stays responsive while the
        // task works.
        new StornoTask(this, stornacija, fiskaliziraj, pr, vpisBlagajna, fkUporabnikId, znesekZaPlacilo, stevilkaRacuna, progressDialog)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    static void onRacunPoslanHr() {
    }

    static void onRacunPoslanSi() {
    }

    /** Handles the 7pay SoftPOS result delivered as a new intent. */
    @Override
    public void onNewIntent(Intent intent) {
        // Only intents carrying softpos_ecr are handled. The JSON is read with a lenient mapper
        // that ignores unknown fields. A success builds the storno transaction for the row at
        // placilaStornoIndex. A rejection is logged and reported, retried once on response code
        // 106 while sevenPayFirstTime is set, and otherwise shown in a dialog.
        super.onNewIntent(intent);
        if (null != intent.getStringExtra("softpos_ecr")) {
            try {
                String cntent = intent.getStringExtra("softpos_ecr");
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
                objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                /* Ignore null keys */
                objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS"));

                SevenPayResponseTrasaction responseTrasaction = JsonStatics.fromJson(objectMapper, cntent, SevenPayResponseTrasaction.class);

                if (responseTrasaction.success()){
                    CardTransaction t = new CardTransaction();
                    t.setMerchantCode(responseTrasaction.merchantCodeOrEmpty());
                    t.setTransactionCode(responseTrasaction.transactionCodeOrEmpty());
                    t.setTransactionId(responseTrasaction.transactionIdOrEmpty());
                    t.setCardType(responseTrasaction.cardTypeOrEmpty());
                    t.setCardDigits(responseTrasaction.cardDigitsOrEmpty());
                    t.setTerminalType("7PaySmartPOS");
                    t.setTerminalResponse(intent.getStringExtra("softpos_ecr"));
                    placila.get(placilaStornoIndex).setStornoCardTransaction(t);
                    // The processed flag is set before the screen is redrawn, on both the success
                    // path and the rejection path.
                    notifySevenPayBeenProcessed();
                    onSuccessfullTransactionVoid();
                } else {
                    notifySevenPayBeenProcessed();
                    String errorMessage = SevenPaySoftPOS.getErrorDescription(responseTrasaction.getErrorCodeOrDefault());
                    if (Integer.valueOf(1).equals(responseTrasaction.getActionResult())) {
                        errorMessage = SevenPaySoftPOS.getErrorDescription(responseTrasaction.getErrorCodeOrDefault());
                    }
                    SevenPaySoftPOS requestSevenPay = (sevenPaySoftPOS != null) ? sevenPaySoftPOS : null;
                    String fullError = "7pay rejection with msg: " + errorMessage + " original request: " + (requestSevenPay!=null? requestSevenPay.getLastRequestAsJson() : "") + " resposen: " + intent.getStringExtra("softpos_ecr");
                    Log.e(StornoActivity.class.getSimpleName(), fullError);
                    SsoZennonexLoginBuilder.sendException(null, fullError, false, true);
                    /* Retry once when the terminal answers with response code 106 */
                    try {
                        if (sevenPayFirstTime && null != responseTrasaction.getAdditionalData() &&
                                Integer.valueOf(106).equals(responseTrasaction.getAdditionalData().getResponseCode())) {
                            // The retry runs on the main looper for the same row, with firstTime
                            // false passed on to the token callback.
                            new Handler(Looper.getMainLooper()).post(() -> izvediSevenPayStornacijo(placila.get(placilaStornoIndex), false));
                            return;
                        }
                    } catch (Exception e) {
                    }
                    final String shownError = errorMessage;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this);
                        builder.setTitle(R.string.seven_pay_error_title);
                        builder.setMessage(shownError);
                        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        builder.create().show();
                    });
                }
            } catch (Exception ex) {
                // Any failure while parsing or handling the answer is only logged and reported;
                // the user sees no dialog.
                Log.e(StornoActivity.class.getSimpleName(), ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, ex.getMessage(), false, true);
            }
        }
	}

	/**
	 * Hides the keyboard for whichever view in the given activity has focus, and does nothing when
	 * no view has focus or the input service is unavailable.
	 */
	public void hideSoftKeyboard (Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm  == null) return;
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
	}

    /* Hides the keyboard when touching outside the focused EditText */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Converts the raw touch into the focused field's parent coordinates. For example, a field
        // at screen x 100 with left 40, touched at raw x 90, gives 90 + 40 - 100 = 30. That is
        // left of 40, so it counts as outside and the keyboard is hidden. WebView-internal fields
        // are skipped.
        View v = getCurrentFocus();
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                hideSoftKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }
}
