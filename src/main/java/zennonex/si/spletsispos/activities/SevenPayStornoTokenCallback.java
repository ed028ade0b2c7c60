/*
 * Handles the Flutter reply to a token request made before a card payment is voided or refunded. A
 * String reply is read as a RestResponse holding a SevenPayFirebaseToken. On a success status, the
 * activity's shared flags are reset under its lock, and a new SevenPaySoftPOS sends the
 * void-or-refund request built from the token and from fields of the original transaction's stored
 * terminal response. Every failure path reports through SsoZennonexLoginBuilder.sendException and
 * shows a dialog posted to the main looper.
 */
package zennonex.si.spletsispos.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import org.json.JSONObject;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.sevenpay.SevenPayFirebaseToken;
import si.zennonex.blagajna.sevenpay.SevenPaySoftPOS;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class SevenPayStornoTokenCallback implements MethodChannel.Result {
    /**
     * The Storno activity.
     */
    final StornoActivity stornoActivity;
    /**
     * The First time.
     */
    final boolean firstTime;
    /**
     * The Dp vo.
     */
    final DelnoPlaciloVO dpVO;

    /**
     * Instantiates a new 7pay token callback.
     */
    public SevenPayStornoTokenCallback(StornoActivity activity, boolean first, DelnoPlaciloVO vo) {
        stornoActivity = activity;
        // firstTime is copied into the activity's sevenPayFirstTime, and its negation is the last
        // argument of voidOrRefundRequest, so a first call passes false there.
        firstTime = first;
        dpVO = vo;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        StringBuilder sb = new StringBuilder("7pay errorCode: ");
        sb.append(errorCode);
        sb.append(" errorMessage: ");
        sb.append(errorMessage);
        sb.append(" details: ");
        sb.append(errorDetails);
        String msg = sb.toString();
        Log.e("PaymentCreditCardFragment", msg);
        SsoZennonexLoginBuilder.sendException(null, msg, false, true);

        // Building the dialog is posted to the main looper instead of being done on the thread
        // that delivered the error.
        new Handler(Looper.getMainLooper()).post(() -> {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(stornoActivity);
            builder.setTitle(R.string.pref_terminal_payment_7pay_group);
            builder.setMessage(stornoActivity.getString(R.string.payten_terminal_faild));
            builder.setPositiveButton("OK", new DialogClickDispatcher(7));
            builder.create().show();
        });
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("7PAY RESPONSE method 'getSevenPayFirebaseToken' not implemented in Flutter");
    }

    @Override
    public void success(Object rawResult) {
        // Any other result type, null included, falls through: no request, no dialog and no
        // report.
        if ((rawResult instanceof String))
        {
            ObjectMapper mapper = BlagajnaPos.getObjectMapper();
            // A parametric type is needed because RestResponse's type parameter is erased at
            // runtime; without it Jackson could not build getData() as a SevenPayFirebaseToken.
            JavaType type = mapper.getTypeFactory().constructParametricType(RestResponse.class, SevenPayFirebaseToken.class);
            try
            {
                RestResponse<SevenPayFirebaseToken> result = mapper.readValue((String) rawResult, type);
                if (Objects.equals(result.getStatus(), RestResponse.STATUS_SUCCESS))
                {
                    // Both flags are written together under stornoActivity.lock before the SoftPOS
                    // request starts; if a later step throws, they keep these values.
                    synchronized (stornoActivity.lock) {
                        stornoActivity.sevenPayBeenProcessed = false;
                        stornoActivity.sevenPayFirstTime = firstTime;
                    }

                    SevenPayFirebaseToken tokenResponse = result.getData();

                    CardTransaction tr = dpVO.getCardTransaction();
                    // The original transaction's terminalResponse must be a JSON object with an
                    // int sequenceNumber, a timestamp readable by tsFormat, and an additionalData
                    // object holding guid; a missing key or a bad format throws and ends in the
                    // catch below.
                    JSONObject terminal = new JSONObject(tr.getTerminalResponse());
                    JSONObject ad = terminal.getJSONObject("additionalData");

                    // Every successful token reply replaces any earlier SevenPaySoftPOS on the
                    // activity.
                    stornoActivity.sevenPaySoftPOS = new SevenPaySoftPOS(stornoActivity, stornoActivity.racunBO, stornoActivity.racunVO);
                    // The amount is the partial payment's znesek.
                    stornoActivity.sevenPaySoftPOS.voidOrRefundRequest(dpVO.getDelnoPlacilo().getZnesek(), BlagajnaPos.getNastavitve().getPodDs(),
                            tokenResponse.getToken(), terminal.getInt("sequenceNumber"), ad.getString("guid"),
                            SevenPaySoftPOS.tsFormat.parse(terminal.getString("timestamp")), !firstTime);
                    return;
                }
                else
                {
                    // On a non-success status, the raw JSON text is reported and the
                    // transaction-failed message is shown.
                    SsoZennonexLoginBuilder.sendException(null, rawResult, false, true);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(stornoActivity);
                        builder.setTitle(R.string.pref_terminal_payment_7pay_group);
                        builder.setMessage(stornoActivity.getString(R.string.payten_terminal_transaction_faild));
                        builder.setPositiveButton("OK", new DialogClickDispatcher(8));
                        builder.create().show();
                    });
                }
            }
            catch (Exception e)
            {
                // Catches Jackson, org.json and date parse failures in the same way, as well as
                // anything thrown by the SoftPOS request itself.
                SsoZennonexLoginBuilder.sendException(e, null, false, true);
                new Handler(Looper.getMainLooper()).post(() -> {
                    ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(stornoActivity);
                    builder.setTitle(R.string.pref_terminal_payment_7pay_group);
                    builder.setMessage(stornoActivity.getString(R.string.payten_terminal_transaction_faild));
                    builder.setPositiveButton("OK", new DialogClickDispatcher(9));
                    builder.create().show();
                });
            }
        }
    }

    /**
     * Each dismiss helper ignores which button was pressed and only closes the dialog.
     */
    static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissFailedStatusDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissExceptionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
