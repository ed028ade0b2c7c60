/*
 * Drives card payments on a myPOS Glass terminal through the myPOS Glass SDK and turns the
 * terminal's reply into a CardTransaction. The constructor checks once for the com.mypos.top
 * package and keeps the answer in hasPosTerminal, which saleRequest checks before launching.
 * saleRequest, refundTransaction and voidTransaction each open an SDK activity with
 * MYPOS_GLASS_REQUEST_CODE. The reply Intent then goes to the static getPaymentResponse, which
 * keeps the responseToJson output as the terminal response. It returns a filled CardTransaction,
 * or reports the failure and shows a dialog whose text can come from localized per-status strings.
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

import com.mypos.glasssdk.Currency;
import com.mypos.glasssdk.MyPOSAPI;
import com.mypos.glasssdk.MyPOSPayment;
import com.mypos.glasssdk.MyPOSRefund;
import com.mypos.glasssdk.MyPOSVoid;

import java.math.BigDecimal;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import si.zennonex.blagajna.model.CardTransaction;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.racun.CardTransactionResult;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class MyPosGlass {
    /**
     * Set only in the constructor: true when com.mypos.top was found at that moment; later
     * installs are not seen by this instance.
     */
    private boolean hasPosTerminal = false;
    private final Activity activity;
    private final String appId;
    private String intentPackageName;
    /**
     * Sent with every launch from this class; it differs from the classic request code 2030, so
     * replies from the two terminal types can be told apart.
     */
    public static final int MYPOS_GLASS_REQUEST_CODE = 2020;

    /**
     * A missing package is swallowed here and hasPosTerminal stays false; hasMyPosGlass shows the
     * message to the user.
     */
    public MyPosGlass(Activity activity) {
        this.activity = activity;
        appId = activity.getPackageName();

        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo("com.mypos.top", 0);
            intentPackageName = "com.mypos.top";
            hasPosTerminal = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private static void showAlertDialog(final Context c, final String message) {
        new ImmersiveDialog.Builder(c)
            .setTitle(R.string.error_mypos_glass)
            .setMessage(message)
            .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
            .create().show();
    }

    /**
     * Builds the text from two parts: for status 1 to 9, the string named
     * mypos_glass_error_status_<status> from ScriptEngineVelocity.getStringByName plus a newline,
     * then status_text if present. For example, status 4 with text "Declined" gives the string
     * named mypos_glass_error_status_4, a newline and "Declined". Status 0, 10 or a missing status
     * (read as -1) with no text gives an empty message.
     */
    private static String getDialogErrorMessage(Intent responseIntent) {
        int status = responseIntent.getIntExtra("status", -1);
        String statusText = responseIntent.getStringExtra("status_text");

        StringBuffer error = new StringBuffer();
        if (status > 0 && status < 10) {
            error.append(ScriptEngineVelocity.getStringByName("mypos_glass_error_status_" + status));
            error.append('\n');
        }
        if (statusText != null) {
            error.append(statusText);
        }
        return error.toString();
    }

    /**
     * Returns a CardTransaction only for RESULT_OK with data, status 0 and transaction_approved
     * true. All other paths show a dialog and return null, and every one except those with no data
     * also passes the reply JSON to SsoZennonexLoginBuilder.sendException.
     */
    public static CardTransaction getPaymentResponse(Context context, int resultCode, Intent data)
    {
        // Stays empty if serialisation fails, and the empty string is then what is stored and
        // reported.
        String jsonExtras = "";
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                showDialog(context, context.getString(R.string.err_invalid_parameters));
                return null;
            }

            // Logging is only for diagnosis; any exception it throws is dropped so the result is
            // still handled.
            try {
                logIntent("myPOSGlass", data);
            } catch (Exception ex) {}

            try {
                jsonExtras = responseToJson(data);
                Log.d("myPOS_Glass", jsonExtras);
            } catch (JSONException ex) {
                Log.e("myPOS_Glass", ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, "myPOS Glass Exception", false);
            }

            // A missing status defaults to 3, which sends the reply down the failure branch.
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
                    transactionResponse.setTransactionId(String.valueOf(data.getIntExtra("STAN", -1)));
                    // The card type comes from card_brand here, while the classic class reads
                    // card_qualifier.
                    String cardBrand = data.getStringExtra("card_brand");
                    transactionResponse.setCardType(cardBrand != null ? cardBrand : "n/a");
                    transactionResponse.setCardDigits(CardTransactionResult.maxLength(CardTransactionResult.getLast4Digits(data.getStringExtra("pan")), 4));
                    transactionResponse.setTerminalType("myPOSGlass");
                    // The kept JSON is what voidTransaction can later parse for STAN, the
                    // authorisation code and date_time.
                    transactionResponse.setTerminalResponse(jsonExtras);
                    return transactionResponse;
                }
                else {
                    SsoZennonexLoginBuilder.sendException(null, "myPOS Glass not approved JSON: " + jsonExtras, false);
                    showDialog(context, getDialogErrorMessage(data));
                }
            } else {
                SsoZennonexLoginBuilder.sendException(null, "myPOS Glass not successfull JSON: " + jsonExtras, false);
                showDialog(context, getDialogErrorMessage(data));

            }
        } else if (data != null) {
            try {
                jsonExtras = responseToJson(data);
                Log.d("myPOS_Glass", jsonExtras);
            } catch (JSONException ex) {
                Log.e("myPOS_Glass", ex.getMessage(), ex);
                SsoZennonexLoginBuilder.sendException(ex, "myPOS Glass Exception", false);
            }
            SsoZennonexLoginBuilder.sendException(null, "myPOS Glass !Activity.RESULT_OK: " + jsonExtras, false);
            showDialog(context, getDialogErrorMessage(data));
        } else {
            showDialog(context, context.getString(R.string.err_invalid_parameters));
        }

        return null;
    }

    /**
     * Writes the action, data, categories, flags, component and every extra with its runtime class
     * name to the debug log.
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
     * Copies a fixed set of extras into JSON text. Missing ints become 3 for status and -1 for
     * STAN, request_code and reference_number_type; missing booleans become false and missing
     * doubles 0. A missing string extra is put as null, which org.json treats as removing the key,
     * so it does not appear in the output.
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
     * after this method returns.
     */
    public static void showDialog(final Context c, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            showAlertDialog(c, message);
        });
    }

    /**
     * Shows the not-installed dialog as a side effect when the package was not found;
     * isHasPosTerminal-style silent checks are not offered here.
     */
    public boolean hasMyPosGlass() {
        if (!hasPosTerminal) {
            showDialog(activity, activity.getString(R.string.myPOS_top_not_installed));
            return false;
        }
        return true;
    }

    public void refundTransaction(BigDecimal amount) {
        try {
            // Unlike the classic class, no receipt print settings are passed to the refund. Each
            // call uses a new random foreign transaction id. A null amount or an unknown currency
            // name ends in the catch below.
            MyPOSRefund refund = MyPOSRefund.builder().refundAmount(amount.doubleValue()).currency(Currency.valueOf(activity.getString(R.string.currency))).foreignTransactionId(UUID.randomUUID().toString()).build();
            MyPOSAPI.openRefundActivity(activity, refund, MYPOS_GLASS_REQUEST_CODE);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            showDialog(activity, activity.getString(R.string.err_unable_to_complete_operation));
        }
    }

    public void saleRequest(BigDecimal amount, BigDecimal tip) {
        // Returns at once, after the not-installed dialog, when no Glass terminal was found.
        if (!hasMyPosGlass()) return;

        try {
            MyPOSPayment.Builder builder = MyPOSPayment.builder().productAmount(amount.doubleValue()).currency(Currency.valueOf(activity.getString(R.string.currency))).foreignTransactionId(UUID.randomUUID().toString());
            // Any non-null tip, zero included, turns on tipping mode; null leaves it off.
            if (tip != null) {
                builder.tippingModeEnabled(true);
                builder.tipAmount(tip.doubleValue());
            }
            MyPOSAPI.openPaymentActivity(activity, builder.build(), MYPOS_GLASS_REQUEST_CODE);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            showDialog(activity, activity.getString(R.string.err_unable_to_complete_operation));
        }
    }

    /**
     * Reads the authorisation code under the key "authorisation_code" first, then under
     * "authorization_code". responseToJson writes only the second spelling, so for its output the
     * fallback supplies the value. If neither key exists, authCode stays null and is passed to the
     * builder as it is. A missing STAN or date_time, or an empty or malformed string, throws and
     * ends in the generic error dialog.
     */
    public void voidTransaction(String responseJson) {
        JSONObject jsonObject = null;
        String authCode = null;
        try {
            jsonObject = new JSONObject(responseJson);
            try {
                authCode = jsonObject.getString("authorisation_code");
            } catch (JSONException ex) {
                try {
                    authCode = jsonObject.getString("authorization_code");
                } catch (JSONException ex1) {
                }
            }

            MyPOSVoid mposv = MyPOSVoid.builder().STAN(jsonObject.getInt("STAN")).authCode(authCode).dateTime(jsonObject.getString("date_time")).build();

            MyPOSAPI.openVoidActivity(activity, mposv, MYPOS_GLASS_REQUEST_CODE, true);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            showDialog(activity, activity.getString(R.string.err_unable_to_complete_operation));
        }
    }
}
