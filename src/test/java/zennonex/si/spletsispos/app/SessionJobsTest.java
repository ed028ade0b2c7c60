package zennonex.si.spletsispos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import si.zennonex.lang.SubscriptionCheckWorker;
import standin.furs.FursStandInServer;
import standin.licence.LicenceStandInServer;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.DemoActivity;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.SaleTest;

/** The jobs of the start and session, each from AppStart.start() as the user goes. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * The register instance stays cached in BlagajnaPos; the next start reads it anew. A sale's receipt save (its own
     * thread, printing after the receipt is stored) ends in its own test.
     */
    @After
    public void forgetInstance() throws InterruptedException {
        AppStart.awaitSaves();
        BlagajnaPos.setInstancaBlagajne(null);
    }

    @Test
    public void homeShowsHeaderAndWordedButtons() {
        String shown = AppStart.screenText(AppStart.start().getWindow().getDecorView());
        for (String s : new String[] {"Trgovina Lipa d.o.o.", "Blagajna 1", "PP1-B1", "Ana Novak", "Nov račun",
                "Pregled računov", "Odjava"}) {
            assertTrue(shown, shown.contains(s));
        }
        assertTrue(shown, shown.indexOf("Trgovina Lipa d.o.o.") < shown.indexOf("Nov račun"));
        assertFalse(shown, shown.contains("{icon-user}"));
    }

    @Test
    public void logoutClearsUserAndReturnsToLogin() {
        MainActivity main = AppStart.start();
        main.findViewById(R.id.btnOdjava).performClick();
        AppStart.idle();
        assertNull(BlagajnaPos.prijavljenUporabnikId);
        assertNull(BlagajnaPos.prijavljenUporabnikFullname);
        java.util.List<String> started = started(main);
        assertTrue(started.toString(), started.contains(FlutterActivity.class.getName()));
    }

    @Test
    public void dayWithoutLicenceCheckAsksServerAndLocksOnRefusal() throws Exception {
        // WorkManager starts as the manifest's startup provider starts it on a device (once a run).
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.landenia.mobilepos.androidx-startup");
        }
        try (LicenceStandInServer server = LicenceStandInServer.start(0)) {
            MainActivity main = AppStart.start();
            BlagajnaPos.getInstancaBlagajne().setBackendHost(server.url());
            BlagajnaPos.getInstancaBlagajne().setBackendContext("/obracuni");
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PRIJAVLJENA_PODJETJA", 0);
            prefs.edit().putString("licenca_checked",
                    BlagajnaPos.isoDateFormat.format(new Date(System.currentTimeMillis() - 86400000L))).commit();

            // The user goes Home through the drawer: the last check was yesterday, so it runs again.
            ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                    .performIdentifierAction(R.id.menu_item_home, 0);
            Dialog denied = null;
            TextView info = main.findViewById(R.id.id_tls_info);
            for (int i = 0; i < 200 && (denied == null || info.getVisibility() != android.view.View.VISIBLE); i++) {
                AppStart.idle();
                Thread.sleep(50);
                denied = ShadowDialog.getLatestDialog();
                info = main.findViewById(R.id.id_tls_info);
            }
            // Home tells until when the licence was paid (the server's date, read as CET).
            assertTrue(info.getText().toString(), info.getText().toString().matches(
                    main.getString(R.string.msg_prideLicence, "") + "\\d\\d\\.\\d\\d\\.\\d{4}"));
            assertTrue(server.queries().toString(), server.queries().get(0).contains("activationKey=start"));
            assertTrue(prefs.getBoolean("licenca_invalid", false));
            assertEquals(main.getString(R.string.licence_invalid_subtitle),
                    ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
            ((AlertDialog) denied).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.idle();
            assertTrue(main.isFinishing());

            // The rest of the day the refusal is kept without asking the server again.
            Data again = SubscriptionCheckWorker.executeLicenceCheck(new Data.Builder()
                    .putString("activationKey", "start").putString("deviceID", "start").build());
            assertFalse(again.getBoolean("IS_VALID", true));
            assertEquals(1, server.queries().size());
        }
    }

    @Test
    public void changedDeviceAsksToSaveItsSignature() throws InterruptedException {
        MainActivity main = AppStart.start();
        // The start stores this device's signature on a thread of its own 2 s later (and so may an earlier test's
        // start, in this database): the register is in use here before it moves, and no late save follows.
        AppStart.await(() -> signature() != null && Thread.getAllStackTraces().values().stream().noneMatch(
                s -> Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("updateUniqueSignatureDelayed"))));
        // The register is now on another device: the user logs out and in again.
        ShadowBuild.setModel("POS-2");
        main.findViewById(R.id.btnOdjava).performClick();
        new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL)
                .invokeMethod("startApplication", Arrays.asList("podjetje_1.db", "7", "1234", "1", "Blagajna 1",
                        "ana.novak@trgovina-lipa.example"));
        AppStart.idle();
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        Intent toMain = shadowOf(app).getNextStartedActivity();
        while (toMain != null && !MainActivity.class.getName().equals(toMain.getComponent().getClassName())) {
            toMain = shadowOf(app).getNextStartedActivity();
        }
        MainActivity again = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        AppStart.idle();

        AlertDialog asked = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (d.isShowing() && message != null
                    && message.getText().toString().startsWith(again.getString(R.string.validate_device_msg_part1))) {
                asked = (AlertDialog) d;
            }
        }
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(signature(), signature().contains("pos-2"));
        assertTrue(AppBO.validUniqueSignature(again));
    }

    /** A closed main screen lets go of its window layout listener, which would keep it alive. */
    @Test
    public void destroyedMainScreenNoLongerListensToWindowLayout() throws Exception {
        MainActivity started = AppStart.start();
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, started.getIntent()).setup();
        java.lang.reflect.Field tracker = MainActivity.class.getDeclaredField("windowInfoTracker");
        tracker.setAccessible(true);
        Object adapter = tracker.get(main.get());
        java.lang.reflect.Field jobs = adapter.getClass().getDeclaredField("jobs");
        jobs.setAccessible(true);
        java.util.Map<?, ?> listening = (java.util.Map<?, ?>) jobs.get(adapter);
        assertEquals(1, listening.size());
        main.pause().stop().destroy();
        assertTrue(listening.toString(), listening.isEmpty());
    }

    /** A fold reported by the window is handled on the main thread, where the home screen is replaced. */
    @Test
    public void windowLayoutIsHandledOnTheMainThread() throws Exception {
        MainActivity started = AppStart.start();
        Thread[] handledOn = new Thread[1];
        androidx.window.layout.FoldingFeature fold = (androidx.window.layout.FoldingFeature) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {androidx.window.layout.FoldingFeature.class}, (proxy, method, args) -> {
                    handledOn[0] = Thread.currentThread();
                    return method.getName().equals("getState") ? androidx.window.layout.FoldingFeature.State.FLAT : null;
                });
        androidx.window.layout.WindowInfoTracker.overrideDecorator(tracker -> activity -> kotlinx.coroutines.flow.FlowKt.flowOf(
                new androidx.window.layout.WindowLayoutInfo(Arrays.asList(fold))));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, started.getIntent()).setup().get();
            AppStart.idle();
            assertEquals(android.os.Looper.getMainLooper().getThread(), handledOn[0]);
            assertTrue(main.isFoldableOpen());
        } finally {
            androidx.window.layout.WindowInfoTracker.reset();
        }
    }

    /** The device signature stored with the register. */
    private static String signature() {
        try (Cursor c = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase()
                .rawQuery("select unique_signature from instanca_blagajne where id = ?", new String[] {"1"})) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The demo button opens the Flutter sign-in; a sale of the demo account signed in there stays local (demo ZOI and EOR). */
    @Test
    public void demoButtonOpensTheFlutterSignInAndDemoSalesStayLocal() throws Exception {
        AppStart.start();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        TextView button = demo.findViewById(R.id.btn_demo);
        assertEquals("Preizkusi demo", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(demo).getNextStartedActivity();
        assertEquals(FlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BlagajnaPos.FLUTTER_ENGINE_ID, next.getStringExtra("cached_engine_id"));
        assertTrue(demo.isFinishing());

        System.setProperty("start.account", "demo@pos-vendor.example");
        try (FursStandInServer furs = SaleTest.furs()) {
            RacunActivity sale = SaleTest.openSale();
            SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
            SaleTest.click(sale.getWindow().getDecorView(), "Kava");
            sale.findViewById(R.id.gotovinaBtn).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            sale.findViewById(R.id.questionnaireMaybe).performClick();
            sale.findViewById(R.id.paymentNext).performClick();
            // saved with a random 32-digit ZOI and the demo EOR; the tax office got nothing
            AppStart.await(() -> android.database.DatabaseUtils.longForQuery(db, "select count(*) from racun"
                    + " where length(zoi) = 32 and eor = '00000000-0000-0000-0000-000000000000'", null) == 1);
            assertTrue(furs.invoices().isEmpty());
        } finally {
            System.clearProperty("start.account");
        }
    }

    /** The activities started from context, as component class names (or actions). */
    private static java.util.List<String> started(android.content.Context context) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent i = shadowOf((android.content.ContextWrapper) context).getNextStartedActivity(); i != null;
                i = shadowOf((android.content.ContextWrapper) context).getNextStartedActivity()) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : String.valueOf(i));
        }
        return names;
    }
}
