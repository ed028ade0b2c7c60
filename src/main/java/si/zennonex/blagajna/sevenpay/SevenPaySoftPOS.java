/*
 * Builds sale and void/refund request JSON for an external card-payment app on the device and
 * starts that app through its launch intent. The constructor chooses the target package once: a
 * test package comes first, then a package named in preferences, and otherwise the last one found
 * in a fixed candidate list. Each public request goes through the same steps. hasSevenPay gates
 * it, prepareJsonObject fills the shared fields, and the payload is kept in lastRequestAsJson.
 * startPamentProcess then stores it through RacunBOImpl and launches the app on the UI thread.
 * MESSAGE_MAP and getErrorDescription turn reply codes into localized text.
 */
package si.zennonex.blagajna.sevenpay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * 7Pay SoftPOS komunikator.
 */
public class SevenPaySoftPOS {

    /**
     * Sent unchanged as partnerID in every request.
     */
    private static final String PARTNER_ID = "00ER";

    private static final int PAYMENT_ERROR_VOICE_AUTHORIZATION_REQUIRED = 103;
    private static final int PAYMENT_ERROR_GENERAL_REJECTION = 104;
    private static final int PAYMENT_ERROR_CARD_NOT_SUPPORTED = 105;
    private static final int PAYMENT_ERROR_TRANSACTION_NOT_SUPPORTED = 106;
    private static final int PAYMENT_ERROR_CARD_EXPIRED = 107;
    private static final int PAYMENT_ERROR_PIN_ENTRY_ATTEMPTS_EXCEEDED = 108;
    private static final int PAYMENT_ERROR_WRONG_PIN = 109;
    private static final int PAYMENT_ERROR_CARD_BLOCKED = 110;
    private static final int PAYMENT_ERROR_CARD_LOST = 111;
    private static final int PAYMENT_ERROR_CARD_STOLEN = 112;

    private static final int PAYMENT_ERROR_COMMUNICATION_ERROR = 902;
    private static final int PAYMENT_ERROR_INVALID_MESSAGE_FORMAT = 903;
    private static final int PAYMENT_ERROR_USER_ABORTED_TRANSACTION = 904;
    private static final int PAYMENT_ERROR_ID_TOKEN_VERIFICATION_FAILED = 905;
    private static final int PAYMENT_ERROR_SECURITY_CHECKS_FAILED = 906;
    private static final int PAYMENT_ERROR_NFC_DISABLED = 907;
    private static final int PAYMENT_ERROR_ID_TOKEN_VERIFICATION_ATTEMPTS_EXCEEDED = 908;
    private static final int PAYMENT_ERROR_INVALID_MERCHANT_DATA = 909;
    private static final int PAYMENT_ERROR_INVALID_HASH_VALUE = 910;

    /**
     * Maps reply codes to suffixes of string resource names used by getErrorDescription; 0 is the
     * success entry.
     */
    private static final Map<Integer, String> MESSAGE_MAP = new HashMap<>();
    static {
        MESSAGE_MAP.put(PAYMENT_ERROR_VOICE_AUTHORIZATION_REQUIRED, "VoiceAuthorizationRequired");
        MESSAGE_MAP.put(PAYMENT_ERROR_GENERAL_REJECTION, "GeneralRejection");
        MESSAGE_MAP.put(PAYMENT_ERROR_CARD_NOT_SUPPORTED, "CardNotSupported");
        MESSAGE_MAP.put(PAYMENT_ERROR_TRANSACTION_NOT_SUPPORTED, "TransactionNotSupported");
        MESSAGE_MAP.put(PAYMENT_ERROR_CARD_EXPIRED, "CardExpired");
        MESSAGE_MAP.put(PAYMENT_ERROR_PIN_ENTRY_ATTEMPTS_EXCEEDED, "PinEntryAttemptsExceeded");
        MESSAGE_MAP.put(PAYMENT_ERROR_WRONG_PIN, "WrongPin");
        MESSAGE_MAP.put(PAYMENT_ERROR_CARD_BLOCKED, "CardBlocked");
        MESSAGE_MAP.put(PAYMENT_ERROR_CARD_LOST, "CardLost");
        MESSAGE_MAP.put(PAYMENT_ERROR_CARD_STOLEN, "CardStolen");
        MESSAGE_MAP.put(PAYMENT_ERROR_COMMUNICATION_ERROR, "CommunicationError");
        MESSAGE_MAP.put(PAYMENT_ERROR_INVALID_MESSAGE_FORMAT, "InvalidMessageFormat");
        MESSAGE_MAP.put(PAYMENT_ERROR_USER_ABORTED_TRANSACTION, "UserAbortedTransaction");
        MESSAGE_MAP.put(PAYMENT_ERROR_ID_TOKEN_VERIFICATION_FAILED, "IdTokenVerificationFailed");
        MESSAGE_MAP.put(PAYMENT_ERROR_SECURITY_CHECKS_FAILED, "SecurityChecksFailed");
        MESSAGE_MAP.put(PAYMENT_ERROR_NFC_DISABLED, "NfcDisabled");
        MESSAGE_MAP.put(PAYMENT_ERROR_ID_TOKEN_VERIFICATION_ATTEMPTS_EXCEEDED, "IdTokenVerificationAttemptsExceeded");
        MESSAGE_MAP.put(PAYMENT_ERROR_INVALID_MERCHANT_DATA, "InvalidMerchantData");
        MESSAGE_MAP.put(PAYMENT_ERROR_INVALID_HASH_VALUE, "InvalidHashValue");
        // success
        MESSAGE_MAP.put(0, "Transaction approved/successful");
    }

