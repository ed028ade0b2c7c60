/*
 * Each reply path dismisses the progress dialog. A success reply is parsed as a RestResponse whose
 * data maps article codes to stock amounts. Invoice lines are then walked in order, summing
 * requested quantities per code for articles whose stock handling is VODIM, and the first line
 * whose running total exceeds stock shows a blocking alert and stops the walk. Parse failures,
 * non-success statuses and channel errors are reported through
 * SsoZennonexLoginBuilder.sendException, and a null result does nothing beyond closing the dialog.
 */
package zennonex.si.spletsispos.racun;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VodenjeZalogeE;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import si.zennonex.json.RestResponse;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Checks stock from Flutter against the invoice lines. The action runs only if every stock-tracked
 * article has enough stock.
 */
class StockCheckCallback implements MethodChannel.Result {
    /**
     * This runs only after every line has passed the check.
     */
    final Runnable action;
    final ProgressDialog barProgressDialog;
    final RacunFragment fragment;
    final RacunVO racunVO;

    public StockCheckCallback(RacunFragment fragment, ProgressDialog progressDialog, RacunVO racunVO, Runnable runnable) {
        this.fragment = fragment;
        this.barProgressDialog = progressDialog;
        this.racunVO = racunVO;
        this.action = runnable;
    }

    @Override
    public void success(Object result) {
        System.out.println("getQuantityOnStock success: " + result);
        this.barProgressDialog.dismiss();
        if (result != null) {
            String data = result.toString();
            try {
                // Running totals per article code, so several lines of one article are checked
                // against its stock together.
                HashMap<String, Double> articleAmounts = new HashMap<>();
                RestResponse restResponse = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), data, RestResponse.class);
                // The statuses are compared as int values rather than by object identity.
                if (restResponse.getStatus().intValue() == RestResponse.STATUS_SUCCESS.intValue()) {
                    Map<String, Double> dataAmounts = (Map) restResponse.getData();
                    Double zero = Double.valueOf(0.0d);
                    Iterator<PostavkaRacunaXO> it = this.racunVO.getPostavkeRacuna().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            PostavkaRacunaXO postavkaRacunaXO = it.next();
                            // Lines whose article is not VODIM for stock handling are skipped and
                            // add nothing to any total.
                            if (VodenjeZalogeE.VODIM.getValue().equals(postavkaRacunaXO.getIdentSelector().getIdent().getFkVodenjeZalogeId())) {
                                String ident = postavkaRacunaXO.getIdentSelector().getIdent().getSifra();
                                Double stock = dataAmounts.get(ident);
                                // A code missing from the reply counts as zero stock, so any
                                // positive quantity of it fails.
                                if (stock == null) {
                                    stock = zero;
                                }
                                Double requestedAmount = articleAmounts.get(ident);
                                if (requestedAmount == null) {
                                    requestedAmount = zero;
                                }
                                // For example, with stock 5 and two lines of 3 for one code, the
                                // first total of 3 passes. The second total of 6 gives 5 - 6 < 0,
                                // so the alert names the second line.
                                Double newAmount = Double.valueOf(requestedAmount.doubleValue() + postavkaRacunaXO.getKolicina());
                                if (stock.doubleValue() - newAmount.doubleValue() < 0.0d) {
                                    ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity()).setTitle(R.string.pref_stock_check_title).setMessage(this.fragment.getString(R.string.checking_stock_alert_msg1, postavkaRacunaXO.getIdentOpis()) + "\n" + this.fragment.getString(R.string.checking_stock_alert_msg2, stock.toString())).setPositiveButton(R.string.btn_close, new DialogClickDispatcher(22));
                                    // Without cancel, the alert can only be closed with its
                                    // button.
                                    builder.setCancelable(false);
                                    builder.show();
                                    // break leaves the loop without running the action, and the
                                    // remaining lines are not checked.
                                    break;
                                }
                                articleAmounts.put(ident, newAmount);
                            }
                        } else {
                            // This is reached only when the lines run out without a shortfall, so
                            // an invoice with no stock-tracked lines runs the action directly.
                            this.action.run();
                            break;
                        }
                    }
                } else {
                    SsoZennonexLoginBuilder.sendException(null, "getQuantityOnStockForArticles: RestError: " + restResponse.getErrorKey(), false);
                }
            } catch (Exception e) {
                // Any failure above, such as a JSON parse error or a failed cast, is reported, and
                // the action is not run.
                SsoZennonexLoginBuilder.sendException(e, "getQuantityOnStockForArticles", false);
            }
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        System.out.println("getQuantityOnStockForArticles error: " + errorCode);
        SsoZennonexLoginBuilder.sendException(null, "getQuantityOnStockForArticles errorCode: " + errorCode + " errorMessage: " + errorMessage, false);
        this.barProgressDialog.dismiss();
    }

    @Override
    public void notImplemented() {
        this.barProgressDialog.dismiss();
    }

    /**
     * Static bridge that simply dismisses the given dialog.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        dismissDialogAction(dialogInterface, i);
    }

    private static void dismissDialogAction(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
