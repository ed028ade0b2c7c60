/*
 * Holds static business helpers for the point-of-sale app, mostly feature flags read from default
 * shared preferences and dialog button handlers. The main flow is novRacunAction, which gates
 * opening the invoice screen behind a monthly sync check, a device signature check, a certificate
 * expiry check, a shift state check and an optional stock refresh through the Flutter channel.
 * Shift and daily-closing helpers act on the current device id and logged-in user held in
 * BlagajnaPos. Device signature helpers store and compare a JSON fingerprint of the hardware on
 * the register instance.
 */
package zennonex.si.spletsispos.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.DismissDialogClickListener;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import orm.BlagajnaInstanceKey;

import si.zennonex.blagajna.DigitalnoPotrdilo;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.DnevneIzmeneVO;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.ext.VodenjeZalogeE;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.json.RestResponse;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.fragments.PorociloIzmeneXFragment;
import zennonex.si.spletsispos.fragments.PorociloZFragment;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.DaysLeftCalculator;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class AppBO {
    /**
     * Read once, when the class loads, through BlagajnaPos.getAppContext(), so the app context
     * must exist before AppBO is first used. Most flags below read from it, and each has its own
     * default.
     */
    public final static SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());

    /**
     * Dialog button handler whose dialog and index arguments are ignored; when the activity is not
     * a MainActivity it does nothing.
     */
    public static void onSynchronizeClick(AppCompatActivity activity, DialogInterface dialogInterface, int i) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).navigateToSynchronizePage();
        }
    }

    public static boolean autoLogoutAfterInvoice() {
        return preferences.getBoolean("pref_autologout_after_invoice", false);
    }

    /**
     * Opens the shift page with a new invoice as the next action, and only from MainActivity.
     */
    public static void onNovRacunShiftClick(AppCompatActivity activity, DialogInterface dialogInterface, int i) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).navigateToShiftPage(PorociloIzmeneXFragment.NEXT_ACTION_NOV_RACUN);
        }
    }

    /**
     * Cancels today's daily closing for the current device and confirms this with a long toast;
     * the dialog arguments are unused.
     */
    public static void onCloseShiftClick(AppCompatActivity activity, VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO, DialogInterface dialogInterface, int i) {
        vodenjeIzmenInDnevnikBO.prekliciDanasnjiZakljucekBlagajne(BlagajnaPos.getFkElektronskeNapraveId());
        Toast.makeText(activity, activity.getString(R.string.daily_closing_cancel_successfull_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * True when no last sync date is stored, or when the last sync falls in a different calendar
     * month or year than now. For example, a last sync on 31 January and a check on 1 February
     * give differing months and return true, and the same month a year apart differs by year. Both
     * calendars use the default time zone.
     */
    public static boolean checkForMonthlyUpdate(VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO) {
        Calendar todaysCal = Calendar.getInstance();
        int currentYear = todaysCal.get(Calendar.YEAR);
        int currentMonth = todaysCal.get(Calendar.MONTH);

        Date lastSynchronized = vodenjeIzmenInDnevnikBO.getInstancaBlagajneLastSyncDate();
        if (lastSynchronized == null) {
            Log.d("Sync", "lastSyncDate is NULL");
            return true;
        }
        else {
            Log.d("Sync", "lastSyncDate is : " + lastSynchronized);
            Calendar lastSyncCal = Calendar.getInstance();
            lastSyncCal.setTime(lastSynchronized);
            int lastSyncYear = lastSyncCal.get(Calendar.YEAR);
            int lastSyncMonth = lastSyncCal.get(Calendar.MONTH);
            return lastSyncYear != currentYear || lastSyncMonth != currentMonth;
        }
    }

    public static boolean checkForStock() {
        return preferences.getBoolean("pref_stock_check_enabled", false);
    }

    public static boolean errorSoundAlert(){
        return preferences.getBoolean("pref_error_sound_alert_enabled", true);
    }

    /**
     * Constant true; no preference is read.
     */
    public static boolean hasOrders() {
        return true;
    }

    // Runs on a background thread; waits before storing the signature.
    public static void updateUniqueSignatureDelayed(InstancaBlagajne instancaBlagajne) {
        try {
            // An interruption during the two-second pause lands in the catch and skips storing the
            // signature.
            Thread.sleep(2000L);
            BlagajnaBOImpl.updateInstancaBlagajneWithUniqueSignature(instancaBlagajne.getUniqueSignature());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onSignatureDismissClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Accepts the device change: stores the current signature's JSON on the instance and persists
     * it right away on the calling thread, then closes the dialog.
     */
    public static void onSaveSignatureClick(InstancaBlagajne instancaBlagajne, DeviceSignature signature, DialogInterface dialogInterface, int i) {
        instancaBlagajne.setUniqueSignature(JsonForDesktop.toJson(signature));
        BlagajnaBOImpl.updateInstancaBlagajneWithUniqueSignature(instancaBlagajne.getUniqueSignature());
        dialogInterface.dismiss();
    }

    public static void onCancelClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Lists the logged-in user's shifts on this device for the accounting date derived from the
     * given date, using the current journal mode.
     */
    public static List<DnevneIzmeneVO> getDnevneIzmenePrijavljengaUporabnika(VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO, Date obracunskiDatum) {
        return vodenjeIzmenInDnevnikBO.getIzmeneForBlagajnikViewX(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId,
                false, nacinDnevnika(), vodenjeIzmenInDnevnikBO.getObracunskiDatum(obracunskiDatum));
    }

    /**
     * Reuses an existing MainActivity when one exists, through the clear-top and single-top flags,
     * and asks it to show the Z report for today's accounting date as an ISO string.
     */
    public static void onOpenZReportClick(AppCompatActivity activity, VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO, DialogInterface d, int which) {
        Intent launchPorociloZ = new Intent(activity, MainActivity.class);
        launchPorociloZ.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchPorociloZ.putExtra("LAUNCH_FRAGMENT", "PorociloZFragment");
        launchPorociloZ.putExtra("Z_FRAGMENT_DATE", DatumUtils.isoDate(vodenjeIzmenInDnevnikBO.getObracunskiDatumDanes()));
        activity.startActivity(launchPorociloZ);
    }

    /**
     * True only when the app flavor is exactly "hr".
     */
    public static boolean doHrOrderFiscalization() {
        return "hr".equals(BlagajnaPos.appFlavor());
    }

    /**
     * True if any of the eleven payment terminal flags is on; each defaults to false. It reads the
     * preferences passed in, not the static field.
     */
    public static boolean imamoTermina(SharedPreferences preferences) {
        return preferences.getBoolean("sp_sumup_enabled", false)
                || preferences.getBoolean("sp_ecr_enabled", false)
                || preferences.getBoolean("sp_epaymonri_enabled", false)
                || preferences.getBoolean("sp_7pay_enabled", false)
                || preferences.getBoolean("sp_vivawallet_enabled", false)
                || preferences.getBoolean("sp_payten_enabled", false)
                || preferences.getBoolean("sp_besteron_enabled", false)
                || preferences.getBoolean("sp_worldline_tap_on_mobile_enabled", false)
                || preferences.getBoolean("sp_worldline_tim_enabled", false)
                || preferences.getBoolean("sp_mypos_glass_enabled", false)
                || preferences.getBoolean("sp_mypos_classic_enabled", false);
    }

    /**
     * A null business object gives false; otherwise it is cast to RacunBOImpl, and a positive
     * count of cash registers on the business unit gives true.
     */
    public static boolean multipleCashRegisterDevicesInUse(RacunBO racunBO) {
        if (racunBO == null)
            return false;

        return ((RacunBOImpl) racunBO).countCashRegistersOnBU() > 0;
    }

    /**
     * With no journal kept, the mode is always automatic per register; otherwise it is parsed from
     * the stored mode, which defaults to "1".
     */
    public static IzmenaTipE nacinDnevnika() {
        if (!AppBO.vodimDnevnik()) {
            return IzmenaTipE.SAMODEJNO_PO_BLAGAJNI;
        }
        else {
            return IzmenaTipE.forValue(preferences.getString("pref_dnevnik_nacin", "1"));
        }
    }

    public static boolean napitnineOmogocene() {
        return preferences.getBoolean("pref_tips_enabled", false);
    }

    /**
     * Each check either passes or shows its own dialog or screen and returns without opening the
     * invoice. The order is sync, signature, certificate, shift, then stock. Extras are copied
     * onto the invoice intent as int extras.
     */
    public static void novRacunAction(final AppCompatActivity activity, final VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO,
                                      final Map<String, Integer> extras) {
        final boolean shouldSync = checkForMonthlyUpdate(vodenjeIzmenInDnevnikBO);
        Log.d("Sync", "ShouldSync: "+shouldSync);

        Intent launch;
        // A due monthly sync opens RefreshFragment instead, and no later checks run.
        if(shouldSync) {
            launch = new Intent(activity, MainActivity.class);
            launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launch.putExtra("LAUNCH_FRAGMENT", "RefreshFragment");
            activity.startActivity(launch);
        }
        else if(validUniqueSignature(activity)) {
            // A failure while loading the certificate is logged and reported but does not block
            // the invoice; the flow goes on to the shift check.
            try {
                DigitalnoPotrdilo certdata = new DigitalnoPotrdilo(
                        new ByteArrayInputStream(BlagajnaPos.certInfo.getData()), BlagajnaPos.certInfo.getPassword());

                long daysLeft = DaysLeftCalculator.calcToMs(certdata.veljaDo());

                // A negative result means the certificate's expiry has already passed, so a dialog
                // is shown and the invoice is not opened.
                if(daysLeft < 0L) {
                    ImmersiveDialog alertDialog = new ImmersiveDialog(activity);
                    alertDialog.setTitle(2131886172);
                    alertDialog.setMessage(activity.getString(2131886418));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(2131888033),
                            new ActivityDialogClickListener(activity, 0));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(2131886422), new DismissDialogClickListener(5));
                    alertDialog.show();
                    return;
                }
            }
            catch(Exception e) {

                Log.e("AppBO", e.getMessage(), e);
                SsoZennonexLoginBuilder.sendException(e, false);
            }

            final LastError lastError = new LastError();

            // Only lastError decides what happens next; the call's return value is not used.
            vodenjeIzmenInDnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(),
                    BlagajnaPos.prijavljenUporabnikId, nacinDnevnika(), AppBO.vodimDnevnik(), lastError);

            if(lastError.hasError()) {

                // When today is already closed, the dialog offers to cancel the closing or to view
                // the report, through the two listener constructors with swapped arguments.
                if(lastError.getLastErrorCode() == VodenjeIzmenInDnevnikBO.ERROR_CODE_Z_CLOSED) {

                    ImmersiveDialog alertDialog = new ImmersiveDialog(activity);
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage(activity.getString(R.string.daily_closing_already_closed_for_today));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.daily_closing_dialog_cancel_action),
                            new ActivityJournalDialogClickListener(vodenjeIzmenInDnevnikBO, activity));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.daily_closing_dialog_view_action),
                            new ActivityJournalDialogClickListener(activity, vodenjeIzmenInDnevnikBO));
                    alertDialog.show();
                    return;
                }

                // A shift not yet opened offers to open one; any other shift error offers to close
                // and start a new one.
                int id = (lastError.getLastErrorCode() == VodenjeIzmenInDnevnikBO.ERROR_CODE_NOT_YET_OPENED) ?
                        R.string.shift_open_new_action : R.string.shift_close_new_action;

                ImmersiveDialog alertDialog = new ImmersiveDialog(activity);
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(lastError.getLastError());
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(id),
                        new ActivityDialogClickListener(activity, 1));
                alertDialog.show();
                return;
            }
            else if(AppBO.checkForStock()) {

                Toast.makeText(activity, R.string.checking_stock_message, Toast.LENGTH_SHORT).show();

                // Quick buttons of stock-tracked items without stock get disabled before the invoice opens.
                BlagajnaPos.flutterEngineChannel.invokeMethod("getQuantityOnStockForQuickButtons",
                        null, new MethodChannel.Result() {
                            @Override
                            public void success(Object result) {
                                Log.d("STOCK", "getQuantityOnStock success: " + result);
                                if (result != null) {
                                    String jsonResult = result.toString();
                                    try {
                                        RestResponse restResponse = JsonStatics.fromJson(
                                                BlagajnaPos.getObjectMapper(), jsonResult, RestResponse.class);
                                        // The int values are compared so that two Integer objects
                                        // are not compared by reference.
                                        if (restResponse.getStatus().intValue() == RestResponse.STATUS_SUCCESS.intValue()) {

                                            // Expected to map item codes to quantities on stock.
                                            Map<String, Double> stockItems = (Map<String, Double>) restResponse.getData();

                                            Set<Map.Entry<String, List<IdentSelector>>> entries = BlagajnaPos.getData().entrySet();
                                            Iterator<Map.Entry<String, List<IdentSelector>>> iterator = entries.iterator();
                                            while (iterator.hasNext()) {
                                                Map.Entry<String, List<IdentSelector>> me = iterator.next();
                                                List<IdentSelector> items = me.getValue();
                                                for (IdentSelector is : items) {

                                                    // Every button is enabled first so that disabled
                                                    // states from an earlier check are cleared; only
                                                    // stock-tracked items with a code can then be
                                                    // disabled.
                                                    is.setEnabled(true);

                                                    if (VodenjeZalogeE.VODIM.getValue().equals(is.getIdent().getFkVodenjeZalogeId())
                                                            && is.getIdent().getSifra() != null) {
                                                        // An item code missing from the map, or a quantity
                                                        // such as 0.0 or -2.0, disables the button; a
                                                        // quantity of 3.0 leaves it enabled.
                                                        if (!stockItems.containsKey(is.getIdent().getSifra())) {
                                                            is.setEnabled(false);
                                                        } else if (stockItems.get(is.getIdent().getSifra()) <= 0.0) {
                                                            is.setEnabled(false);
                                                        }
                                                        Log.d("STOCK", is.getIdent().getIme() + " = "
                                                                + stockItems.get(is.getIdent().getSifra())
                                                                + " status: " + is.isEnabled());
                                                    }
                                                }
                                            }
                                        } else {
                                            // On an error status the buttons keep whatever state
                                            // they had before, and the error is logged and
                                            // reported.
                                            System.out.println("STATUS_ERROR: " + restResponse.getErrorKey());
                                            String errorMessage = "getQuantityOnStockForQuickButtons() -> "
                                                    + restResponse.getErrorDescription()
                                                    + " errorKey: " + restResponse.getErrorKey();
                                            Log.e("AppBO", errorMessage);
                                            SsoZennonexLoginBuilder.sendException(null, errorMessage, false);
                                        }
                                    } catch (Exception e) {
                                        Log.e("AppBO", e.getMessage(), e);
                                        SsoZennonexLoginBuilder.sendException(e, false);
                                    }
                                }

                                // The invoice opens whether the stock update succeeded, failed, or
                                // returned null.
                                Intent intent = new Intent(activity, RacunActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (extras != null) {
                                    for (Map.Entry<String, Integer> it : extras.entrySet()) {
                                        intent.putExtra(it.getKey(), it.getValue());
                                    }
                                }
                                activity.startActivity(intent);
                            }

                            // On a channel error the error is logged and shown, and the invoice
                            // opens without the stock update. notImplemented opens nothing.
                            @Override
                            public void error(String errorCode, String errorMessage, Object errorDetails) {
                                String message = "getQuantityOnStockForQuickButtons error: " + errorCode + " " + errorMessage;
                                Log.e("AppBO", message);
                                SsoZennonexLoginBuilder.sendException(null, message, false);
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                success(null);
                            }

                            @Override
                            public void notImplemented() {
                            }
                        });
            }
            else {
                // Without stock checking, the invoice opens at once with the same flag and extras.
                launch = new Intent(activity, RacunActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (extras != null) {
                    for (Map.Entry<String, Integer> it : extras.entrySet()) {
                        launch.putExtra(it.getKey(), it.getValue());
                    }
                }
                activity.startActivity(launch);
            }
        }
    }

    public static boolean quickCashPayment() {
        return preferences.getBoolean("pref_quick_cash_paymnet", false);
    }

    public static boolean racunPrikaziPolnoImeBlagajnika() {
        return preferences.getBoolean("pref_racun_cashier_fullname", false);
    }

    /**
     * Closes the user's open shift on this device with a zero amount and the automatic type; if no
     * shift is open nothing happens.
     */
    public static void samodejnoZapriOdprteIzmene(VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO) {
        LastError lastError = new LastError();

        if (vodenjeIzmenInDnevnikBO.getOdprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(),
                BlagajnaPos.prijavljenUporabnikId, nacinDnevnika()) != null) {
            vodenjeIzmenInDnevnikBO.zapriIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId,
                    BigDecimal.ZERO, IzmenaTipE.SAMODEJNO_PO_BLAGAJNI, lastError);
        }
    }

    /**
     * Runs the Z closing for every date that still has an open closing, passing no activity; when
     * a closing fails, that date's closing record is removed.
     */
    public static void samodjenoZapriOdprteZakljucke(VodenjeIzmenInDnevnikBO vodenjeIzmenInDnevnikBO) {
        List<Date> odprti = vodenjeIzmenInDnevnikBO.findDatesZaOdprteZakljucke();
        for(Date d : odprti) {
            boolean res = PorociloZFragment.zakljuciBlagajno(null, vodenjeIzmenInDnevnikBO, d);
            if(!res)
                vodenjeIzmenInDnevnikBO.odstraniDnevniZakljucek(d);
        }
    }

    public static boolean shraniNarocilaSamoLokalno() {
        return preferences.getBoolean("pref_save_orders_localy", false);
    }

    public static boolean showIdentViewAtStartup() {
        return false;
    }

    public static boolean ticketShowEM() {
        return preferences.getBoolean("pref_racun_natisni_unit_of_measure", false);
    }

    /**
     * Flips the merge flag, so with the default false the first call stores and returns true. The
     * write is applied asynchronously.
     */
    public static boolean toggleZdruzujeEnakePostavke() {
        SharedPreferences.Editor editor = preferences.edit();
        boolean zdruzuje = !preferences.getBoolean("pref_merging_items", false);
        editor.putBoolean("pref_merging_items", zdruzuje);
        editor.apply();
        return zdruzuje;
    }

    public static boolean useSecondaryPrinter() {
        return true;
    }

    /**
     * Builds the current signature from the platform, a fixed install id of "-1", the lowercased
     * model, brand and device, and ANDROID_ID as the fingerprint. The check passes when no
     * instance exists, when no signature is stored yet, or when the stored JSON string equals the
     * current one exactly. Any difference shows a dialog whose positive button hands the current
     * signature to PosDialogClickListener, and returns false.
     */
    public static boolean validUniqueSignature(Context ctx) {
        DeviceSignature currentSignature = new DeviceSignature();
        currentSignature.setPlatform("android");
        currentSignature.setInstallId("-1");
        currentSignature.setModel(Build.MODEL.toLowerCase());
        currentSignature.setBrand(Build.BRAND.toLowerCase());
        currentSignature.setDevice(Build.DEVICE.toLowerCase());
        currentSignature.setFingerprint(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));

        InstancaBlagajne instancaBlagajne = BlagajnaBOImpl.getInstancaBlagajne(BlagajnaInstanceKey.DEFAULT);
        if (instancaBlagajne != null) {

            if(instancaBlagajne.getUniqueSignature() == null) {

                // Set on the in-memory instance at once, so later checks in this process compare
                // equal before the delayed store runs on the new thread.
                instancaBlagajne.setUniqueSignature(JsonForDesktop.toJson(currentSignature));
                Thread r = new Thread(new MiscTaskRunnable(instancaBlagajne, 1));
                r.start();
            }
            else if(!instancaBlagajne.getUniqueSignature().equals(JsonForDesktop.toJson(currentSignature))) {

                // The stored JSON is parsed only to list field-by-field differences in the log.
                DeviceSignature savedSignature = JsonForDesktop.fromJson(instancaBlagajne.getUniqueSignature(), DeviceSignature.class);

                ImmersiveDialog alertDialog = new ImmersiveDialog(ctx);
                alertDialog.setTitle(2131887967);
                alertDialog.setMessage(ctx.getString(2131887965) + " "
                        + ctx.getString(2131886722)
                        + "\n\n" + ctx.getString(2131887966));
                // For each field, the log lists the saved value first and the current value
                // second.
                StringBuilder error = new StringBuilder();
                error.append("Zaznana sprememba naprave. (saved - current)").append("\n")
                        .append(DaoHelper.concatFive("Model: ", savedSignature.getModel(), " - ",
                                currentSignature.getModel(), "\n"))
                        .append(DaoHelper.concatFive("Brand: ", savedSignature.getBrand(), " - ",
                                currentSignature.getBrand(), "\n"))
                        .append(DaoHelper.concatFive("Fingerprint: ", savedSignature.getFingerprint(), " - ",
                                currentSignature.getFingerprint(), "\n"))
                        .append(DaoHelper.concatFive("Device: ", savedSignature.getDevice(), " - ",
                                currentSignature.getDevice(), "\n"));
                Log.e("AppBO", error.toString(), null);
                SsoZennonexLoginBuilder.sendException(null, error.toString(), false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(2131886161), new PosDialogClickListener(0, instancaBlagajne, currentSignature));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(android.R.string.cancel), new DismissDialogClickListener(4));
                alertDialog.show();
                return false;
            }
        }

        return true;
    }

    public static boolean vodimDnevnik() {
        return preferences.getBoolean("pref_dnevnik_vodim", false);
    }

    public static boolean zdruzujeEnakePostavke() {
        return preferences.getBoolean("pref_merging_items", false);
    }
}
