package zennonex.si.spletsispos.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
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
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.printer.NetworkEscPosPrinter;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;

/** Orders and tables, open stock, tip, split invoice and returns (jobs 14, 16, 17, 18, 22), each from the start. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NetworkEscPosPrinter printer;
    private File printed;
    private SQLiteDatabase db;

    @After
    public void stopPrinter() throws Exception {
        if (printer != null) {
            printer.close();
        }
    }

    /** Start with the network printer set, the sync's items, the Dart side's device start; then a new sale. */
    private RacunActivity openSale() throws Exception {
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        printed = tmp.newFile("printed.txt");
        printer = NetworkEscPosPrinter.start(0, printed);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_tisk_vrsta_tiskalnika", "WIFI")
                .putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort()))
                .putString("pref_tisk_kodna_stran", "0x12")
                .commit();
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().setExecutor(r -> { }).build());
        MainActivity main = AppStart.start();
        db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        db.execSQL("UPDATE instanca_blagajne SET last_sync_date = ?", new Object[]{System.currentTimeMillis()});
        db.execSQL("UPDATE nastavitve SET ddv_zavezanec = 1, st_decimalk_neto_cena = 2, st_decimalk_za_racunanje = 4,"
                + " pod_ds = ?, format_zap_st_racuna = 1", new Object[]{"12345678"});
        AppStart.put(db, "ddv_kategorija", "id", 1, "ddv_odstotek", "0.22", "ddv_oznaka", "A");
        AppStart.put(db, "blg_kategorija", "id", 1, "naziv", "Pijača", "status_blg", 1, "parent_id", 0, "sort_order", 1);
        AppStart.put(db, "ident", "id", 1, "ime", "Kava", "sifra", "A1", "fk_blg_kategorija_id", 1,
                "fk_ddv_kategorija_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1", "dovoli_spremembo_cene", 1);
        AppStart.put(db, "ident_cena", "id", 1, "fk_ident_id", 1, "aktiven", 1, "cena_brez_ddv", "1.23", "cena", "1.50");
        AppStart.put(db, "quick_ident", "id", 1, "fk_ident_id", 1, "fk_blg_kategorija_id", 1, "sifra", "A1",
                "button_text", "Kava", "sort_order", 1, "kolicina", "1");
        AppStart.put(db, "sif_vrsta_placila", "id", 1, "opis", "Gotovina", "status", 1);
        main.naloziSinhroniziranePodatke();
        new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL).invokeMethod("initializeDevices", null);
        idle();
        main.findViewById(R.id.btnNovRacun).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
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
        System.out.println("ORDER PRINT\n" + String.join("\n", read()));

        // the sale is empty again; the open orders list shows the table's order and opens it
        sale.findViewById(R.id.btnOdprtiRacuni).performClick();
        idle();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("OPEN\n" + AppStart.screenText(list));
        click(list, "Miza 3");
        String shown = AppStart.screenText(sale.getWindow().getDecorView());
        System.out.println("REOPENED\n" + shown);
        assertTrue(shown, shown.contains("Kava") && shown.contains("Miza 3"));
    }

    @Test
    public void openStockOfAllOpenOrdersIsPrinted() throws Exception {
        RacunActivity sale = saveOrderForTable();
        int before = read().size();
        sale.findViewById(R.id.btnOdprtiRacuni).performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.printStockStatusIconText).performClick();
        idle();
        await(() -> read().subList(before, read().size()).stream().anyMatch(l -> l.contains("Kava")));
        System.out.println("STOCK PRINT\n" + String.join("\n", read().subList(before, read().size())));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> read() {
        try {
            return Files.readAllLines(printed.toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the first visible view under root whose text contains text. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not on screen:\n" + AppStart.screenText(root), v != null);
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
