package zennonex.si.spletsispos.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    private RacunActivity openSale() {
        // the merged manifest's WorkManager initializer; the day's licence check is done (AppStart)
        androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                new androidx.work.Configuration.Builder().setExecutor(r -> { }).build());
        MainActivity main = AppStart.start();
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        // the sync's data: settings, VAT rates, a category with two items and their prices, payment types
        db.execSQL("UPDATE instanca_blagajne SET last_sync_date = ?", new Object[]{System.currentTimeMillis()});
        db.execSQL("UPDATE nastavitve SET ddv_zavezanec = 1, st_decimalk_neto_cena = 2, st_decimalk_za_racunanje = 4,"
                + " pod_ds = ?, format_zap_st_racuna = 1", new Object[]{"12345678"});
        AppStart.put(db, "ddv_kategorija", "id", 1, "ddv_odstotek", "0.22", "ddv_oznaka", "A");
        AppStart.put(db, "ddv_kategorija", "id", 2, "ddv_odstotek", "0.095", "ddv_oznaka", "B");
        AppStart.put(db, "blg_kategorija", "id", 1, "naziv", "Pijača", "status_blg", 1, "parent_id", 0, "sort_order", 1);
        item(db, 1, "Kava", "1.37", "1.50", 2, "3830000000012");
        item(db, 2, "Sok", "2.00", "2.44", 1, "3830000000029");
        AppStart.put(db, "sif_vrsta_placila", "id", 1, "opis", "Gotovina", "status", 1);
        AppStart.put(db, "sif_vrsta_placila", "id", 2, "opis", "Kartica", "status", 1);
        AppStart.put(db, "sif_vrsta_placila", "id", 3, "opis", "TRR", "status", 1);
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
                "fk_ddv_kategorija_id", vat, "fk_sif_status_blg_id", 1, "faktor_enote", "1", "dovoli_spremembo_cene", 1);
        AppStart.put(db, "ident_cena", "id", id, "fk_ident_id", id, "aktiven", 1, "cena_brez_ddv", net, "cena", price);
        AppStart.put(db, "quick_ident", "id", id, "fk_ident_id", id, "fk_blg_kategorija_id", 1, "sifra", "A" + id,
                "button_text", name, "sort_order", id, "kolicina", "1");
    }

    /** Clicks the first visible view under root showing text. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not on screen:\n" + AppStart.screenText(root), v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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

    @Test
    public void newSale() {
        RacunActivity sale = openSale();
        View root = sale.getWindow().getDecorView();
        click(root, "Kava");
        si.zennonex.blagajna.ext.RacunVO racun = sale.getRacun();
        assertEquals(1, racun.getPostavkeRacuna().size());
        assertEquals("1.50", racun.getPostavkeRacuna().get(0).getCenaZDdv().toPlainString());
        assertEquals("1.50", racun.getRacun().getZnesekZaPlacilo().toPlainString());
        assertEquals("1.37", racun.getPovzetekDavkov().get(0).getOsnova().toPlainString());
        assertEquals("0.13", racun.getPovzetekDavkov().get(0).getZnesek().toPlainString());
        assertTrue(AppStart.screenText(root).contains("Račun\n1,50"));
    }
}