    /**
     * The US locale keeps the digits ASCII whatever the device language is; milliseconds follow a
     * comma after the seconds.
     */
    public static final SimpleDateFormat tsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US);

    /**
     * A code not in MESSAGE_MAP falls back to the general-rejection text. So 999 looks up
     * "sevenPay_response_code_GeneralRejection", while 110 looks up
     * "sevenPay_response_code_CardBlocked".
     */
    public static String getErrorDescription(int code) {
        if (!MESSAGE_MAP.containsKey(code)) {
            return ScriptEngineVelocity.getStringByName("sevenPay_response_code_" + MESSAGE_MAP.get(PAYMENT_ERROR_GENERAL_REJECTION));
        }

        return ScriptEngineVelocity.getStringByName("sevenPay_response_code_" + MESSAGE_MAP.get(code));
    }

    /**
     * Stays null when no matching package is installed; hasSevenPay then returns false, so no
     * launch is tried.
     */
    private String intentPackageName;
    private boolean isTest = false;
    private boolean hasPosTerminal = false;
    private String lastRequestAsJson = null;

    private final RacunVO racunVO;
    private final String appId;
    private final Activity activity;
    private final RacunBO racunBO;

    public SevenPaySoftPOS(Activity activity, RacunBO racunBO, RacunVO racunVO) {
        this.activity = activity;
        this.racunBO = racunBO;
        this.racunVO = racunVO;
        this.appId = activity.getPackageName();

        final PackageManager pm = activity.getPackageManager();

        // The test package is probed first; if it is installed, the preference and candidate
        // lookups below are skipped entirely.
        try {
            pm.getPackageInfo("com.sevenpay.tnp_test", 0);
            isTest = true;
            intentPackageName = "com.sevenpay.tnp_test";
        } catch (final PackageManager.NameNotFoundException e) {
        }

        if (!isTest) {
            final String smartPos = AppBO.preferences.getString("pref_sevenpay_softpos_option", "");
            // A nonblank preference names the only package considered. If it is not installed,
            // there is no fallback to the candidates and hasPosTerminal stays false.
            if (StringUtils.trimToNull(smartPos) != null) {
                try {
                    pm.getPackageInfo(smartPos, 0);
                    hasPosTerminal = true;
                    intentPackageName = smartPos;
                } catch (final PackageManager.NameNotFoundException e) {
                }
            } else {
                // Every candidate is probed in turn and each hit overwrites intentPackageName. So
                // when several are installed, the last one found in this order is used: with the
                // first and fourth installed, the fourth wins.
                try {
                    pm.getPackageInfo("com.sevenpay.ecc.tnp", 0);
                    hasPosTerminal = true;
                    intentPackageName = "com.sevenpay.ecc.tnp";
                } catch (final PackageManager.NameNotFoundException e) {
                }
                // potem je ce je otp
                try {
                    pm.getPackageInfo("com.sevenpay.otp.tnp", 0);
                    hasPosTerminal = true;
                    intentPackageName = "com.sevenpay.otp.tnp";
                } catch (final PackageManager.NameNotFoundException e) {
                }
                // potem je ce je nexi
                try {
                    pm.getPackageInfo("com.sevenpay.nexi.tnp", 0);
                    hasPosTerminal = true;
                    intentPackageName = "com.sevenpay.nexi.tnp";
                } catch (final PackageManager.NameNotFoundException e) {
                }
                // potem je ce je a1
                try {
                    pm.getPackageInfo("com.sevenpay.a1.tnp", 0);
                    hasPosTerminal = true;
                    intentPackageName = "com.sevenpay.a1.tnp";
                } catch (final PackageManager.NameNotFoundException e) {
                }
           }
        }
    }

    public String getIntentPackageName() {
        return intentPackageName;
    }

    public String getLastRequestAsJson() {
        return lastRequestAsJson;
    }

    public boolean hasSevenPay() {
        // When nothing usable was found, the dialog is posted to the main looper, so this may be
        // called from any thread; it returns false at once without waiting for the user.
        if (!isTest && !hasPosTerminal) {
            // prikazi obvestilo in vrni false
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::showMissingSevenPayDialog);
            return false;
        }

        return true;
    }

    public boolean isTest() {
        return isTest;
    }

    private void launchSevenPayApp(final JSONObject jso) {
        // Targets the package chosen in the constructor. The request travels as a JSON string in
        // the "softpos_ecr" extra, and the flags open it in a new task that stays out of the
        // recents list.
        final Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(intentPackageName);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launchIntent.putExtra("activity_for_result", 1);
        launchIntent.putExtra("softpos_ecr", jso.toString());

        activity.startActivity(launchIntent);
    }

    /**
     * Fills the fields shared by all request types; callers add the type-specific parts
     * afterwards. It throws if the amount cannot become an exact int of hundredths.
     */
    private void prepareJsonObject(
            final JSONObject jso,
            final int transactionType,
            final BigDecimal amount,
            final String merchantCode,
            final String idTicket,
            final int sequenceNumber) throws Exception {

        // static
        jso.put("partnerID", PARTNER_ID);
        // In test mode the caller's merchant code is replaced by a fixed test tax ID.
        jso.put("merchantTaxID", (isTest ? "34855856319" : merchantCode));
        // Joins this app's own package name with a fixed activity class name after a colon.
        jso.put("senderAppID", appId + ":com.landenia.mobilepos.SevenPayResponseActivity");
        jso.put("version", "2.1");
        jso.put("ecrID", 1);
        // rotating
        jso.put("sequenceNumber", sequenceNumber);
        jso.put("transactionType", transactionType);
        // Converts the amount to an integer in hundredths: 12.34 becomes 1234. Then 12.345 throws
        // ArithmeticException because 1234.5 has a fraction, and so does a value beyond int range.
        jso.put("transactionAmount", amount.movePointRight(2).intValueExact());
        jso.put("amountCurrency", "978");
        jso.put("timestamp", tsFormat.format(new Date()));
        // onetime
        jso.put("idToken", idTicket);
    }

    /**
     * A failure while storing the request is reported and swallowed, so the payment app is still
     * launched.
     */
    private void startPamentProcess(final JSONObject jso) {

        try {
            if (racunBO != null) {
                ((RacunBOImpl)racunBO).storeCardTransactionRequest("7PaySmartPOS", jso.toString(), racunVO);
            }
        } catch (final Exception e) {
            SsoZennonexLoginBuilder.sendException(null, "7PAY: storeCardTransactionRequest = " + intentPackageName + "\nURI: " + jso.toString(), false, false);
        }

        // Launches through runOnUiThread, so request methods may be called from background
        // threads.
        activity.runOnUiThread(() -> launchSevenPayApp(jso));
    }

    private void showMissingSevenPayDialog() {
        // prikazi dialog, da se mora naložiti ustrezna aplikacija
        final ImmersiveDialog.Builder alertDialog = new ImmersiveDialog.Builder(activity);
        alertDialog.setTitle(R.string.app_7pay);
        alertDialog.setMessage(R.string.swap_7pay_dialog);
        alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    public void saleRequest(
            final BigDecimal amount,
            final String merchantCode,
            final String idTicket) throws Exception {

        // With no payment app it returns quietly after the dialog is posted; the caller gets no
        // exception.
        if (!hasSevenPay()) {
            return;
        }

        // Return an object from shared preferences.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        // A persisted counter: with 41 stored, this request uses 42 and stores 42. On first use it
        // starts at 1, and it advances before the request is built, so a failed build still uses
        // up a number.
        final int lastSequenceNumber = prefs.getInt("__7pay_sequenceNumber", 0);
        final int sequenceNumber = lastSequenceNumber + 1;
        // set last sequence number
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("__7pay_sequenceNumber", sequenceNumber);
        // apply() writes asynchronously, but the in-memory value is updated at once for the next
        // read.
        edit.apply();

        final JSONObject jso = new JSONObject();
        prepareJsonObject(jso, 1, amount, merchantCode, idTicket, sequenceNumber);
        // Kept before launching so callers can read back the exact payload that was sent.
        lastRequestAsJson = jso.toString();
        // debug
        if (isTest) {
            // In test mode the request is reported through sendException as a debug trace.
            SsoZennonexLoginBuilder.sendException(null, "7Pay request: " + lastRequestAsJson, false, true);
        }
        startPamentProcess(jso);
    }

    public void voidOrRefundRequest(
            final BigDecimal amount,
            final String merchantCode,
            final String idTicket,
            final int sequenceNumber,
            final String guid,
            final Date transactionDate,
            final boolean isPartial) throws Exception {

        if (!hasSevenPay()) {
            return;
        }

        // A full reversal of a transaction from the same day is voided (type 2); a partial or older one is refunded (type 3).
        // Sales use type 1.
        final boolean isVoid = !isPartial && DatumUtils.isSameDay(transactionDate, new Date());
        final JSONObject jso = new JSONObject();
        // Uses the caller's sequenceNumber as given; the stored counter used by saleRequest is not
        // read or advanced.
        prepareJsonObject(jso, (isVoid ? 2 : 3), amount, merchantCode, idTicket, sequenceNumber);
        JSONObject ad = new JSONObject();
        // The guid goes into additionalData here, because prepareJsonObject sets no additionalData
        // key.
        ad.put("guid", guid);
        jso.put("additionalData", ad);
        lastRequestAsJson = jso.toString();

        startPamentProcess(jso);
    }

}
