/*
 * Handles the reply to a Flutter method call for a scan. On success it calls waitForScanResponse
 * on the engine channel and passes a ScanResponseCallback that carries this call's result. On
 * error it logs and posts a RacunCallbackRunnable carrying the message to the main thread. The
 * static helpers wrap dismissing a dialog and showing an error dialog with an OK button.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;

class ScanRequestCallback implements MethodChannel.Result {
    final RacunFragment fragment;

    public ScanRequestCallback(RacunFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result) {
        // The first call's result is handed on only so it can be logged if waiting for the
        // response fails.
        BlagajnaPos.flutterEngineChannel.invokeMethod("waitForScanResponse", null, new ScanResponseCallback(this, result));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.e("PaymentCreditCardFragment", "SCAN REQUEST error: " + errorMessage);
        // The handler on the main Looper runs the posted work on the UI thread, where dialog code
        // must run.
        new Handler(Looper.getMainLooper()).post(new RacunCallbackRunnable(8, this, errorMessage));
    }

    @Override
    public void notImplemented() {
        throw new RuntimeException("PAYTEN REQUEST method 'executePaytenRequest' not implemented in Flutter");
    }

    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        dismissDialogAction(dialogInterface, i);
    }

    private static void dismissDialogAction(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showErrorDialogAction(String message) {
        // getActivity returns null once the fragment is detached, so this needs an attached
        // fragment.
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogClickDispatcher(21));
        builder.create().show();
    }

    public static void showErrorDialog(ScanRequestCallback callback, String message) {
        callback.showErrorDialogAction(message);
    }
}
