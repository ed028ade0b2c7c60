package zennonex.si.spletsispos.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.furs.RegisterCert;

import standin.furs.FursStandInServer;
import standin.printer.NetworkEscPosPrinter;

/**
 * The sale from the main screen: items from the category list and the scanner,
 * discounts through the popovers, payment in cash, by bank transfer with its UPN QR, with another
 * payment type and split; each finished receipt is saved, gets its ZOI and is confirmed by the
 * tax-office stand-in (test environment, port 9002, host name through the test JVM's hosts file).
 */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    private static RegisterCert register;

    /** A payment's receipt save (RacunActivity.FinishPaymentTask, its own thread) ends, and what it posts runs, within its test. */
    @After
    public void awaitSaves() throws Exception {
        AppStart.awaitSaves();
    }

    /** Starts the app, loads the register's data as the sync would and opens a new sale from Home. */
    public static RacunActivity openSale() throws Exception {
        return openSale(db -> { });
    }

    /** As openSale, with more of the sync's data written first. */
    static RacunActivity openSale(java.util.function.Consumer<SQLiteDatabase> more) throws Exception {
        MainActivity main = AppStart.start();
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        // the sync's data: settings, VAT rates, a category with its items and prices, payment types, the
        // receipt sequence and the register's certificate; then the reload the app does after a sync
        db.execSQL("UPDATE instanca_blagajne SET last_sync_date = ?", new Object[]{System.currentTimeMillis()});
        db.execSQL("UPDATE nastavitve SET ddv_zavezanec = 1, st_decimalk_neto_cena = 2, st_decimalk_za_racunanje = 4,"
                + " pod_ds = ?, format_zap_st_racuna = 1, gotovina_max_znesek = 420, gotovina_max_podjetje = 420,"
                + " pod_trr = ?, pod_naslov = ?, pod_posta = ?", new Object[]{"12345678", "SI56020100012345678", "Lipova 3",
                "1000 Ljubljana"});
        AppStart.put(db, "ddv_kategorija", "id", 1, "ddv_odstotek", "0.22", "ddv_oznaka", "A", "vat_rate_id", 1,
                "vat_transaction_type_id", 1);
        AppStart.put(db, "ddv_kategorija", "id", 2, "ddv_odstotek", "0.095", "ddv_oznaka", "B", "vat_rate_id", 2,
                "vat_transaction_type_id", 1);
        AppStart.put(db, "blg_kategorija", "id", 1, "naziv", "Pijača", "status_blg", 1, "parent_id", 0, "sort_order", 1);
        item(db, 1, "Kava", "1.37", "1.50", 2, "3830000000012");
        item(db, 2, "Sok", "2.00", "2.44", 1, "3830000000029");
        item(db, 3, "Sir", "10.96", "12.00", 2, "3830000000036");
        db.execSQL("UPDATE ident SET sifra = ? WHERE id = 3", new Object[]{"12345"});
        AppStart.put(db, "sif_vrsta_placila", "id", 1, "opis", "TRR", "description", "TRR", "status", 1);
        AppStart.put(db, "sif_vrsta_placila", "id", 2, "opis", "Gotovina", "description", "Gotovina", "status", 1);
        AppStart.put(db, "sif_vrsta_placila", "id", 5, "opis", "Darilni bon", "description", "Darilni bon", "status", 1);
        AppStart.put(db, "racun_next_seq", "year", -1, "last_seq", 41);
        more.accept(db);
        registerCert(db);
        main.naloziSinhroniziranePodatke();
        main.findViewById(R.id.btnNovRacun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RacunActivity sale = Robolectric.buildActivity(RacunActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sale;
    }

    private static void item(SQLiteDatabase db, int id, String name, String net, String price, int vat, String ean) {
        AppStart.put(db, "ident", "id", id, "ime", name, "sifra", "A" + id, "bar_koda", ean, "fk_blg_kategorija_id", 1,
                "fk_ddv_kategorija_id", vat, "vat_rate_id", vat, "vat_transaction_type_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1", "dovoli_spremembo_cene", 1);
        AppStart.put(db, "ident_cena", "id", id, "fk_ident_id", id, "aktiven", 1, "cena_brez_ddv", net, "cena", price);
        AppStart.put(db, "quick_ident", "id", id, "fk_ident_id", id, "fk_blg_kategorija_id", 1, "sifra", "A" + id,
                "button_text", name, "sort_order", id, "kolicina", "1");
    }

    /** Clicks the first visible view under root showing text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not on screen:\n" + AppStart.screenText(root), v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Taps an item in the sale screen's item list (portrait) or item buttons (landscape), as a user does. */
    public static void tapItem(RacunActivity sale, String name) {
        View items = sale.findViewById(R.id.portraitPager);
        click(items.isShown() ? items : sale.findViewById(R.id.pager), name);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** The register's certificate as the sync stores it (one key pair for the run). */
    public static void registerCert(SQLiteDatabase db) throws Exception {
        if (register == null) {
            register = new RegisterCert("12345678");
        }
        db.update("cert", register.row(), "id = 1", null);
    }

    /** The tax-office stand-in on its fixed port (waits while another test run on this machine holds it). */
    public static FursStandInServer furs() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return FursStandInServer.start(FursStandInServer.PORT_TEST, "test");
            } catch (java.net.BindException e) {
                if (i == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Idles until a finished receipt is stored; its payment type, total, cash received, ZOI, EOR. */
    private static String[] waitForReceipt() throws InterruptedException {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            try (android.database.Cursor c = db.rawQuery("SELECT vrsta_placila, znesek_za_placilo, gotovina_prejeta, zoi, eor,"
                    + " stevilka_racuna FROM racun WHERE eor IS NOT NULL", null)) {
                if (c.moveToFirst()) {
                    return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)};
                }
            }
        }
        try (android.database.Cursor c = db.rawQuery("SELECT * FROM racun", null)) {
            System.out.println(android.database.DatabaseUtils.dumpCursorToString(c));
        }
        return null;
    }

    @Test
    public void newSale() throws Exception {
        RacunActivity sale = openSale();
        View root = sale.getWindow().getDecorView();
        click(root, "Kava");
        // 10 % off the receipt line through its discount popover
        root.findViewById(R.id.item_popust_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        root.findViewById(R.id.number_1).performClick();
        root.findViewById(R.id.number_0).performClick();
        root.findViewById(R.id.number_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        si.zennonex.blagajna.ext.RacunVO racun = sale.getRacun();
        assertEquals(1, racun.getPostavkeRacuna().size());
        assertEquals("1.50", racun.getPostavkeRacuna().get(0).getCenaZDdv().toPlainString());
        // 1.50 less 0.15 is 1.35, of it 9.5 % VAT: base 1.23, tax 0.12
        assertEquals("0.15", racun.getPostavkeRacuna().get(0).getPopustZnesek().toPlainString());
        assertEquals("1.35", racun.getRacun().getZnesekZaPlacilo().toPlainString());
        assertEquals("1.23", racun.getPovzetekDavkov().get(0).getOsnova().toPlainString());
        assertEquals("0.12", racun.getPovzetekDavkov().get(0).getZnesek().toPlainString());
        // the line's 10 %; the totals: subtotal, discount, the payment type and the amount due
        String shown = AppStart.screenText(root);
        assertTrue(shown, shown.contains("10,00 %\n") && shown.contains("\nSkupaj\n1,50\nPopust\n- 0,15\nGotovina\n1,35\n"));
    }

    /** In portrait, two taps on one item and one on another: both on the receipt, and the item list shows their counts. */
    @Test
    public void itemTappedAgainInPortrait() throws Exception {
        sale = openSale();
        tapItem(sale, "Kava");
        tapItem(sale, "Kava");
        tapItem(sale, "Sok");
        java.util.Map<String, Double> counts = new java.util.TreeMap<>();
        for (si.zennonex.blagajna.ext.PostavkaRacunaXO line : sale.getRacun().getPostavkeRacuna()) {
            counts.merge(line.getIdentOpis(), line.getKolicina(), Double::sum);
        }
        assertEquals(java.util.Map.of("Kava", 2.0, "Sok", 1.0), counts);
        assertEquals("5.44", sale.getRacun().getRacun().getZnesekZaPlacilo().toPlainString());
        String items = AppStart.screenText(sale.findViewById(R.id.portraitPager));
        assertTrue(items, items.contains("Kava\n1,50\n−\n2\nSok\n2,44\n−\n1\n"));
    }

    /** In landscape a full category (33 buttons, more rows than the grid shows): scrolled down, a button adds its own item. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    public void itemButtonAfterScrollingAddsItsOwnItem() throws Exception {
        RacunActivity sale = openSale(db -> {
            for (int id = 4; id <= 33; id++) {
                item(db, id, "Artikel " + id, "1.00", "1.22", 1, String.valueOf(3830000001000L + id));
            }
            db.execSQL("UPDATE quick_ident SET sort_x = (id - 1) % 11, sort_y = (id - 1) / 11");
        });
        // the grid shows two rows; scrolled to its last button, as a swipe does
        android.widget.GridView grid = sale.findViewById(R.id.gridIdent);
        grid.smoothScrollToPosition(32);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        click(sale.getWindow().getDecorView(), "Artikel 33");
        assertEquals(1, sale.getRacun().getPostavkeRacuna().size());
        assertEquals("Artikel 33", sale.getRacun().getPostavkeRacuna().get(0).getIdentOpis());
        assertEquals("1.22", sale.getRacun().getRacun().getZnesekZaPlacilo().toPlainString());
    }

    /** In portrait the bar's item that reads "Odprti računi" (the only one) opens the open receipts list. */
    @Test
    public void barItemOpenReceiptsOpensTheList() throws Exception {
        sale = openSale();
        android.view.Menu bar = ((androidx.appcompat.widget.Toolbar) sale.findViewById(R.id.toolbar_bottom)).getMenu();
        java.util.List<Integer> chosen = new java.util.ArrayList<>();
        for (int i = 0; i < bar.size(); i++) {
            if (bar.getItem(i).isVisible() && "Odprti računi".contentEquals(bar.getItem(i).getTitle())) {
                chosen.add(bar.getItem(i).getItemId());
            }
        }
        assertEquals(1, chosen.size());
        bar.performIdentifierAction(chosen.get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        OdprtiRacuniFragment list = (OdprtiRacuniFragment) sale.getSupportFragmentManager().findFragmentByTag("Odprti računi");
        assertTrue(list.getDialog().isShowing());
    }

    /** A new sale of Kava, its receipts printed on the network printer stand-in, on the cash payment screen. */
    private static RacunActivity cashPaymentScreen(NetworkEscPosPrinter printer) throws Exception {
        RacunActivity sale = openSale();
        // the receipt printer in the settings: the network printer stand-in, devices started by the Dart side
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_tisk_vrsta_tiskalnika", "WIFI").putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort())).commit();
        new io.flutter.plugin.common.MethodChannel(io.flutter.embedding.engine.FlutterEngineCache.getInstance()
                .get(BlagajnaPos.FLUTTER_ENGINE_ID).getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL)
                .invokeMethod("initializeDevices", null);
        for (int i = 0; i < 100 && !BlagajnaPos.isIsPrinterConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        click(sale.getWindow().getDecorView(), "Kava");
        sale.findViewById(R.id.gotovinaBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return sale;
    }

    @Test
    public void cashPaymentFinishesTheSale() throws Exception {
        java.io.File out = java.io.File.createTempFile("printed", ".txt");
        try (FursStandInServer furs = furs(); NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out)) {
        RacunActivity sale = cashPaymentScreen(printer);
        View root = sale.getWindow().getDecorView();
        // the cash received typed on the keypad: 1,00 is less than due and is refused, then 10
        sale.findViewById(R.id.button1).performClick();
        sale.findViewById(R.id.paymentNext).performClick();
        assertEquals("Prejeti znesek mora biti večji od zneska za plačilo.", ((TextView) org.robolectric.shadows.ShadowToast
                .getLatestToast().getView().findViewById(R.id.toastView)).getText().toString());
        sale.findViewById(R.id.button0).performClick();
        sale.findViewById(R.id.paymentNext).performClick();
        String[] stored = waitForReceipt();
        // cash, 1.50 paid with 10.00, 8.50 back; numbered, ZOI computed, EOR from the tax office
        assertEquals(java.util.List.of("2", "1.5", "10", "PP1-B1-42"), java.util.List.of(stored[0], stored[1], stored[2], stored[5]));
        assertEquals(32, stored[3].length());
        assertEquals(furs.eors(), java.util.List.of(stored[4]));
        assertTrue(AppStart.screenText(root).contains("Za plačilo\n1,50\nPrejeto\n10,00\nVračilo\n8,50"));
        assertTrue(sale.getSupportFragmentManager().findFragmentByTag("tag_transakcija_fragment").isAdded());
        for (int i = 0; i < 100 && !java.nio.file.Files.readString(out.toPath()).contains("EOR"); i++) {
            Thread.sleep(100);
        }
        // printed on the network printer stand-in
        String printed = java.nio.file.Files.readString(out.toPath());
        assertTrue(printed, printed.contains("Št. računa: PP1-B1-42\n") && printed.contains("        1,50       1        1,50\n")
                && printed.contains("Za plačilo (EUR):           1,50\n") && printed.contains("ZOI:" + stored[3].substring(0, 28)));
        // column titles and cashier label from the string resources, the 9.5 % rate, cash received and change back
        assertTrue(printed, printed.contains("        Cena    kol.    Vrednost\n") && printed.contains("9.5 %           1,37        0,13\n")
                && printed.contains("Gotovina EUR              -10,00\nVračilo EUR                 8,50\n") && printed.contains("Operater:    Ana"));
        }
    }

    /** The beep of an error toast, such as a too small cash amount: its tone plays its 200 ms before the generator is released. */
    @Test
    @Config(shadows = Tone.class)
    public void errorBeepPlaysBeforeItsToneIsReleased() {
        ToastUtil.playBeep();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(Tone.started + " " + Tone.released, Tone.started >= 0 && Tone.released - Tone.started >= 200);
    }

    /** The tone generator, with when its tone started and when it was released. */
    @Implements(ToneGenerator.class)
    public static class Tone {
        static long started = -1;
        static long released = -1;

        @Implementation
        protected boolean startTone(int toneType, int durationMs) {
            started = SystemClock.uptimeMillis();
            return true;
        }

        @Implementation
        protected void release() {
            released = SystemClock.uptimeMillis();
        }
    }

    /** Cash typed with cents, then the 5 € bill button: 1,20 and 5 make 6,20 received and 4,70 back, stored so. */
    @Test
    public void billButtonAddsToTypedCents() throws Exception {
        java.io.File out = java.io.File.createTempFile("printed", ".txt");
        try (FursStandInServer furs = furs(); NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out)) {
        RacunActivity sale = cashPaymentScreen(printer);
        View root = sale.getWindow().getDecorView();
        sale.findViewById(R.id.button1).performClick();
        sale.findViewById(R.id.buttonDecimal).performClick();
        sale.findViewById(R.id.button2).performClick();
        sale.findViewById(R.id.questionnaireNo).performClick();
        sale.findViewById(R.id.paymentNext).performClick();
        String[] stored = waitForReceipt();
        assertEquals(java.util.List.of("1.5", "6.2"), java.util.List.of(stored[1], stored[2]));
        assertTrue(AppStart.screenText(root).contains("Za plačilo\n1,50\nPrejeto\n6,20\nVračilo\n4,70"));
        }
    }

    /** On a phone in portrait with the settings as they start, the result screen's Končano brings the home screen to the front. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-port", shadows = AppStart.UpNavigation.class)
    public void doneAfterCashSaleShowsTheHomeScreen() throws Exception {
        try (FursStandInServer furs = furs()) {
            sale = openSale();
            tapItem(sale, "Kava");
            sale.findViewById(R.id.gotovinaBtn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            sale.findViewById(R.id.button1).performClick();
            sale.findViewById(R.id.button0).performClick();
            sale.findViewById(R.id.paymentNext).performClick();
            waitForReceipt();
            // the Bluetooth permission that the sale asked for to print (the printer as it starts) aside
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            click(sale.getWindow().getDecorView(), "Končano");
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.btnNovRacun).isShown());
            assertTrue(sale.isFinishing());
        }
    }

    /** The result screen's bar "Račun končan" and its actions: the e-mail dialog, the receipt printed again, the share choice. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-port")
    public void resultScreenBarEmailsPrintsAndShares() throws Exception {
        java.io.File out = java.io.File.createTempFile("printed", ".txt");
        try (FursStandInServer furs = furs(); NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out)) {
            RacunActivity sale = cashPaymentScreen(printer);
            sale.findViewById(R.id.button1).performClick();
            sale.findViewById(R.id.button0).performClick();
            sale.findViewById(R.id.paymentNext).performClick();
            waitForReceipt();
            View bar = sale.findViewById(R.id.transakcija_toolbar);
            assertEquals("Račun končan\nE-pošta\nNatisni\nDeli\n", AppStart.screenText(bar));
            click(bar, "E-pošta");
            android.app.Dialog email = ((androidx.fragment.app.DialogFragment) sale.getSupportFragmentManager()
                    .findFragmentByTag(sale.getString(R.string.tag_vnos_email))).getDialog();
            assertTrue(email.isShowing());
            click(email.getWindow().getDecorView(), sale.getString(R.string.close_text));
            // the receipt printed on the result screen, then once again by the print action
            java.util.concurrent.Callable<String> printed = () -> java.nio.file.Files.readString(out.toPath());
            for (int i = 0; i < 100 && !printed.call().contains("EOR"); i++) {
                Thread.sleep(100);
            }
            click(bar, "Natisni");
            for (int i = 0; i < 100 && printed.call().split("EOR", -1).length < 3; i++) {
                Thread.sleep(100);
            }
            assertEquals(3, printed.call().split("Št. računa: PP1-B1-42\n", -1).length);
            click(bar, "Deli");
            assertTrue(sale.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                    f instanceof ShareInvoiceChooseDialogFragment && ((ShareInvoiceChooseDialogFragment) f).getDialog().isShowing()));
        }
    }

    /** With quick cash set, the cash button finishes the receipt at once: the amount due received, no change. */
    @Test
    public void quickCashFinishesWithoutThePaymentScreen() throws Exception {
        zennonex.si.spletsispos.app.AppBO.preferences.edit().putBoolean("pref_quick_cash_paymnet", true).commit();
        try (FursStandInServer furs = furs()) {
            sale = openSale();
            click(sale.getWindow().getDecorView(), "Kava");
            sale.findViewById(R.id.gotovinaBtn).performClick();
            String[] stored = waitForReceipt();
            assertEquals(java.util.List.of("2", "1.5", "1.5"), java.util.List.of(stored[0], stored[1], stored[2]));
            assertEquals(furs.eors(), java.util.List.of(stored[4]));
        } finally {
            zennonex.si.spletsispos.app.AppBO.preferences.edit().remove("pref_quick_cash_paymnet").commit();
        }
    }

    /** A device that the sync left without its business premises still saves the receipt, with no place of issue. */
    @Test
    public void deviceWithoutPremisesStillSavesTheReceipt() throws Exception {
        zennonex.si.spletsispos.app.AppBO.preferences.edit().putBoolean("pref_quick_cash_paymnet", true).commit();
        try (FursStandInServer furs = furs()) {
            sale = openSale(db -> db.execSQL("UPDATE furs_elektronska_naprava SET fk_furs_posl_prostor_id = NULL"));
            click(sale.getWindow().getDecorView(), "Kava");
            sale.findViewById(R.id.gotovinaBtn).performClick();
            String[] stored = waitForReceipt();
            assertTrue(stored != null);
            assertEquals(java.util.List.of("2", "1.5", "PP1-B1-42"), java.util.List.of(stored[0], stored[1], stored[5]));
            assertEquals(furs.eors(), java.util.List.of(stored[4]));
        } finally {
            zennonex.si.spletsispos.app.AppBO.preferences.edit().remove("pref_quick_cash_paymnet").commit();
        }
    }

    /** Kava paid through the Več screen with one payment type, then that payment's button. */
    private String[] payVia(String type, int payButton) throws Exception {
        return payVia(type, payButton, null);
    }

    private RacunActivity sale;

    private String[] payVia(String type, int payButton, String customer) throws Exception {
        sale = openSale();
        View root = sale.getWindow().getDecorView();
        click(root, "Kava");
        sale.findViewById(R.id.bottom_flik).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        click(root, type);
        sale.findViewById(R.id.l2P_payment_action_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        if (customer != null) {
            click(root, "Izberi stranko");
            IzberiStrankoDialog dialog = (IzberiStrankoDialog) sale.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof IzberiStrankoDialog).findFirst().get();
            View form = dialog.getDialog().getWindow().getDecorView();
            click(form, "Nova stranka");
            ((TextView) form.findViewById(R.id.stranka_podjetje_naziv)).setText(customer);
            ((TextView) form.findViewById(R.id.stranka_podjetje_strankaNaslov)).setText("Glavna 1");
            ((TextView) form.findViewById(R.id.stranka_podjetje_postnaSt)).setText("1000");
            ((TextView) form.findViewById(R.id.stranka_podjetje_posta)).setText("Ljubljana");
            form.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        sale.findViewById(payButton).performClick();
        return waitForReceipt();
    }

    @Test
    public void otherPaymentType() throws Exception {
        try (FursStandInServer furs = furs()) {
            String[] stored = payVia("Darilni bon", R.id.paymentPrintAndFiscalButton);
            assertEquals(java.util.List.of("5", "1.5"), java.util.List.of(stored[0], stored[1]));
            assertEquals(furs.eors(), java.util.List.of(stored[4]));
            // With logout after an invoice set, the result screen's done button logs the user out
            zennonex.si.spletsispos.app.AppBO.preferences.edit().putBoolean("pref_autologout_after_invoice", true).commit();
            try {
                sale.findViewById(R.id.prejeto_vrnjeno_done).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(null, BlagajnaPos.prijavljenUporabnikId);
            } finally {
                zennonex.si.spletsispos.app.AppBO.preferences.edit().remove("pref_autologout_after_invoice").commit();
            }
        }
    }

    @Test
    public void bankTransferWithUpnQr() throws Exception {
        try (FursStandInServer furs = furs()) {
            String[] stored = payVia("TRR", R.id.btnPayment, "Kupec d.o.o.");
            assertEquals(java.util.List.of("1", "1.5"), java.util.List.of(stored[0], stored[1]));
            assertEquals(furs.eors(), java.util.List.of(stored[4]));
            // the result screen shows the UPN QR of the receipt's amount and reference
            android.widget.ImageView qr = sale.findViewById(R.id.upnqrcode);
            assertTrue(qr.getVisibility() == View.VISIBLE && qr.getDrawable() != null);
        }
    }

    @Test
    public void splitPaymentVoucherAndCash() throws Exception {
        try (FursStandInServer furs = furs()) {
            sale = openSale();
            View root = sale.getWindow().getDecorView();
            click(root, "Kava");
            sale.findViewById(R.id.bottom_flik).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // 1.00 on the voucher through the amount popover, the rest on cash
            ViewGroup voucherRow = (ViewGroup) find(root, "Darilni bon").getParent();
            voucherRow.findViewById(R.id.cl_V_sum_title).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            root.findViewById(R.id.number_1).performClick();
            root.findViewById(R.id.number_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            click(root, "Gotovina");
            sale.findViewById(R.id.l2P_payment_action_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            sale.findViewById(R.id.paymentPrintAndFiscalButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            sale.findViewById(R.id.questionnaireMaybe).performClick();
            sale.findViewById(R.id.paymentNext).performClick();
            String[] stored = waitForReceipt();
            assertEquals(java.util.List.of("-1", "1.5"), java.util.List.of(stored[0], stored[1]));
            assertEquals(furs.eors(), java.util.List.of(stored[4]));
            // the partial payments, both paid
            java.util.List<String> parts = new java.util.ArrayList<>();
            try (android.database.Cursor c = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase().rawQuery(
                    "SELECT fk_vrsta_placila_id, znesek, status_placila FROM delno_placilo ORDER BY id", null)) {
                while (c.moveToNext()) {
                    parts.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
                }
            }
            assertEquals(java.util.List.of("5 1 2", "2 0.5 2"), parts);
        }
    }

    private void scan(String code) {
        View scanner = sale.findViewById(R.id.hiddenTextView);
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? android.view.KeyEvent.KEYCODE_ENTER : android.view.KeyEvent.KEYCODE_0 + (c - '0');
            scanner.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Two VAT rates and a 10 % discount on the whole receipt: one summary line per rate, adding up to the total. */
    @Test
    public void vatSummaryPerRateWithReceiptDiscount() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_barcode_fix", true).commit();
        sale = openSale();
        View root = sale.getWindow().getDecorView();
        scan("3830000000012");
        scan("3830000000029");
        root.findViewById(R.id.skupajPopustAdd).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        root.findViewById(R.id.number_1).performClick();
        root.findViewById(R.id.number_0).performClick();
        root.findViewById(R.id.number_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        si.zennonex.blagajna.ext.RacunVO racun = sale.getRacun();
        // 1.50 and 2.44 less 10 %: 1.35 at 9.5 % (1.23 + 0.12) and 2.20 at 22 % (1.80 + 0.40)
        java.util.List<String> summary = new java.util.ArrayList<>();
        for (si.zennonex.blagajna.model.PovzetekDavkov p : racun.getPovzetekDavkov()) {
            summary.add(p.getDdvOdstotek() + " " + p.getOsnova() + " " + p.getZnesek());
        }
        assertEquals(java.util.List.of("0.095 1.23 0.12", "0.22 1.80 0.40"), summary);
        assertEquals("3.55", racun.getRacun().getZnesekZaPlacilo().toPlainString());
    }

    /** A weighed-item EAN (prefix 28, item 12345, 1.250 kg) typed by the keyboard scanner. */
    @Test
    public void weighedItemBarcode() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_barcode_fix", true).commit();
        sale = openSale();
        View scanner = sale.findViewById(R.id.hiddenTextView);
        String ean = "281234501250" + com.landenia.mobilepos.utils.BarcodeUtil.calculateEAN13Checksum("281234501250");
        for (char c : (ean + "\n").toCharArray()) {
            int key = c == '\n' ? android.view.KeyEvent.KEYCODE_ENTER : android.view.KeyEvent.KEYCODE_0 + (c - '0');
            scanner.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        si.zennonex.blagajna.ext.RacunVO racun = sale.getRacun();
        assertEquals("Sir", racun.getPostavkeRacuna().get(0).getIdentOpis());
        assertEquals(1.25, racun.getPostavkeRacuna().get(0).getKolicina(), 0);
        assertEquals("15.00", racun.getRacun().getZnesekZaPlacilo().toPlainString());
    }

    /** The item lists' saved state (the app goes to the background) keeps the user, not the PIN. */
    @Test
    public void itemListsSaveNoPin() throws Exception {
        openSale();
        for (androidx.fragment.app.Fragment items : new androidx.fragment.app.Fragment[]{
                new zennonex.si.spletsispos.fragments.CategoryListFragment(), new zennonex.si.spletsispos.fragments.CategoryButtonsFragment()}) {
            android.os.Bundle saved = new android.os.Bundle();
            items.onSaveInstanceState(saved);
            assertEquals(String.valueOf(BlagajnaPos.prijavljenUporabnikId), saved.getString("_RESTORE_USER_ID"));
            assertTrue(saved.keySet().toString(), saved.keySet().stream().noneMatch(k -> AppStart.prop("pin", "1234").equals(saved.get(k))));
        }
    }

    /** The bars' ←: on the cash screen back to the sale with its line, as the back button does; on the sale up to the home screen. */
    @Test
    @org.robolectric.annotation.Config(shadows = AppStart.UpNavigation.class)
    public void upArrowsBackToTheSaleThenHome() throws Exception {
        sale = openSale();
        tapItem(sale, "Kava");
        sale.findViewById(R.id.gotovinaBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sale.findViewById(R.id.paymentNext).isShown());
        assertTrue(shadowOf(sale).clickMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        String lines = AppStart.screenText(sale.findViewById(R.id.racunPostavkeRecyclerView));
        assertTrue(lines, sale.findViewById(R.id.paymentNext) == null && lines.contains("Kava") && !sale.isFinishing());
        // up to the parent, the home screen
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(shadowOf(sale).clickMenuItem(android.R.id.home));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sale.isFinishing() && next.getComponent().getClassName().equals(MainActivity.class.getName()));
    }
}
