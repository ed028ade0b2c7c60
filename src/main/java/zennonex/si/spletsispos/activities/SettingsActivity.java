/*
 * Hosts the app's settings: a header list from pref_headers and PreferenceFragment screens, which
 * isValidFragment limits to eight classes. Values live in SharedPreferences. Listeners keep
 * summaries in step with values, keep related options consistent and sometimes write keys by hand.
 * Examples are a single payment terminal switched on at a time and child options enabled only with
 * their parent. Batch work on HR receipts with duplicated numbers runs on a plain thread behind a
 * spinner and posts its result to the UI thread. Test sales and the update check go to Flutter
 * through BlagajnaPos.flutterEngineChannel.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.landenia.mobilepos.BuildConfig;
import com.velneria.timapi.constants.ConnectionMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ingenico.TerminalType;
import si.zennonex.blagajna.ingenico.Utils;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.mypos.MyPosClassic;
import si.zennonex.blagajna.mypos.MyPosGlass;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.json.JsonUtils;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.UpdateVersionTask;
import zennonex.si.spletsispos.app.WebServer;
import zennonex.si.spletsispos.fragments.NastavitevTiskalnikaFragment;
import zennonex.si.spletsispos.furs.PotrdiRacun;
import zennonex.si.spletsispos.porezna.PotrdiRacunHr;
import zennonex.si.spletsispos.prijava.OdjavaBlagajne;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * Nastavitve aplikacije: seznam zaslonov (pref_headers) in zasloni nastavitev kot PreferenceFragment-i.
 * Vrednosti se hranijo v privzetih SharedPreferences, od koder jih bere preostala koda.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Log tag for batch worker exceptions and update-check errors.
     */
    private static final String TAG = "SettingsActivity";

    @Override
    public void onBuildHeaders(List<Header> target) {
        // Each header names a fragment class, and opening a header passes through isValidFragment
        // below.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity rejects any fragment name for which this returns false. A new
        // settings screen therefore has to be listed here as well as in pref_headers, or opening
        // it fails.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || RacunPreferenceFragment.class.getName().equals(fragmentName)
                || TiskalnikPreferenceFragment.class.getName().equals(fragmentName)
                || DesktopPrintersPreferenceFragment.class.getName().equals(fragmentName)
                || PaymentPreferenceFragment.class.getName().equals(fragmentName)
                || AsServerPreferenceFragment.class.getName().equals(fragmentName)
                || NadgradnjaPreferenceFragment.class.getName().equals(fragmentName)
                || OdjavaPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * Povzetek nastavitve se ujema z njeno vrednostjo; ob spremembi ga osveži GeneralPreferenceChangeListener.
     */
    static void bindPreferenceSummaryToValue(Preference preference) {
        // A key that the loaded XML does not contain gives null from findPreference, and it is
        // skipped here instead of failing.
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceChangeListener(new GeneralPreferenceChangeListener());
        // getAll avoids a typed getter, which would throw if the stored type differs. A key that
        // was never saved gives null, which becomes an empty string so that toString in the
        // summary code cannot fail.
        Object value = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getAll().get(preference.getKey());
        // The current value goes through the same summary code once, so the summary is right
        // before the first change.
        GeneralPreferenceFragment.onBroadcastDeviceChange(preference, value == null ? "" : value);
    }

    // ----- HR: dvojne zaporedne številke računov (duplikati) -----

    /**
     * Poišče račune s podvojeno zaporedno številko in ponudi njihovo stornacijo ali ponovno pošiljanje.
     */
    static void prikaziDuplikateHr(Activity activity, RacunBOImpl racunBo, boolean stornacija) {
        // The query result decides the dialog. An empty list gives an info dialog with OK only,
        // and any other list gives a yes/no confirmation.
        List<Racun> duplikati = racunBo.findInvoiceDuplicatesFromHr2026();
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.pref_hr_duplikati_title);
        if (duplikati.isEmpty()) {
            builder.setMessage(R.string.pref_hr_duplikati_none);
            builder.setPositiveButton(android.R.string.ok, new SettingsDialogClickDispatcher(0));
        } else {
            // The count of found receipts fills the confirmation string's format argument, and the
            // text differs for cancelling and resending.
            builder.setMessage(activity.getString(stornacija ? R.string.pref_hr_stornacija_confirm : R.string.pref_hr_duplikati_confirm, duplikati.size()));
            // The click listener gets this same list, so the batch works on exactly the receipts
            // that were counted. The kind is 0 when cancelling and 1 when resending.
            builder.setPositiveButton(R.string.DA, new RacunDialogClickListener(activity, racunBo, duplikati, stornacija ? 0 : 1));
            builder.setNegativeButton(R.string.NE, new SettingsDialogClickDispatcher(0));
        }
        // Shown through ImmersiveDialog.show, so the bars stay hidden.
        builder.show();
    }

    static void dismissDuplikatovHrDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void onStornacijaConfirm(Activity activity, RacunBOImpl racunBo, List items, DialogInterface dialog, int which) {
        // The confirmation is closed before the spinner opens, so only one dialog is on screen.
        dialog.dismiss();
        ProgressDialog progressDialog = novProgressDialog(activity);
        // The batch runs on a new thread, so the UI thread stays free while every receipt is
        // processed.
        new Thread(new RacunPrintTask(items, racunBo, activity, progressDialog)).start();
    }

    static void onDuplikatovHrConfirm(Activity activity, RacunBOImpl racunBo, List items, DialogInterface dialog, int which) {
        dialog.dismiss();
        ProgressDialog progressDialog = novProgressDialog(activity);
        // The dialog comes before the activity here, which selects a different RacunPrintTask
        // constructor from the one used for cancelling.
        new Thread(new RacunPrintTask(items, racunBo, progressDialog, activity)).start();
    }

    /**
     * Both batches use this spinner. It cannot be cancelled, so Back cannot hide it while the
     * worker runs. Each worker dismisses it on every exit path.
     */
    private static ProgressDialog novProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.pref_hr_duplikati_title);
        progressDialog.setMessage(activity.getString(R.string.pref_hr_duplikati_progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Stornira vsak podvojeni račun in storno pošlje v zaledno pisarno.
     */
    static void runStornacijaWorker(List items, RacunBOImpl racunBo, Activity activity, ProgressDialog progressDialog) {
        // Set when any receipt could not be cancelled. The loop carries on with the rest, so one
        // failed receipt does not stop the batch.
        boolean napaka = false;
        try {
            for (Object item : items) {
                Racun racun = (Racun) item;
                // Cancellation runs under the signed-in user and this device.
                Integer stornoId = racunBo.stornirajRacun(racun.getId(), BlagajnaPos.prijavljenUporabnikId, BlagajnaPos.getFkElektronskeNapraveId());
                // A null id means no storno was made, so nothing is sent for that receipt.
                if (stornoId == null) {
                    napaka = true;
                    continue;
                }
                // A new confirmer is built for each storno, with the HR or SI class chosen by
                // flavour, and it sends the storno by its new id.
                fiskalizacija(racunBo, new RacunPoslanDispatcher(1), new RacunPoslanDispatcher(2)).posljiRacunVZalednoPisarno(stornoId);
            }
        } catch (Exception e) {
            // An exception ends the whole batch. Receipts handled before it stay cancelled and
            // sent, and the remaining ones are not tried.
            Log.e(TAG, e.getMessage(), e);
            progressDialog.dismiss();
            // The result runnable with index 3 is posted for an exception, as views may only be
            // touched on the UI thread.
            activity.runOnUiThread(new ActivityRunnableDispatcher(activity, 3));
            return;
        }
        progressDialog.dismiss();
        // Index 2 when at least one storno id was null, else 4. For example, with three receipts
        // where only the second returns null, all three are tried and the batch ends with 2.
        activity.runOnUiThread(new ActivityRunnableDispatcher(activity, napaka ? 2 : 4));
    }

    /**
     * Podvojene račune ponovno pošlje v zaledno pisarno.
     */
    static void runDuplikatovHrWorker(List items, RacunBOImpl racunBo, Activity activity, ProgressDialog progressDialog) {
        // There is no per-receipt failure flag here, so only an exception marks the resend as
        // failed, with index 1 instead of 0.
        try {
            for (Object item : items) {
                // Each duplicate is resent under its existing id. No new receipt is made.
                fiskalizacija(racunBo, new RacunPoslanDispatcher(0), new RacunPoslanDispatcher(3)).posljiRacunVZalednoPisarno(((Racun) item).getId());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            progressDialog.dismiss();
            activity.runOnUiThread(new ActivityRunnableDispatcher(activity, 1));
            return;
        }
        progressDialog.dismiss();
        activity.runOnUiThread(new ActivityRunnableDispatcher(activity, 0));
    }

    private static FiscalPotrdiRacun fiskalizacija(RacunBO racunBo, FiscalPotrdiRacun.IRacunPotrjenInPoslan hr, FiscalPotrdiRacun.IRacunPotrjenInPoslan si) {
        // The HR flavour uses PotrdiRacunHr with the first callback, and every other flavour uses
        // PotrdiRacun with the second. Callers pass both, so the same call works in either
        // flavour.
        return BlagajnaPos.isFlavorHR() ? new PotrdiRacunHr(racunBo, hr) : new PotrdiRacun(racunBo, si);
    }

    /**
     * These four do nothing. What the user sees comes only from the dialog that a worker posts
     * after its loop.
     */
    static void onDuplikatPoslanHr() {
    }

    static void onStornacijaPoslanHr() {
    }

    static void onStornacijaPoslanSi() {
    }

    static void onDuplikatPoslanSi() {
    }

    static void showDuplikatovHrSuccess(Activity activity) {
        // Resend success shares the OK handler index 27 with the resend failure dialog and with
        // the journal warning in GeneralPreferenceFragment.
        showResult(activity, R.string.pref_hr_duplikati_success, 27);
    }

    static void showDuplikatovHrDone(Activity activity) {
        // Shows the resend failure text.
        showResult(activity, R.string.pref_hr_duplikati_failed, 27);
    }

    static void showStornacijaFailed(Activity activity) {
        // Shows the same dialog as showStornacijaFailure, with the cancellation failure text and
        // handler index 28.
        showResult(activity, R.string.pref_hr_stornacija_failed, 28);
    }

    static void showStornacijaFailure(Activity activity) {
        showResult(activity, R.string.pref_hr_stornacija_failed, 28);
    }

    static void showStornacijaCompleted(Activity activity) {
        // Cancellation success uses its own OK handler index, 29.
        showResult(activity, R.string.pref_hr_stornacija_success, 29);
    }

    /**
     * Every result dialog has the duplicates title and a single OK button. Only the message and
     * the handler index differ between them.
     */
    private static void showResult(Activity activity, int messageId, int dispatcherIndex) {
        ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(activity);
        builder.setTitle(R.string.pref_hr_duplikati_title);
        builder.setMessage(messageId);
        builder.setPositiveButton(android.R.string.ok, new DialogClickDispatcher(dispatcherIndex));
        builder.show();
    }

    /**
     * The result dialogs close on OK with no further action.
     */
    static void dismissDuplikatiResultDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissStornacijaFailedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissStornacijaSuccessDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Splošne nastavitve: blagajniški dnevnik, obnašanje prodaje, model naprave, drugi tiskalnik.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        /**
         * Null until the inject call in onCreate, so nothing may use these fields before it.
         */
        @Inject
        VodenjeIzmenInDnevnikBO dnevnikBO;
        @Inject
        RacunBO racunBO;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((BlagajnaPos) getActivity().getApplication()).inject(this);
            // The XML must be loaded before any findPreference below, which would otherwise return
            // null.
            addPreferencesFromResource(R.xml.pref_general);

            // The store that the order-printer list reads its saved device from.
            SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
            bindPreferenceSummaryToValue(findPreference("pref_dnevnik_nacin"));
            bindPreferenceSummaryToValue(findPreference("pref_deviceModel"));

            Preference vodim = findPreference("pref_dnevnik_vodim");
            // Turning the journal on or off is checked and applied in onDnevnikChange, and the
            // switch keeps its new state only if that returns true.
            vodim.setOnPreferenceChangeListener(this::onDnevnikChange);

            EditTextPreference izjeme = (EditTextPreference) findPreference("pref_disable_xview_izjeme");
            CheckBoxPreference disableX = (CheckBoxPreference) findPreference("pref_disable_xview");
            // The exception list is editable only while the X view is disabled. The listener below
            // keeps this in step on later changes.
            izjeme.setEnabled(disableX.isChecked());
            disableX.setOnPreferenceChangeListener(new PreferenceChangeDispatcher(izjeme, 0));

            ListPreference drugiTiskalnik = (ListPreference) findPreference("pre_remote_order_printer");
            // The list is filled with the USB devices attached now, plus the saved device if it is
            // missing, before its change listener is set.
            napolniUsbNaprave(getActivity(), drugiTiskalnik, preferences.getString("pre_remote_order_printer", ""));
            drugiTiskalnik.setOnPreferenceChangeListener(new PaymentPreferenceChangeDispatcher(preferences, drugiTiskalnik));
        }

        /**
         * Vklop ali izklop dnevnika: najprej opozorilo iz preveriSprememboVodiDnevnik, nato sprememba izmen.
         */
        private boolean onDnevnikChange(Preference preference, Object newValue) {
            // newValue is the switch's Boolean state. The check and the change each get their own
            // error holder.
            boolean vodim = (Boolean) newValue;
            LastError lastError = new LastError();
            dnevnikBO.preveriSprememboVodiDnevnik(BlagajnaPos.getFkElektronskeNapraveId(), vodim, lastError);
            // A check error blocks only turning the journal off. The info dialog shows, and false
            // keeps the switch on. When turning on, the same error only appears later as a toast,
            // and the change still runs.
            if (lastError.hasError() && !vodim) {
                ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getActivity());
                builder.setTitle(R.string.strGeneralInfo);
                builder.setMessage(lastError.getLastError());
                builder.setPositiveButton(android.R.string.ok, new DialogClickDispatcher(27));
                builder.show();
                return false;
            }
            LastError napaka = new LastError();
            // When turning on, the shift mode comes from pref_dnevnik_nacin, with "1" when it is
            // unset. When turning off, SAMODEJNO_PO_BLAGAJNI is passed.
            dnevnikBO.spremeniVodenjeDnevnika(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, vodim ? IzmenaTipE.forValue(preference.getSharedPreferences().getString("pref_dnevnik_nacin", "1")) : IzmenaTipE.SAMODEJNO_PO_BLAGAJNI, vodim, napaka);
            if (lastError.hasError() || napaka.hasError()) {
                // The change error takes precedence in the toast. For example, turning on with
                // both errors set shows only the change error.
                Toast.makeText(getActivity(), napaka.hasError() ? napaka.getLastError() : lastError.getLastError(), Toast.LENGTH_LONG).show();
            }
            // Only a change error rejects the new value. A check error alone while turning on
            // still lets the framework save true.
            return !napaka.hasError();
        }

        /**
         * Povzetek nastavitve: pri seznamu izbrani vnos, sicer vrednost.
         */
        static boolean onBroadcastDeviceChange(Preference preference, Object value) {
            // value must not be null, and bindPreferenceSummaryToValue passes an empty string for
            // a missing key.
            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                // For a list the summary is the entry label at the value's index. It is cleared
                // when the value is not one of the entry values, for example an empty string.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            } else if (!(preference instanceof CheckBoxPreference) && !(preference instanceof SwitchPreference)) {
                preference.setSummary(stringValue);
            }
            // Always true, so the framework saves every change that passes through here.
            return true;
        }

        /**
         * Izjeme za pogled X se vnašajo le, ko je pogled X onemogočen.
         */
        static boolean onEditPreferenceToggle(EditTextPreference izjeme, Preference changedPreference, Object newValue) {
            // newValue is the checkbox's new Boolean state. Returning true lets the checkbox save
            // it.
            izjeme.setEnabled((Boolean) newValue);
            return true;
        }

        /**
         * Tiskalnik za naročila (USB naprava "vendorId:productId"); prazna vrednost tiska na glavni tiskalnik.
         */
        static boolean onSecondaryPrinterRoleChanged(SharedPreferences preferences, ListPreference target, Preference changedPreference, Object newValue) {
            // This method saves the value itself. setValue and the editor both write it, and an
            // empty choice removes the key, so readers of pre_remote_order_printer get their
            // default.
            String value = (String) newValue;
            target.setValue(value);
            SharedPreferences.Editor editor = preferences.edit();
            if (value.isEmpty()) {
                editor.remove("pre_remote_order_printer");
            } else {
                editor.putString("pre_remote_order_printer", value);
            }
            editor.apply();
            int index = target.findIndexOfValue(value);
            target.setSummary(index >= 0 ? target.getEntries()[index] : null);
            // false stops the framework from saving the value a second time after the manual write
            // above.
            return false;
        }

        static void napolniUsbNaprave(Context context, ListPreference target, String izbrana) {
            // The list is rebuilt on every call. The first entry is always "none" with value "",
            // followed by one entry per attached device with value "vendorId:productId". For
            // example, vendor 1208 and product 514 give "1208:514".
            List<CharSequence> entries = new ArrayList<>();
            List<CharSequence> values = new ArrayList<>();
            entries.add(context.getString(R.string.pref_secondary_printer_none));
            values.add("");
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager != null) {
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    String deviceId = device.getVendorId() + ":" + device.getProductId();
                    // With a known product name the label is the manufacturer and product.
                    // Otherwise it is the system device name and the id.
                    entries.add(device.getProductName() != null ? device.getManufacturerName() + ", " + device.getProductName() : device.getDeviceName() + ", " + deviceId);
                    values.add(deviceId);
                }
            }
            // A saved device that is not plugged in now is kept as an entry showing its raw id, so
            // the saved choice stays visible and selectable.
            if (!izbrana.isEmpty() && !values.contains(izbrana)) {
                entries.add(izbrana);
                values.add(izbrana);
            }
            target.setEntries(entries.toArray(new CharSequence[0]));
            target.setEntryValues(values.toArray(new CharSequence[0]));
            // izbrana is always among the values at this point, as either "" or a device id added
            // above. The index lookup therefore finds it.
            target.setValue(izbrana);
            int index = target.findIndexOfValue(izbrana);
            target.setSummary(index >= 0 ? target.getEntries()[index] : null);
        }
    }

    /**
     * Nastavitve računa: izpis na računu, kopije, tiskanje po izbiri.
     */
    public static class RacunPreferenceFragment extends PreferenceFragment {

        /**
         * Injected in onCreate. The HR tools below cast it to RacunBOImpl.
         */
        @Inject
        RacunBO racunBO;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((BlagajnaPos) getActivity().getApplication()).inject(this);
            // Loaded first, so the findPreference calls below find their keys.
            addPreferencesFromResource(R.xml.pref_racun);

            bindPreferenceSummaryToValue(findPreference("pref_racun_st_kopija_list"));
            bindPreferenceSummaryToValue(findPreference("pref_racun_st_kopija_bk_list"));
            bindPreferenceSummaryToValue(findPreference("pref_racun_vrstic_na_postavko"));

            CheckBoxPreference privzeto = (CheckBoxPreference) findPreference("pref_racun_print_privzeto_oznaceno");
            CheckBoxPreference poIzbiri = (CheckBoxPreference) findPreference("pref_racun_print_po_izbiri");
            // "Default checked" is editable only while print-by-choice is on. The listener keeps
            // it in step on later changes.
            privzeto.setEnabled(poIzbiri.isChecked());
            poIzbiri.setOnPreferenceChangeListener(new PreferenceChangeDispatcher(privzeto, 1));

            Preference duplikati = findPreference("pref_hr_duplikati");
            Preference stornacija = findPreference("pref_hr_stornacija");
            // The duplicate and cancellation entries get click handlers only in the HR flavour. In
            // any other flavour the whole HR category is removed from the screen.
            if (BlagajnaPos.isFlavorHR()) {
                duplikati.setOnPreferenceClickListener(p -> {
                    // The duplicate flows take a RacunBOImpl. With a different injected RacunBO
                    // class the click throws ClassCastException.
                    prikaziDuplikateHr(getActivity(), (RacunBOImpl) racunBO, false);
                    return true;
                });
                stornacija.setOnPreferenceClickListener(p -> {
                    prikaziDuplikateHr(getActivity(), (RacunBOImpl) racunBO, true);
                    return true;
                });
            } else {
                getPreferenceScreen().removePreference(findPreference("pref_hr_category"));
            }
        }

        /**
         * "Privzeto označeno" velja le, ko se račun tiska po izbiri.
         */
        static boolean onPrintChoiceChanged(CheckBoxPreference privzeto, Preference changedPreference, Object newValue) {
            privzeto.setEnabled((Boolean) newValue);
            return true;
        }
    }

    /**
     * Nastavitve tiskalnika: vrsta, povezava, kodna stran, predal.
     */
    public static class TiskalnikPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The printer screen has no injected fields, so it needs no inject call before loading
            // its XML.
            addPreferencesFromResource(R.xml.pref_tiskalnik);
            SharedPreferences preferences = getPreferenceManager().getSharedPreferences();

            bindPreferenceSummaryToValue(findPreference("pref_tisk_vrsta_wifi_ip"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_vrsta_wifi_port"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_serial_port"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_serial_baudrate"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_st_znakov"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_kodna_stran"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_nacin_tiskanja"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_razmik_vrstic"));
            bindPreferenceSummaryToValue(findPreference("pref_tisk_velikost_znakov"));
            bindPreferenceSummaryToValue(findPreference("pref_cash_drawer_type"));

            ListPreference vrsta = (ListPreference) findPreference("pref_tisk_vrsta_tiskalnika");
            // The printer type summary uses the stored value with "BT" as the default, so a fresh
            // install shows the default type instead of an empty summary.
            onBroadcastSummary(vrsta, preferences.getString("pref_tisk_vrsta_tiskalnika", "BT"));
            vrsta.setOnPreferenceChangeListener(new SwitchPreferenceChangeDispatcher(preferences, vrsta, (BlagajnaPos) getActivity().getApplication()));

            ListPreference predal = (ListPreference) findPreference("pref_cash_drawer_type");
            findPreference("pref_cash_drawer_open").setOnPreferenceClickListener(new PreferenceClickDispatcher(predal, 2));
        }

        /**
         * Reuses the general summary code, so the list shows the entry label for the value.
         */
        private static void onBroadcastSummary(ListPreference preference, String value) {
            GeneralPreferenceFragment.onBroadcastDeviceChange(preference, value);
        }

        /**
         * Nova vrsta tiskalnika se shrani takoj, da jo inicializacija tiskalnika že prebere.
         */
        static boolean onPrintModeChanged(SharedPreferences preferences, ListPreference target, BlagajnaPos app, Preference changedPreference, Object newValue) {
            String value = (String) newValue;
            // commit returns only after the new type is written to disk, so the type is stored
            // before the printer is reinitialised below.
            preferences.edit().putString("pref_tisk_vrsta_tiskalnika", value).commit();
            target.setValue(value);
            onBroadcastSummary(target, value);
            // The printer is reinitialised at once with the new type. false then keeps the
            // framework from writing the value again after the manual save.
            app.inicializirajTiskalnik();
            return false;
        }

        static boolean onOpenDrawerClick(ListPreference predal, Preference preference) {
            // Opens the drawer at once. true marks the click as handled.
            BlagajnaPos.openCashDrawer();
            return true;
        }
    }

    /**
     * Tiskalnik za naročila med priključenimi USB napravami.
     */
    public static class DesktopPrintersPreferenceFragment extends PreferenceFragment {

        /**
         * Holds one checkbox per attached USB device and is rebuilt by osveziNaprave.
         */
        private PreferenceCategory naprave;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_desktop_printers);
            naprave = (PreferenceCategory) findPreference("pref_desktop_printers_list");
            findPreference("pref_desktop_printers_refresh").setOnPreferenceClickListener(new PreferenceClickDispatcher(this, 1));
            // Filled once on creation. After that, the refresh entry and every checkbox click
            // rebuild it.
            osveziNaprave();
        }

        void osveziNaprave() {
            // Cleared first, so repeated refreshes do not add the same device twice.
            naprave.removeAll();
            String izbrana = getPreferenceManager().getSharedPreferences().getString("pre_remote_order_printer", "");
            UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            // Without the USB service the category stays empty.
            if (usbManager == null) {
                return;
            }
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                String deviceId = device.getVendorId() + ":" + device.getProductId();
                CheckBoxPreference preference = new CheckBoxPreference(getActivity());
                // Not persistent, so device ids never become settings of their own. The only
                // stored choice is pre_remote_order_printer.
                preference.setPersistent(false);
                preference.setKey(deviceId);
                preference.setTitle(device.getProductName() != null ? device.getManufacturerName() + ", " + device.getProductName() : device.getDeviceName());
                preference.setSummary(deviceId);
                // Checked only for the stored device, so at most one row shows as checked.
                preference.setChecked(deviceId.equals(izbrana));
                preference.setOnPreferenceClickListener(new PreferenceClickDispatcher(this, 0));
                naprave.addPreference(preference);
            }
        }

        static boolean onDynamicPrefClick(DesktopPrintersPreferenceFragment fragment, Preference preference) {
            SharedPreferences preferences = fragment.getPreferenceManager().getSharedPreferences();
            // By the time this listener runs, the checkbox has already toggled. Checking a row
            // saves its id, and unchecking it removes the key.
            if (((CheckBoxPreference) preference).isChecked()) {
                preferences.edit().putString("pre_remote_order_printer", preference.getKey()).apply();
            } else {
                preferences.edit().remove("pre_remote_order_printer").apply();
            }
            // The rebuild unchecks any other row that was on, because only the one saved id is
            // drawn as checked.
            fragment.osveziNaprave();
            return true;
        }

        static boolean onAddPrinterClick(DesktopPrintersPreferenceFragment fragment, Preference preference) {
            fragment.osveziNaprave();
            return true;
        }
    }

    /**
     * Plačilni terminali; vključen je lahko le en terminal naenkrat.
     */
    public static class PaymentPreferenceFragment extends PreferenceFragment {

        /**
         * Thirteen keys in a fixed order. onCreate hands the first eleven, up to sp_ecr_enabled,
         * to one dispatcher by index, and wires SumUp and Flik separately. vklopiTerminal walks
         * all thirteen.
         */
        static final String[] TERMINALI = {"sp_worldline_tap_on_mobile_enabled", "sp_worldline_tim_enabled", "sp_mypos_glass_enabled",
                "sp_mypos_classic_enabled", "sp_epaymonri_enabled", "sp_payten_enabled", "sp_besteron_enabled", "sp_valu_enabled",
                "sp_7pay_enabled", "sp_vivawallet_enabled", "sp_ecr_enabled", "sp_sumup_enabled", "sp_flikpos_enabled"};

        /**
         * Injected in onCreate. VALU switch-on reads valuBO to check for a terminal.
         */
        @Inject
        SifrantBO sifrantBO;
        @Inject
        ValuBO valuBO;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((BlagajnaPos) getActivity().getApplication()).inject(this);
            addPreferencesFromResource(R.xml.pref_payments);
            SharedPreferences preferences = getPreferenceManager().getSharedPreferences();

            // Indices 0 to 10 cover TERMINALI up to sp_ecr_enabled. The same i both picks the key
            // and goes to the dispatcher, so reordering the array changes what each switch is
            // given.
            for (int i = 0; i <= 10; i++) {
                findPreference(TERMINALI[i]).setOnPreferenceChangeListener(new PaymentPreferenceChangeDispatcher(this, preferences, i));
            }
            // SumUp and Flik use a different dispatcher that also receives the switch itself.
            findPreference("sp_sumup_enabled").setOnPreferenceChangeListener(new SwitchPreferenceChangeDispatcher(this, preferences, (SwitchPreference) findPreference("sp_sumup_enabled"), 0));
            findPreference("sp_flikpos_enabled").setOnPreferenceChangeListener(new SwitchPreferenceChangeDispatcher(this, preferences, (SwitchPreference) findPreference("sp_flikpos_enabled"), 1));

            findPreference("pref_worldline_tap_on_mobile_test").setOnPreferenceClickListener(new PaymentPreferenceClickDispatcher(this, 0));
            findPreference("pref_mypos_glass_test").setOnPreferenceClickListener(new PaymentPreferenceClickDispatcher(this, 1));
            findPreference("pref_mypos_classic_test").setOnPreferenceClickListener(new PaymentPreferenceClickDispatcher(this, 2));
            findPreference("pref_sumup_settings").setOnPreferenceClickListener(new PaymentPreferenceClickDispatcher(this, 3));
            findPreference("pref_ecr_test").setOnPreferenceClickListener(new PaymentPreferenceClickHandler(this, getActivity(), 0));
            findPreference("pref_epaymonri_test").setOnPreferenceClickListener(new PaymentPreferenceClickHandler(this, getActivity(), 1));
            findPreference("pref_worldline_tim_settings").setOnPreferenceClickListener(new PaymentPreferenceClickHandler(this, preferences, 2));

            // These two lists show their chosen entry as the summary.
            bindPreferenceSummaryToValue(findPreference("pref_payten_vrsta"));
            bindPreferenceSummaryToValue(findPreference("pref_sevenpay_softpos_option"));
        }

        /**
         * Zaslon nastavitev SumUp (pref_sumup_settings) namesto seznama terminalov.
         */
        void prikaziNastavitveSumup(SharedPreferences preferences) {
            // Replaces the terminal list on this same fragment. The terminal switches are gone
            // from the screen until the fragment is created again.
            getPreferenceScreen().removeAll();
            addPreferencesFromResource(R.xml.pref_sumup_settings);
            Preference minZnesek = findPreference("sp_sumup_minZnesek");
            // Stored as a float with default 1.0 and shown through String.valueOf, for example
            // "1.0".
            minZnesek.setSummary(String.valueOf(preferences.getFloat("sp_sumup_minZnesek", 1.0f)));
            minZnesek.setOnPreferenceClickListener(new PaymentPreferenceClickListener(this, preferences, minZnesek, 0));
            Preference naziv = findPreference("sp_sumup_nazivPoslovalnice");
            // Falls back to the register's name until a name has been saved.
            naziv.setSummary(preferences.getString("sp_sumup_nazivPoslovalnice", BlagajnaPos.nazivBlagajne));
            naziv.setOnPreferenceClickListener(new PaymentPreferenceClickListener(this, preferences, naziv, 1));
            findPreference("pref_sumup_logout").setOnPreferenceClickListener(new PaymentPreferenceClickDispatcher(this, 4));
        }

        /**
         * Vklop terminala izklopi vse ostale; izklop le shrani vrednost.
         */
        boolean vklopiTerminal(SharedPreferences preferences, String key, Object newValue) {
            // Only switching on touches other terminals. Switching off goes straight to return
            // true, and the framework saves false.
            if (Boolean.TRUE.equals(newValue)) {
                SharedPreferences.Editor editor = preferences.edit();
                for (String terminal : TERMINALI) {
                    // Only terminals that are on now are written, and the key being changed is
                    // skipped because the framework saves it after true. For example, turning
                    // Payten on while myPOS Glass is on stores Glass as false and unchecks its
                    // switch.
                    if (!terminal.equals(key) && preferences.getBoolean(terminal, false)) {
                        editor.putBoolean(terminal, false);
                        Preference preference = findPreference(terminal);
                        // The lookup can be null or not a switch, for instance after the SumUp
                        // screen has replaced the list. The switch is unchecked only when it is on
                        // screen, and the stored value changes either way.
                        if (preference instanceof SwitchPreference) {
                            ((SwitchPreference) preference).setChecked(false);
                        }
                    }
                }
                // The batch of false values is written with one apply.
                editor.apply();
            }
            return true;
        }

        static boolean onWorldlineTapOnMobileChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            // Each switch handler passes only its own key. The key must match its TERMINALI entry,
            // or the loop would turn off this terminal too.
            return fragment.vklopiTerminal(preferences, "sp_worldline_tap_on_mobile_enabled", newValue);
        }

        static boolean onWorldlineTimChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_worldline_tim_enabled", newValue);
        }

        static boolean onMyPosGlassChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_mypos_glass_enabled", newValue);
        }

        static boolean onMyPosClassicChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_mypos_classic_enabled", newValue);
        }

        static boolean onEpayMonriChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_epaymonri_enabled", newValue);
        }

        static boolean onPaytenChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_payten_enabled", newValue);
        }

        static boolean onBesteronChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_besteron_enabled", newValue);
        }

        /**
         * VALU se vklopi le, ko ima naprava VALU terminal.
         */
        static boolean onValuChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            // Switching on needs a VALU terminal for this device. Without one an error dialog
            // shows, and false keeps the switch off. Switching off skips the check.
            if (Boolean.TRUE.equals(newValue) && fragment.valuBO.getValuTerminalByElNaprava(BlagajnaPos.getFkElektronskeNapraveId()) == null) {
                ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
                builder.setTitle(R.string.common_error_info_title);
                builder.setMessage(R.string.pref_valu_no_terminal);
                builder.setPositiveButton(android.R.string.ok, new SettingsDialogClickDispatcher(4));
                builder.show();
                return false;
            }
            return fragment.vklopiTerminal(preferences, "sp_valu_enabled", newValue);
        }

        static boolean onSevenPayChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_7pay_enabled", newValue);
        }

        static boolean onVivaWalletChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_vivawallet_enabled", newValue);
        }

        static boolean onEcrChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_ecr_enabled", newValue);
        }

        static boolean onSumupSwitchChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, SwitchPreference preference, Preference changedPreference, Object newValue) {
            // prepareForCheckout is called only when switching on. The one-terminal rule then
            // applies as for every other terminal.
            if (Boolean.TRUE.equals(newValue)) {
                SumUpAPI.prepareForCheckout();
            }
            return fragment.vklopiTerminal(preferences, "sp_sumup_enabled", newValue);
        }

        static boolean onFlikposChanged(PaymentPreferenceFragment fragment, SharedPreferences preferences, SwitchPreference preference, Preference changedPreference, Object newValue) {
            return fragment.vklopiTerminal(preferences, "sp_flikpos_enabled", newValue);
        }

        /**
         * Testna prodaja 1,00 EUR na telefonu (Worldline tap on mobile) prek Flutter strani.
         */
        static boolean onWorldlineTestSale(PaymentPreferenceFragment fragment, Preference preference) {
            Map<String, Object> arguments = new HashMap<>();
            // The amount is sent as the string "1.00", not a number, and the flag marks it as a
            // test. The reply goes to WorldlineTestSaleRequestCallback.
            arguments.put("amount", "1.00");
            arguments.put("test", Boolean.TRUE);
            BlagajnaPos.flutterEngineChannel.invokeMethod("executeWorldlineTapOnMobileRequest", arguments, new WorldlineTestSaleRequestCallback(fragment));
            return true;
        }

        static boolean onMyPosGlassTestClick(PaymentPreferenceFragment fragment, Preference preference) {
            // A test sale with amounts ONE and ZERO on the myPOS Glass device, started directly
            // from this screen.
            new MyPosGlass(fragment.getActivity()).saleRequest(BigDecimal.ONE, BigDecimal.ZERO);
            return true;
        }

        static boolean onMyPosClassicTestClick(PaymentPreferenceFragment fragment, Preference preference) {
            new MyPosClassic(fragment.getActivity()).saleRequest(BigDecimal.ONE, BigDecimal.ZERO);
            return true;
        }

        static boolean onSumupOpenSettings(PaymentPreferenceFragment fragment, Preference preference) {
            // Swaps this screen's content for the SumUp settings, using the fragment's own
            // preference store.
            fragment.prikaziNastavitveSumup(fragment.getPreferenceManager().getSharedPreferences());
            return true;
        }

        static boolean onSumupLoginClick(PaymentPreferenceFragment fragment, Preference preference) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.pref_sumup_logout_title);
            builder.setMessage(R.string.pref_sumup_logout_confirm);
            // Only the yes button leads to logout. No closes the dialog through its handler.
            builder.setPositiveButton(R.string.DA, new MenuDialogClickRouter(fragment, 1));
            builder.setNegativeButton(R.string.NE, new SettingsDialogClickDispatcher(6));
            builder.show();
            return true;
        }

        static void onSumupLogoutConfirm(PaymentPreferenceFragment fragment, DialogInterface dialog, int which) {
            // Logs out first, then closes the dialog and confirms with a toast.
            SumUpAPI.logout();
            dialog.dismiss();
            Toast.makeText(fragment.getActivity(), R.string.pref_sumup_logged_out, Toast.LENGTH_LONG).show();
        }

        static boolean onBankartTestClick(PaymentPreferenceFragment fragment, Activity activity, Preference preference) {
            return testnaProdaja(activity, TerminalType.BANKART);
        }

        static boolean onEpayMonriTestClick(PaymentPreferenceFragment fragment, Activity activity, Preference preference) {
            return testnaProdaja(activity, TerminalType.E_PAY_MONRI);
        }

        /**
         * Testna prodaja 1,00 EUR na terminalu prek TCP, s testnim računom nastavitve tiskalnika.
         */
        private static boolean testnaProdaja(Activity activity, String terminalType) {
            // The test receipt is the printer settings' fixed JSON, parsed into a fresh RacunVO on
            // every click.
            RacunVO racunVO = JsonStatics.fromJson(JsonUtils.objectMapper, NastavitevTiskalnikaFragment.TESTNI_RACUN, RacunVO.class);
            // The sale amount is BigDecimal.ONE. The click is reported as handled as soon as
            // posTerminalSale returns.
            Utils.posTerminalSale(activity, terminalType, PreferenceManager.getDefaultSharedPreferences(activity), racunVO,
                    new Boolean[]{Boolean.FALSE}, new String[1], BigDecimal.ONE);
            return true;
        }

        /**
         * Nastavitve terminala Worldline TIM: način (broadcast ali stalen IP), ID terminala, IP.
         */
        static boolean onTimClick(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference preference) {
            // Inflated with a null parent, because the dialog supplies the container.
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.worldline_tim_settings, null);
            ((EditText) view.findViewById(R.id.settingsEditTerminalId)).setText(preferences.getString("pref_worldline_tim_terminal_id", ""));
            ((EditText) view.findViewById(R.id.settingsEditTerminalIp)).setText(preferences.getString("pref_worldline_tim_terminal_ip", ""));
            // The mode is stored as the ConnectionMode ordinal. The default -1 leaves both radio
            // buttons clear, and reordering that enum would change what saved numbers mean.
            int mode = preferences.getInt("pref_worldline_tim_terminal_mode", -1);
            ((RadioButton) view.findViewById(R.id.settingsOptModeBroadcast)).setChecked(mode == ConnectionMode.BROADCAST.ordinal());
            ((RadioButton) view.findViewById(R.id.settingsOptModeIP)).setChecked(mode == ConnectionMode.ON_FIX_IP.ordinal());
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.pref_worldline_tim_settings_title);
            builder.setView(view);
            // This listener receives the inflated view, so the save reads the fields from the same
            // layout the user edited.
            builder.setPositiveButton(android.R.string.ok, new PaymentDialogClickListener(fragment, view, preferences));
            builder.setNegativeButton(android.R.string.cancel, new SettingsDialogClickDispatcher(8));
            builder.show();
            return true;
        }

        static void onTimSettingsSave(PaymentPreferenceFragment fragment, View view, SharedPreferences preferences, DialogInterface dialog, int which) {
            SharedPreferences.Editor editor = preferences.edit();
            // Id and IP are saved trimmed, so stray spaces around them are not stored.
            editor.putString("pref_worldline_tim_terminal_id", ((EditText) view.findViewById(R.id.settingsEditTerminalId)).getText().toString().trim());
            editor.putString("pref_worldline_tim_terminal_ip", ((EditText) view.findViewById(R.id.settingsEditTerminalIp)).getText().toString().trim());
            // The mode is written only when a radio button is checked. With neither checked, the
            // previous mode stays stored, or none at all.
            if (((RadioButton) view.findViewById(R.id.settingsOptModeBroadcast)).isChecked()) {
                editor.putInt("pref_worldline_tim_terminal_mode", ConnectionMode.BROADCAST.ordinal());
            } else if (((RadioButton) view.findViewById(R.id.settingsOptModeIP)).isChecked()) {
                editor.putInt("pref_worldline_tim_terminal_mode", ConnectionMode.ON_FIX_IP.ordinal());
            }
            editor.apply();
            dialog.dismiss();
        }

        static void cancelTimDialog(DialogInterface dialog, int which) {
            // cancel, not dismiss, so any cancel listener on the dialog runs before it closes.
            dialog.cancel();
        }

        /**
         * Najmanjši znesek plačila s SumUp; gumb OK preveri vnos, zato se dialog ne zapre sam.
         */
        static boolean onSumupNameDialog(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference preference, Preference clicked) {
            EditText editText = new EditText(fragment.getActivity());
            // Digits with an optional decimal separator. parseFloat on save still decides what is
            // valid.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setText(String.valueOf(preferences.getFloat("sp_sumup_minZnesek", 1.0f)));
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.pref_sumup_min_znesek_title);
            builder.setView(editText);
            // The button's own listener can only be replaced once the dialog is shown, so that is
            // done in the show listener.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setNegativeButton(android.R.string.cancel, new SettingsDialogClickDispatcher(5));
            ImmersiveDialog dialog = builder.create();
            dialog.setOnShowListener(new PaymentDialogShowListener(preferences, preference, editText, dialog, fragment));
            dialog.show();
            return true;
        }

        static void onSumupMinDialogShow(PaymentPreferenceFragment fragment, ImmersiveDialog immersiveDialog, EditText editText, SharedPreferences preferences, Preference preference, DialogInterface dialog) {
            // getButton returns the button only after show. A view listener on it does not close
            // the dialog by itself, so the dialog stays open until the input parses.
            immersiveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new PaymentViewClickListener(preferences, preference, editText, immersiveDialog, fragment));
        }

        static void onSumupNameDialogClick(PaymentPreferenceFragment fragment, EditText editText, SharedPreferences preferences, Preference preference, ImmersiveDialog immersiveDialog, View view) {
            float znesek;
            try {
                // Trimmed, with the comma turned into a dot, so "2,50" gives 2.5. An empty or
                // unparsable field throws and shows an error on the field.
                znesek = Float.parseFloat(editText.getText().toString().trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                editText.setError(fragment.getString(R.string.pref_sumup_min_znesek_error));
                return;
            }
            // The saved value and the summary change only after a successful parse.
            preferences.edit().putFloat("sp_sumup_minZnesek", znesek).apply();
            preference.setSummary(String.valueOf(znesek));
            immersiveDialog.dismiss();
        }

        /**
         * Naziv poslovalnice, ki ga SumUp izpiše na potrdilu.
         */
        static boolean onSumupNameClick(PaymentPreferenceFragment fragment, SharedPreferences preferences, Preference preference, Preference clicked) {
            EditText editText = new EditText(fragment.getActivity());
            editText.setText(preferences.getString("sp_sumup_nazivPoslovalnice", BlagajnaPos.nazivBlagajne));
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.pref_sumup_naziv_title);
            builder.setView(editText);
            builder.setPositiveButton(android.R.string.ok, new PaymentDialogClickListener(editText, preferences, preference));
            builder.setNegativeButton(android.R.string.cancel, new SettingsDialogClickDispatcher(7));
            builder.show();
            return true;
        }

        static void onSumupNameConfirm(EditText editText, SharedPreferences preferences, Preference preference, DialogInterface dialog, int which) {
            // Saved trimmed. An empty name is stored as "", after which the register-name default
            // no longer applies.
            String naziv = editText.getText().toString().trim();
            preferences.edit().putString("sp_sumup_nazivPoslovalnice", naziv).apply();
            preference.setSummary(naziv);
            dialog.dismiss();
        }

        static void dismissOnCreateDialog(DialogInterface dialog, int which) {
            // Button handlers for this fragment's dialogs that only close the dialog.
            dialog.dismiss();
        }

        static void dismissSumupNameDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        static void dismissOnCreateDialogThree(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * These do nothing. AlertDialog still dismisses the dialog after its button is clicked.
         */
        static void doNothingSumupCancel(DialogInterface dialog, int which) {
        }

        static void doNothingSumupLogout(DialogInterface dialog, int which) {
        }
    }

    /**
     * Blagajna kot strežnik za naprave natakarjev (WebServer).
     */
    public static class AsServerPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_as_server);
            // Both server values show their stored value as the summary.
            bindPreferenceSummaryToValue(findPreference("pref_as_server_security"));
            bindPreferenceSummaryToValue(findPreference("pref_as_server_ip_port"));
            findPreference("pref_as_server_enabled").setOnPreferenceChangeListener((preference, enabled) -> {
                // The new state arrives as newValue because it is stored only after this returns
                // true.
                WebServer.applySettings((Boolean) enabled);
                return true;
            });
        }
    }

    /**
     * Nadgradnja aplikacije prek Flutter strani.
     */
    public static class NadgradnjaPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_nadgradnja);
            Preference verzija = findPreference("pref_nadgradnja_verzija");
            // The summary shows the installed version name from the build config.
            verzija.setSummary(BuildConfig.VERSION_NAME);
            verzija.setOnPreferenceClickListener(new NadgradnjaPreferenceClickDispatcher(this, 0));
            findPreference("pref_nadgradnja_beta").setOnPreferenceClickListener(new NadgradnjaPreferenceClickDispatcher(this, 1));
            findPreference("pref_nadgradnja_preveri").setOnPreferenceClickListener(new NadgradnjaPreferenceClickDispatcher(this, 2));
        }

        /**
         * The version entry and the check entry both lead to this confirmation, so both start the
         * default channel check.
         */
        static boolean onCheckAppVersionClick(NadgradnjaPreferenceFragment fragment, Preference preference) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.dialogHeaderNewVersionTitleText);
            builder.setMessage(R.string.dialogHeaderNewVersionBodyText);
            builder.setPositiveButton(R.string.dialogHeaderNewVersionOkButton, new NadgradnjaDialogClickDispatcher(fragment, 1));
            builder.setNegativeButton(R.string.strNo, new SettingsDialogClickDispatcher(2));
            builder.show();
            return true;
        }

        static boolean onCheckVersion2Click(NadgradnjaPreferenceFragment fragment, Preference preference) {
            return onCheckAppVersionClick(fragment, preference);
        }

        static boolean onBetaClick(NadgradnjaPreferenceFragment fragment, Preference preference) {
            ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.pref_nadgradnja_beta_title);
            builder.setMessage(R.string.pref_nadgradnja_beta_message);
            // Yes on this dialog starts the beta channel check.
            builder.setPositiveButton(R.string.DA, new NadgradnjaDialogClickDispatcher(fragment, 0));
            builder.setNegativeButton(R.string.NE, new SettingsDialogClickDispatcher(1));
            builder.show();
            return true;
        }

        static void onUpdateDialogPositive(NadgradnjaPreferenceFragment fragment, DialogInterface dialog, int which) {
            dialog.dismiss();
            // null sends no channel argument, which is the default update channel.
            fragment.preveriNadgradnjo(null);
        }

        static void onUpdateDialog2Positive(NadgradnjaPreferenceFragment fragment, DialogInterface dialog, int which) {
            dialog.dismiss();
            // Same check as the default one, with "beta" sent as the channel.
            fragment.preveriNadgradnjo("beta");
        }

        /**
         * Flutter stran preveri in prenese novo različico; ob uspehu zaledje izve za nameščeno različico.
         */
        private void preveriNadgradnjo(String kanal) {
            final Activity activity = getActivity();
            // Indeterminate and not cancelable, so the user waits for Flutter's reply. Every reply
            // path, including error and notImplemented, dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_update_title);
            progressDialog.setMessage(activity.getString(R.string.app_update_checking));
            progressDialog.show();
            Map<String, Object> arguments = new HashMap<>();
            // For the default check the channel key is left out rather than sent as null.
            if (kanal != null) {
                arguments.put("channel", kanal);
            }
            BlagajnaPos.flutterEngineChannel.invokeMethod("checkForAppUpdate", arguments, new io.flutter.plugin.common.MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    progressDialog.dismiss();
                    // Only an explicit false means there is no update. Any other result, null
                    // included, starts UpdateVersionTask with the installed version.
                    if (Boolean.FALSE.equals(result)) {
                        Toast.makeText(activity, R.string.app_update_none, Toast.LENGTH_LONG).show();
                    } else {
                        new UpdateVersionTask(BuildConfig.VERSION_NAME).execute();
                    }
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    // valueOf turns a null message into "null", so the log call itself cannot
                    // fail.
                    Log.e(TAG, String.valueOf(errorMessage));
                    progressDialog.dismiss();
                }

                @Override
                public void notImplemented() {
                    // Nothing more is done when Flutter lacks the method. The spinner just closes.
                    progressDialog.dismiss();
                }
            });
        }

        static void dismissBetaUpdateDialog(DialogInterface dialog, int which) {
            // The update and beta confirmations close on No with no further action.
            dialog.dismiss();
        }

        static void dismissUpdateDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Odjava blagajne (naprave) iz podjetja.
     */
    public static class OdjavaPreferenceFragment extends PreferenceFragment {

        @Inject
        VodenjeIzmenInDnevnikBO dnevnikBO;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((BlagajnaPos) getActivity().getApplication()).inject(this);
            addPreferencesFromResource(R.xml.pref_odjava);
            findPreference("pref_odjava_blagajne").setOnPreferenceClickListener(preference -> {
                // OdjavaBlagajne shows the logout dialog and takes the injected journal BO for its
                // steps.
                new OdjavaBlagajne(getActivity(), dnevnikBO).prikaziOdjavaDialog();
                return true;
            });
        }
    }
}
