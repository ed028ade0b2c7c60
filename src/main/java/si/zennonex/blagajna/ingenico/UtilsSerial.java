/*
 * Drives sale, void and cancel-previous-transaction requests on a POSTerminalSerial and reports
 * the outcome to the caller. Each public operation shows a non-cancelable spinner dialog, then
 * runs the terminal call in an AsyncTask on the thread pool. Results come back through one-element
 * arrays that are filled only in onPostExecute, so the caller sees them after the task finishes,
 * not when the method returns. Every request takes a fresh sequence number from SharedPreferences.
 * A successful sale stores its transaction code and amount there, and a successful cancel removes
 * them. During a sale, terminal status events travel through PosTerminalEventListener and
 * StatusDialogRunnable back into the dialog text.
 */
package si.zennonex.blagajna.ingenico;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.CardTransaction;

public class UtilsSerial {
    /**
     * Returns the stored counter plus one, wrapping to 1 after 9999, and persists it for the next
     * call. With nothing stored, the first call returns 1; a stored 9999 gives 1; a stored 41
     * gives 42. apply writes to disk asynchronously, but the in-memory value is updated at once,
     * so the next call still sees the new number.
     */
    public static int GetNextPOSSequence(SharedPreferences prefs) {
        int next = prefs.getInt("ecr_next_seq", 0) + 1;
        if (next > 9999) {
            next = 1;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ecr_next_seq", next);
        edit.apply();
        return next;
    }

    public static void updateVoidStatus(ProgressDialog pd, POSTerminalStatusEventArgs e) {
        setVoidMessage(pd, e);
    }

    public static void updateCancelStatus(ProgressDialog pd, POSTerminalStatusEventArgs e) {
        setCancelMessage(pd, e);
    }

    public static void postSaleStatus(Handler uiHandler, ProgressDialog pd, POSTerminalStatusEventArgs e) {
        postSaleRunnable(uiHandler, pd, e);
    }

    public static void updateSaleStatus(ProgressDialog pd, POSTerminalStatusEventArgs e) {
        setSaleMessage(pd, e);
    }

    /**
     * Keeps only the trailing four characters: "5412751234567890" gives "7890". Null, and strings
     * of four characters or fewer, are returned as they are.
     */
    private static String getLastFourDigits(String cardNumber) {
        if (cardNumber != null && cardNumber.length() > 4) {
            return cardNumber.substring(cardNumber.length() - 4);
        }
        return cardNumber;
    }

    private static void setCancelMessage(ProgressDialog mpDialog, POSTerminalStatusEventArgs e) {
        mpDialog.setMessage("Počakajte na potrditev preklica POS plačila ...\n" + e.getMsg());
    }

    private static void postCancelStatus(Handler uiHandler, ProgressDialog pd, POSTerminalStatusEventArgs e) {
        uiHandler.post(new StatusDialogRunnable(pd, e, StatusDialogRunnable.SET_CANCEL_SERIAL));
    }

    private static void setSaleMessage(ProgressDialog mpDialog, POSTerminalStatusEventArgs e) {
        mpDialog.setMessage("Počakajte na plačilo preko POS terminala ...\n" + e.getMsg());
    }

    /**
     * Wraps the event in a StatusDialogRunnable with SET_SALE, so the dialog text changes on the
     * handler's looper rather than on the thread that raised the event. posTerminalSale builds
     * that handler on the main looper.
     */
    private static void postSaleRunnable(Handler uiHandler, ProgressDialog pd, POSTerminalStatusEventArgs e) {
        uiHandler.post(new StatusDialogRunnable(pd, e, StatusDialogRunnable.SET_SALE));
    }

    private static void setVoidMessage(ProgressDialog mpDialog, POSTerminalStatusEventArgs e) {
        mpDialog.setMessage("Počakajte na potrditev preklica POS plačila ...\n" + e.getMsg());
    }

    private static void postVoidStatus(Handler uiHandler, ProgressDialog pd, POSTerminalStatusEventArgs e) {
        uiHandler.post(new StatusDialogRunnable(pd, e, StatusDialogRunnable.SET_VOID_SERIAL));
    }

    /**
     * Null becomes an empty string. Whitespace is trimmed before cutting, so "  ABCDEFGHIJKLMN "
     * with a limit of 12 yields "ABCDEFGHIJKL".
     */
    private static String maxLength(String in, int maxLength) {
        if (in == null) {
            return "";
        }
        in = in.trim();
        if (in.length() > maxLength) {
            in = in.substring(0, maxLength);
        }
        return in;
    }

    /**
     * Asks the terminal to cancel the transaction identified by inResultRCN and inTotalAmount. The
     * method returns immediately. validPosPayment[0] and, on failure, posErrorMessage[0] are set
     * later, when the background task completes on the main thread.
     */
    public static void posTerminalCancelPreviousTransaction(Context context, final SharedPreferences sharedPreferences, final Boolean[] validPosPayment, final String[] posErrorMessage, final int inResultRCN, final BigDecimal inTotalAmount) {
        final ProgressDialog barProgressDialog = new ProgressDialog(context);
        barProgressDialog.setTitle("POS TERMINAL");
        barProgressDialog.setMessage("Počakajte na potrditev preklica POS plačila ...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot dismiss the spinner, so it stays until onPostExecute closes it.
        barProgressDialog.setCancelable(false);
        barProgressDialog.show();
        final Handler uiHandler = new Handler(Looper.getMainLooper());

        // A one-element holder lets the anonymous task assign the terminal inside the try block
        // and close it in finally.
        final POSTerminalSerial[] posTerminal = new POSTerminalSerial[1];
        new AsyncTask<Void, Void, POSTransaction>() {
            
            @Override
            public POSTransaction doInBackground(Void... voids) {
                POSTransaction result = null;
                // The address setting acts only as a gate. When StringUtils.emptyToNull returns
                // null, or a part after a colon does not parse as an integer, the task returns
                // null without setting posErrorMessage, and the request counts as failed.
                String addr = sharedPreferences.getString("ecr_ip_port", "");
                addr = StringUtils.emptyToNull(addr);
                if (addr == null) { return null; }
                String[] tmp = addr.split(":");
                String ip = tmp.length > 0 ? tmp[0].trim() : "";
                if (tmp.length > 1) {
                    try { Integer.parseInt(tmp[1].trim()); } catch(NumberFormatException ex) { return null; }
                }
                try {
                    //Create an instance of the POSTerminalSerial Object
                    posTerminal[0] = new POSTerminalSerial(context, 9600);
                    // The sequence number is used up before the terminal answers, so a failed call
                    // still advances the counter.
                    int seq = UtilsSerial.GetNextPOSSequence(sharedPreferences);
                    //Cancel Transaction
                    result = posTerminal[0].cancelPreviousTransaction(seq, inResultRCN, inTotalAmount);
                    // A non-OK reply stores the terminal's display text as the error. A null reply
                    // leaves posErrorMessage as it was.
                    if (result != null && !POSActionResult.OK.equals(result.getResult2())) {
                        posErrorMessage[0] = result.getRecDisplayMsg();
                    }
                } catch (POSTerminalException ex) {
                    posErrorMessage[0] = ex.getMessage();
                    return null;
                } finally {
                    // Closes the connection on success, on a failed reply and on a
                    // POSTerminalException. If the constructor itself threw, the holder is still
                    // null and nothing is closed.
                    if (posTerminal[0] != null) posTerminal[0].closeConnection();
                }
                return result;
            }

            @Override
            public void onPostExecute(POSTransaction posTx) {
                super.onPostExecute(posTx);
                // Any exception from dismiss is swallowed, so the outcome flag below is still
                // written.
                try {
                    barProgressDialog.dismiss();
                } catch (Exception ex) {
                }
                // The saved id and amount are removed only after a confirmed cancel, since
                // posTerminalSale writes them after each successful sale.
                if (posTx != null && POSActionResult.OK.equals(posTx.getResult2())) {
                    validPosPayment[0] = Boolean.TRUE;
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.remove("ecr_last_transaction_id");
                    edit.remove("ecr_last_amount");
                    edit.apply();
                } else {
                    validPosPayment[0] = Boolean.FALSE;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Charges totalAmount on the terminal. On success, the receipt's card transaction list is
     * replaced and the sale is recorded in SharedPreferences. The listener registered here sends
     * interim terminal messages through UtilsSerial.postSaleStatus into this dialog while the sale
     * runs.
     */
    public static void posTerminalSale(Context context, final SharedPreferences sharedPreferences, final RacunVO racunVO, final Boolean[] validPosPayment, final String[] posErrorMessage, final BigDecimal totalAmount) {
        final ProgressDialog barProgressDialog = new ProgressDialog(context);
        barProgressDialog.setTitle("POS TERMINAL");
        barProgressDialog.setMessage("Počakajte na plačilo preko POS terminala ...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        barProgressDialog.setCancelable(false);
        barProgressDialog.show();
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        final POSTerminalEvent posTerminalEvent = new PosTerminalEventListener(uiHandler, barProgressDialog, PosTerminalEventListener.POST_SALE_STATUS_SERIAL);
        
        final POSTerminalSerial[] posTerminal = new POSTerminalSerial[1];
        new AsyncTask<Void, Void, POSTransaction>() {
            
            @Override
            public POSTransaction doInBackground(Void... voids) {
                POSTransaction result = null;
                String addr = sharedPreferences.getString("ecr_ip_port", "");
                addr = StringUtils.emptyToNull(addr);
                if (addr == null) { return null; }
                String[] tmp = addr.split(":");
                String ip = tmp.length > 0 ? tmp[0].trim() : "";
                if (tmp.length > 1) {
                    try { Integer.parseInt(tmp[1].trim()); } catch(NumberFormatException ex) { return null; }
                }
                try {
                    //Create an instance of POSTerminalSerial
                    posTerminal[0] = new POSTerminalSerial(context, 9600);
                    posTerminal[0].setPosTerminalEvent(posTerminalEvent);
                    // The missing-permission case is raised as a POSTerminalException, so it is
                    // caught below like any terminal failure. Its message becomes posErrorMessage,
                    // and the finally block still closes the connection.
                    if (!posTerminal[0].isHasUsbPermission()) {
                        throw new POSTerminalException("UBS pravice za terminal še niso veljavne");
                    }
                    int seq = UtilsSerial.GetNextPOSSequence(sharedPreferences);
                    result = posTerminal[0].sale(seq, totalAmount);
                    // On OK, the receipt gets a single-entry card transaction list built from the
                    // reply. This happens on the background thread, before onPostExecute runs.
                    if (result != null) {
                        if (POSActionResult.OK.equals(result.getResult2())) {
                            List<CardTransaction> cardTxList = new ArrayList<>(1);
                            cardTxList.add(posTransactionToCardTransaction(result));
                            racunVO.setCardTransactions(cardTxList);
                        } else {
                            posErrorMessage[0] = result.getRecDisplayMsg();
                        }
                    }
                } catch (POSTerminalException ex) {
                    posErrorMessage[0] = ex.getMessage();
                    return null;
                } finally {
                    if (posTerminal[0] != null) posTerminal[0].closeConnection();
                }
                return result;
            }

            @Override
            public void onPostExecute(POSTransaction posTx) {
                super.onPostExecute(posTx);
                try {
                    barProgressDialog.dismiss();
                } catch (Exception ex) {
                }
                if (posTx != null && POSActionResult.OK.equals(posTx.getResult2())) {
                    validPosPayment[0] = Boolean.TRUE;
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // The saved id is the transaction code already cut to 12 characters.
                    // toPlainString keeps the amount without an exponent, so 1E+3 is stored as
                    // "1000" and 12.50 as "12.50".
                    edit.putString("ecr_last_transaction_id", racunVO.getCardTransactions().get(0).getTransactionCode());
                    edit.putString("ecr_last_amount", totalAmount.toPlainString());
                    edit.apply();
                } else {
                    validPosPayment[0] = Boolean.FALSE;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

    }

    /**
     * Voids the transaction given by inAuthCode and inTotalAmount. On success, the terminal reply
     * is placed in posTransactions[0]. Unlike a cancel, it leaves the saved last-transaction
     * values in SharedPreferences untouched.
     */
    public static void posTerminalVoidTransaction(Context context, final SharedPreferences sharedPreferences, final POSTransaction[] posTransactions, final Boolean[] validPosPayment, final String[] posErrorMessage, final String inAuthCode, final BigDecimal inTotalAmount) {
        final ProgressDialog barProgressDialog = new ProgressDialog(context);
        barProgressDialog.setTitle("POS TERMINAL");
        barProgressDialog.setMessage("Počakajte na potrditev preklica POS plačila ...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        barProgressDialog.setCancelable(false);
        barProgressDialog.show();
        final Handler uiHandler = new Handler(Looper.getMainLooper());

        final POSTerminalSerial[] posTerminal = new POSTerminalSerial[1];
        new AsyncTask<Void, Void, POSTransaction>() {

            @Override
            public POSTransaction doInBackground(Void... voids) {
                POSTransaction result = null;
                String addr = sharedPreferences.getString("ecr_ip_port", "");
                addr = StringUtils.emptyToNull(addr);
                if (addr == null) { return null; }
                String[] tmp = addr.split(":");
                String ip = tmp.length > 0 ? tmp[0].trim() : "";
                if (tmp.length > 1) {
                    try { Integer.parseInt(tmp[1].trim()); } catch(NumberFormatException ex) { return null; }
                }
                try {
                    //Create an instance of the POSTerminalSerial Object
                    posTerminal[0] = new POSTerminalSerial(context, 9600);
                    int seq = UtilsSerial.GetNextPOSSequence(sharedPreferences);
                    result = posTerminal[0].voidTransaction(seq, inAuthCode, inTotalAmount, null);
                    if (result != null && !POSActionResult.OK.equals(result.getResult2())) {
                        posErrorMessage[0] = result.getRecDisplayMsg();
                    }
                } catch (POSTerminalException ex) {
                    posErrorMessage[0] = ex.getMessage();
                    return null;
                } finally {
                    if (posTerminal[0] != null) posTerminal[0].closeConnection();
                }
                return result;
            }

            @Override
            public void onPostExecute(POSTransaction posTx) {
                super.onPostExecute(posTx);
                try {
                    barProgressDialog.dismiss();
                } catch (Exception ex) {
                }
                // posTransactions[0] is written only on an OK reply, so on failure it keeps
                // whatever the caller put there.
                if (posTx != null && POSActionResult.OK.equals(posTx.getResult2())) {
                    validPosPayment[0] = Boolean.TRUE;
                    posTransactions[0] = posTx;
                } else {
                    validPosPayment[0] = Boolean.FALSE;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Copies receipt fields into a CardTransaction and cuts each one to its column width: MID to
     * 12, transaction number to 12, authorisation code to 36, company name to 12, and the card
     * number to its last four digits. Any null field becomes an empty string through maxLength.
     */
    public static CardTransaction posTransactionToCardTransaction(POSTransaction posTx) {
        CardTransaction result = new CardTransaction();
        result.setMerchantCode(maxLength(posTx.getRecMID(), 12));
        result.setTransactionCode(maxLength(posTx.getRecTransactionNo(), 12));
        result.setTransactionId(maxLength(posTx.getRecAuthCode(), 36));
        result.setCardType(maxLength(posTx.getRecCompanyName(), 12));
        result.setCardDigits(maxLength(getLastFourDigits(posTx.getRecCardNumber()), 4));
        return result;
    }
}
