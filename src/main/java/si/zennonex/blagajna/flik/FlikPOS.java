/*
 * Starts a payment in an external payment app by opening a deep-link URI, and reports whether such
 * an app is installed. The constructor chooses the target host once: the test app wins if present,
 * otherwise the production app, and if neither is present clientUrl stays null. saleRequest checks
 * availability through hasFlickPos and then fires the view intent; the payment app later answers
 * through callbackScheme.
 */
package si.zennonex.blagajna.flik;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.math.BigDecimal;
import java.util.UUID;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class FlikPOS {

    public static String FLIK_TAG = "FLIK";

    public static String callbackScheme = "https://callback.example/" + "flikpayment";
    private final Activity activity;
    private final String appId;
    private String clientUrl = null;
    private boolean isTest = false;
    private boolean hasPosTerminal = false;

    public FlikPOS(Activity activity) {

        this.activity = activity;
        appId = activity.getPackageName();

        PackageManager packageManager = activity.getPackageManager();

        try {
            packageManager.getPackageInfo("bankart.ipam.test", 0);
            isTest = true;
            clientUrl = "https://flikpostest.mobilebankart.si";
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Returning here keeps the test host even if the production app is also installed.
        if (isTest) {
            return;
        }

        try {
            packageManager.getPackageInfo("si.bankart.flikpos", 0);
            hasPosTerminal = true;
            clientUrl = "https://flikpos.mobilebankart.si";
        } catch (PackageManager.NameNotFoundException e) {

        }

    }

    private static void dismissFlikPosDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showFlikPosNoPosDialog() {
        ImmersiveDialog.Builder dialog = new ImmersiveDialog.Builder(activity);
        dialog.setTitle(R.string.pay_chip);
        dialog.setMessage(R.string.flik_no_pos_application);
        dialog.setPositiveButton("OK", FlikPOS::dismissFlikPosDialog);
        dialog.create().show();
    }

    public boolean hasFlickPos() {
        if (isTest || hasPosTerminal) return true;
        // Posting to the main looper lets callers on any thread trigger the dialog, while the
        // method still returns false at once.
        new Handler(Looper.getMainLooper()).post(this::showFlikPosNoPosDialog);
        return false;
    }

    public void saleRequest(BigDecimal amount) {
        if (!hasFlickPos()) return;
        String uuid = UUID.randomUUID().toString();
        // Converts the amount to whole cents and drops any further fraction: 12.34 becomes 1234,
        // and 12.345 also becomes 1234.
        String amountStr = String.valueOf(amount.movePointRight(2).longValue());
        // The random extid is joined straight into the format string; it holds only hex digits and
        // hyphens, so it cannot clash with format specifiers.
        String uriString = String.format("%s/payment?amount=EUR%s&extid=" + uuid + "&dlcb=%s", clientUrl, amountStr, callbackScheme);
        Log.d("DeepLink", "URI: " + uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // A failed launch is only reported and logged; the caller is not told.
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
            Log.e("FLIK", "Error starting Flik POS", ex);
        }
    }
}
