/*
 * Checks whether the subscription licence is valid in the background, caching the day's result in
 * shared preferences so that a check already done today is answered without a network call. doWork
 * passes the worker's input Data (activation key and device ID) to executeLicenceCheck and returns
 * success with that method's output, which carries the outcome under IS_VALID and, for known
 * subscriptions, odprtaFaktura. A static flag shared by every caller makes concurrent calls skip
 * the remote check while one is running. When the server answers that the app must be blocked, the
 * verdict is persisted and the launcher or access-denied screen is shown on the main thread;
 * launchAppScreen exposes that same navigation to other code.
 */
package si.zennonex.lang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.landenia.mobilepos.SplashActivity;

import navigation.NavigationUtils;

import io.flutter.embedding.android.FlutterActivity;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;

public class SubscriptionCheckWorker extends Worker {


    /**
     * Shared by all worker instances and direct callers; it is set while a remote check runs, so a
     * concurrent call returns empty Data instead of sending a second request, and it is cleared
     * before each return that follows the request.
     */
    private static AtomicBoolean inProgress = new AtomicBoolean(false);

    public SubscriptionCheckWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Picks the navigation from the app's tracked current activity: with none, it starts the
     * splash screen; in MainActivity, it delegates the access-denied handling; in any other
     * non-Flutter activity, it opens MainActivity with ACCESS_DENIED set and finishes the current
     * one. A Flutter activity gets no navigation here, but in every case the licence info is then
     * sent to Flutter.
     */
    private static void showLauncherScreen() {
        if (BlagajnaPos.getAppContext() == null || ((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity == null) {
            Intent intent = new Intent(BlagajnaPos.getAppContext(), SplashActivity.class);
            // NEW_TASK is required because the start comes from the application context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BlagajnaPos.getAppContext().startActivity(intent);
        } else if (!(((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity instanceof FlutterActivity)) {
            if (((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity instanceof MainActivity) {
                NavigationUtils.handleAccessDenied(((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity);
            } else {
                Intent intent = new Intent(BlagajnaPos.getAppContext(), MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP reuses a MainActivity already on the back stack
                // instead of stacking a new copy above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ACCESS_DENIED", Boolean.TRUE);
                ((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity.startActivity(intent);
                ((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity.finish();
            }
        }
        //posalji na flutter
        LicenceCheckTask.sendLiceneInfoToFlutter();
    }

    /**
     * Public entry used by ActionRunnable code 0; it only forwards to the private navigation
     * method.
     */
    public static void launchAppScreen() {
        SubscriptionCheckWorker.showLauncherScreen();
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        data = executeLicenceCheck(data);
        return new Result.Success(data);
    }


    /**
     * Returns Data with IS_VALID and, for a known subscription, odprtaFaktura JSON; it returns
     * empty Data when the key or device ID is missing, another check is running, the request
     * returns null, or the status is not 1.
     */
    public static Data executeLicenceCheck(Data data) {
        String licenceKey = data.getString("activationKey");
        String deviceID = data.getString("deviceID");
        SharedPreferences preferences = BlagajnaPos.getAppContext().getSharedPreferences("PRIJAVLJENA_PODJETJA",
                Context.MODE_PRIVATE);
        // The cache is used only when licenca_checked equals today's date in isoDateFormat; a
        // value stored yesterday fails the comparison and forces a new remote check.
        if (preferences.contains("licenca_checked")) {
            String preverjenoDatum = preferences.getString("licenca_checked", "");
            if (preverjenoDatum.equals(BlagajnaPos.isoDateFormat.format(new Date()))) {
                // A cached block yields IS_VALID false without odprtaFaktura; otherwise the result
                // is rebuilt from the stored check date and optional valid-until date, with the
                // lock off.
                boolean invalid = preferences.getBoolean("licenca_invalid", false);
                if (!invalid) {
                    OdprteFakture odprteFakture = new OdprteFakture();
                    try {
                        odprteFakture.setDatumPregleda(BlagajnaPos.isoDateFormat.parse(preverjenoDatum));
                        if (preferences.getString("licenca_valid_until", null) != null) {
                            odprteFakture.setSubscriptionValidUntil(BlagajnaPos.isoDateFormat.parse(preferences.getString("licenca_valid_until", null)));
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged; the object is still returned with
                        // whichever dates were set before it.
                        Log.e("SubscriptionCheckWorker", "", e);
                    }
                    odprteFakture.setZakleni(false);
                    Data.Builder builder = new Data.Builder();
                    builder.putBoolean("IS_VALID", Boolean.TRUE);
                    builder.putString("odprtaFaktura", JsonUtils.toJson(odprteFakture));
                    Data data1 = builder.build();
                    return data1;
                } else {
                    Data.Builder builder = new Data.Builder();
                    builder.putBoolean("IS_VALID", Boolean.FALSE);
                    Data data1 = builder.build();
                    return data1;
                }
            }
        }
        // Both values are required for the request; without them the method writes nothing and
        // returns empty Data.
        if (licenceKey != null && deviceID != null) {
            if (inProgress.get()) {
                return new Data.Builder().build();
            }
            inProgress.set(true);
            Log.d("SubscriptionCheckWorker", "LICENCE CHECK for deviceID=" + deviceID);
            Map parameters = new HashMap<>();
            parameters.put("activationKey", licenceKey);
            parameters.put("deviceID", deviceID);
            String host = "https://acmepos.example";
            String apiAppName = "/obracuni";
            //prioriteta je na backend host in context ki smo jih dobili v instanci
            InstancaBlagajne instancaBlagajne = BlagajnaPos.getInstancaBlagajne();
            // The instance's backend host and context replace the defaults only when both are
            // present.
            if (instancaBlagajne != null && instancaBlagajne.getBackendHost() != null && instancaBlagajne.getBackendContext() != null) {
                host = instancaBlagajne.getBackendHost();
                apiAppName = instancaBlagajne.getBackendContext();
            }
            String zahtevekLicenceCheck = host + apiAppName + "/MCRapi-v1/cr_license_check?" + Networking.getParamsString(parameters);
            String licenceCheckResponse = Networking.doGet(zahtevekLicenceCheck);
            if (licenceCheckResponse != null) {
                Log.d("LicenceCheckTask", "Acmepos licenceCheck: " + licenceCheckResponse);
                RestResponse<LicenceCheck> licenceCheckRestResponse = JsonUtils.from(licenceCheckResponse, RestResponse.class, LicenceCheck.class);
                // Only status 1 counts as an answer; any other status, like a null response,
                // leaves the preferences untouched and returns empty Data.
                if (Integer.valueOf(1).equals(licenceCheckRestResponse.getStatus())) {
                    // Both expired statuses return IS_VALID false together with odprtaFaktura, but
                    // only the blocking status sets zakleni.
                    if ("subscriptionExpiredBlockApplication".equals(licenceCheckRestResponse.getData().getSubscriptionStatus())
                            || "subscriptionExpiredWarnBeforeBlocking".equals(licenceCheckRestResponse.getData().getSubscriptionStatus())) {
                        OdprteFakture odprteFakture = new OdprteFakture();
                        odprteFakture.setDatumPregleda(new Date());
                        odprteFakture.setSubscriptionValidUntil(licenceCheckRestResponse.getData().getSubscriptionValidUntil());
                        odprteFakture.setZakleni("subscriptionExpiredBlockApplication".equals(licenceCheckRestResponse.getData().getSubscriptionStatus()));
                        if (odprteFakture.isZakleni()) {
                            // The block is cached for today as licenca_invalid with no valid-until
                            // date, so later calls the same day return IS_VALID false without
                            // contacting the server.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("licenca_invalid", Boolean.TRUE);
                            editor.putString("licenca_checked", BlagajnaPos.isoDateFormat.format(new Date()));
                            editor.remove("licenca_valid_until");
                            editor.apply();
                            Log.d("", "************** ZAKLENI APP ********************");
                            // Navigation touches activities, so it is posted to the main looper
                            // instead of running on the worker thread.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SubscriptionCheckWorker.showLauncherScreen();
                                }
                            });
                        } else {
                            // The warning state is cached as not invalid, so later calls the same
                            // day take the cached branch and report IS_VALID true with zakleni
                            // false and the stored valid-until date.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.remove("licenca_invalid");
                            editor.putString("licenca_checked", BlagajnaPos.isoDateFormat.format(new Date()));
                            if (odprteFakture.getSubscriptionValidUntil() != null) {
                                editor.putString("licenca_valid_until", BlagajnaPos.isoDateFormat.format(odprteFakture.getSubscriptionValidUntil()));
                            }
                            editor.apply();
                        }
                        inProgress.set(false);
                        Data.Builder builder = new Data.Builder();
                        builder.putBoolean("IS_VALID", Boolean.FALSE);
                        builder.putString("odprtaFaktura", JsonUtils.toJson(odprteFakture));
                        Data data1 = builder.build();
                        return data1;
                    } else {
                        // Any other subscription status counts as valid: both flags are cleared
                        // and today's date is stored, so the rest of the day answers IS_VALID true
                        // from the cache.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("licenca_invalid");
                        editor.remove("licenca_valid_until");
                        editor.putString("licenca_checked", BlagajnaPos.isoDateFormat.format(new Date()));
                        editor.apply();
                        inProgress.set(false);
                        Data.Builder builder = new Data.Builder();
                        builder.putBoolean("IS_VALID", Boolean.TRUE);
                        Data data1 = builder.build();
                        return data1;
                    }
                }
            }
            inProgress.set(false);
            return new Data.Builder().build();
        }
        return new Data.Builder().build();
    }


}
