/*
 * Logs the till out. After the user confirms, it asks Flutter over the engine channel to run the
 * logout and parses the JSON reply. On success it wipes local preferences, removes the current
 * company from the stored company list, closes and deletes the local database, and restarts into
 * the cached Flutter engine. If the error reports exactly one open daily closing, it offers to
 * close that day and rerun the whole logout, or to open the report via SuccessDialogClickListener.
 * The activity and dnevnikBO passed in are the only instance state, reached from callbacks through
 * static accessors.
 */
package zennonex.si.spletsispos.prijava;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.fenvevo.merchant.reader.api.SumUpAPI;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.fragments.PorociloZFragment;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.BlagajnaOnlineClient;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class OdjavaBlagajne {

    /**
     * Host activity, used for dialogs, toasts, preferences, database deletion and starting
     * activities; callbacks and SuccessDialogClickListener reach it through getActivity.
     */
    private final Activity activity;
    private final VodenjeIzmenInDnevnikBO dnevnikBO;

    public OdjavaBlagajne(Activity activity, VodenjeIzmenInDnevnikBO dnevnikBO) {
        this.activity = activity;
        this.dnevnikBO = dnevnikBO;
    }

    /**
     * Each call shows a fresh progress dialog, and every Result callback path dismisses it, so
     * reruns from the retry dialog do not stack spinners.
     */
    private void odjava() {
        // Show a progress spinner while the logout runs in Flutter.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.odjava_naslov);
        progressDialog.setMessage(activity.getString(R.string.odjava_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Both AppBO calls run with the same dnevnikBO before Flutter is invoked, so a rerun after
        // a closing repeats them too.
        AppBO.samodejnoZapriOdprteIzmene(dnevnikBO);
        AppBO.samodjenoZapriOdprteZakljucke(dnevnikBO);
        // The result arrives asynchronously through the callbacks below, and all local teardown
        // happens only inside success.
        BlagajnaPos.flutterEngineChannel
                .invokeMethod("_executeLegacyOdjava", null, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        // A null reply leaves all local state untouched and only reports an
                        // invalid server message.
                        if(result == null){
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(OdjavaBlagajne.this), R.string.invalid_odjavaServerMessage, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The reply is stringified and parsed as a RestResponse JSON document;
                        // only STATUS_SUCCESS leads to teardown.
                        String dataStore = String.valueOf(result);
                        final RestResponse restResponse =
                                JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), dataStore, RestResponse.class);

                        if(RestResponse.STATUS_SUCCESS.equals(restResponse.getStatus())){
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
                            SharedPreferences.Editor editor = settings.edit();
                            // The whole default preference file is cleared, but the edit is
                            // applied only after the reader API logout, whose exceptions are
                            // swallowed so the clear still happens.
                            editor.clear();
                            try {
                                SumUpAPI.logout();
                            } catch(Exception ex){
                            }
                            editor.apply();

                            BlagajnaPos bPos = (BlagajnaPos) BlagajnaPos.getAppContext();

                            SharedPreferences myPrefs = getActivity(OdjavaBlagajne.this).getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
                            // Missing keys read as -1, the same value written back below to mean
                            // no current selection.
                            int currentIndexPodjetja = myPrefs.getInt("CURRENT_INDEX_PODJETJA", -1);
                            int currentIndexBlagajne = myPrefs.getInt("CURRENT_INDEX_BLAGAJNE", -1);
                            int currentIndexNaprave = myPrefs.getInt("CURRENT_INDEX_NAPRAVE", -1);

                            //Na kateram podjetju smo zdej prijavljeni...
                            PrijavljenaPodjetja allData = (PrijavljenaPodjetja) AppCommon.loadFormFile(getActivity(OdjavaBlagajne.this).getApplicationContext(), "vsa_podjetja");
                            // The stored list is indexed by CURRENT_INDEX_PODJETJA, and
                            // remove(Object) drops the first entry equal to it under Podjetje's
                            // generated equals; with entries A, B, C and index 1, B is removed and
                            // A, C are saved back.
                            Podjetje podjetje = allData.getPodjetja().get(currentIndexPodjetja);
                            allData.getPodjetja().remove(podjetje);
                            AppCommon.storeToFile(getActivity(OdjavaBlagajne.this).getApplicationContext(), allData, "vsa_podjetja");
                            //Updejtam zdej informacije
                            SharedPreferences.Editor myEditor = myPrefs.edit();
                            myEditor.putInt("CURRENT_INDEX_PODJETJA", -1);
                            myEditor.putInt("CURRENT_INDEX_BLAGAJNE", -1);
                            myEditor.putInt("CURRENT_INDEX_NAPRAVE", -1);

                            //Pocistim licenco...
                            myEditor.remove("licenca_invalid");
                            myEditor.remove("licenca_checked");
                            myEditor.remove("licenca_valid_until");

                            // commit writes synchronously, so the reset indices and cleared
                            // licence keys are on disk before the database is deleted and the task
                            // is restarted.
                            myEditor.commit();

                            BlagajnaOnlineClient.disconnect();

                            // The name is kept before the database is deselected so deleteDatabase
                            // below can still target it.
                            String dbName = bPos.getDB_NAME();
                            bPos.selectDatabase(null);

                            SsoZennonexLoginBuilder.USERNAME = null;
                            SsoZennonexLoginBuilder.PASSWORD = null;

                            if(BlagajnaPos.getSqLiteOpenHelper() != null){
                                try{
                                    // Exceptions from close are ignored so the helper is still
                                    // cleared and the delete still runs.
                                    BlagajnaPos.getSqLiteOpenHelper().close(); //To da se zapre trenutna baza, da jo lahko brises
                                } catch(Exception ignore){
                                }
                            }
                            BlagajnaPos.setSqLiteOpenHelper(null);

                            bPos.selectDatabase(null);
                            //Sedaj lahko brises bazo
                            System.out.println("DELETE DB: " + dbName);
                            // Deletes the database file by the name captured earlier; in-memory
                            // data, the login builder and app state are cleared after it.
                            getActivity(OdjavaBlagajne.this).deleteDatabase(dbName);
                            BlagajnaPos.getData().clear();
                            SsoZennonexLoginBuilder.close();
                            bPos.clearOnOdjava();

                            progressDialog.dismiss();
                            Toast.makeText(BlagajnaPos.getAppContext(), R.string.odjava_success_msg, Toast.LENGTH_LONG).show();
                            Log.i("Odjava blagajne", "Odjava blagajne USPEŠNO končana!");

                            // use a cached FlutterEngine
                            Intent it = FlutterActivity
                                    .withCachedEngine("flutter_pos_engine_id")
                                    .build(getActivity(OdjavaBlagajne.this).getApplicationContext());
                            // NEW_TASK with CLEAR_TASK discards the existing back stack, so the
                            // user cannot navigate back into screens of the logged-out session.
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            getActivity(OdjavaBlagajne.this).startActivity(it);
                        } else {
                            // Failure path: the spinner is closed first; errorMsg starts as the
                            // server's error key and may be replaced below.
                            progressDialog.dismiss();
                            String errorMsg = restResponse.getErrorKey();
                            if(restResponse.getData() instanceof Map) {
                                Map<String, Object> dataResponse = (Map<String, Object>) restResponse.getData();
                                // The special dialog is used only for this error key when data
                                // holds a dates list, and only when exactly one date is open;
                                // other counts fall through to the toast.
                                if ("deactivation_error_exist_open_daily_closing".equals(errorMsg) && dataResponse.get("dates") instanceof List) {
                                    List<String> openDates = (List<String>)dataResponse.get("dates");
                                    if (openDates.size() == 1) {
                                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        try {
                                            // The date string in yyyy-MM-dd form is parsed as
                                            // local midnight, converted back to a LocalDate in the
                                            // system zone so the same calendar day is kept, then
                                            // shown in MEDIUM style for the locale built from the
                                            // two service-locale resources.
                                            Date date = inputFormat.parse(openDates.get(0));

                                            Locale locale = new Locale(getActivity(OdjavaBlagajne.this).getString(R.string.Z_SERVICE_LOCALE_LANGUAGE), getActivity(OdjavaBlagajne.this).getString(R.string.Z_SERVICE_LOCALE_COUNTRY));
                                            DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale);
                                            LocalDate date2 = LocalDate.ofInstant(date.toInstant(), ZoneId.systemDefault());

                                            ImmersiveDialog alertDialog = new ImmersiveDialog(getActivity(OdjavaBlagajne.this));
                                            alertDialog.setTitle(R.string.mainMenu_log_out);
                                            alertDialog.setMessage(getActivity(OdjavaBlagajne.this).getString(R.string.odjava_error_exist_open_daily_closing_confirm, formatter.format(date2)));
                                            // Closes the open day with the parsed date; on success
                                            // the entire logout restarts from the beginning,
                                            // otherwise a second dialog offers only the report
                                            // preview.
                                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity(OdjavaBlagajne.this).getString(R.string.Zakljuci), (dialog, which) -> {
                                                if (PorociloZFragment.zakljuciBlagajno(getActivity(OdjavaBlagajne.this), getDnevnikBO(OdjavaBlagajne.this), date)) {
                                                    performOdjava(OdjavaBlagajne.this);
                                                } else {
                                                    ImmersiveDialog previewDialog = new ImmersiveDialog(getActivity(OdjavaBlagajne.this));
                                                    previewDialog.setTitle(R.string.mainMenu_log_out);
                                                    previewDialog.setMessage(getActivity(OdjavaBlagajne.this).getString(R.string.odjava_error_exist_open_daily_closing_preview));
                                                    // Mode 1 selects the default branch of the listener.
                                                    previewDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity(OdjavaBlagajne.this).getString(R.string.pregled), new SuccessDialogClickListener(OdjavaBlagajne.this, openDates, 1));
                                                    previewDialog.show();
                                                }
                                            });
                                            // Mode 0 opens the report for the first open date
                                            // without attempting a closing.
                                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity(OdjavaBlagajne.this).getString(R.string.pregled), new SuccessDialogClickListener(OdjavaBlagajne.this, openDates, 0));
                                            alertDialog.show();

                                            // Returns so the generic error toast is not shown on
                                            // top of the dialog.
                                            return;
                                        } catch (ParseException ignore) {
                                        }
                                    }
                                }
                                // A server-supplied errorMessage takes precedence over the error
                                // key.
                                if(dataResponse.containsKey("errorMessage")){
                                    errorMsg = (String)dataResponse.get("errorMessage");
                                }
                            }
                            Toast.makeText(BlagajnaPos.getAppContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        progressDialog.dismiss();
                        Toast.makeText(BlagajnaPos.getAppContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void notImplemented() {
                        // Nothing is shown to the user here; only the spinner is closed and a line
                        // is printed.
                        progressDialog.dismiss();
                        System.out.println("Method not implemented in Flutter");
                    }
                });
    }

    /**
     * Only the positive button starts the logout; the negative button just closes the dialog.
     */
    public void prikaziOdjavaDialog(){
        ImmersiveDialog.Builder confirmBuilder = new ImmersiveDialog.Builder(activity);
        confirmBuilder.setTitle(activity.getString(R.string.odjava_naslov));
        confirmBuilder.setMessage(R.string.odjava_confirm_msg);
        confirmBuilder.setNegativeButton(R.string.NE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmBuilder.setPositiveButton(R.string.DA, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                performOdjava(OdjavaBlagajne.this);
            }
        });
        confirmBuilder.show();
    }

    /**
     * Package-private so SuccessDialogClickListener in the same package can reach the host
     * activity.
     */
    static Activity getActivity(OdjavaBlagajne odjavaBlagajne) {
        return odjavaBlagajne.activity;
    }

    /**
     * Gives the retry lambda access to the same dnevnikBO used by the first attempt.
     */
    private static VodenjeIzmenInDnevnikBO getDnevnikBO(OdjavaBlagajne odjavaBlagajne){
        return odjavaBlagajne.dnevnikBO;
    }

    /**
     * Entry point for both the confirmation button and the retry after a successful closing, each
     * running odjava from the start.
     */
    private static void performOdjava(OdjavaBlagajne odjavaBlagajne){
        odjavaBlagajne.odjava();
    }

}
