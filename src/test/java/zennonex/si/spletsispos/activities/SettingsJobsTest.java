/*
 * Each test starts the app through start() and then acts as a user would: it opens screens from
 * the navigation drawer, picks the settings header whose fragment class it wants, and clicks
 * preferences by key through the screen's root adapter. Printer tests run a NetworkEscPosPrinter
 * on a free port that writes into a temporary file. They poll that file, or the static
 * printer-connected flag, with await, which runs the main looper between checks. Calls that go to
 * Flutter are answered by a handler on the Dart end of the engine channel, and answer replies only
 * to the methods a test knows. next drains started-activity intents until it finds one of the
 * wanted class.
 */
package zennonex.si.spletsispos.activities;

import static zennonex.si.spletsispos.app.AppStart.await;
import static zennonex.si.spletsispos.app.AppStart.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Base64;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import si.zennonex.blagajna.KnownDevice;
import standin.printer.NetworkEscPosPrinter;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.DevicePrinterESCPOS;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.prijava.Podjetje;
import zennonex.si.spletsispos.prijava.PrijavljenaPodjetja;

/** Settings, printer setup and test page, drivers, cash drawer, app update, unregistering. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Gives each test new files for printer output; they are removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Robolectric application, used for the device ticket, knownDevice, database paths and
     * preferences.
     */
    private final BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();

    @Test
    public void printerSetInSettingsIsTheOneTheAppConnectsTo() throws Exception {
        // Port 0, with getPort() read back in wifiPrinter; try-with-resources closes the printer
        // even when an assertion fails.
        try (NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, tmp.newFile())) {
            PreferenceFragment screen = settingsScreen(start(), SettingsActivity.TiskalnikPreferenceFragment.class);
            wifiPrinter(screen, printer);

            assertEquals("127.0.0.1", screen.findPreference("pref_tisk_vrsta_wifi_ip").getSummary());
            assertTrue(app.getDeviceTicket().getDevicePrinter("1") instanceof DevicePrinterESCPOS);
            // Exactly one connection: the settings change made the app connect once.
            await(() -> printer.getConnections() == 1);
            // idle() returns true, so on each poll the queued main-thread work runs before the
            // static flag is read.
            await(() -> idle() && BlagajnaPos.isIsPrinterConnected());
        }
    }

    @Test
    public void openDrawerInPrinterSettingsKicksTheDrawer() throws Exception {
        try (NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, tmp.newFile())) {
            PreferenceFragment screen = settingsScreen(start(), SettingsActivity.TiskalnikPreferenceFragment.class);
            wifiPrinter(screen, printer);
            // The drawer kick needs a live connection, so the click waits for the connected flag.
            await(() -> idle() && BlagajnaPos.isIsPrinterConnected());

            click(screen, "pref_cash_drawer_open");
            // The printer counts each kick it receives; one click must give exactly one.
            await(() -> printer.getDrawerKicks() == 1);
        }
    }

    @Test
    public void printerSetupPrintsTestPageOnNetworkPrinter() throws Exception {
        File out = tmp.newFile();
        try (NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out)) {
            MainActivity main = start();
            // The printer setup screen comes from the drawer, and the toolbar's settings action
            // then starts SettingsActivity, which is built from that intent.
            drawer(main, R.id.menu_item_printer_setup);
            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
            // No header is clicked here: the printer fragment is expected to already be among this
            // activity's fragments.
            PreferenceFragment settings = screenOf(Robolectric.buildActivity(SettingsActivity.class,
                    next(SettingsActivity.class)).setup().get(), SettingsActivity.TiskalnikPreferenceFragment.class);
            type((EditTextPreference) settings.findPreference("pref_tisk_vrsta_wifi_ip"), "127.0.0.1");
            type((EditTextPreference) settings.findPreference("pref_tisk_vrsta_wifi_port"), String.valueOf(printer.getPort()));

            AutoCompleteTextView type = main.findViewById(R.id.autoCompleteTextView);
            // Calls the dropdown's item listener directly with position 1; the view arguments are
            // unused, so null is passed.
            type.getOnItemClickListener().onItemClick(null, null, 1, 1);
            await(() -> idle() && BlagajnaPos.isIsPrinterConnected());
            main.findViewById(R.id.natisniTestnoStran).performClick();

            // The file is written line by line; once the "Easy Use Mouse" line has arrived, the
            // "0001-DEMO-1" line must be in the same file.
            await(() -> read(out).stream().anyMatch(l -> l.contains("Easy Use Mouse")));
            assertTrue(read(out).stream().anyMatch(l -> l.contains("0001-DEMO-1")));
        }
    }

    @Test
    public void testPageWithoutConnectedPrinterOnlyTellsSo() {
        BlagajnaPos.setIsPrinterConnected(false); // static: an earlier test's printer may have left it set
        MainActivity main = start();
        drawer(main, R.id.menu_item_printer_setup);
        main.findViewById(R.id.natisniTestnoStran).performClick();
        // Without a connection, the only result checked is the not-connected toast.
        assertEquals(main.getString(R.string.tiskalnik_ni_povezan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void senraisePrinterPrintsTestPageAndOpensDrawerThroughFlutter() throws Exception {
        // An integrated Senraise printer sends printing and the drawer through the Flutter channel
        // rather than a network socket.
        KnownDevice device = new KnownDevice();
        device.setImpl(KnownDevice.IMPL_SENRAISE);
        device.setPrinter(KnownDevice.PRINTER_INTEGRATED);
        app.knownDevice = device;
        List<String> calls = new ArrayList<>();
        List<Object> printed = new ArrayList<>();
        dart().setMethodCallHandler((call, result) -> {
            // Only a String argument is appended, so the drawer call can be matched below together
            // with its Base64 payload.
            calls.add(call.method + ":" + (call.arguments instanceof String ? call.arguments : ""));
            if ("senraiseQueuePrint".equals(call.method)) {
                // The print queue arrives as a list; its items are gathered for the text check at
                // the end.
                printed.addAll((List<?>) call.arguments);
            }
            // Any method starting with "senraise" succeeds with null; every other method gets
            // notImplemented.
            answer(result, call.method.startsWith("senraise"), null);
        });
        MainActivity main = start();
        PreferenceFragment screen = settingsScreen(main, SettingsActivity.TiskalnikPreferenceFragment.class);
        choose((ListPreference) screen.findPreference("pref_tisk_vrsta_tiskalnika"), "KnowDevice");
        choose((ListPreference) screen.findPreference("pref_cash_drawer_type"), "1");
        click(screen, "pref_cash_drawer_open");
        // NO_WRAP keeps a newline out of the encoding, so the expected text can equal the argument
        // exactly.
        String kick = Base64.encodeToString(new byte[]{0x1B, 0x70, 1, 0x32, (byte) 0xFA}, Base64.NO_WRAP);
        await(() -> idle() && calls.contains("senraiseOpenDrawer:" + kick));

        drawer(main, R.id.menu_item_printer_setup);
        main.findViewById(R.id.natisniTestnoStran).performClick();
        // Only one idle before the check: the test expects the queued print to reach the channel
        // on the main looper.
        idle();
        assertTrue(printed.toString(), printed.toString().contains("Easy Use Mouse"));
    }

    @Test
    public void enablingOnePaymentTerminalTurnsTheOthersOff() {
        PreferenceFragment screen = settingsScreen(start(), SettingsActivity.PaymentPreferenceFragment.class);
        SwitchPreference ecr = (SwitchPreference) screen.findPreference("sp_ecr_enabled");
        SwitchPreference sumup = (SwitchPreference) screen.findPreference("sp_sumup_enabled");
        SwitchPreference mypos = (SwitchPreference) screen.findPreference("sp_mypos_glass_enabled");

        // ECR is turned on first; turning myPOS on must then switch ECR off both on screen and in
        // the stored preferences.
        click(screen, "sp_ecr_enabled");
        click(screen, "sp_mypos_glass_enabled");
        assertTrue(mypos.isChecked());
        assertFalse(ecr.isChecked());
        // The default true means only a stored false passes, not a missing key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sp_ecr_enabled", true));

        // The first click turns SumUp on, which must switch myPOS off; the second click turns
        // SumUp off again.
        click(screen, "sp_sumup_enabled");
        click(screen, "sp_sumup_enabled");
        assertFalse(sumup.isChecked());
        assertFalse(mypos.isChecked());
    }

    @Test
    public void valuStaysOffWithoutTerminalOfTheDevice() {
        PreferenceFragment screen = settingsScreen(start(), SettingsActivity.PaymentPreferenceFragment.class);
        // With no terminal for this device, the switch stays off and a dialog explains why.
        click(screen, "sp_valu_enabled");
        assertFalse(((SwitchPreference) screen.findPreference("sp_valu_enabled")).isChecked());
        // screenText writes one visible text per line, and the message is expected as the dialog's
        // second visible text.
        assertEquals(app.getString(R.string.pref_valu_no_terminal), AppStart.screenText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[1]);
    }

    @Test
    public void xViewExceptionsOnlyWhileXViewIsDisabled() {
        PreferenceFragment screen = settingsScreen(start(), SettingsActivity.GeneralPreferenceFragment.class);
        Preference izjeme = screen.findPreference("pref_disable_xview_izjeme");
        // The exceptions preference starts disabled and follows the disable-XView switch.
        assertFalse(izjeme.isEnabled());
        click(screen, "pref_disable_xview");
        assertTrue(izjeme.isEnabled());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_disable_xview", false));
    }

    @Test
    public void updateCheckFromDrawerAsksFlutterAndReportsNoUpdate() {
        List<String> calls = new ArrayList<>();
        dart().setMethodCallHandler((call, result) -> {
            calls.add(call.method);
            // Methods ending in "ForAppUpdate" or "Response" succeed; only checkForAppUpdate
            // returns FALSE, and the others return null.
            answer(result, call.method.endsWith("ForAppUpdate") || call.method.endsWith("Response"),
                    "checkForAppUpdate".equals(call.method) ? Boolean.FALSE : null);
        });
        MainActivity main = start();
        drawer(main, R.id.check_for_new_version);
        // button1 is the dialog's positive button.
        button(ShadowDialog.getLatestDialog(), android.R.id.button1);

        assertTrue(calls.toString(), calls.contains("checkForAppUpdate"));
        assertEquals(main.getString(R.string.app_update_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unregisterDeviceClearsDataAndReturnsToFlutter() {
        dart().setMethodCallHandler((call, result) ->
                answer(result, "_executeLegacyOdjava".equals(call.method), "{\"status\":1}"));
        MainActivity main = start();
        Podjetje podjetje = new Podjetje();
        podjetje.setNazivPodjetja("Trgovina Lipa d.o.o.");
        PrijavljenaPodjetja vsa = new PrijavljenaPodjetja();
        vsa.setPodjetja(new ArrayList<>(Arrays.asList(podjetje)));
        // One stored company at index 0, so the test can show afterwards that the list is empty
        // and the index is -1.
        AppCommon.storeToFile(app, vsa, "vsa_podjetja");
        app.getSharedPreferences("PRIJAVLJENA_PODJETJA", 0).edit().putInt("CURRENT_INDEX_PODJETJA", 0).commit();
        // The database name is captured before unregistering, so its file can be checked
        // afterwards.
        String db = app.getDB_NAME();

        PreferenceFragment screen = settingsScreen(main, SettingsActivity.OdjavaPreferenceFragment.class);
        click(screen, "pref_odjava_blagajne");
        button(ShadowDialog.getLatestDialog(), android.R.id.button1);
        idle();

        assertFalse(app.getDatabasePath(db).exists());
        assertTrue(((PrijavljenaPodjetja) AppCommon.loadFormFile(app, "vsa_podjetja")).getPodjetja().isEmpty());
        // The default 0 means only a stored -1 passes.
        assertEquals(-1, app.getSharedPreferences("PRIJAVLJENA_PODJETJA", 0).getInt("CURRENT_INDEX_PODJETJA", 0));
        // next fails unless a FlutterActivity intent was started.
        next(FlutterActivity.class);
    }

    @Test
    public void refusedUnregisteringKeepsTheData() {
        dart().setMethodCallHandler((call, result) -> answer(result, "_executeLegacyOdjava".equals(call.method),
                "{\"status\":0,\"errorKey\":\"deactivation_refused\"}"));
        MainActivity main = start();
        String db = app.getDB_NAME();
        click(settingsScreen(main, SettingsActivity.OdjavaPreferenceFragment.class), "pref_odjava_blagajne");
        button(ShadowDialog.getLatestDialog(), android.R.id.button1);

        // The errorKey is shown in the toast as it is.
        assertEquals("deactivation_refused", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getDatabasePath(db).exists());
    }

    // ---- steps as a user takes them ----

    /** AppStart.start(), with the company's address and tax number as the sync brings them. */
    private MainActivity start() {
        MainActivity main = AppStart.start();
        // These settings are written after start() returns, into the settings object the app
        // already holds.
        BlagajnaPos.getNastavitve().setPodDs("12345678");
        BlagajnaPos.getNastavitve().setPodNaslov("Lipova ulica 3");
        BlagajnaPos.getNastavitve().setPodPosta("1000 Ljubljana");
        return main;
    }

    /**
     * Methods the app calls but the test does not know get notImplemented instead of a made-up
     * success.
     */
    private static void answer(MethodChannel.Result result, boolean known, Object value) {
        if (known) {
            result.success(value);
        } else {
            result.notImplemented();
        }
    }

    private static void drawer(MainActivity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        // Runs the work the drawer action posted, such as replacing a fragment or starting an
        // activity.
        idle();
    }

    /** Drawer, Settings, then the header of that screen; returns the screen. */
    private PreferenceFragment settingsScreen(MainActivity main, Class<? extends PreferenceFragment> screen) {
        drawer(main, R.id.menu_item_aplication_settings);
        // The drawer item starts SettingsActivity, which is built from that intent; the intents
        // left over are then cleared, so the peek below sees only what the header click starts.
        SettingsActivity headers = Robolectric.buildActivity(SettingsActivity.class, next(SettingsActivity.class)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < headers.getListAdapter().getCount(); i++) {
            // A header matches when its fragment class name equals the requested class.
            if (screen.getName().equals(((PreferenceActivity.Header) headers.getListAdapter().getItem(i)).fragment)) {
                headers.getListView().performItemClick(null, i, i);
            }
        }
        idle();
        // If the header click started another SettingsActivity, the fragment is looked for there;
        // otherwise it is looked for in the headers activity itself.
        return screenOf(shadowOf(app).peekNextStartedActivity() == null ? headers
                : Robolectric.buildActivity(SettingsActivity.class, next(SettingsActivity.class)).setup().get(), screen);
    }

    private static <T extends PreferenceFragment> T screenOf(Activity settings, Class<T> screen) {
        idle();
        // PreferenceFragment is an android.app.Fragment, so the framework FragmentManager holds
        // it.
        for (Fragment fragment : settings.getFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) {
                return screen.cast(fragment);
            }
        }
        throw new AssertionError("no " + screen.getSimpleName());
    }

    /** The next started activity of that class; others started meanwhile are passed over. */
    private Intent next(Class<?> activity) {
        // getNextStartedActivity removes each intent it returns, so skipped intents are used up
        // and a later call cannot see them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !activity.getName().equals(intent.getComponent().getClassName()))) {
            System.out.println("passed over: " + intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Fails with the class name once the queue runs out without a match.
        assertTrue(activity.getName(), intent != null);
        return intent;
    }

    private static void click(PreferenceFragment fragment, String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Root adapter positions include every item, so the position found here is what
        // onItemClick expects, just like a tap that runs the preference's own click handling.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object item = screen.getRootAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, i);
                idle();
                return;
            }
        }
        // A key that is missing from the screen fails the test instead of being silently skipped.
        throw new AssertionError("no " + key);
    }

    /** What a list dialog does with the chosen value. */
    private static void choose(ListPreference preference, String value) {
        // The value is stored only when the change listener accepts it, just as the list dialog
        // does.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
        idle();
    }

    private static void type(EditTextPreference preference, String text) {
        // With no listener the text is stored directly.
        if (preference.getOnPreferenceChangeListener() == null
                || preference.getOnPreferenceChangeListener().onPreferenceChange(preference, text)) {
            preference.setText(text);
        }
    }

    private static void wifiPrinter(PreferenceFragment screen, NetworkEscPosPrinter printer) {
        type((EditTextPreference) screen.findPreference("pref_tisk_vrsta_wifi_ip"), "127.0.0.1");
        type((EditTextPreference) screen.findPreference("pref_tisk_vrsta_wifi_port"), String.valueOf(printer.getPort()));
        // The IP and port are stored before the type is chosen, so they are already in place when
        // WIFI is selected.
        choose((ListPreference) screen.findPreference("pref_tisk_vrsta_tiskalnika"), "WIFI");
    }

    private static void button(Dialog dialog, int id) {
        // The click goes through the view's own listener, and idle then runs what the dialog
        // posted.
        dialog.findViewById(id).performClick();
        idle();
    }

    /** The Dart end of the engine channel. */
    private static MethodChannel dart() {
        // The engine cached under FLUTTER_ENGINE_ID; a handler set on its Dart-end messenger
        // receives what the app invokes on ENGINE_CHANNEL, and each new handler replaces the one
        // before it.
        return new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL);
    }

    private static boolean idle() {
        // Returns true so it can be chained inside await conditions.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
