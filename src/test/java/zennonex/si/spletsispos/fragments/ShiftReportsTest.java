/*
 * Drives MainActivity through its navigation drawer under Robolectric to cover shifts, cash
 * events, the X, Z and sales reports, the diagnostics badge and the sync entries. Before each
 * test, setup starts one class-wide NetworkEscPosPrinter on first use and records how many lines
 * its output file already holds, so lines() sees only this test's printing. It then stores WIFI
 * printing and journal keeping in both the default preferences and AppBO.preferences, starts the
 * app and reconnects the WiFi driver through a simulated Dart "initializeDevices" call. Helpers
 * click drawer items, views and keypad buttons and then idle the main looper, and they insert
 * finished cash receipts straight into the database. The Dart side is played through a
 * MethodChannel on the cached Flutter engine, whose handler each test sets to answer the calls it
 * expects.
 */
package zennonex.si.spletsispos.fragments;

import static zennonex.si.spletsispos.app.AppStart.idle;
import static zennonex.si.spletsispos.app.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mapping.EntityInfo;
import orm.BlagajnaInstanceKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.Racun;
import standin.printer.NetworkEscPosPrinter;
import zennonex.si.spletsispos.escpos.WifiPrintDriverLocal;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.AndroidModule;

/** Shifts, cash events, the X, Z and sales reports, diagnostics and refresh, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ShiftReportsTest {

    // One printer on the network for the whole class: the WiFi driver keeps its socket in static state.
    private static NetworkEscPosPrinter printer;
    /**
     * Output file of the shared printer. It lives for the whole class and is deleted when the JVM
     * exits.
     */
    private static File printed;
    /**
     * Line count of the output file when this test started, used to skip earlier tests' printing.
     */
    private int printedBefore;
    private MainActivity main;
    /**
     * Bound to the Dart end of the cached engine's messenger. invokeMethod plays Dart calling the
     * app, and a handler set with setMethodCallHandler answers the calls the app makes to Dart.
     */
    private MethodChannel dart;
    private SQLiteDatabase db;

    @After
    public void forgetJournalSettings() {
        // AppBO.preferences is static: it outlives the test's application, so the later test classes would
        // find the journal kept and demand an open shift
        AppBO.preferences.edit().clear().commit();
    }

    @Before
    public void startWithNetworkPrinterAndJournal() throws Exception {
        // The printer is created only once because the static fields survive between tests of this
        // class.
        if (printer == null) {
            printed = File.createTempFile("printed", ".txt");
            printed.deleteOnExit();
            printer = NetworkEscPosPrinter.start(0, printed);
        }
        // Taken before anything prints in this test, so printedLines and lines return only new
        // output.
        printedBefore = lines().size();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_tisk_vrsta_tiskalnika", "WIFI")
                .putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort()))
                .putBoolean("pref_dnevnik_vodim", true)
                .putString("pref_dnevnik_nacin", "1")
                .commit();
        BlagajnaPos.setInstancaBlagajne(null); // a register instance another test class left in memory
        // AppBO keeps the preferences of the process it first ran in; the login reads the journal setting there.
        AppBO.preferences.edit().putBoolean("pref_dnevnik_vodim", true).putString("pref_dnevnik_nacin", "1").commit();
        main = AppStart.start();
        dart = new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL);
        // The previous test's printer connection (kept in the driver's static state) ends first, so its
        // reader thread cannot close the socket opened next.
        new WifiPrintDriverLocal(main, new android.os.Handler(Looper.getMainLooper())).stop();
        // Gives the stopped connection time to close before the connection count is sampled.
        Thread.sleep(300);
        // Snapshot taken so the wait below needs a new connection, not the one left by the
        // previous test.
        int connections = printer.getConnections();
        dart.invokeMethod("initializeDevices", null);
        idle();
        await(() -> printer.getConnections() > connections && !new WifiPrintDriverLocal(main, null).IsNoConnection());
        // Opens the same database the app uses, so the queries and inserts below see and change
        // the app's data.
        db = new AndroidModule((BlagajnaPos) RuntimeEnvironment.getApplication()).provideSqlHelper().getWritableDatabase();
        // The rest of the company's synced data (printed report headers carry the address), reloaded as after a sync.
        db.execSQL("update nastavitve set pod_naslov = ?, pod_posta = ?, pod_ds = ?", new Object[] {"Lipova 3", "1000 Ljubljana", "12345678"});
        main.naloziSinhroniziranePodatke();
    }

    /**
     * Fires the drawer item as if the user picked it, then idles so the posted fragment
     * transaction and dialogs run before assertions.
     */
    private void drawer(int itemId) {
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Assumes the shown fragment has a view containing the id; otherwise the click fails with a
     * NullPointerException.
     */
    private void click(int viewId) {
        shown().getView().findViewById(viewId).performClick();
        idle();
    }

    /**
     * Resolves each character to a view named button_<char>, so "50" clicks button_5 then
     * button_0. A character without such a button resolves to id 0 and the click fails.
     */
    private void keypad(String digits) {
        for (char c : digits.toCharArray()) {
            int id = main.getResources().getIdentifier("button_" + c, "id", main.getPackageName());
            click(id);
        }
    }

    private String screen() {
        return AppStart.screenText(shown().getView());
    }

    /**
     * Reads the message of the most recently shown dialog; the dialog must have an
     * android.R.id.message TextView.
     */
    private String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the first column of the first row, or null when the query returns no rows; the
     * cursor is closed either way.
     */
    private String one(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** A finished cash receipt with one item, stored as the save path writes racun and postavka_racuna. */
    private void cashReceipt(String stevilka, String item, double kolicina, String znesek) {
        // The item id is the name's hash masked to 16 bits (0 to 65535), and the same expression
        // links the receipt line below, so both refer to the same ident row.
        AppStart.put(db, "ident", "id", item.hashCode() & 0xffff, "ime", item, "fk_vrsta_identa_id", 1);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Racun r = new Racun();
        r.setStevilkaRacuna(stevilka);
        r.setDateKre(now);
        r.setDatumRacuna(new Date(now.getTime()));
        r.setVrstaRacuna(1);
        r.setStatus(2);
        r.setVrstaPlacila(2);
        r.setUserKre(BlagajnaPos.prijavljenUporabnikId);
        r.setZnesekZaPlacilo(new BigDecimal(znesek));
        // A non-null EOR marks the receipt as confirmed; the diagnostics test clears it to make
        // the receipt count as unconfirmed.
        r.setEor("eor-" + stevilka);
        // The receipt is inserted first so that r.getId() holds its new id before the item
        // references it.
        insert(r);
        PostavkaRacuna p = new PostavkaRacuna();
        p.setFkRacunId(r.getId());
        p.setFkIdentId(item.hashCode() & 0xffff);
        p.setIdentOpis(item);
        p.setStatus(2);
        p.setKolicina(kolicina);
        p.setKoncniZnesek(new BigDecimal(znesek));
        insert(p);
    }

    /**
     * Converts any registered entity to column values through its EntityInfo, inserts the row and
     * writes the returned id back into the entity.
     */
    private <T> void insert(T entity) {
        EntityInfo<T> info = BlagajnaInstanceKey.registry.forClass((Class<T>) entity.getClass());
        ContentValues values = new ContentValues();
        info.toValues(entity, values);
        info.setId(DaoHelper.insertRecord(info, db, "id", values), entity);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper between tries so
     * queued print work keeps going. When the marker never appears, the lines printed so far are
     * returned and the caller's assertion reports them.
     */
    private List<String> printedLines(String last) throws InterruptedException {
        for (int i = 0; i < 200 && lines().stream().noneMatch(l -> l.contains(last)); i++) {
            Thread.sleep(50);
            idle();
        }
        return lines();
    }

    /**
     * Math.min keeps subList valid when the file has fewer lines than recorded, and a read failure
     * yields an empty list.
     */
    private List<String> lines() {
        try {
            List<String> all = Files.readAllLines(printed.toPath(), StandardCharsets.UTF_8);
            return all.subList(Math.min(printedBefore, all.size()), all.size());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Opens a shift with the given opening amount typed on the keypad. The X report is shown
     * afterwards.
     */
    private void openShift(String znesek) {
        drawer(R.id.open_close_shift);
        keypad(znesek);
        click(R.id.btnIzmenaAkcija);
    }

    @Test
    public void openAndCloseShift() {
        drawer(R.id.open_close_shift);
        assertTrue(shown() instanceof IzmenaToggleFragment);
        assertEquals(main.getString(R.string.txt_ni_obstojece_dnevne_izmene), main.getSupportActionBar().getTitle());
        keypad("50");
        click(R.id.btnIzmenaAkcija);

        assertTrue(shown() instanceof PorociloIzmeneXFragment);
        // The opening amount typed as "50" is stored as is while the shift has no end timestamp.
        assertEquals("50", one("select zacetni_znesek from dnevne_izmene where konec_ts is null"));
        NavigationView nav = main.findViewById(R.id.navigation_view);
        assertEquals(main.getString(R.string.strCloseShift), nav.getMenu().findItem(R.id.open_close_shift).getTitle());

        // Closing offers the expected cash: the opening amount and the shift's cash receipts.
        cashReceipt("PP1-B1-1", "Kava", 2, "3.60");
        drawer(R.id.open_close_shift);
        assertEquals(main.getString(R.string.txt_zapri), ((TextView) shown().getView().findViewById(R.id.btnIzmenaAkcija)).getText());
        // The expected cash is the opening amount plus the shift's cash receipt: 50 + 3.60 shown
        // as 53,60.
        assertEquals("53,60", ((TextView) shown().getView().findViewById(R.id.vnos)).getText().toString());
        click(R.id.btnIzmenaAkcija);
        assertTrue(((PorociloIzmeneXFragment) shown()).vodjaViewUporabnikId != null);
        // The closing amount is stored numerically, so 53,60 reads back as 53.6.
        assertEquals("53.6", one("select koncni_znesek from dnevne_izmene where konec_ts is not null"));
        assertEquals(main.getString(R.string.strOpenShift), nav.getMenu().findItem(R.id.open_close_shift).getTitle());

        // The next shift of the day opens with the closing amount of the last one.
        drawer(R.id.open_close_shift);
        // A new shift is prefilled with the last closing amount, 53,60.
        assertEquals("53,60", ((TextView) shown().getView().findViewById(R.id.vnos)).getText().toString());
    }

    @Test
    public void cashEventIsStoredInTheOpenShift() {
        openShift("20");
        click(R.id.btnGotovinskiDogodek);
        assertTrue(shown() instanceof GotovinaDogodekFragment);
        click(R.id.izplacilo);
        keypad("7");
        ((EditText) shown().getView().findViewById(R.id.editOpomba)).setText("Dostava mleka");
        click(R.id.btnIzmenaAkcija);

        assertTrue(shown() instanceof PorociloIzmeneXFragment);
        assertEquals("7", one("select znesek from gotovina_dogodek where opomba = ?", "Dostava mleka"));
        // The X report shows the payout formatted with two decimals.
        assertTrue(screen(), screen().contains("7,00"));
    }

    @Test
    public void cashEventNeedsTypeAndAmount() {
        openShift("20");
        click(R.id.btnGotovinskiDogodek);
        keypad("1");
        click(R.id.btnIzmenaAkcija);
        assertEquals(main.getString(R.string.vnos_izplacilo_izberi_vrsto), dialogMessage());

        // Goes back to the shift screen so the cash-event button can be clicked again.
        main.onBackPressed();
        idle();
        click(R.id.btnGotovinskiDogodek);
        click(R.id.vplacilo);
        click(R.id.btnIzmenaAkcija);
        assertEquals(main.getString(R.string.vnos_izplacilo_znesek_napacen), dialogMessage());
        assertEquals("0", one("select count(*) from gotovina_dogodek"));
    }

    @Test
    public void xReportTotalsTwoReceiptsAndPrintsThem() throws Exception {
        cashReceipt("PP1-B1-1", "Kava", 2, "3.60");
        cashReceipt("PP1-B1-2", "Sok", 1, "2.40");
        drawer(R.id.x_report);

        assertTrue(shown() instanceof PorociloIzmeneXFragment);
        // The total is 3.60 + 2.40 = 6,00 over two transactions.
        assertEquals("6,00", ((TextView) shown().getView().findViewById(R.id.labelSkupnoBrezDdv)).getText().toString());
        assertEquals("2", ((TextView) shown().getView().findViewById(R.id.labelTransakcije)).getText().toString());

        click(R.id.btnNatisniX);
        // Waits for the cash line, then checks that the total, the count and the cash amount are
        // printed as padded 32-character lines.
        List<String> lines = printedLines("Gotovina");
        assertTrue(lines.toString(), lines.contains("Skupaj                      6,00")
                && lines.contains("Število transakcij             2") && lines.contains("Gotovina                    6,00"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void xReportOpensFromTheMenuBesideTheContentOnATabletAndTheMenuStays() {
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.findViewById(R.id.x_report).performClick();
        idle();
        assertTrue(shown() instanceof PorociloIzmeneXFragment);
        assertTrue(nav.isShown() && nav.getRight() <= main.findViewById(R.id.content_frame).getLeft());
    }

    @Test
    public void xReportRefusedWhenDisabledUnlessPinIsListed() {
        // With the X view disabled, only PINs in the exception list may open the report.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pref_disable_xview", true).commit();
        drawer(R.id.x_report);
        assertFalse(shown() instanceof PorociloIzmeneXFragment);
        assertEquals(main.getString(R.string.nimaPravicZaXZQ), dialogMessage());

        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("pref_disable_xview_izjeme", " 99, " + AppStart.prop("pin", "1234")).commit();
        drawer(R.id.x_report);
        assertTrue(shown() instanceof PorociloIzmeneXFragment);
    }

    @Test
    public void zReportClosesTheDayWithItsJournalPrintsAndExports() throws Exception {
        List<Object> exported = new ArrayList<>();
        // Records each exportIzmena call the app makes to Dart and answers every call with
        // success.
        dart.setMethodCallHandler((call, result) -> {
            if ("exportIzmena".equals(call.method)) {
                exported.add(call.arguments);
            }
            result.success(null);
        });
        openShift("50");
        cashReceipt("PP1-B1-1", "Kava", 2, "3.60");
        cashReceipt("PP1-B1-2", "Sok", 1, "2.40");
        drawer(R.id.z_report);
        assertTrue(shown() instanceof PorociloZFragment);
        // Before closing, the Z report states that the day has not been closed yet.
        assertTrue(screen(), screen().contains(main.getString(R.string.zakljucek_blagajne_ni_bil_naredjen)));

        click(R.id.btnZakljuciBlagajno);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The day close counts the two receipts, and no shift is left open afterwards.
        assertEquals("2", one("select stevilo_transakcij from dnevni_zakljucek"));
        assertNull(one("select id from dnevne_izmene where konec_ts is null"));
        assertTrue(screen(), screen().contains(main.getString(R.string.blagajniski_dnevnik).toUpperCase()));
        // Advances the main looper clock by 1.6 seconds so work posted with a delay, including the
        // export call, runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        // The export argument is a map from izmenaId to the id of the day-close row.
        assertTrue(exported.toString(), exported.contains(java.util.Collections.singletonMap("izmenaId",
                Integer.valueOf(one("select id from dnevni_zakljucek")))));

        click(R.id.btnNatisniZPorocilo);
        List<String> lines = printedLines("Razlika v gotovini");
        // Closing cash is the opening amount plus cash receipts: 50 + 6.00 = 56,00.
        assertTrue(lines.toString(), lines.contains("Gotovina                    6,00")
                && lines.contains("Začetno stanje gotovine    50,00") && lines.contains("Končno stanje gotovine     56,00"));
    }

    /** With an accounting hour the Z report finds the day's shift by its accounting date, closes it and links it. */
    @Test
    public void zReportWithAnAccountingHourClosesTheShiftOfTheDay() {
        // Sets an accounting hour, so the day's shift is found by its accounting date rather than
        // the calendar date.
        db.execSQL("update nastavitve set obracunska_ura = 5");
        openShift("50");
        cashReceipt("PP1-B1-1", "Kava", 2, "3.60");
        drawer(R.id.z_report);
        click(R.id.btnZakljuciBlagajno);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(one("select id from dnevne_izmene where konec_ts is null"));
        // The closed shift is linked to the day-close row through its foreign key.
        assertEquals(one("select id from dnevni_zakljucek"), one("select fk_dnevni_zakljucek_id from dnevne_izmene"));
    }

    @Test
    public void salesReportListsItemsAndPrints() throws Exception {
        cashReceipt("PP1-B1-1", "Kava", 2, "3.60");
        cashReceipt("PP1-B1-2", "Sok", 1, "2.40");
        drawer(R.id.menu_item_finance);
        assertTrue(shown() instanceof PorociloProdajeFragment);
        String s = screen();
        // Screen text puts each quantity on the line before its item name.
        assertTrue(s, s.contains("2\nKava") && s.contains("1\nSok"));

        click(R.id.natisni_x);
        List<String> lines = printedLines("Sok");
        // Waits for the last item, then expects a printed line starting with Kava and ending with
        // its quantity 2.
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("Kava") && l.trim().endsWith("2")));
    }

    @Test
    public void diagnosticsBadgeCountsUnconfirmedReceipts() {
        cashReceipt("PP1-B1-1", "Kava", 2, "3.60");
        // Clearing the EOR makes the receipt unconfirmed.
        db.execSQL("update racun set eor = null");
        // The sync broadcast makes the main screen recount unconfirmed receipts for the
        // diagnostics badge.
        main.sendBroadcast(new Intent("si.zennonex.synctask.ui_update_broadcast_id"));
        idle();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        TextView badge = nav.getMenu().findItem(R.id.menu_item_diagnostics).getActionView().findViewById(R.id.fursMenuBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // Reports success only for goToDiagnostics, which the diagnostics entry sends before
        // showing the Flutter screen.
        dart.setMethodCallHandler((call, result) -> result.success("goToDiagnostics".equals(call.method)));
        drawer(R.id.menu_item_diagnostics);
        assertTrue(shown() instanceof FlutterFragment);
    }

    @Test
    public void refreshSyncsAndReloadsTheCatalogue() {
        // The leader logs in (the refresh entry is the leader's); the Dart side's sync writes a category.
        db.execSQL("update uporabnik set pin_manager = pin_koda");
        // Logs in again through the Dart startApplication call. The app then starts a new
        // MainActivity, which is built from the next started intent.
        dart.invokeMethod("startApplication", Arrays.asList(AppStart.prop("db", "podjetje_1.db"), AppStart.prop("userId", "7"),
                AppStart.prop("pin", "1234"), AppStart.prop("device", "1"), AppStart.prop("register", "Blagajna 1"),
                AppStart.prop("account", "ana.novak@trgovina-lipa.example")));
        idle();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
        idle();
        // The simulated sync writes the category row before reporting status 1, so the reload that
        // follows can find Napitki.
        dart.setMethodCallHandler((call, result) -> {
            if ("synchronizeData".equals(call.method)) {
                AppStart.put(db, "blg_kategorija", "id", 5, "naziv", "Napitki", "status_blg", 1, "parent_id", 0);
                result.success("{\"status\":1}");
            } else {
                result.notImplemented();
            }
        });
        drawer(R.id.menu_item_aplication_sync);
        assertTrue(shown() instanceof RefreshFragment);
        assertTrue(screen(), screen().contains(main.getString(R.string.txt_OsvezitevPodatkovUspesna)));
        // The refreshed catalogue held by BlagajnaPos now contains the synced category.
        assertNotNull(BlagajnaPos.getData().get("Napitki"));
    }

    /** A due monthly sync that a new receipt asks for runs once: coming back from the receipts does not run it again. */
    @Test
    public void dueSyncRunsOnceAndNotAgainAfterTheUserComesBackFromTheReceipts() {
        List<String> syncs = new ArrayList<>();
        // Counts sync calls and stamps last_sync_date with the current time, so the monthly sync
        // is no longer due after the first run.
        dart.setMethodCallHandler((call, result) -> {
            if ("synchronizeData".equals(call.method)) {
                syncs.add(call.method);
                db.execSQL("update instanca_blagajne set last_sync_date = ?", new Object[] {System.currentTimeMillis()});
                result.success("{\"status\":1}");
            } else {
                result.notImplemented();
            }
        });
        // This month's sync is still due: "Nov račun" brings the main screen back with the sync.
        main.findViewById(R.id.btnNovRacun).performClick();
        idle();
        Intent toSync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips started activities until the one for MainActivity, which carries the sync request.
        while (toSync != null && !MainActivity.class.getName().equals(toSync.getComponent().getClassName())) {
            toSync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        org.robolectric.android.controller.ActivityController<MainActivity> synced =
                Robolectric.buildActivity(MainActivity.class, toSync).setup();
        idle();
        assertEquals(1, syncs.size());

        // The user opens the receipts and comes back to the main screen.
        main = synced.get();
        drawer(R.id.menu_retail_invoices);
        assertEquals(zennonex.si.spletsispos.pregled.RacunListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the receipt list and coming back runs the full lifecycle; the sync count
        // must stay at one.
        synced.pause().stop().restart().resume();
        idle();
        assertEquals(1, syncs.size());
    }

    @Test
    public void shiftScreenOnlyWhenAJournalIsKept() {
        // Turning off journal keeping in AppBO.preferences makes the shift entry show a message
        // instead of the shift screen.
        AppBO.preferences.edit().putBoolean("pref_dnevnik_vodim", false).commit();
        drawer(R.id.open_close_shift);
        assertFalse(shown() instanceof IzmenaToggleFragment);
        assertEquals(main.getString(R.string.strUnuspotrebljenaFunkcija), dialogMessage());
    }
}
