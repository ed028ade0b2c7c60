/*
 * Drives the register's screens the way a cashier would: from the main screen through a cash sale
 * to the receipt list, its search and preview, copies, storno, e-mail and sharing. start()
 * launches a local FURS server and seeds the synced data a sale needs, and sale() returns only
 * once the receipt has its EOR, so every later step works on a confirmed receipt. Printed output
 * goes to a local ESC/POS network printer that writes into a temporary file, and the handler that
 * dart() installs logs Dart-side calls into dartCalls. stop() closes the devices and the furs
 * server that start() opened.
 */
package zennonex.si.spletsispos.pregled;

import static zennonex.si.spletsispos.app.AppStart.idle;
import static zennonex.si.spletsispos.app.AppStart.await;
import static zennonex.si.spletsispos.app.AppStart.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;

import standin.furs.FursStandInServer;
import standin.printer.NetworkEscPosPrinter;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.fragments.RacunEpostaFragment;
import zennonex.si.spletsispos.furs.RegisterCert;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.SaleTest;
import zennonex.si.spletsispos.racun.ShareInvoiceChooseDialogFragment;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

/** Receipt list and search, copy, storno, email and share, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by start(); stop() closes it only when it was set.
     */
    private FursStandInServer furs;

    /** The Dart side closes the devices (the app's state outlives a test); the tax office stops. */
    @After
    public void stop() {
        dartChannel().invokeMethod("closeDevices", null);
        idle();
        if (furs != null) {
            furs.close();
        }
    }

    /**
     * Each call makes a new wrapper on the cached engine's Dart-end messenger: invokeMethod sends
     * to the app as the Dart side would, and a handler set on any wrapper replaces the one
     * registered for that channel name.
     */
    private static MethodChannel dartChannel() {
        return new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL);
    }

    /**
     * Filled by dart(); each entry is the method and its arguments' toString, so map arguments
     * show as key=value pairs, e.g. "sendInvoiceEmail {racunId=7, email=...}".
     */
    private final List<String> dartCalls = Collections.synchronizedList(new ArrayList<>());

    /** A new sale from the main screen: a coffee, 5 received in cash on the keypad; saved, confirmed and printed. */
    private static int sale(MainActivity main) throws Exception {
        main.findViewById(R.id.btnNovRacun).performClick();
        idle();
        // Robolectric does not launch the activity a click starts, so the sale screen is built
        // from the started intent.
        RacunActivity sale = Robolectric.buildActivity(RacunActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        // Taps the quick button named after the item that start() seeds.
        SaleTest.click(sale.getWindow().getDecorView(), "Kava z mlekom");
        sale.findViewById(R.id.gotovinaBtn).performClick();
        idle();
        // 5 received against the 3.60 price.
        sale.findViewById(R.id.button5).performClick();
        sale.findViewById(R.id.paymentNext).performClick();
        // Returns only after the server has confirmed the receipt and its EOR is stored.
        await(() -> sale.getRacun().getRacun().getEor() != null);
        return sale.getRacun().getRacun().getId();
    }

    /** The start, with the tax office's stand-in and the rest of the register's synced data. */
    private MainActivity start() throws Exception {
        furs = FursStandInServer.start(FursStandInServer.PORT_TEST, "test");
        MainActivity main = AppStart.start();
        // the sync's company, VAT rate, catalogue item with its price, cash payment and receipt counter
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        // A fresh sync date keeps the sync from being due, so the new-receipt click in sale()
        // opens the sale screen rather than the sync.
        db.execSQL("UPDATE instanca_blagajne SET last_sync_date = ?", new Object[]{System.currentTimeMillis()});
        // pod_ds is the same 12345678 that the register certificate below is made for.
        db.execSQL("UPDATE nastavitve SET pod_naslov = ?, pod_posta = ?, pod_ds = ?, ddv_zavezanec = 1, format_zap_st_racuna = 1,"
                + " gotovina_max_znesek = 420, gotovina_max_podjetje = 420",
                new Object[]{"Glavna cesta 1", "1000 Ljubljana", "12345678"});
        // 22% VAT: the item's price without VAT, 2.95 × 1.22 = 3.599, shows as the 3.60 that the
        // screens and assertions expect.
        AppStart.put(db, "ddv_kategorija", "id", 1, "ddv_odstotek", "0.22", "ddv_oznaka", "A", "vat_rate_id", 1,
                "vat_transaction_type_id", 1);
        AppStart.put(db, "blg_kategorija", "id", 1, "naziv", "Pijača", "status_blg", 1, "parent_id", 0, "sort_order", 1);
        AppStart.put(db, "ident", "id", 5, "ime", "Kava z mlekom", "sifra", "K1", "fk_blg_kategorija_id", 1,
                "fk_ddv_kategorija_id", 1, "vat_rate_id", 1, "vat_transaction_type_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1");
        AppStart.put(db, "ident_cena", "id", 5, "fk_ident_id", 5, "aktiven", 1, "cena_brez_ddv", "2.95", "cena", "3.60");
        // The quick button that SaleTest.click finds by its text.
        AppStart.put(db, "quick_ident", "id", 5, "fk_ident_id", 5, "fk_blg_kategorija_id", 1, "sifra", "K1",
                "button_text", "Kava z mlekom", "sort_order", 1, "kolicina", "1");
        // Payment type 2 is the cash the sale uses; the storno test expects the same type on the
        // storno receipt.
        AppStart.put(db, "sif_vrsta_placila", "id", 2, "opis", "Gotovina", "description", "Gotovina", "status", 1);
        AppStart.put(db, "racun_next_seq", "year", -1, "last_seq", 41);
        // Writes a freshly made certificate into row 1, the row the sync fills, so sales can be
        // signed and confirmed.
        db.update("cert", new RegisterCert("12345678").row(), "id = 1", null);
        // Called after all the writes, so the main screen picks up the seeded rows.
        main.naloziSinhroniziranePodatke();
        return main;
    }

    /** The Dart side: records what the app sends it. */
    private void dart() {
        // Replaces the channel's handler and answers every call with null.
        dartChannel().setMethodCallHandler((call, result) -> {
            dartCalls.add(call.method + " " + call.arguments);
            result.success(null);
        });
    }

    /** Drawer, "Računi": the list activity. */
    private static RacunListActivity openList(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The drawer item starts the list; the activity is then built from the intent it started.
        drawer.getMenu().performIdentifierAction(R.id.menu_retail_invoices, 0);
        Intent toList = shadowOf(main.getApplication()).getNextStartedActivity();
        RacunListActivity list = Robolectric.buildActivity(RacunListActivity.class, toList).setup().get();
        idle();
        return list;
    }

    private static RecyclerView rows(RacunListActivity list) {
        return list.findViewById(R.id.invoice_recycler_view);
    }

    /** Taps the list's first receipt: the preview beside the list. */
    private static void selectFirst(RacunListActivity list) {
        RecyclerView rows = rows(list);
        // The RecyclerView is measured and laid out on a 480 × 2000 area so its rows get view
        // holders; findViewHolderForAdapterPosition returns one only for a laid-out position.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Position 0 is the only row once a search has matched a single receipt.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_wrapper).performClick();
        idle();
    }

    /** The toolbar's search box: the receipts whose number or ZOI matches. */
    private static void search(RacunListActivity list, String query) {
        // Submitting true fires the query listener as if the user had submitted the search.
        Toolbar toolbar = list.findViewById(R.id.my_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    /** The list's storno button: the storno screen of the selected receipt. */
    private static StornoActivity openStorno(RacunListActivity list) {
        list.findViewById(R.id.buttonStorno).performClick();
        return Robolectric.buildActivity(StornoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The network printer stand-in as the register's printer, devices started by the Dart side. */
    private static NetworkEscPosPrinter printer(File out) throws Exception {
        // Port 0 picks a free port; whatever the printer receives is written into out.
        NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out);
        // commit writes synchronously, so the printer settings are in place before the Dart side
        // starts the devices.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_tisk_vrsta_tiskalnika", "WIFI")
                .putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort()))
                .commit();
        dartChannel().invokeMethod("initializeDevices", null);
        // Waits until the app reports the printer as connected.
        await(BlagajnaPos::isIsPrinterConnected);
        return printer;
    }

    /** ← on the shown activity's bar: the activity it brings back, the shown one finishing. */
    private static String up(Activity shown) {
        // The ← click must be handled and must finish the shown activity; the class of the next
        // started activity tells where it led.
        assertTrue(shadowOf(shown).clickMenuItem(android.R.id.home));
        assertTrue(shown.isFinishing());
        return shadowOf(shown).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(shadows = AppStart.UpNavigation.class)
    public void listShowsTheReceiptAndSearchFindsIt() throws Exception {
        MainActivity main = start();
        sale(main);
        int id = sale(main);
        String number = new RacunBOImpl().findOne(id).getStevilkaRacuna();

        RacunListActivity list = openList(main);
        // Two sales give two rows.
        assertEquals(2, rows(list).getAdapter().getItemCount());

        search(list, number);
        assertEquals(1, rows(list).getAdapter().getItemCount());
        selectFirst(list);
        String shown = AppStart.screenText(list.findViewById(R.id.racun_preview));
        // The preview shows the receipt number and the price with a decimal comma.
        assertTrue(shown, shown.contains(number) && shown.contains("3,60"));

        // The preview's storno, then its ←: the receipt's preview; its ← the list, the list's the home screen.
        ((Toolbar) list.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.racun_action_storno, 0);
        // Up from the storno screen starts the preview again, which is rebuilt here from that
        // intent.
        StornoActivity storno = Robolectric.buildActivity(StornoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(storno).clickMenuItem(android.R.id.home);
        RacunPredogledActivity preview = Robolectric.buildActivity(RacunPredogledActivity.class,
                shadowOf(storno).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(RacunListActivity.class.getName(), up(preview));
        assertEquals(MainActivity.class.getName(), up(list));
    }

    @Test
    public void copyPrintsTheCopyLines() throws Exception {
        MainActivity main = start();
        File out = tmp.newFile("printed.txt");
        try (NetworkEscPosPrinter printer = printer(out)) {
            // the sale prints the original and counts it
            int id = sale(main);
            // kopijaSt is null until the original has been printed and counted;
            // Integer.valueOf(0).equals lets the wait pass over null without throwing.
            await(() -> Integer.valueOf(0).equals(new RacunBOImpl().findOne(id).getKopijaSt()));
            // read(out) is a collection of lines: contains asks for a line equal to the whole
            // text, while the stream check looks inside each line.
            assertTrue(read(out).contains("Št. računa: " + new RacunBOImpl().findOne(id).getStevilkaRacuna()));
            assertTrue(read(out).stream().noneMatch(line -> line.contains("KOPIJA")));

            // the first reprint is a copy
            RacunListActivity list = openList(main);
            selectFirst(list);
            list.findViewById(R.id.buttonKopija).performClick();

            // The first reprint's copy line carries count 1.
            await(() -> read(out).contains("KOPIJA: 1"));
            assertEquals(Integer.valueOf(1), new RacunBOImpl().findOne(id).getKopijaSt());
        }
    }

    @Test
    public void stornoStoresTheNegatedReceiptReferencingTheOriginal() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        // The printer starts after the sale, so only the storno receipt's print is awaited below.
        File out = tmp.newFile("printed.txt");
        try (NetworkEscPosPrinter printer = printer(out)) {
            RacunListActivity list = openList(main);
            selectFirst(list);
            StornoActivity storno = openStorno(list);
            String shown = AppStart.screenText(storno.getWindow().getDecorView());
            assertTrue(shown, shown.contains("3,60 EUR"));

            storno.findViewById(R.id.razlogOperatorError).performClick();
            storno.findViewById(R.id.storno).performClick();
            await(storno::isFinishing);

            // The storno receipt is shown next; it is stored, confirmed and printed.
            Intent next;
            // Skips other started screens until the preview; its oznakaRacuna extra carries the
            // storno receipt's id.
            do {
                next = shadowOf(main.getApplication()).getNextStartedActivity();
            } while (!next.getComponent().getClassName().equals(RacunPredogledActivity.class.getName()));
            RacunPredogledActivity preview = Robolectric.buildActivity(RacunPredogledActivity.class, next).setup().get();
            idle();
            shown = AppStart.screenText(preview.getWindow().getDecorView());
            // The storno receipt shows the item with quantity -1.0.
            assertTrue(shown, shown.contains("Kava z mlekom (x-1.0)"));
            RacunVO vo = new RacunBOImpl().findRacunVO(next.getIntExtra("oznakaRacuna", -1));
            RacunVO original = new RacunBOImpl().findRacunVO(id);
            // Both the original and the storno receipt end up STORNIRAN.
            assertEquals(StatusRacunE.STORNIRAN.getValue(), original.getRacun().getStatus());
            assertEquals(StatusRacunE.STORNIRAN.getValue(), vo.getRacun().getStatus());
            // compareTo ignores scale, so -3.6 and -3.60 both pass.
            assertEquals(0, new BigDecimal("-3.60").compareTo(vo.getRacun().getZnesekZaPlacilo()));
            assertEquals(-1D, vo.getPostavkeRacuna().get(0).getKolicina(), 0);
            assertEquals(original.getRacun().getStevilkaRacuna(), vo.getReferencniDokumenti().getStevilkaDokumenta());
            assertEquals(Integer.valueOf(2), vo.getRacun().getVrstaPlacila());
            await(() -> new RacunBOImpl().findOne(vo.getRacun().getId()).getEor() != null);
            // The server's second EOR, since the first went to the sale.
            assertEquals(furs.eors().get(1), new RacunBOImpl().findOne(vo.getRacun().getId()).getEor());
            // Whole-line match: one printed line reads exactly STORNO.
            await(() -> read(out).contains("STORNO"));
            assertTrue(read(out).contains("Št. računa: " + vo.getRacun().getStevilkaRacuna()));
        }
    }

    @Test
    public void emailAndShareGoToTheDartSide() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        // Installed after the sale, so only the e-mail and share calls made from here on are
        // logged.
        dart();
        RacunListActivity list = openList(main);
        selectFirst(list);

        // Email: an address typed into the dialog, then its row's send button.
        list.findViewById(R.id.buttonSendServerEmail).performClick();
        idle();
        sendEmail(list);
        assertTrue(dartCalls.toString(), dartCalls.stream().anyMatch(c -> c.startsWith("sendInvoiceEmail")
                && c.contains("racunId=" + id) && c.contains("email=kupec@example.com")));

        // Share: the preview's menu, then the standard share (the invoice as PDF).
        Toolbar toolbar = list.findViewById(R.id.my_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.racun_option_shareInvoice, 0);
        idle();
        // The share dialog is found by type among the list's fragments; its standard-share button
        // must send shareType 1.
        dialog(list, ShareInvoiceChooseDialogFragment.class).getView().findViewById(R.id.btn_choose_standard_share).performClick();
        idle();
        assertTrue(dartCalls.toString(), dartCalls.stream().anyMatch(c -> c.startsWith("shareServerInvoicePdfAndEmailText")
                && c.contains("racunId=" + id) && c.contains("shareType=1")));
    }

    /** The e-mail dialog open when the screen turns: its send, on the list made again, still sends the selected receipt. */
    @Test
    public void emailAfterTurningTheScreenSendsTheReceipt() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        // With a second sale in the list, the search below is what makes the first receipt the
        // selected row.
        sale(main);
        dart();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_retail_invoices, 0);
        ActivityController<RacunListActivity> screen = Robolectric.buildActivity(RacunListActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        idle();
        search(screen.get(), new RacunBOImpl().findOne(id).getStevilkaRacuna());
        selectFirst(screen.get());
        screen.get().findViewById(R.id.buttonSendServerEmail).performClick();
        idle();

        // recreate() destroys the activity and rebuilds it from its saved state while the e-mail
        // dialog is open; screen.get() then returns the new instance, whose restored dialog must
        // still carry the selected receipt.
        screen.recreate();
        idle();
        sendEmail(screen.get());
        assertTrue(dartCalls.toString(), dartCalls.stream().anyMatch(c -> c.startsWith("sendInvoiceEmail")
                && c.contains("racunId=" + id) && c.contains("email=kupec@example.com")));
    }

    /** In the open e-mail dialog: an address typed, then its row's send button. */
    private void sendEmail(RacunListActivity screen) throws Exception {
        RacunEpostaFragment email = (RacunEpostaFragment) dialog(screen, RacunEpostaFragment.class);
        ((EditText) email.getDialog().findViewById(R.id.search_term)).setText("kupec@example.com");
        RecyclerView addresses = email.getDialog().findViewById(R.id.eposta_dropdown);
        // Rows appear only after layout, so the list is measured and laid out on every poll until
        // the typed address is its single row.
        await(() -> {
            addresses.measure(0, 0);
            addresses.layout(0, 0, 480, 800);
            return addresses.getChildCount() == 1;
        });
        addresses.getChildAt(0).findViewById(R.id.eposta_send).performClick();
        idle();
    }

    /** Without a connected printer the copy is not printed and not counted. */
    @Test
    public void copyWithoutPrinterOnlyTellsSo() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        RacunListActivity list = openList(main);
        selectFirst(list);
        list.findViewById(R.id.buttonKopija).performClick();

        // Only a toast is shown, and kopijaSt stays null: without a printer neither the sale nor
        // the copy was printed.
        assertEquals(list.getString(R.string.printerNotConnected), ShadowToast.getTextOfLatestToast());
        assertNull(new RacunBOImpl().findOne(id).getKopijaSt());
    }

    /** Storno needs a reason; without one it tells so and stores nothing. */
    @Test
    public void stornoWithoutReasonStoresNothing() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        RacunListActivity list = openList(main);
        selectFirst(list);
        StornoActivity storno = openStorno(list);
        storno.findViewById(R.id.storno).performClick();

        assertTrue(AppStart.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(storno.getString(R.string.ne_najdena_razlogi)));
        // The status stays IZDAN, and an empty search lists only the sale, so no storno receipt
        // was stored.
        assertEquals(StatusRacunE.IZDAN.getValue(), new RacunBOImpl().findOne(id).getStatus());
        assertEquals(1, RacunListActivity.searchRacune(new RacunBOImpl(), "").size());
    }

    /** The storno screen's saved state (the app goes to the background) holds no PIN. */
    @Test
    public void stornoSavesNoPin() throws Exception {
        MainActivity main = start();
        sale(main);
        RacunListActivity list = openList(main);
        selectFirst(list);
        android.os.Bundle saved = new android.os.Bundle();
        openStorno(list).onSaveInstanceState(saved);
        // No saved value may equal the PIN that AppStart.prop gives for the pin property.
        assertTrue(saved.keySet().toString(), saved.keySet().stream().noneMatch(k -> AppStart.prop("pin", "1234").equals(saved.get(k))));
    }

    /** A receipt's buyer that the sync keeps as a department, with no tax number, is no VAT payer. */
    @Test
    public void departmentBuyerIsNoVatPayer() throws Exception {
        int id = sale(start());
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        // A buyer with an address and je_oddelek 1 but no tax number, attached to the sold
        // receipt.
        AppStart.put(db, "naslov", "id", 3, "ulica", "Glavna cesta 1");
        AppStart.put(db, "subjekt", "id", 3, "naziv", "Kuhinja", "je_oddelek", 1, "fk_naslov_id", 3);
        db.execSQL("UPDATE racun SET fk_narocnik_id = 3 WHERE id = ?", new Object[]{id});
        // Boolean.FALSE rather than null: the buyer must be marked explicitly as no VAT payer.
        assertEquals(Boolean.FALSE, new RacunBOImpl().findRacunVO(id).getNarocnik().getZavezanecZaDdv());
    }

    /** A voided receipt offers no storno, and voiding it again makes no second storno receipt. */
    @Test
    public void voidedReceiptIsNotVoidedAgain() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        RacunListActivity list = openList(main);
        selectFirst(list);
        StornoActivity storno = openStorno(list);
        storno.findViewById(R.id.razlogOperatorError).performClick();
        storno.findViewById(R.id.storno).performClick();
        await(storno::isFinishing);

        list = openList(main);
        assertEquals(2, rows(list).getAdapter().getItemCount());
        search(list, new RacunBOImpl().findOne(id).getStevilkaRacuna());
        selectFirst(list);
        // Once the original is voided, its storno button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.buttonStorno).getVisibility());
        // The first entry of the unfiltered search is taken as the storno receipt, so this relies
        // on searchRacune listing it before the original.
        int stornoId = RacunListActivity.searchRacune(new RacunBOImpl(), "").get(0).getId();
        // Voiding the same receipt again returns the existing storno receipt's id, and the count
        // below stays at 2.
        assertEquals(Integer.valueOf(stornoId), new RacunBOImpl().stornirajRacun(id, BlagajnaPos.prijavljenUporabnikId,
                BlagajnaPos.getFkElektronskeNapraveId()));
        assertEquals(2, RacunListActivity.searchRacune(new RacunBOImpl(), "").size());
    }

    /** Journal kept, the shift left open since yesterday: voiding a cash receipt sold before it still finishes and tells of the journal's error. */
    @Test
    public void stornoFinishesWhenTheJournalRefusesTheRefund() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        // The journal is switched on, in mode 1, both in the default preferences and in
        // AppBO.preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_dnevnik_vodim", true).putString("pref_dnevnik_nacin", "1").commit();
        AppBO.preferences.edit().putBoolean("pref_dnevnik_vodim", true).putString("pref_dnevnik_nacin", "1").commit();
        try {
            NavigationView drawer = main.findViewById(R.id.navigation_view);
            drawer.getMenu().performIdentifierAction(R.id.open_close_shift, 0);
            idle();
            View shift = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
            // Looked up by name in the app's resources, then the shift screen's action button is
            // pressed.
            shift.findViewById(main.getResources().getIdentifier("button_5", "id", main.getPackageName())).performClick();
            shift.findViewById(R.id.btnIzmenaAkcija).performClick();
            idle();

            RacunListActivity list = openList(main);
            selectFirst(list);
            // The receipt was sold two days ago, the shift opened yesterday and not closed.
            SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
            // Moves the sale two days back and the open shift (konec_ts null) one day back: datum
            // by 86400000 ms and zacetek_ts with SQLite's '-1 day', keeping the text format with
            // milliseconds.
            db.execSQL("UPDATE racun SET date_kre = strftime('%Y-%m-%d %H:%M:%f', date_kre, '-2 days') WHERE id = ?", new Object[]{id});
            db.execSQL("UPDATE dnevne_izmene SET datum = datum - 86400000, zacetek_ts = strftime('%Y-%m-%d %H:%M:%f', zacetek_ts, '-1 day')"
                    + " WHERE konec_ts IS NULL");
            StornoActivity storno = openStorno(list);
            storno.findViewById(R.id.razlogOperatorError).performClick();
            storno.findViewById(R.id.storno).performClick();
            await(storno::isFinishing);
            assertEquals(StatusRacunE.STORNIRAN.getValue(), new RacunBOImpl().findOne(id).getStatus());
            // The journal's error must be among all the dialogs shown so far, while the storno
            // itself still completes.
            assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> AppStart.screenText(d.getWindow().getDecorView())
                    .contains(storno.getString(R.string.shift_day_not_yet_closed))));
        } finally {
            // AppBO.preferences outlives the test, so the journal is switched off again even when
            // an assertion fails.
            AppBO.preferences.edit().putBoolean("pref_dnevnik_vodim", false).commit();
        }
    }

    /** A plain storno (no replacement, no payments given, as the HR duplicates' storno does it) voids the receipt. */
    @Test
    public void plainStornoVoidsTheReceipt() throws Exception {
        MainActivity main = start();
        int id = sale(main);
        // Called on the business object directly rather than through StornoActivity.
        Integer stornoId = new RacunBOImpl().stornirajRacun(id, BlagajnaPos.prijavljenUporabnikId,
                BlagajnaPos.getFkElektronskeNapraveId());

        assertTrue(stornoId != null);
        assertEquals(StatusRacunE.STORNIRAN.getValue(), new RacunBOImpl().findOne(id).getStatus());
        // The storno amount is the original's negated, e.g. 3.60 becomes -3.60; compareTo ignores
        // scale.
        assertEquals(0, new RacunBOImpl().findOne(id).getZnesekZaPlacilo().negate()
                .compareTo(new RacunBOImpl().findOne(stornoId).getZnesekZaPlacilo()));
        assertEquals(2, RacunListActivity.searchRacune(new RacunBOImpl(), "").size());
    }

    /**
     * Returns the first fragment of the given type among the list's fragments; Optional.get throws
     * NoSuchElementException when none is shown.
     */
    private static DialogFragment dialog(RacunListActivity list, Class<?> type) {
        return (DialogFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get();
    }
}
