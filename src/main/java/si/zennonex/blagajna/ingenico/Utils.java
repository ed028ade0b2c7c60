/*
 * Runs card-terminal sale, void and cancel-previous operations for a cash register, and builds the
 * card-payment record attached to a receipt. Each public operation shows a spinner dialog that the
 * user cannot dismiss, then runs the terminal call on the AsyncTask thread pool. The connection is
 * closed in a finally block, and onPostExecute dismisses the dialog and writes the outcome into
 * one-element arrays the caller passed in. These methods return before the terminal call finishes,
 * so the arrays are filled later, on the main thread. Sequence numbers come from a counter in
 * SharedPreferences, and a successful sale stores the last transaction code and amount, which a
 * successful cancel removes.
 */
package si.zennonex.blagajna.ingenico;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.CardTransaction;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;

public class Utils {
    /**
     * Reads the stored counter (0 when absent), adds one and wraps past 9999 back to 1. It stores
     * the returned value, so the next call continues from it. For example, a stored 9999 gives
     * 10000, which wraps to 1, and an empty store gives 1. apply() updates the in-memory
     * preferences at once and writes to disk later.
     */
    public static int GetNextPOSSequence(final SharedPreferences sharedPreferences) {
        final int result = sharedPreferences.getInt("ecr_next_seq",0) + 1;
        final int next = result>9999 ?1 :result;

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ecr_next_seq", next);
        editor.apply();

        return next;
    }

    /**
     * The public status methods only delegate to private helpers. The update variants change the
     * dialog directly, so they must run on the UI thread.
     */
    public static void updateCancelStatus(final ProgressDialog statusDialog,
                                            final POSTerminalStatusEventArgs data) {
        Utils.setCancelMessage(statusDialog, data);
    }

    public static void updateVoidStatus(final ProgressDialog statusDialog,
                                          final POSTerminalStatusEventArgs data) {
        Utils.setVoidMessage(statusDialog, data);
    }

    /**
     * Unlike the update variants, this one posts the change through the handler, so a background
     * thread can report sale progress.
     */
    public static void postSaleStatus(final Handler handler,
                                       final ProgressDialog statusDialog,
                                       final POSTerminalStatusEventArgs data) {
        Utils.postSaleMessage(handler, statusDialog, data);
    }

    public static void updateSaleStatus(final ProgressDialog statusDialog,
                                      final POSTerminalStatusEventArgs data) {
         Utils.setSaleMessage(statusDialog, data);
    }

    /**
     * Returns null unchanged and keeps strings of four or fewer characters whole. For example,
     * "1234567890" gives "7890".
     */
    private static String getLastFourDigits(final String text) {
        int digitCount = 4;
        String result = text;
        if (result != null && result.length() > digitCount) {
            result = result.substring(result.length() - digitCount);
        }

        return result;
    }

    private static void setCancelMessage(final ProgressDialog dialog,
                                          final POSTerminalStatusEventArgs data) {
        // The message is the localized wait text, a newline, then the terminal's own status text.
        dialog.setMessage(
                ScriptEngineVelocity.getStringByName("card_terminal_general_wait_for_cancellation_message") +
                        "\n" + data.getMsg());
    }

    private static void postCancelMessage(
                final Handler handler,
                final ProgressDialog dialog,
                final POSTerminalStatusEventArgs data) {
        // StatusDialogRunnable.SET_CANCEL selects the cancel message when the runnable runs on the
        // handler's thread.
        final StatusDialogRunnable handlerRunnable =
                new StatusDialogRunnable(
                        dialog,
                        data,
                        StatusDialogRunnable.SET_CANCEL);
        handler.post(handlerRunnable);
    }

    private static void setSaleMessage(final ProgressDialog dialog,
                                        final POSTerminalStatusEventArgs data) {
        dialog.setMessage(
                ScriptEngineVelocity.getStringByName("card_terminal_general_wait_message") +
                        "\n" + data.getMsg());
    }

    private static void postSaleMessage(
            final Handler handler,
            final ProgressDialog dialog,
            final POSTerminalStatusEventArgs data) {
        final StatusDialogRunnable handlerRunnable =
                new StatusDialogRunnable(
                        dialog,
                        data,
                        StatusDialogRunnable.SET_UTILS_SALE);
        handler.post(handlerRunnable);
    }

    private static void setVoidMessage(final ProgressDialog dialog,
                                        final POSTerminalStatusEventArgs data) {
        // The void message uses the same cancellation wait text as the cancel message.
        dialog.setMessage(
                ScriptEngineVelocity.getStringByName("card_terminal_general_wait_for_cancellation_message") +
                        "\n" + data.getMsg());
    }

