package zennonex.si.spletsispos.racun;

import static zennonex.si.spletsispos.app.AppStart.idle;
import static zennonex.si.spletsispos.app.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.furs.FursStandInServer;
import standin.printer.NetworkEscPosPrinter;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;

/** Orders and tables, tip, split invoice, open stock and returned items, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** One printer for the class: the WiFi driver's connection is static, a closed printer would drop it. */
    private static NetworkEscPosPrinter printer;
    private static File printed;
    private SQLiteDatabase db;
    private MainActivity main;
    private int printedBefore;

    /** A payment's receipt save (RacunActivity.FinishPaymentTask, its own thread) ends, and what it posts runs, within its test. */
    @After
    public void awaitSaves() throws Exception {
        AppStart.awaitSaves();
    }

    /** Start with the network printer set, the sync's items, the Dart side's device start; then a new sale. */
    private RacunActivity openSale() throws Exception {
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        if (printer == null) {
            printed = File.createTempFile("printed", ".txt");
            printed.deleteOnExit();
            printer = NetworkEscPosPrinter.start(0, printed);
        }
        printedBefore = Files.readAllLines(printed.toPath()).size();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_tisk_vrsta_tiskalnika", "WIFI")
                .putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort()))
                .commit();
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().setExecutor(r -> { }).build());
        MainActivity main = AppStart.start();
        db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        db.execSQL("UPDATE instanca_blagajne SET last_sync_date = ?", new Object[]{System.currentTimeMillis()});
        db.execSQL("UPDATE nastavitve SET pod_naslov = ?, pod_posta = ?, ddv_zavezanec = 1, st_decimalk_neto_cena = 2, st_decimalk_za_racunanje = 4,"
                + " pod_ds = ?, format_zap_st_racuna = 1, gotovina_max_znesek = 420, gotovina_max_podjetje = 420", new Object[]{"Glavna 1", "1000 Ljubljana", "12345678"});
        AppStart.put(db, "ddv_kategorija", "id", 1, "ddv_odstotek", "0.22", "ddv_oznaka", "A", "vat_rate_id", 1,
                "vat_transaction_type_id", 1);
        AppStart.put(db, "blg_kategorija", "id", 1, "naziv", "Pijača", "status_blg", 1, "parent_id", 0, "sort_order", 1);
        AppStart.put(db, "ident", "id", 1, "ime", "Kava", "sifra", "A1", "fk_blg_kategorija_id", 1,
                "fk_ddv_kategorija_id", 1, "vat_rate_id", 1, "vat_transaction_type_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1", "dovoli_spremembo_cene", 1);
        AppStart.put(db, "ident_cena", "id", 1, "fk_ident_id", 1, "aktiven", 1, "cena_brez_ddv", "1.23", "cena", "1.50");
        AppStart.put(db, "quick_ident", "id", 1, "fk_ident_id", 1, "fk_blg_kategorija_id", 1, "sifra", "A1",
                "button_text", "Kava", "sort_order", 1, "kolicina", "1");
        AppStart.put(db, "ident", "id", 2, "ime", "Rogljič", "sifra", "A2", "fk_blg_kategorija_id", 1,
                "fk_ddv_kategorija_id", 1, "vat_rate_id", 1, "vat_transaction_type_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1", "dovoli_spremembo_cene", 1);
        AppStart.put(db, "ident_cena", "id", 2, "fk_ident_id", 2, "aktiven", 1, "cena_brez_ddv", "0.98", "cena", "1.20");
        AppStart.put(db, "quick_ident", "id", 2, "fk_ident_id", 2, "fk_blg_kategorija_id", 1, "sifra", "A2",
                "button_text", "Rogljič", "sort_order", 2, "kolicina", "1");
        AppStart.put(db, "sif_vrsta_placila", "id", 2, "opis", "Gotovina", "description", "Gotovina", "status", 1);
        AppStart.put(db, "racun_next_seq", "year", -1, "last_seq", 0);
        SaleTest.registerCert(db);
        main.naloziSinhroniziranePodatke();
        new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL).invokeMethod("initializeDevices", null);
        idle();
        await(() -> !new zennonex.si.spletsispos.escpos.WifiPrintDriverLocal(app, null).IsNoConnection());
        this.main = main;
        return newSale();
    }

    /** Home's New sale button. */
    private RacunActivity newSale() {
        main.findViewById(R.id.btnNovRacun).performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RacunActivity sale = Robolectric.buildActivity(RacunActivity.class, next).setup().get();
        idle();
        return sale;
    }

    /** A sale with a coffee saved as the open order of table "Miza 3" (and printed). */
    private RacunActivity saveOrderForTable() throws Exception {
        RacunActivity sale = openSale();
        View root = sale.getWindow().getDecorView();
        click(root, "Kava");
        sale.findViewById(R.id.strankaBtn).performClick();
        idle();
        View tables = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) tables.findViewById(R.id.orderTableLabelEdit)).setText("Miza 3");
        tables.findViewById(R.id.btnIzpisi).performClick();
        idle();
        return sale;
    }

    @Test
    public void orderIsSavedForItsTablePrintedAndOpenedAgain() throws Exception {
        RacunActivity sale = saveOrderForTable();
        try (Cursor c = db.rawQuery("SELECT r.id, COUNT(p.id), SUM(p.kolicina) FROM racun r JOIN postavka_racuna p"
                + " ON p.fk_racun_id = r.id WHERE r.stevilka_racuna = ? GROUP BY r.id", new String[]{"@@Nar#Miza 3"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(1));
            assertEquals(1.0, c.getDouble(2), 0.0);
        }
        await(() -> read().stream().anyMatch(l -> l.contains("Kava")));
        assertTrue(read().contains("Miza:       Miza 3") && read().contains("     1 Kava"));

        // a new sale from Home: the open orders list shows the table's order, a tap on its row opens it
        sale = newSale();
        sale.findViewById(R.id.btnOdprtiRacuni).performClick();
        idle();
        View list = laidOutDialog();
        click(list, "Miza 3");
        // the order's line and total are on the sale at once, and another coffee joins it
        View root = sale.getWindow().getDecorView();
        String shown = AppStart.screenText(root);
        assertTrue(shown, shown.contains("Kava\nA1\n−\n1\n+\n1,50") && shown.contains("Miza 3")
                && shown.contains("Gotovina\n1,50"));
        SaleTest.tapItem(sale, "Kava");
        shown = AppStart.screenText(root);
        assertTrue(shown, shown.contains("Skupaj\n3,00\n"));

        // the table's options (long press): the whole order printed again
        int printedNow = read().size();
        sale.findViewById(R.id.strankaBtn).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_print_complete_order).performClick();
        idle();
        await(() -> since(printedNow).stream().filter("     1 Kava"::equals).count() == 2);
    }

    /** An order saved with no table chosen is listed among the open orders without a table name. */
    @Test
    public void orderWithoutATableIsListedWithoutNull() throws Exception {
        RacunActivity sale = openSale();
        click(sale.getWindow().getDecorView(), "Kava");
        sale.findViewById(R.id.shraniNarocilo).performClick();
        idle();
        sale.findViewById(R.id.btnOdprtiRacuni).performClick();
        idle();
        View list = laidOutDialog();
        String shown = AppStart.screenText(list);
        assertTrue(shown, shown.contains("1,50") && !shown.contains("null"));
    }

    /** A table with open orders (the Dart side's count) asks whether the new order joins them; combining takes that table. */
    @Test
    public void tableWithOpenOrdersOffersToCombine() throws Exception {
        RacunActivity sale = openSale();
        new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, reply) -> {
            if (call.method.equals("countByOpenTables")) {
                reply.success("{\"Miza 3\":2}");
            } else {
                reply.notImplemented();
            }
        });
        click(sale.getWindow().getDecorView(), "Kava");
        sale.findViewById(R.id.strankaBtn).performClick();
        idle();
        View tables = laidOutDialog();
        assertTrue(AppStart.screenText(tables), AppStart.screenText(tables).contains("(2)\nMiza 3"));
        ((View) find(tables, "Miza 3").getParent()).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.combineOrderBtn).performClick();
        idle();
        assertTrue(sale.getRacun().isOrderCombine());
        assertTrue(AppStart.screenText(sale.getWindow().getDecorView()).contains("Miza 3"));
    }

    @Test
    public void openStockOfAllOpenOrdersIsPrinted() throws Exception {
        RacunActivity sale = saveOrderForTable();
        await(() -> read().stream().anyMatch(l -> l.contains("Kava")));
        int before = read().size();
        sale.findViewById(R.id.btnOdprtiRacuni).performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.printStockStatusIconText).performClick();
        idle();
        String kava = String.format("%-32s", "Kava");
        await(() -> since(before).indexOf(kava) >= 0 && since(before).indexOf(kava) + 1 < since(before).size());
        List<String> stock = since(before);
        assertTrue(String.join("\n", stock), stock.contains("          ODPRTA ZALOGA         ")
                && stock.get(stock.indexOf(kava) + 1).trim().equals("1"));
    }

    @Test
    public void tipFromAPercentageButtonIsStored() throws Exception {
        RacunActivity sale = saveOrderForTable();
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        Integer racunId;
        try (Cursor c = db.rawQuery("SELECT id FROM racun WHERE stevilka_racuna = ?", new String[]{"@@Nar#Miza 3"})) {
            assertTrue(c.moveToFirst());
            racunId = c.getInt(0);
        }
        // the receipt handed over as TransakcijaFragment's tip button hands it
        si.zennonex.blagajna.ext.RacunVO racun = sale.racunBO.findRacunVO(racunId);
        Intent intent = new Intent(app, NapitninaActivity.class)
                .putExtra("jsonRacunVO", zennonex.si.spletsispos.app.FlutterJsonUtils.toJson(racun));
        NapitninaActivity tip = Robolectric.buildActivity(NapitninaActivity.class, intent).setup().get();
        View root = tip.getWindow().getDecorView();
        String shown = AppStart.screenText(root);
        assertTrue(shown, shown.contains("3 %\n0,05EUR\n5 %\n0,08EUR\n10 %\n0,15EUR"));
        click(root, "10 %");
        db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT amount FROM racun_tip WHERE fk_racun_id = ?", new String[]{racunId.toString()})) {
            assertTrue(c.moveToFirst());
            assertEquals(0.15, c.getDouble(0), 0.0001);
        }
    }

    @Test
    public void itemChosenInReturnModeIsTakenBack() throws Exception {
        RacunActivity sale = openSale();
        View root = sale.getWindow().getDecorView();
        sale.findViewById(R.id.izberiStornoArtikel).performClick();
        idle();
        click(root, "Kava");
        assertTrue(sale.getRacun().isExchangeMode() && AppStart.screenText(root).contains("Skupaj\n\u22121,50\n"));
        assertEquals(-1.0, sale.getRacun().getPostavkeRacuna().get(0).getKolicina(), 0.0);
    }

    /** On a tablet: Kava x2 split from the cash screen, one coffee paid and confirmed by the tax office, the other open. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land", shadows = AppStart.UpNavigation.class)
    public void splitInvoicePaysOneCoffeeAndKeepsTheRestOpen() throws Exception {
        try (FursStandInServer furs = SaleTest.furs()) {
        RacunActivity sale = openSale();
        View root = sale.getWindow().getDecorView();
        click(root, "Kava");
        find(sale.findViewById(R.id.pager), "Kava").performLongClick(); // a long press on the item adds to the last line: Kava x2
        idle();
        sale.findViewById(R.id.gotovinaBtn).performClick();
        idle();
        chooseSplitInvoice(sale);
        // a tap on the whole receipt's line moves one coffee to the split part, Next pays that part
        tapShownRow(sale, "Kava");
        sale.splitInvoiceFragment.getView().findViewById(R.id.buttonNext).performClick();
        idle();
        assertEquals(1, sale.getRacun().getPostavkeRacuna().size());
        assertEquals(1.0, sale.getRacun().getPostavkeRacuna().get(0).getKolicina(), 0.0);
        assertEquals("1.50", sale.getRacun().getRacun().getZnesekZaPlacilo().setScale(2).toPlainString());

        // paid in cash, the exact amount; Končano (settings as they start): the home screen, the other coffee an open receipt
        sale.findViewById(R.id.gotovinaBtn).performClick();
        idle();
        payExactlyAndGoHome(sale);
        assertEquals("Kava 1.0", openLines());
        // listed under open receipts on a new sale, and opened from there
        RacunActivity rest = newSale();
        rest.findViewById(R.id.btnOdprtiRacuni).performClick();
        idle();
        click(laidOutDialog(), "1,50");
        String shown = AppStart.screenText(rest.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Kava\nA1\n−\n1\n+\n1,50"));
        // the paid coffee alone is stored with the tax office's EOR
        await(() -> withEor() != null);
        assertEquals(1, furs.eors().size());
        assertEquals("1.5 " + furs.eors().get(0), withEor());
        }
    }

    /** Kava x3 + Rogljič x2 split from the split-payment screen (the whole marked as split payment): a split cancelled, then one of each paid. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    public void splitInvoiceFromTheSplitPaymentScreenKeepsTheRestOpen() throws Exception {
        try (FursStandInServer furs = SaleTest.furs()) {
        RacunActivity sale = openSale();
        PreferenceManager.getDefaultSharedPreferences(sale).edit().putBoolean("pref_behaviour_nazaj_na_racun", true).commit();
        View root = sale.getWindow().getDecorView();
        View items = sale.findViewById(R.id.pager);
        click(items, "Kava");
        find(items, "Kava").performLongClick();
        find(items, "Kava").performLongClick();
        click(items, "Rogljič");
        find(items, "Rogljič").performLongClick();
        // the split-payment screen, its Split invoice menu; a coffee moved, Prekliči: the screen and the whole as before
        sale.findViewById(R.id.kreditnaKarticaBtnl).performClick();
        idle();
        String whole = wholeLines(sale);
        chooseSplitInvoice(sale);
        tapShownRow(sale, "Kava");
        click(sale.splitInvoiceFragment.getView(), "Prekliči");
        assertTrue(sale.getSupportFragmentManager().findFragmentByTag("tag_razdeljeno_view_fragment").getView().isShown());
        assertEquals(whole, wholeLines(sale));
        // Split invoice again; a tap on each line of the whole moves one of it, both totals follow
        chooseSplitInvoice(sale);
        tapShownRow(sale, "Kava");
        tapShownRow(sale, "Rogljič");
        String parts = AppStart.screenText(sale.getDualPanePreviewFragment().getView()) + AppStart.screenText(sale.splitInvoiceFragment.getView());
        assertTrue(parts, parts.contains("Prvotni račun\nKava (x2.0)\n3,00\nRogljič\n1,20\n4,20") && parts.contains("Novi račun\nKava\n1,50\nRogljič\n1,20\n2,70"));
        sale.splitInvoiceFragment.getView().findViewById(R.id.buttonNext).performClick();
        idle();
        // the part paid through the split-payment screen: cash, the exact amount; Končano goes back to the rest
        sale.findViewById(R.id.kreditnaKarticaBtnl).performClick();
        idle();
        click(sale.getSupportFragmentManager().findFragmentByTag("tag_razdeljeno_view_fragment").getView(), "Gotovina");
        sale.findViewById(R.id.l2P_payment_action_button).performClick();
        idle();
        payExactly(sale);
        RacunActivity rest = Robolectric.buildActivity(RacunActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        String shown = AppStart.screenText(rest.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Kava\nA1\n−\n2\n+\n1,50\n3,00") && shown.contains("Gotovina\n4,20"));
        assertEquals("Kava 2.0, Rogljič 1.0", openLines());
        await(() -> withEor() != null);
        }
    }

    /** Chooses Split invoice on the split-payment screen's bar, which shows it. */
    private static void chooseSplitInvoice(RacunActivity sale) {
        android.view.Menu bar = ((androidx.appcompat.widget.Toolbar) sale.findViewById(R.id.toolbar)).getMenu();
        assertTrue(bar.findItem(R.id.action_split_invoice) != null && bar.findItem(R.id.action_split_invoice).isVisible());
        bar.performIdentifierAction(R.id.action_split_invoice, 0);
        idle();
    }

    /**
     * Taps the whole receipt's row showing text, after checking that the whole receipt ("Prvotni račun") with that row
     * and the new invoice ("Novi račun") with Prekliči and Naprej are all on the screen.
     */
    private static void tapShownRow(RacunActivity sale, String text) {
        View whole = sale.getDualPanePreviewFragment().getView();
        View split = sale.splitInvoiceFragment.getView();
        for (View v : new View[]{find(whole, "Prvotni račun"), find(whole, text), find(split, "Novi račun"),
                split.findViewById(R.id.btn_cancel), split.findViewById(R.id.buttonNext)}) {
            assertTrue("not all on the screen:\n" + AppStart.screenText(sale.getWindow().getDecorView()), v != null && v.isShown() && v.getGlobalVisibleRect(new Rect()));
        }
        click(whole, text);
    }

    /** The whole receipt's preview from its first line (Kava) on: its lines and totals. */
    private static String wholeLines(RacunActivity sale) {
        String shown = AppStart.screenText(sale.getDualPanePreviewFragment().getView());
        return shown.substring(shown.indexOf("Kava"));
    }

    /** On the cash screen: the exact amount, then Končano on the result screen. */
    private static void payExactly(RacunActivity sale) {
        sale.findViewById(R.id.tocnoPlaceno).performClick();
        idle();
        sale.findViewById(R.id.prejeto_vrnjeno_done).performClick();
        idle();
    }

    /** The exact amount and Končano with the settings as they start: the sale ends, the home screen comes to the front. */
    private void payExactlyAndGoHome(RacunActivity sale) {
        payExactly(sale);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sale.isFinishing() && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(main.findViewById(R.id.btnNovRacun).isShown());
    }

    /** The stored lines of the open receipts, as "item quantity, ...". */
    private String openLines() {
        try (Cursor c = db.rawQuery("SELECT group_concat(ident_opis || ' ' || kolicina, ', ') FROM postavka_racuna"
                + " WHERE fk_racun_id IN (SELECT id FROM racun WHERE status = ?)", new String[]{"1"})) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The stored receipts that have an EOR, as "amount EOR, ...". */
    private String withEor() {
        try (Cursor c = db.rawQuery("SELECT group_concat(znesek_za_placilo || ' ' || eor, ', ') FROM racun WHERE eor IS NOT NULL", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The latest dialog's window, measured and laid out at a phone's size so that its list binds its rows. */
    private static View laidOutDialog() {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        return window;
    }

    private List<String> read() {
        try {
            List<String> all = Files.readAllLines(printed.toPath(), StandardCharsets.UTF_8);
            return all.subList(printedBefore, all.size());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private List<String> since(int line) {
        List<String> lines = read();
        return lines.subList(line, lines.size());
    }

    /** Taps the first visible view under root whose text contains text: the view or the nearest parent with a click handler. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not on screen:\n" + AppStart.screenText(root), v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
