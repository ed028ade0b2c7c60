/*
 * Runs a subscription check off the UI thread and reports the stored licence state to Flutter.
 * doInBackground skips the remote check when the stored licenca_checked value already equals
 * today's date in BlagajnaPos.isoDateFormat. Otherwise it calls SubscriptionCheckWorker and parses
 * any open-invoice JSON into OdprteFakture. onPostExecute runs on the main thread. It sets or
 * clears licenca_invalid in the shared PRIJAVLJENA_PODJETJA preferences and then always pushes
 * those values over the Flutter channel.
 */
package si.zennonex.lang;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import io.flutter.plugin.common.MethodChannel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class LicenceCheckTask extends AsyncTask<Void, Void, OdprteFakture> {

    final String activationKey;
    final String deviceID;
    final SharedPreferences prefs;


    public LicenceCheckTask(String activationKey, String deviceID) {
        this.activationKey = activationKey;
        this.deviceID = deviceID;
        // Mode 0 is MODE_PRIVATE; sendLiceneInfoToFlutter reads the same preferences file.
        prefs = BlagajnaPos.getAppContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", 0);
    }

    /**
     * When a key is missing, the flag defaults to false and the two strings to null. All replies
     * from Flutter are ignored. It is called from onPostExecute, which keeps the channel call on
     * the main thread.
     */
    public static void sendLiceneInfoToFlutter() {
        SharedPreferences prefs = BlagajnaPos.getAppContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", 0);
        boolean licenca_invalid = prefs.getBoolean("licenca_invalid", false);
        String licenca_checked = prefs.getString("licenca_checked", null);
        String licenca_valid_until = prefs.getString("licenca_valid_until", null);
        Map<String, Object> map = new HashMap<>();
        map.put("licenca_invalid", licenca_invalid);
        map.put("licenca_checked", licenca_checked);
        map.put("licenca_valid_until", licenca_valid_until);
        BlagajnaPos.flutterEngineChannel.invokeMethod("onLicenceResponse", map, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {

            }

            @Override
            public void error(@NonNull String s, @Nullable String s1, @Nullable Object o) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }


    @Override
    public OdprteFakture doInBackground(Void... after) {
        boolean licenca_checked_prefs = prefs.contains("licenca_checked");
        // A missing key reads as "", which never matches today's date and so forces a check. A
        // stored value equal to today's date skips the check and returns null.
        if (!licenca_checked_prefs || !prefs.getString("licenca_checked", "").equals(BlagajnaPos.isoDateFormat.format(new Date()))) {
            Data.Builder builder = new Data.Builder();
            builder.putString("activationKey", activationKey);
            builder.putString("deviceID", deviceID);
            // The check runs synchronously on this background thread and returns its output Data
            // directly.
            final Data nl = SubscriptionCheckWorker.executeLicenceCheck(builder.build());
            // Without an odprtaFaktura entry nothing is parsed and null is returned. Invalid JSON
            // also yields null, because JsonUtils logs the error and returns null.
            if (nl.getString("odprtaFaktura") != null) {
                OdprteFakture f = JsonUtils.fromJson(nl.getString("odprtaFaktura"), OdprteFakture.class);
                return f;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(OdprteFakture f) {
        Log.d("LicenceCheckTask", "PREVERJANJE LICENCE: " + f);
        // A null result leaves licenca_invalid untouched, but Flutter is still sent the current
        // stored state.
        if (f == null) {
            sendLiceneInfoToFlutter();
            return;
        }
        // If isZakleni is true, the licence is marked invalid persistently; otherwise the flag is
        // removed so that a renewed licence is no longer blocked. apply writes asynchronously.
        if (f.isZakleni()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("licenca_invalid", true);
            editor.apply();
            Toast.makeText(BlagajnaPos.getAppContext(), "Licenca programa je potekla", Toast.LENGTH_LONG).show();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("licenca_invalid");
            editor.apply();
        }
        sendLiceneInfoToFlutter();
    }




}
