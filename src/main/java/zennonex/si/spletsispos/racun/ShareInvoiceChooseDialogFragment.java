/*
 * Dialog that lets the user share an invoice in one of two ways. The host must call setActivity
 * and setRacunId before the buttons are used, because neither value is taken from the fragment's
 * own state. The buttons are wired through ShareInvoiceClickListener with codes 0 to 2.
 * onShareEmailClick and onSharePdfClick close the dialog and then post runShareInvoiceRequest to
 * the main thread. That method shows a blocking spinner and asks the Flutter side for the shared
 * document over BlagajnaPos.flutterEngineChannel, then reads the JSON reply as a RestResponse and
 * reports failures by dialog, toast and SsoZennonexLoginBuilder.sendException.
 */
package zennonex.si.spletsispos.racun;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import si.zennonex.json.RestResponse;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;


public class ShareInvoiceChooseDialogFragment extends DialogFragment {

    /**
     * runShareInvoiceRequest runs after dismissAllowingStateLoss, so it relies on this stored
     * reference rather than on the fragment still being attached.
     */
    private AppCompatActivity activity;

    /**
     * Stays null until setRacunId is called, and in that case null is sent as racunId.
     */
    private Integer racunId;

    public void runShareInvoiceRequest(Integer racunId, final int sType) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.action_share);
        progressDialog.setMessage(ScriptEngineVelocity.getStringByName("share_invoice_download_in_progress"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled by the user; each of the three channel callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, Object> args = new HashMap<>(2);
        args.put("racunId", racunId);
        args.put("shareType", sType);

        // The reply arrives through exactly one of success, error or notImplemented.
        BlagajnaPos.flutterEngineChannel.invokeMethod("shareServerInvoicePdfAndEmailText", args, new MethodChannel.Result() {

            @Override
            public void success(Object o) {
                progressDialog.dismiss();
                // A null reply only closes the spinner, with no message; a success status also
                // shows nothing further here.
                if (o != null) {
                    String json = o.toString();
                    try {
                        RestResponse restResponse = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), json, RestResponse.class);
                        // Statuses are compared by int value. Any status other than success shows
                        // the error key and description in a dialog and reports them.
                        if (restResponse.getStatus().intValue() != RestResponse.STATUS_SUCCESS.intValue()) {
                            String errorMessage = "errorKey: " + restResponse.getErrorKey() + " errorDescription: " + restResponse.getErrorDescription();
                            SsoZennonexLoginBuilder.sendException(null, errorMessage, false, true);
                            ImmersiveDialog dialog = new ImmersiveDialog(getHostActivity());
                            dialog.setTitle(R.string.action_share);
                            dialog.setMessage(errorMessage);
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getHostActivity().getString(android.R.string.ok), new DialogClickDispatcher(23));
                            dialog.show();

                            return;
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getHostActivity(), R.string.error_unknow, Toast.LENGTH_LONG).show();
                        SsoZennonexLoginBuilder.sendException(ex, null, false, true);
                    }
                }
            }


            @Override
            public void error(String errorCode, String errorMessage, Object o1) {
                progressDialog.dismiss();

                AppCompatActivity actv = getHostActivity();
                // The toast shows only the raw error code; the full code and message go to the log
                // and to the report.
                Toast.makeText(actv, errorCode, Toast.LENGTH_LONG).show();
                SsoZennonexLoginBuilder.sendException(null, "errorKey: " + errorCode + " errorDescription: " + errorMessage, false, true);
                Log.e("SEND_EMAIL", errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * dismissAllowingStateLoss does not throw when the activity's state has already been saved,
     * which plain dismiss would.
     */
    public void onDismissClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Share type 2 is sent here, and 1 from onSharePdfClick.
     */
    public void onShareEmailClick(View view) {
        dismissAllowingStateLoss();
        shareInvoice(racunId, 2);
    }

    public void onSharePdfClick(View v) {
        dismissAllowingStateLoss();
        shareInvoice(racunId, 1);
    }

    public AppCompatActivity getHostActivity() {
        return activity;
    }

    /**
     * Posting to the main looper makes the channel call run on the main thread, where Flutter
     * method channels must be invoked. Even from a click on that thread, it runs after the
     * dismissal has been handled.
     */
    private void shareInvoice(final Integer racunId, final int sType) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> runShareInvoiceRequest(racunId, sType));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share_invoice_choose_dialog, container, false);

        ((Button) v.findViewById(R.id.buttonCancel)).setOnClickListener(new ShareInvoiceClickListener(this,  0));
        ((Button) v.findViewById(R.id.btn_choose_email)).setOnClickListener(new ShareInvoiceClickListener(this,  1));
        ((Button) v.findViewById(R.id.btn_choose_standard_share)).setOnClickListener(new ShareInvoiceClickListener(this,  2));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setRacunId(Integer racunId) {
        this.racunId = racunId;
    }
}
