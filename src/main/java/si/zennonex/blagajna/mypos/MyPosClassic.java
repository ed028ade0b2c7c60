/*
 * Drives card payments on a myPOS classic terminal through the myPOS Smart SDK and turns the
 * terminal's reply into a CardTransaction. The constructor checks once for the com.mypos package
 * and keeps the answer in hasPosTerminal, which saleRequest checks before launching. saleRequest,
 * refundTransaction and voidTransaction each open an SDK activity with MYPOS_CLASSIC_REQUEST_CODE.
 * The reply Intent later goes to the static getPaymentResponse, which serialises its extras with
 * responseToJson and keeps that JSON as the terminal response. It then either returns a filled
 * CardTransaction or reports the failure and shows an error dialog via showDialog; voidTransaction
 * later reads keys back from that same JSON.
 */
package si.zennonex.blagajna.mypos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mypos.smartsdk.Currency;
import com.mypos.smartsdk.MyPOSAPI;
import com.mypos.smartsdk.MyPOSPayment;
import com.mypos.smartsdk.MyPOSRefund;
import com.mypos.smartsdk.MyPOSVoid;

import java.math.BigDecimal;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import si.zennonex.blagajna.model.CardTransaction;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.CardTransactionResult;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class MyPosClassic {

    /**
     * Set only in the constructor: true when the com.mypos package was found at that moment, so an
     * install made later is not seen by this instance.
     */
    private boolean hasPosTerminal = false;
    private final Activity activity;
    private final String appId;
    private String intentPackageName;
    /**
     * Passed with every SDK launch from this class so the reply can be matched to it; it differs
     * from the Glass request code 2020, so results from the two terminals can be told apart.
     */
    public static final int MYPOS_CLASSIC_REQUEST_CODE = 2030;

    /**
     * A missing package is not an error here: the exception is swallowed and hasPosTerminal stays
     * false, leaving the user-facing message to hasMyPosClassic.
     */
    public MyPosClassic(Activity activity) {
        this.activity = activity;
        appId = activity.getPackageName();

        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo("com.mypos", 0);
            intentPackageName = "com.mypos";
            hasPosTerminal = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private static void showAlertDialog(final Context c, final String message) {
        new ImmersiveDialog.Builder(c)
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
            .create().show();
    }

    /**
     * Prefers the terminal's own status_text and falls back to the numeric code only when that
     * extra is absent. For example, status 5 with no text gives "Status: 5", and a reply with
     * neither extra gives "Status: -1".
     */
    private static String getDialogErrorMessage(Intent responseIntent) {
        int status = responseIntent.getIntExtra("status", -1);
        String statusText = responseIntent.getStringExtra("status_text");

        StringBuilder errorBuilder = new StringBuilder();
        if (statusText != null) {
            errorBuilder.append(statusText);
        } else {
            errorBuilder.append("Status: ").append(status);
        }
        return errorBuilder.toString();
    }

    /**
     * Returns a CardTransaction only when resultCode is RESULT_OK, data is present, status is 0
     * and transaction_approved is true. Every other path shows a dialog and returns null, and
     * every path except those with no data also passes the reply JSON to
     * SsoZennonexLoginBuilder.sendException.
     */
    public static CardTransaction getPaymentResponse(Context context, int resultCode, Intent data)
    {
        // Stays empty if serialisation fails; the empty string is then what gets stored as the
        // terminal response and put into the reports.
        String jsonExtras = "";
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showDialog(context, context.getString(R.string.err_invalid_parameters));
                return null;
            }

            // Logging is only for diagnosis, so any exception it throws is dropped and result
            // handling goes on.
            try {
                logIntent("myPOS", data);
            } catch (Exception ex) {}

            try {
                jsonExtras = responseToJson(data);
                Log.d("myPOS", jsonExtras);
            } catch (JSONException ex) {
                Log.e("myPOS", ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, "myPOS Exception", false);
            }

            // A missing status defaults to 3, so a reply without that extra takes the failure
            // branch and is never read as success.
            int status = data.getIntExtra("status", 3);
            if (status == 0)
            {
                if (data.getBooleanExtra("transaction_approved", false))
                {
                    CardTransaction transactionResponse = new CardTransaction();
                    String tid = data.getStringExtra("TID");
                    transactionResponse.setMerchantCode(tid != null ? tid : "n/a");
                    String authCode = data.getStringExtra("authorization_code");
                    transactionResponse.setTransactionCode(authCode != null ? authCode : "n/a");
                    // STAN is stored as text; when the extra is missing the id becomes "-1".
                    transactionResponse.setTransactionId(String.valueOf(data.getIntExtra("STAN", -1)));
                    String cardQualifier = data.getStringExtra("card_qualifier");
                    transactionResponse.setCardType(cardQualifier != null ? cardQualifier : "n/a");
                    transactionResponse.setCardDigits(CardTransactionResult.maxLength(CardTransactionResult.getLast4Digits(data.getStringExtra("pan")), 4));
                    transactionResponse.setTerminalType("myPOS");
                    // The full extras JSON is kept here; voidTransaction can later read STAN,
                    // authorization_code and date_time back from it.
                    transactionResponse.setTerminalResponse(jsonExtras);
                    return transactionResponse;
                }
                else {
                    SsoZennonexLoginBuilder.sendException(null, "myPOS not approved JSON: " + jsonExtras, false);
                    showDialog(context, getDialogErrorMessage(data));
                }
            } else {
                SsoZennonexLoginBuilder.sendException(null, "myPOS not successfull JSON: " + jsonExtras, false);
                showDialog(context, getDialogErrorMessage(data));
            }
        } else if (data != null) {
            try {
                jsonExtras = responseToJson(data);
                Log.d("myPOS", jsonExtras);
            } catch (JSONException ex) {
                Log.e("myPOS", ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, "myPOS Exception", false);
            }
            SsoZennonexLoginBuilder.sendException(null, "myPOS !Activity.RESULT_OK: " + jsonExtras, false);
            showDialog(context, getDialogErrorMessage(data));
        } else {
            showDialog(context, context.getString(R.string.err_invalid_parameters));
        }

        return null;
    }

    /**
     * Static, so it needs no instance and uses the application context rather than an Activity.
     * Returns true only when com.mypos is installed and com.mypos.top is not.
     */
    public static boolean isOnMyPosTerminal() {
        PackageManager packageManager = BlagajnaPos.getAppContext().getPackageManager();
        boolean hasMyPOSTerminalApp = true;
        try {
            packageManager.getPackageInfo("com.mypos", 0);
        } catch (PackageManager.NameNotFoundException e) {
            hasMyPOSTerminalApp = false;
        }

        if (!hasMyPOSTerminalApp) {
            return false;
        }

        // An installed Glass app (com.mypos.top) means this is not a classic terminal
        try {
            packageManager.getPackageInfo("com.mypos.top", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Writes the action, data, categories, flags, component and every extra with its runtime class
     * name to the debug log under the given tag.
     */
    private static void logIntent(String tag, Intent intent) {
        if (intent == null) {
            Log.d(tag, "Intent is null");
            return;
        }

        Log.d(tag, "Intent: " + intent.toString());
        Log.d(tag, "Action: " + intent.getAction());
        Log.d(tag, "Data: " + intent.getData());
        Log.d(tag, "Categories: " + intent.getCategories());
        Log.d(tag, "Flags: " + intent.getFlags());

        if (intent.getComponent() != null) {
            Log.d(tag, "Component: " + intent.getComponent().flattenToString());
        }

        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String valueClass = value != null ? value.getClass().getName() : "null";
                Log.d(tag, "Extra[" + key + "] = " + value + " (" + valueClass + ")");
            }
        } else {
            Log.d(tag, "No extras");
        }
    }

    /**
     * Copies a fixed set of extras into a JSON object and returns its text. Missing int extras
     * become 3 for status and -1 for STAN, request_code and reference_number_type; missing
     * booleans become false and missing doubles 0. A missing string extra is put as null, which
     * org.json treats as removing the key, so that key is absent from the output.
     */
    public static String responseToJson(Intent intent) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Basic transaction info
        jsonObject.put("reference_number", intent.getStringExtra("reference_number"));
        jsonObject.put("cardholder_name", intent.getStringExtra("cardholder_name"));
        jsonObject.put("date_time", intent.getStringExtra("date_time"));

        // Status information
        jsonObject.put("status", intent.getIntExtra("status", 3));
        jsonObject.put("status_text", intent.getStringExtra("status_text"));

        // Card information
        jsonObject.put("card_brand", intent.getStringExtra("card_brand"));
        jsonObject.put("card_entry_mode", intent.getStringExtra("card_entry_mode"));

        // Transaction codes
        jsonObject.put("response_code", intent.getStringExtra("response_code"));
        jsonObject.put("authorization_code", intent.getStringExtra("authorization_code"));

        // Additional fields
        jsonObject.put("signature_required", intent.getBooleanExtra("signature_required", false));
        jsonObject.put("TSI", intent.getStringExtra("TSI"));
        jsonObject.put("TVR", intent.getStringExtra("TVR"));
        jsonObject.put("AID", intent.getStringExtra("AID"));
        jsonObject.put("STAN", intent.getIntExtra("STAN", -1));
        jsonObject.put("CVM", intent.getStringExtra("CVM"));
        jsonObject.put("application_name", intent.getStringExtra("application_name"));
        jsonObject.put("transaction_approved", intent.getBooleanExtra("transaction_approved", false));
        jsonObject.put("TID", intent.getStringExtra("TID"));
        jsonObject.put("resp_code", intent.getStringExtra("resp_code"));
        jsonObject.put("expire_date", intent.getStringExtra("expire_date"));
        jsonObject.put("amount", intent.getDoubleExtra("amount", 0));
        jsonObject.put("card_qualifier", intent.getStringExtra("card_qualifier"));
        jsonObject.put("foreign_transaction_id", intent.getStringExtra("foreign_transaction_id"));
        jsonObject.put("pan", intent.getStringExtra("pan"));
        jsonObject.put("rrn", intent.getStringExtra("rrn"));
        jsonObject.put("currency", intent.getStringExtra("currency"));
        jsonObject.put("tip_amount", intent.getDoubleExtra("tip_amount", 0));
        jsonObject.put("request_code", intent.getIntExtra("request_code", -1));
        jsonObject.put("reference_number_type", intent.getIntExtra("reference_number_type", -1));

        return jsonObject.toString();
    }

    /**
     * Posts to the main looper so any thread can call this; the dialog is built on the UI thread
     * after this method has already returned.
     */
    public static void showDialog(final Context c, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            showAlertDialog(c, message);
        });
    }

    /**
     * Unlike isHasPosTerminal, this also shows the not-installed dialog when the package was not
     * found.
     */
    public boolean hasMyPosClassic() {
        if (!hasPosTerminal) {
            showDialog(activity, activity.getString(R.string.myPOS_750_not_installed));
            return false;
        }
        return true;
    }

    public boolean isHasPosTerminal() {
        return hasPosTerminal;
    }

    /**
     * Opens the myPOS refund screen for amount in the currency named by the R.string.currency
     * resource, with a new random foreign transaction id on each call. Any failure, such as a null
     * amount or a currency name that is no Currency constant, is reported and shown as a generic
     * error instead of being thrown.
     */
    public void refundTransaction(BigDecimal amount) {
        try {
            MyPOSRefund refund = MyPOSRefund.builder()
                    .refundAmount(amount.doubleValue())
                    .currency(Currency.valueOf(activity.getString(R.string.currency)))
                    .foreignTransactionId(UUID.randomUUID().toString())
                    .printMerchantReceipt(2)
                    .printCustomerReceipt(2).build();

            MyPOSAPI.openRefundActivity(activity, refund, MYPOS_CLASSIC_REQUEST_CODE);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            showDialog(activity, activity.getString(R.string.err_unable_to_complete_operation));
        }
    }

    /**
     * Returns at once, after the not-installed dialog, when no terminal was found. A non-null tip
     * turns on tipping mode with that amount, so even a zero tip enables it, while null leaves
     * tipping off. The outcome arrives later as an activity result with
     * MYPOS_CLASSIC_REQUEST_CODE.
     */
    public void saleRequest(BigDecimal amount, BigDecimal tip) {
        if (!hasMyPosClassic()) return;

        try {
            MyPOSPayment.Builder builder = MyPOSPayment.builder()
                    .productAmount(amount.doubleValue())
                    .currency(Currency.valueOf(activity.getString(R.string.currency)))
                    .printMerchantReceipt(2)
                    .printCustomerReceipt(2)
                    .foreignTransactionId(UUID.randomUUID().toString());

            if (tip != null) {
                builder.tippingModeEnabled(true);
                builder.tipAmount(tip.doubleValue());
            }

            MyPOSAPI.openPaymentActivity(activity, builder.build(), MYPOS_CLASSIC_REQUEST_CODE);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            showDialog(activity, activity.getString(R.string.err_unable_to_complete_operation));
        }
    }

    /**
     * Expects JSON in the shape responseToJson writes. getInt and getString throw when STAN,
     * authorization_code or date_time is absent (for example when that string extra was missing
     * from the original reply), and so does an empty or malformed string; the catch turns each
     * case into the generic error dialog.
     */
    public void voidTransaction(String responseJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseJson);

            MyPOSVoid mposv = MyPOSVoid.builder()
                    .STAN(jsonObject.getInt("STAN"))
                    .authCode(jsonObject.getString("authorization_code"))
                    .dateTime(jsonObject.getString("date_time"))
                    .printMerchantReceipt(2)
                    .printCustomerReceipt(2)
                    .voidLastTransactionFlag(false).build();

            MyPOSAPI.openVoidActivity(activity, mposv, MYPOS_CLASSIC_REQUEST_CODE, true);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            showDialog(activity, activity.getString(R.string.err_unable_to_complete_operation));
        }
    }
}
