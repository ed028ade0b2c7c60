package zennonex.si.spletsispos.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landenia.mobilepos.SplashActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.db.AndroidModule;

/**
 * The start as a user sees it, for the tests that begin on the main screen: BlagajnaPos,
 * SplashActivity, the cached FlutterActivity, then the Dart side's part (the register's data as
 * the sync writes it, the login call with the user and the device), and MainActivity on
 * HomeFragment. Values come from -Dstart.* properties (the README's start command) or defaults.
 */
public final class AppStart {

    /** The application of the previous start: its sync task (MainActivity starts it) would go on running. */
    private static BlagajnaPos previous;

    private AppStart() {
    }

    public static String prop(String name, String def) {
        return System.getProperty("start." + name, def);
    }

    /** Starts the app and logs the user in; returns the main screen. */
    public static MainActivity start() {
        BlagajnaPos.setInstancaBlagajne(null); // static: the register instance of an earlier test's database
        BlagajnaPos.getData().clear(); // static: an earlier test's items; MainActivity starts the web server only while empty
        zennonex.si.spletsispos.escpos.BluetoothService.BT = null; // static: an earlier test's Bluetooth printer link
        String company = prop("company", "Trgovina Lipa d.o.o.");
        String register = prop("register", "Blagajna 1");
        String user = prop("user", "Ana Novak");
        String userId = prop("userId", "7");
        String pin = prop("pin", "1234");
        String device = prop("device", "1");
        String deviceLabel = prop("deviceLabel", "PP1-B1");
        String dbName = prop("db", "podjetje_1.db");
        String account = prop("account", "ana.novak@trgovina-lipa.example"); // the Dart side's signed-in account

        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        if (previous != null && previous != app) {
            previous.stopSyncTask();
        }
        previous = app;
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent toFlutter = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(FlutterActivity.class, toFlutter).setup();

        // The Dart side: the sync's data of this register (company, premise and device, user,
        // register instance, certificate; today's licence check done), then the login call.
        app.selectDatabase(dbName);
        SQLiteDatabase db = new AndroidModule(app).provideSqlHelper().getWritableDatabase();
        put(db, "nastavitve", "id", 1, "pod_naziv", company, "st_decimalk_neto_cena", 4, "st_decimalk_za_racunanje", 4);
        put(db, "furs_poslovni_prostor", "id", 1, "oznaka", deviceLabel.split("-")[0]);
        put(db, "furs_elektronska_naprava", "id", Integer.valueOf(device), "oznaka", deviceLabel.split("-")[1],
                "fk_furs_posl_prostor_id", 1, "status", 1);
        put(db, "uporabnik", "id", Integer.valueOf(userId), "username", user, "full_name", user, "naziv", user,
                "pin_koda", pin, "davcna_stevilka", prop("userTaxId", "12345678"), "status", 1);
        put(db, "instanca_blagajne", "id", 1, "ime_naprave", deviceLabel, "fk_furs_elektronska_naprava_id",
                Integer.valueOf(device), "active_status", 1, "activation_key", "start", "device_id", "start");
        put(db, "cert", "id", 1, "status", 1, "cert_subject_name", "CN=" + company, "cert_issuer_name", "CN=Test CA",
                "cert_serial", "1");
        app.getSharedPreferences("PRIJAVLJENA_PODJETJA", 0).edit()
                .putString("licenca_checked", BlagajnaPos.isoDateFormat.format(new java.util.Date())).commit();

        MethodChannel dart = new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL);
        dart.invokeMethod("startApplication", Arrays.asList(dbName, userId, pin, device, register, account));
        shadowOf(Looper.getMainLooper()).idle();

        Intent toMain = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Inserts or replaces one row: column names and values alternate. */
    public static void put(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object v = columnsAndValues[i + 1];
            if (v instanceof Integer) {
                values.put((String) columnsAndValues[i], (Integer) v);
            } else {
                values.put((String) columnsAndValues[i], (String) v);
            }
        }
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The texts of the visible views under view, one per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs what the main looper holds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds or 20 s pass (the app works on its own threads too), then asserts it. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /**
     * Waits for the receipts being saved (RacunActivity.FinishPaymentTask's threads), then runs what they
     * posted (a failed save's snackbar): a test calls it before it ends, so that this does not run in the
     * next test's setup, where Robolectric idles the main looper with no ActivityThread yet.
     */
    public static void awaitSaves() throws InterruptedException {
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("FinishPaymentTask")));
        idle();
    }

    /** The lines of a file (what a printer stand-in wrote). */
    public static java.util.List<String> read(java.io.File file) {
        try {
            return java.nio.file.Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The system's up navigation (Activity.navigateUpTo, which Robolectric leaves out: it returns false and
     * neither starts nor finishes anything): the parent that the manifest names comes back, this activity finishes.
     * A test that presses ← or Končano takes it with @Config(shadows = AppStart.UpNavigation.class).
     */
    @Implements(android.app.Activity.class)
    public static class UpNavigation extends ShadowActivity {
        @RealObject
        private android.app.Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            activity.startActivity(upIntent);
            activity.finish();
            return true;
        }
    }
}