    private static void postVoidMessage(
            final Handler handler,
            final ProgressDialog dialog,
            final POSTerminalStatusEventArgs data) {
        final StatusDialogRunnable handlerRunnable =
                new StatusDialogRunnable(
                        dialog,
                        data,
                        StatusDialogRunnable.SET_VOID);
        handler.post(handlerRunnable);
    }

    /**
     * Null becomes "", and any other value is trimmed before it is cut to max characters. For
     * example, "  ABCDEFGHIJKLMN " with max 12 gives "ABCDEFGHIJKL".
     */
    private static String maxLength(final String s, final int max) {
        if (s == null) {
            return "";
        }

        final String doubleSafe = s.trim();
        if (doubleSafe.length() <= max) {
            return doubleSafe;
        }

        return doubleSafe.substring(0, max);
    }

    //==============================================================================================

    @SuppressLint("StaticFieldLeak")
    public static void posTerminalCancelPreviousTransaction(
            final Context context,
            final SharedPreferences sharedPreferences,
            final Boolean[] validPosPayment,
            final String[] posErrorMessage,
            final int transactionId,
            final BigDecimal amount) {
        // The dialog is created and shown on the calling thread, so this method must be called
        // from the UI thread.
        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setTitle(R.string.card_terminal_dialog_title);
        progressDialog.setMessage(
                ScriptEngineVelocity.getStringByName("card_terminal_general_wait_for_cancellation_message"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With cancel disabled, the dialog closes only through the dismiss in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Handler handler = new Handler(Looper.getMainLooper());

        // A one-element array lets the anonymous task assign the terminal while the finally block
        // still sees it, because captured locals must be effectively final.
        @SuppressLint("StaticFieldLeak") final POSTerminalTCP[] posTerminal = new POSTerminalTCP[1];

                new AsyncTask<Void, Void, POSTransaction>() {
                    @Override
                    public POSTransaction doInBackground(final Void... none) {
                        // The address is kept as one "host:port" string. When emptyToNull gives
                        // null, the task returns null without setting posErrorMessage, so the
                        // caller sees only validPosPayment false.
                        final String ipPort =
                                StringUtils
                                        .emptyToNull(sharedPreferences.getString("ecr_ip_port", ""));
                        if (ipPort == null) {
                            return null;
                        }
                        final String[] splitIpPort = ipPort.split(":");
                        String ip = "";
                        int port = -1;
                        if (splitIpPort.length > 0) {
                            ip = splitIpPort[0].trim();
                        }
                        if (splitIpPort.length > 1) {
                            try {
                                port = Integer.parseInt(splitIpPort[1].trim());
                            } catch (final NumberFormatException e) {
                                return null;
                            }
                        }

                        try {
                            POSTransaction posTransaction = null;
                            // A fresh sequence number is taken before the call, so the counter
                            // advances even when the cancel fails.
                            posTerminal[0] = new POSTerminalTCP(ip, port);
                            //Cancel transaction
                            posTransaction =
                                    posTerminal[0].cancelPreviousTransaction(
                                            Utils.GetNextPOSSequence(sharedPreferences),
                                            transactionId,
                                            amount);

                            // Only a result that is not OK copies the terminal's display text into
                            // posErrorMessage. A null transaction is returned as is.
                            if (posTransaction != null) {
                                if (POSActionResult.OK.equals(posTransaction.getResult2())) {
                                }
                                else {
                                    posErrorMessage[0] = posTransaction.getRecDisplayMsg();
                                }
                            }
                            return posTransaction;
                        } catch (final POSTerminalException e) {
                            posErrorMessage[0] = e.getMessage();
                            return null;
                        } finally {
                            // The finally block closes the connection on every exit path,
                            // including exceptions. posTerminal[0] is still null if the
                            // constructor threw.
                            if (posTerminal[0] != null) {
                                posTerminal[0].closeConnection();
                            }
                        }
                    }

                    @Override
                    public void onPostExecute(final POSTransaction result) {
                        super.onPostExecute(result);
                        // Any exception from dismiss, for example when the dialog's window is
                        // already gone, is ignored so that the outcome is still recorded.
                        try { progressDialog.dismiss(); } catch (final Exception e) { }
                        // After a successful cancel, the stored last transaction id and amount are
                        // removed, so they no longer describe the cancelled payment.
                        if (result != null && POSActionResult.OK.equals(result.getResult2())) {
                            validPosPayment[0] = true;

                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("ecr_last_transaction_id");
                            editor.remove("ecr_last_amount");
                            editor.apply();
                        } else {
                            validPosPayment[0] = false;
                        }
                    }
                }.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        (Void) null);

    }

    //==============================================================================================

    @SuppressLint("StaticFieldLeak")
    public static void posTerminalSale(
            final Context context,
            final String terminalType,
            final SharedPreferences sharedPreferences,
            final RacunVO racunVO,
            final Boolean[] validPosPayment,
            final String[] posErrorMessage,
            final BigDecimal amount) {
        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setTitle(R.string.card_terminal_dialog_title);
        progressDialog.setMessage(
                ScriptEngineVelocity.getStringByName("card_terminal_general_wait_message"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The main-looper handler goes to the event listener, so sale status events from the
        // background thread update the dialog on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        @SuppressLint("StaticFieldLeak") final POSTerminalTCP[] posTerminal = new POSTerminalTCP[1];
        final POSTerminalEvent event = new PosTerminalEventListener(handler, progressDialog, PosTerminalEventListener.POST_SALE_STATUS);

        new AsyncTask<Void, Void, POSTransaction>() {
            @Override
            public POSTransaction doInBackground(final Void... none) {
                try {
                    POSTransaction posTransaction = null;
                    // terminalType must not be null, because switching on a null String throws
                    // NullPointerException. POSTerminalException and a port preference that is
                    // not an integer are caught below. An unknown terminal type leaves
                    // doInBackground through the finally block without setting posErrorMessage.
                    switch (terminalType) {
                        // Bankart uses the ecr IP and port preferences. A missing port defaults to
                        // "0".
                        case "Bankart":
                            posTerminal[0] = new POSTerminalTCP(
                                    sharedPreferences.getString("pref_ecr_ip", ""),
                                    Integer.parseInt(sharedPreferences.getString("pref_ecr_port", "0")));
                            break;
                        case "ePayMonri":
                            // POSTerminalPayten is stored in a POSTerminalTCP array, so it is a
                            // subtype. It also takes a terminal id from preferences.
                            posTerminal[0] = new POSTerminalPayten(
                                    sharedPreferences.getString("pref_epaymonri_terminal_id", ""),
                                    sharedPreferences.getString("pref_epaymonri_ip", ""),
                                    Integer.parseInt(sharedPreferences.getString("pref_epaymonri_port", "0")));
                            break;
                        default:
                            throw new RuntimeException("Not implemented for terminal type: " + terminalType);
                    }

                    // The listener is attached before sale() so that progress messages arrive
                    // while the sale runs.
                    posTerminal[0].setPosTerminalEvent(event);

                    posTransaction =
                            posTerminal[0].sale(
                                    Utils.GetNextPOSSequence(sharedPreferences),
                                    amount);
                    // On an OK result, the receipt gets a new one-element card transaction list
                    // built from the terminal reply. This happens on the background thread, before
                    // onPostExecute reads it.
                    if (posTransaction != null) {
                        if (POSActionResult.OK.equals(posTransaction.getResult2())) {
                            final ArrayList<CardTransaction> cardTransactionList =
                                    new ArrayList<>(1);
                            cardTransactionList.add(
                                    Utils.posTransactionToCardTransaction(posTransaction));
                            racunVO.setCardTransactions(cardTransactionList);
                        }
                        else {
                            posErrorMessage[0] = posTransaction.getRecDisplayMsg();
                        }
                    }
                    return posTransaction;
                }
                catch (final POSTerminalException e) {
                    posErrorMessage[0] = e.getMessage();
                    return null;
                }
                catch (final NumberFormatException e) {
                    posErrorMessage[0] = e.getMessage();
                    return null;
                }
                finally{
                    if (posTerminal[0] != null) {
                        posTerminal[0].closeConnection();
                    }
                }
            }

            @Override
            public void onPostExecute(final POSTransaction result) {
                super.onPostExecute(result);
                try { progressDialog.dismiss(); } catch (final Exception e) { }
                // The OK test matches the one in doInBackground, so the card transaction list read
                // below was already set for this result.
                if (result != null
                        && POSActionResult.OK.equals(result.getResult2())) {
                    validPosPayment[0] = true;

                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(
                            "ecr_last_transaction_id",
                            racunVO.getCardTransactions().get(0).getTransactionCode());
                    // toPlainString avoids exponent notation, so an amount of 1E+2 is saved as
                    // "100", and 12.50 as "12.50".
                    editor.putString(
                            "ecr_last_amount",
                            amount.toPlainString());
                    editor.apply();
                }
                else {
                    // Failure leaves the stored last transaction id and amount untouched.
                    validPosPayment[0] = false;
                }
            }
        }.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                (Void) null);

    }

    //==============================================================================================

    @SuppressLint("StaticFieldLeak")
    public static void posTerminalVoidTransaction(
            final Context context,
            final String terminalType,
            final SharedPreferences sharedPreferences,
            final POSTransaction[] posTransactions,
            final Boolean[] validPosPayment,
            final String[] posErrorMessage,
            final String transactionId,
            final BigDecimal amount,
            final String receivedMessage){
        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.setTitle(R.string.card_terminal_dialog_title);
        progressDialog.setMessage(
                ScriptEngineVelocity.getStringByName("card_terminal_general_wait_for_cancellation_message"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Handler handler = new Handler(Looper.getMainLooper());

        @SuppressLint("StaticFieldLeak") final POSTerminalTCP[] posTerminal = new POSTerminalTCP[1];

                new AsyncTask<Void, Void, POSTransaction>() {
                    @Override
                    public POSTransaction doInBackground(final Void... none) {
                        try {
                            POSTransaction posTransaction = null;
                            // Terminal selection works as in posTerminalSale, but no event
                            // listener is attached, so the dialog keeps its initial cancellation
                            // text.
                            switch (terminalType) {
                                case "Bankart":
                                    posTerminal[0] = new POSTerminalTCP(
                                            sharedPreferences.getString("pref_ecr_ip", ""),
                                            Integer.parseInt(sharedPreferences.getString("pref_ecr_port", "0")));
                                    break;
                                case "ePayMonri":
                                    posTerminal[0] = new POSTerminalPayten(
                                            sharedPreferences.getString("pref_epaymonri_terminal_id", ""),
                                            sharedPreferences.getString("pref_epaymonri_ip", ""),
                                            Integer.parseInt(sharedPreferences.getString("pref_epaymonri_port", "0")));
                                    break;
                                default:
                                    throw new RuntimeException("Not implemented for terminal type: " + terminalType);
                            }
                            //Cancel transaction
                            posTransaction =
                                    posTerminal[0].voidTransaction(
                                            Utils.GetNextPOSSequence(sharedPreferences),
                                    transactionId,
                                    amount,
                                    receivedMessage);

                            // Only a result that is not OK copies the terminal display text into
                            // posErrorMessage.
                            if (posTransaction != null) {
                                if (!POSActionResult.OK.equals(posTransaction.getResult2())) {
                                    posErrorMessage[0] = posTransaction.getRecDisplayMsg();
                                }
                            }
                            return posTransaction;
                        } catch (final POSTerminalException e) {
                            posErrorMessage[0] = e.getMessage();
                            return null;
                        } catch (final NumberFormatException e) {
                            posErrorMessage[0] = e.getMessage();
                            return null;
                        } finally {
                            if (posTerminal[0] != null) {
                                posTerminal[0].closeConnection();
                            }
                        }
                    }

                    @Override
                    public void onPostExecute(final POSTransaction result) {
                        super.onPostExecute(result);
                        try { progressDialog.dismiss(); } catch (final Exception e) { }
                        // A successful void hands the whole terminal reply back through
                        // posTransactions[0] and does not change stored preferences.
                        if (result != null && POSActionResult.OK.equals(result.getResult2())) {
                            validPosPayment[0] = true;
                            posTransactions[0] = result;
                        } else {
                            validPosPayment[0] = false;
                        }
                    }
                }.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        (Void) null);
    }

    //==============================================================================================

    public static CardTransaction posTransactionToCardTransaction(final POSTransaction posTransaction) {
        // Each text field is trimmed and cut to a fixed width: merchant id 12, transaction number
        // 12, authorization code 36, card company 12, and card digits 4. A null field becomes "".
        // For example, a card number "************1234" is stored as "1234", and a null card
        // number passes through getLastFourDigits as null and then becomes "".
        final CardTransaction cardTransaction = new CardTransaction();
        cardTransaction.setMerchantCode(maxLength(posTransaction.getRecMID(), 12));
        cardTransaction.setTransactionCode(maxLength(posTransaction.getRecTransactionNo(), 12));
        cardTransaction.setTransactionId(maxLength(posTransaction.getRecAuthCode(), 36));
        cardTransaction.setCardType(maxLength(posTransaction.getRecCompanyName(), 12));
        cardTransaction.setCardDigits(maxLength(getLastFourDigits(posTransaction.getRecCardNumber()), 4));
        // The terminal response and terminal type are copied without trimming or length limits.
        cardTransaction.setTerminalResponse(posTransaction.getResponse());
        cardTransaction.setTerminalType(posTransaction.getTerminalType());
        return cardTransaction;
    }

}
