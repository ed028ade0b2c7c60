/*
 * Keeps one process-wide session in static fields that the Flutter side and the app's screens
 * share, and starts the pieces that serve it. onCreate builds the Dagger graph, starts and caches
 * a Flutter engine, and wires four method channels and one event channel to it. A startApplication
 * call from Dart selects the database, logs the user in, records the device and register, and
 * opens MainActivity; clearUser and clearOnOdjava wipe that state again. A single daemon thread
 * repeats the sync pass, the receipt printer is rebuilt from preferences with an optional USB
 * service binding, and the lifecycle callbacks track the foreground activity.
 */
package zennonex.si.spletsispos.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.landenia.mobilepos.BuildConfig;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;

import dagger.ObjectGraph;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import navigation.NavigationUtils;
import orm.BlagajnaInstanceKey;

import si.zennonex.blagajna.KnownDevice;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.SifrantiVO;
import si.zennonex.blagajna.ext.UporabnikVO;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import zennonex.si.spletsispos.service.bo.UporabnikBOImpl;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.db.AndroidModule;
import zennonex.si.spletsispos.db.BlagajnaModule;
import zennonex.si.spletsispos.db.BoModule;
import zennonex.si.spletsispos.db.DaoModule;
import zennonex.si.spletsispos.escpos.DevicePrinter;
import zennonex.si.spletsispos.escpos.DeviceTicket;
import zennonex.si.spletsispos.escpos.UsbPrinterService;
import zennonex.si.spletsispos.escposparser.TicketParser;
import zennonex.si.spletsispos.furs.SyncBackgroundTask;
import zennonex.si.spletsispos.https.ZennonexConnection;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.DbHelper;

/**
 * The Application. Holds the session of the logged-in user on this register (static state read
 * all over the app), injects through the Dagger 1 object graph, chooses the database, keeps the
 * cached Flutter engine whose Dart side does login, registration and sync, and runs the
 * background sync.
 */
public class BlagajnaPos extends Application implements DaggerSupport, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BlagajnaPos";

    /**
     * The key under which onCreate stores the running engine in FlutterEngineCache, so Flutter
     * views can attach to that same engine instead of starting a new one.
     */
    public static final String FLUTTER_ENGINE_ID = "flutter_pos_engine_id";
    /** Calls between the Java side and the Dart side. */
    public static final String ENGINE_CHANNEL = "spletsispos.zennonex.si/engine";
    /** The Dart side closes the session. */
    public static final String CLOSE_CHANNEL = "spletsispos.zennonex.si/close";
    /** The Dart side asks whether the shift is open. */
    public static final String BALANCE_CHANNEL = "spletsispos.zennonex.si/balance";
    /** The Dart side asks for the session's state. */
    public static final String STATUS_CHANNEL = "spletsispos.zennonex.si/status";
    /** Events of the card terminal to the Dart side. */
    public static final String EVENT_CHANNEL = "spletsispos.zennonex.si/events";

    /**
     * Used by getDB_NAME whenever selectDatabase has not been called or was given null.
     */
    private static final String DEFAULT_DB_NAME = "blagajna.db";
    private static final int DB_VERSION = 1;
    /**
     * Seconds from the end of one sync pass to the start of the next, because the task is
     * scheduled with a fixed delay and not a fixed rate.
     */
    private static final long SYNC_PERIOD_SECONDS = 60;

    /**
     * Set in onCreate. Static helpers such as getAppContext, startApplication, miniDisplayText and
     * checkIfAccessDenied dereference it, so they work only after onCreate has run.
     */
    private static BlagajnaPos instance;

    // session: user
    public static Integer prijavljenUporabnikId;
    /**
     * This and the user fields below are written together by loginProcedure and reset to null by
     * clearUser.
     */
    public static String prijavljenUporabnikNaziv;
    public static String prijavljenUporabnikDs;
    public static String prijavljenUporabnikCode;
    public static String prijavljenUporabnikFullname;
    /**
     * Stores the PIN exactly as it was passed to loginProcedure.
     */
    public static String prijavljenUporabnikPin;
    /**
     * True only when the given PIN equals the user's manager PIN; a null PIN always gives false.
     */
    public static boolean uporabnikJeVodja;
    /**
     * When this is null, getBlagajnik falls back to prijavljenUporabnikNaziv.
     */
    private static UporabnikVO prijavljenUporabnik;

    // session: device, register, company
    public static Integer fkElektronskeNapraveId;
    /**
     * Filled by startApplication from BlagajnaBOImpl and cleared by clearOnOdjava.
     */
    public static String nazivPodjetja;
    public static String nazivBlagajne;
    /**
     * Taken from the register instance's device name in startApplication. It keeps its old value
     * when no instance is found.
     */
    public static String predponaRacuna;
    public static String[] oznakeRacuna;
    private static InstancaBlagajne instancaBlagajne;
    /**
     * A Boolean rather than a boolean so null can mean "not known"; handleBalanceCall passes that
     * null straight to Dart.
     */
    private static Boolean jeIzmenaOdprta;

    // code tables, settings, certificate
    public static SifrantiVO sifrantiVO;
    public static Cert certInfo;
    private static Nastavitve nastavitve;
    /**
     * The same LinkedHashMap instance is returned by getData and emptied in clearOnOdjava, never
     * replaced. Holders of the reference therefore see the clear, and iteration keeps insertion
     * order.
     */
    private static final Map<String, List<IdentSelector>> data = new LinkedHashMap<>();
    public static SifrantBO sifrantBO;
    public static RacunBO racunBO;
    public static int obracunskaUra;

    // database
    public static SQLiteDatabase dbTransaction;
    /**
     * Set from outside through setSqLiteOpenHelper; this class only stores and returns it.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;
    /**
     * Stays null until selectDatabase runs. getDB_NAME then uses the default name.
     */
    private static String dbName;

    // back office
    private ZennonexConnection zennonexConnection;
    private String tenantId;

    // Flutter
    public static MethodChannel flutterEngineChannel;
    /**
     * An AtomicInteger shared by the whole process, starting at 0, so increments from different
     * threads do not lose counts.
     */
    public static final AtomicInteger flutterCommCounter = new AtomicInteger(0);
    public static boolean useActivityForFirstPage;

    // screens and devices
    public static Activity mainActivity;
    public static Dialog terminalProgressBar;
    public static BluetoothDevice printerDevice;
    public static String printerName;
    public static String imePovezanegaTiskalnika;
    /**
     * Set true by DeviceTicket's callback, or at once for printer types other than BT, USB and
     * WIFI. closeDevices sets it false.
     */
    private static boolean isPrinterConnected;
    /**
     * The card-terminal plugin. The event channel's listener hands its sink to it whenever it is
     * present.
     */
    private static WorldlineTimPlugin worldlineTimPlugin;

    // sync
    public static volatile boolean syncTaskInProgress;
    /**
     * Created on the first startSyncTaks and kept afterwards. stopSyncTask cancels only the
     * future, so a later start reuses this thread.
     */
    private ScheduledExecutorService syncExecutor;
    /**
     * The periodic sync run. startSyncTaks checks it to avoid scheduling twice, and it is null
     * after stopSyncTask.
     */
    private ScheduledFuture<?> syncFuture;

    /**
     * Formats dates as four-digit year, month and day joined by dashes.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat localDateFormater = new SimpleDateFormat("dd.MM.yyyy");
    private static final DateFormat localTimeFormater = new SimpleDateFormat("HH:mm:ss");
    /**
     * Ignoring unknown properties lets JSON with extra fields still map onto the target class
     * instead of failing. getObjectMapper and toJson share this single mapper.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Colours of the item buttons: the colour resource and the bg_artikel_btn_ drawable of each. */
    /** Suffixes of the item buttons' colour and drawable resources (bg_artikel_btn_0 to _15). */
    private static final int BUTTON_COLORS = 16;

    /**
     * Built in onCreate; inject relies on it, so injecting before onCreate would fail with a
     * NullPointerException.
     */
    private ObjectGraph objectGraph;
    /**
     * Written by the lifecycle callbacks at the bottom of the class. It is null when the recorded
     * activity is destroyed.
     */
    public Activity currentActivity;
    /** The Dart side's listener on the event channel; WorldlineTimPlugin sends its events there. */
    public EventChannel.EventSink nativeEventSink;

    // printer and the device's own hardware
    public KnownDevice knownDevice;
    /**
     * Static and replaced on every inicializirajTiskalnik. closeDevices nulls it, and
     * openCashDrawer does nothing while it is null.
     */
    private static DeviceTicket deviceTicket;
    private TicketParser ticketParser;
    private UsbPrinterService usbPrinterService;
    /**
     * True after bindService succeeded. The OR in inicializirajTiskalnik keeps it true when an
     * earlier binding is already in place.
     */
    private boolean usbBound;
    /**
     * unbindService must receive the same connection object that bindService got, so this one
     * final instance serves both calls.
     */
    private final ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return a UsbPrinterService.UsbBinder.
            usbPrinterService = ((UsbPrinterService.UsbBinder) service).getService();
            inicializirajTiskalnik(); // the printer built before the service was there gets it now
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the service gone, the next inicializirajTiskalnik for a USB printer asks for a
            // binding again.
            usbPrinterService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate, so the static helpers can reach the application before
        // any later step here calls them.
        instance = this;
        // Registered before any activity starts, so currentActivity is tracked from the very first
        // screen.
        registerActivityLifecycleCallbacks(this);
        // The instanceof check keeps the default handler from being wrapped twice. The handler
        // that was the default before is handed to the new one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof LoggingExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }

        // The graph must exist before any inject call, because inject delegates to it.
        objectGraph = ObjectGraph.create(new AndroidModule(this), new BlagajnaModule(), new DaoModule(), new BoModule());
        // the printer settings' defaults (code page, line width, ...) before any screen of them was opened
        PreferenceManager.setDefaultValues(this, R.xml.pref_tiskalnik, false);
        // Registers the two icon-font modules once for the whole process.
        Iconify.with(new IoniconsModule()).with(new SimpleLineIconsModule());

        // The engine starts with the application, so the Dart side runs before any Flutter screen
        // is shown.
        FlutterEngine flutterEngine = new FlutterEngine(this);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // Cached so that screens reuse this engine and its channels instead of starting another.
        FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_ID, flutterEngine);

        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        // Static so that callbacks in other classes can invoke Dart methods on this channel.
        flutterEngineChannel = new MethodChannel(messenger, ENGINE_CHANNEL);
        // This channel and the three below share the engine's messenger. Each gets a
        // BlagajnaPosMethodCallHandler with its own index from 0 to 3.
        flutterEngineChannel.setMethodCallHandler(new BlagajnaPosMethodCallHandler(this, 0));
        new MethodChannel(messenger, CLOSE_CHANNEL).setMethodCallHandler(new BlagajnaPosMethodCallHandler(this, 1));
        new MethodChannel(messenger, BALANCE_CHANNEL).setMethodCallHandler(new BlagajnaPosMethodCallHandler(this, 2));
        new MethodChannel(messenger, STATUS_CHANNEL).setMethodCallHandler(new BlagajnaPosMethodCallHandler(this, 3));
        // The sink lives only while Dart listens. onListen stores it, and onCancel nulls it both
        // here and in the plugin.
        new EventChannel(messenger, EVENT_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                nativeEventSink = events;
                // If the plugin does not exist yet, the sink is kept only in nativeEventSink.
                if (worldlineTimPlugin != null) {
                    worldlineTimPlugin.setNativeEventSink(events);
                }
            }

            @Override
            public void onCancel(Object arguments) {
                nativeEventSink = null;
                if (worldlineTimPlugin != null) {
                    worldlineTimPlugin.setNativeEventSink(null);
                }
            }
        });
    }

    /**
     * Returns null if called before onCreate.
     */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void inject(Object cont) {
        objectGraph.inject(cont);
    }

    // ---- calls from the Dart side ----

    /**
     * Calls on the engine channel. startApplication takes [database, user id, PIN, device id,
     * register name, signed-in account]; loginProcedure takes the map {userId, pin}; scannedData a
     * code that the device's background scanner read.
     */
    public static void handleOpenCall(BlagajnaPos pos, MethodCall call, MethodChannel.Result result) {
        // Work that touches views or starts screens is posted to the main thread. This lets each
        // call be answered at once.
        Handler main = new Handler(Looper.getMainLooper());
        switch (call.method) {
            case "startApplication": {
                List<?> args = call.arguments();
                String[] values = new String[args.size()];
                // Every argument becomes a string, but null elements stay null instead of becoming
                // the text "null". For example, the list ["pos.db", 7, ...] yields "pos.db" and
                // "7".
                for (int i = 0; i < values.length; i++) {
                    values[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
                }
                // The TRUE reply goes back before the posted work runs, so it confirms only that
                // the call was received.
                main.post(new MiscTaskRunnable(values, 2));
                result.success(Boolean.TRUE);
                break;
            }
            case "loginProcedure":
                // The cast selects String.valueOf(Object), so a missing userId becomes the text
                // "null". Integer.valueOf rejects that text, and loginProcedure returns false.
                result.success(pos.loginProcedure(String.valueOf((Object) call.argument("userId")), call.argument("pin"), false));
                break;
            case "selectDatabase":
                // The argument is cast to String for selectDatabase; a null argument selects the
                // default database name.
                pos.selectDatabase(call.arguments());
                result.success(null);
                break;
            case "initializeDevices":
                // This case and the three below post a BlagajnaPosRunnable with indexes 0 to 3,
                // and each replies null without waiting for the work to finish.
                main.post(new BlagajnaPosRunnable(pos, 0));
                result.success(null);
                break;
            case "closeDevices":
                main.post(new BlagajnaPosRunnable(pos, 1));
                result.success(null);
                break;
            case "refreshViews":
                main.post(new BlagajnaPosRunnable(pos, 2));
                result.success(null);
                break;
            case "startSync":
                main.post(new BlagajnaPosRunnable(pos, 3));
                result.success(null);
                break;
            case "scannedData":
                // The scanned code is handed to the repository's singleton.
                ScannerDataRepository.getInstance().onScanned(call.arguments());
                result.success(null);
                break;
            default:
                // Any method name not listed above is answered with notImplemented, which Flutter
                // raises on the Dart side as a MissingPluginException.
                result.notImplemented();
                break;
        }
    }

    /** The Dart side ends the session: the sync stops and the user is logged out. */
    public static void handleCloseCall(BlagajnaPos pos, MethodCall call, MethodChannel.Result result) {
        // The sync schedule is cancelled first, so no new pass starts while devices are closed and
        // the user is cleared. A pass that is already running is not interrupted.
        pos.stopSyncTask();
        closeDevices(pos);
        pos.clearUser();
        result.success(Boolean.TRUE);
    }

    /** Whether the shift of the logged-in user is open. */
    public static void handleBalanceCall(BlagajnaPos pos, MethodCall call, MethodChannel.Result result) {
        // Passes null when the shift state has not been set, or after clearOnOdjava.
        result.success(jeIzmenaOdprta);
    }

    /** The session's state: user, device, register and whether a sync runs. */
    public static void handleStatusCall(BlagajnaPos pos, MethodCall call, MethodChannel.Result result) {
        // A HashMap accepts null values, so a logged-out session sends userId as null.
        Map<String, Object> status = new HashMap<>();
        status.put("userId", prijavljenUporabnikId);
        status.put("fkElektronskeNapraveId", fkElektronskeNapraveId);
        status.put("nazivBlagajne", nazivBlagajne);
        status.put("syncTaskInProgress", syncTaskInProgress);
        result.success(status);
    }

    /**
     * After the Dart side's login: opens the database, logs the user in, takes the device and the
     * register, then shows the main screen.
     */
    public static void startApplication(String[] args) {
        // The args are, in order: database name, user id, PIN, device id, register name and
        // signed-in account.
        BlagajnaPos pos = instance;
        // The database is selected before the login, because loginProcedure reads the user from
        // it.
        pos.selectDatabase(args[0]);
        // On a failed login it returns before any device or register field is set, and no screen
        // is opened.
        if (!pos.loginProcedure(args[1], args[2], false)) {
            Log.e(TAG, "Login failed for user " + args[1]);
            return;
        }
        // A null or non-numeric device id throws NumberFormatException here, after the user is
        // already logged in.
        fkElektronskeNapraveId = Integer.valueOf(args[3]);
        nazivBlagajne = args[4];
        zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder.USERNAME = args[5];
        InstancaBlagajne ib = BlagajnaBOImpl.getInstancaBlagajne(BlagajnaInstanceKey.registry);
        setInstancaBlagajne(ib);
        if (ib != null) {
            predponaRacuna = ib.getImeNaprave();
        }
        nazivPodjetja = BlagajnaBOImpl.getPodjetjeNaziv(BlagajnaInstanceKey.registry);

        Intent intent = new Intent(pos, MainActivity.class);
        // NEW_TASK is needed to start an activity from the Application context. CLEAR_TOP removes
        // any activities stacked above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pos.startActivity(intent);
    }

    /**
     * Logs in the user with this id. The PIN decides whether the user works as manager. Returns
     * false when the database has no such user.
     */
    public boolean loginProcedure(String userId, String pin, boolean restore) {
        Integer id;
        try {
            // Integer.valueOf throws NumberFormatException for both null and non-numeric text, so
            // either case returns false.
            id = Integer.valueOf(userId);
        } catch (NumberFormatException e) {
            return false;
        }
        UporabnikVO uporabnikVO = new UporabnikBOImpl().getUporabnikForShow(id);
        Uporabnik uporabnik = uporabnikVO == null ? null : uporabnikVO.getUporabnik();
        // A missing VO, a VO without a user and a user without an id all count as "no such user".
        if (uporabnik == null || uporabnik.getId() == null) {
            return false;
        }
        // The session fields are written only after every check passes, so a failed login leaves
        // the previous user's session untouched.
        prijavljenUporabnik = uporabnikVO;
        prijavljenUporabnikId = uporabnik.getId();
        prijavljenUporabnikNaziv = uporabnik.getNaziv();
        prijavljenUporabnikCode = uporabnik.getUsername();
        prijavljenUporabnikFullname = uporabnik.getFullName();
        prijavljenUporabnikDs = uporabnik.getDavcnaStevilka();
        prijavljenUporabnikPin = pin;
        // The manager flag is worked out again on every login. For example, a user who enters
        // their ordinary PIN instead of the manager PIN works as a non-manager.
        uporabnikJeVodja = pin != null && pin.equals(uporabnik.getPinManager());
        // The restore flag changes only the wording of this log line.
        Log.i(TAG, (restore ? "Restored user " : "Logged in user ") + prijavljenUporabnikId);
        return true;
    }

    /**
     * Only the user is cleared. The device, register and company stay in place for the next login,
     * unlike in clearOnOdjava.
     */
    private void clearUser() {
        prijavljenUporabnik = null;
        prijavljenUporabnikId = null;
        prijavljenUporabnikNaziv = null;
        prijavljenUporabnikDs = null;
        prijavljenUporabnikCode = null;
        prijavljenUporabnikFullname = null;
        prijavljenUporabnikPin = null;
        uporabnikJeVodja = false;
    }

    /** After the register is unregistered: nothing of the company stays in memory. */
    public void clearOnOdjava() {
        stopSyncTask();
        clearUser();
        setInstancaBlagajne(null);
        fkElektronskeNapraveId = null;
        nazivPodjetja = null;
        nazivBlagajne = null;
        predponaRacuna = null;
        oznakeRacuna = null;
        sifrantiVO = null;
        certInfo = null;
        nastavitve = null;
        jeIzmenaOdprta = null;
        // The map is cleared rather than replaced because it is final and shared through getData.
        data.clear();
    }

    public static void onConfirmClick(BlagajnaPos pos, String message, DialogInterface dialog, int which) {
        // Logs the confirmed message text before the dialog closes.
        Log.i(TAG, "Confirmed: " + message);
        dialog.dismiss();
    }

    // ---- database ----

    public void selectDatabase(String name) {
        dbName = name;
    }

    public String getDB_NAME() {
        // Falls back to the default name while no database has been selected.
        return dbName != null ? dbName : DEFAULT_DB_NAME;
    }

    public int getDB_VERSION() {
        return DB_VERSION;
    }

    public static SQLiteOpenHelper getSqLiteOpenHelper() {
        return sqLiteOpenHelper;
    }

    public static void setSqLiteOpenHelper(SQLiteOpenHelper helper) {
        sqLiteOpenHelper = helper;
    }

    // ---- background sync ----

    /** Runs furs/SyncBackgroundTask after delay seconds and then every minute. */
    public synchronized void startSyncTaks(long delay) {
        // A future that exists and is not done means a sync is already scheduled. A cancelled
        // future counts as done, so after stopSyncTask a new schedule starts.
        if (syncFuture != null && !syncFuture.isDone()) {
            return;
        }
        if (syncExecutor == null) {
            // A single thread means passes never overlap. Making it a daemon thread means it does
            // not keep the process alive on its own.
            syncExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "SyncBackgroundTask");
                t.setDaemon(true);
                return t;
            });
        }
        final Application app = this;
        // With a delay of 0 the first pass runs at once, and each later pass starts 60 seconds
        // after the previous one ends.
        syncFuture = syncExecutor.scheduleWithFixedDelay(() -> {
            try {
                new SyncBackgroundTask().doWork(app);
            } catch (Exception e) {
                Log.e(TAG, "Sync", e);
            }
        }, delay, SYNC_PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stopSyncTask() {
        if (syncFuture != null) {
            // Passing false lets a pass that is already running finish instead of interrupting it.
            syncFuture.cancel(false);
            syncFuture = null;
        }
    }

    public void setSyncTaskInProgress(boolean inProgress) {
        // syncTaskInProgress is volatile, so the status call reads the latest value written here
        // from any thread.
        syncTaskInProgress = inProgress;
    }

    public static void startSync(BlagajnaPos pos) {
        // Stopping first is needed, because startSyncTaks returns early while a schedule is live.
        // Restarting with delay 0 then forces an immediate pass.
        pos.stopSyncTask();
        pos.startSyncTaks(0L);
    }

    public static void initializeDevices(BlagajnaPos pos) {
        pos.inicializirajTiskalnik();
        // The terminal plugin is started only when the foreground activity is a ComponentActivity;
        // otherwise only the printer is prepared.
        if (pos.currentActivity instanceof androidx.activity.ComponentActivity) {
            WorldlineTimPlugin.startWorldline((androidx.activity.ComponentActivity) pos.currentActivity);
        }
    }

    public static void closeDevices(BlagajnaPos pos) {
        // The TIM terminal takes one ECR connection at a time: the next start's connection needs this one closed.
        if (worldlineTimPlugin != null) {
            worldlineTimPlugin.disconnect();
        }
        // Dropping the reference also stops the event channel from forwarding its sink to the old
        // plugin.
        setWorldlineTimPlugin(null);
        setIsPrinterConnected(false);
        deviceTicket = null;
        pos.ticketParser = null;
        // The service is unbound only when it is bound, because unbinding a connection that is not
        // bound throws IllegalArgumentException.
        if (pos.usbBound) {
            pos.unbindService(pos.usbConnection);
            pos.usbBound = false;
            pos.usbPrinterService = null;
        }
    }

    // ---- printer ----

    /** Builds the printer chosen in the settings and its ticket parser. */
    public void inicializirajTiskalnik() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // "BT" is used when the printer type has never been chosen.
        String printerType = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");
        Properties props = new Properties();
        props.setProperty("printerType", printerType);
        // The chosen USB device is read from its own preferences file, not from the default
        // preferences.
        String usbDevice = getSharedPreferences("TISKALNIK", Context.MODE_PRIVATE).getString("IZBRAN_USB_TISKALNIK", null);
        if (usbDevice != null) {
            props.setProperty("printerUsbDevice", usbDevice);
        }
        if ("USB".equals(printerType) && usbPrinterService == null) {
            // Binding happens only for a USB printer with no service yet. The printer is built
            // right away, and onServiceConnected calls this method again once the service arrives.
            usbBound = bindService(new Intent(this, UsbPrinterService.class), usbConnection, Context.BIND_AUTO_CREATE) || usbBound;
        }
        // The callback marks the printer as connected once DeviceTicket reports the connection.
        deviceTicket = new DeviceTicket(props, null, () -> setIsPrinterConnected(true));
        ticketParser = new TicketParser(deviceTicket);
        // Bluetooth, USB and WiFi printers report their connection; the others are ready at once.
        if (!"BT".equals(printerType) && !"USB".equals(printerType) && !"WIFI".equals(printerType)) {
            setIsPrinterConnected(true);
        }
    }

    /** Prepares the printer when nothing has yet; the model names the device it runs on. */
    public void legacyPrepare(String model) {
        Log.i(TAG, "Printer for device " + model);
        // Only the model is logged; the printer is rebuilt in the same way as at any other
        // initialisation.
        inicializirajTiskalnik();
    }

    public DeviceTicket getDeviceTicket() {
        return deviceTicket;
    }

    public TicketParser getTicketParser() {
        return ticketParser;
    }

    public UsbPrinterService getUsbPrinterService() {
        return usbPrinterService;
    }

    /** The back-office REST link and its tenant path ("/t/{company}/s/{product}"); the back-office login lives on the Flutter side. */
    public ZennonexConnection getZennonexConnection() {
        return zennonexConnection;
    }

    public String getTenantId() {
        return tenantId;
    }

    /** Opens the cash drawer on the receipt printer, off the main thread. */
    public static void openCashDrawer() {
        // A local copy keeps this call working even if closeDevices nulls the field meanwhile.
        final DeviceTicket ticket = deviceTicket;
        if (ticket == null) {
            return;
        }
        final DevicePrinter printer = ticket.getDevicePrinter("1");
        // Opening the drawer runs on its own thread, so the caller, possibly the main thread, does
        // not wait for the printer.
        new Thread(printer::openDrawer, "openCashDrawer").start();
    }

    /** The kick command (ESC p) for the drawer on connector pin 0 or 1. */
    public static byte[] drawerCodeBy(String type) {
        // Only "1" selects pin 1; any other value, null included, selects pin 0. The pin is the
        // only byte that depends on the type.
        byte pin = "1".equals(type) ? (byte) 1 : (byte) 0;
        return new byte[]{0x1B, 0x70, pin, 0x32, (byte) 0xFA};
    }

    /** Text for the small customer display of a device that has one (through the Flutter side). */
    public static void miniDisplayText(String[] texts) {
        // All three conditions must hold; otherwise the text is dropped silently. The array is
        // wrapped as a list so the channel codec sends it as a list.
        if (instance.knownDevice != null && instance.knownDevice.isMiniDisplay() && flutterEngineChannel != null) {
            flutterEngineChannel.invokeMethod("miniDisplayText", Arrays.asList(texts));
        }
    }

    public static boolean hasSunmiScanner() {
        KnownDevice device = instance.knownDevice;
        // True only when the device's scanner type and its implementation both match.
        return device != null && KnownDevice.SCANNER_SDK.equals(device.getScanner())
                && KnownDevice.IMPL_SUNMI.equals(device.getImpl());
    }

    /** Starts the device's background scanner (through the Flutter side). */
    public void openScanner() {
        if (knownDevice != null && knownDevice.isBackgroundScanner() && flutterEngineChannel != null) {
            flutterEngineChannel.invokeMethod("openScanner", null);
        }
    }

    public void closeScanner() {
        if (knownDevice != null && knownDevice.isBackgroundScanner() && flutterEngineChannel != null) {
            flutterEngineChannel.invokeMethod("closeScanner", null);
        }
    }

    /** The colour of an item button: the suffix of its colour and drawable resources. */
    public static String getButtonColor(int colorId) {
        // floorMod keeps the result between 0 and 15 even for negative ids. For example, 17 gives
        // "1" and -1 gives "15".
        return String.valueOf(Math.floorMod(colorId, BUTTON_COLORS));
    }

    /**
     * Frees an order of this device that was locked for combining (RacunBOImpl's
     * lockOrderByOrderNumber the other way round), then tells the app's screens.
     */
    public static void unlockLocalOrder(RacunBOImpl racunBO, final String orderNumber, String packageName) {
        // The update runs under DbHelper's file lock, and the error path returns false. The
        // broadcast below is sent whether or not any row changed.
        DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Boolean>() {
            @Override
            public Boolean run() {
                ContentValues values = new ContentValues();
                values.put("funkcija_racuna", "open");
                values.putNull("locked_at");
                values.putNull("locked_from");
                // Only rows with this order number that are still "locked" go back to "open", with
                // the lock time and source cleared. An order that is already open updates no rows.
                return dbTransaction.update("racun", values, "order_number = ? AND funkcija_racuna = ?",
                        new String[]{orderNumber, "locked"}) > 0;
            }

            @Override
            public Boolean error(String message) {
                return false;
            }
        }, "unlockLocalOrder -> orderNumber: " + orderNumber);
        Intent intent = new Intent(SyncBackgroundTask.UI_UPDATE_BROADCAST_ID);
        // setPackage limits the broadcast to receivers in the given package.
        intent.setPackage(packageName);
        instance.sendBroadcast(intent);
    }

    /** Reloads the main screen after the data changed. */
    public static void refreshViews(BlagajnaPos pos) {
        // Recreating the activity reloads its views with the current data; nothing happens while
        // no main activity is recorded.
        if (mainActivity != null) {
            mainActivity.recreate();
        }
    }

    /** After a sync: a register without a valid licence goes to the access-denied screen. */
    public static void checkIfAccessDenied() {
        SharedPreferences prefs = instance.getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
        // Both conditions must hold: the stored licence flag is set and the foreground screen is
        // MainActivity.
        if (prefs.getBoolean("licenca_invalid", false) && instance.currentActivity instanceof MainActivity) {
            NavigationUtils.handleAccessDenied(instance.currentActivity);
        }
    }

    // ---- session getters ----

    public static Integer getFkElektronskeNapraveId() {
        return fkElektronskeNapraveId;
    }

    public static InstancaBlagajne getInstancaBlagajne() {
        return instancaBlagajne;
    }

    public static void setInstancaBlagajne(InstancaBlagajne instanca) {
        instancaBlagajne = instanca;
    }

    public static Nastavitve getNastavitve() {
        return nastavitve;
    }

    public static void setNastavitve(Nastavitve n) {
        nastavitve = n;
    }

    public static Boolean getJeIzmenaOdprta() {
        return jeIzmenaOdprta;
    }

    public static void setJeIzmenaOdprta(Boolean odprta) {
        jeIzmenaOdprta = odprta;
    }

    public static boolean getPrijavljenKotVodja() {
        return uporabnikJeVodja;
    }

    /** The cashier's name as receipts show it (UporabnikVO.getBlagajnik). */
    public static String getBlagajnik(boolean strada) {
        // Falls back to the plain name when only the name fields are set.
        return prijavljenUporabnik == null ? prijavljenUporabnikNaziv : prijavljenUporabnik.getBlagajnik(strada);
    }

    public static String cashRegisterName() {
        return nazivBlagajne;
    }

    public static Map<String, List<IdentSelector>> getData() {
        return data;
    }

    public static boolean isIsPrinterConnected() {
        return isPrinterConnected;
    }

    public static void setIsPrinterConnected(boolean connected) {
        isPrinterConnected = connected;
    }

    public static WorldlineTimPlugin getWorldlineTimPlugin() {
        return worldlineTimPlugin;
    }

    public static void setWorldlineTimPlugin(WorldlineTimPlugin plugin) {
        worldlineTimPlugin = plugin;
    }

    public static String appFlavor() {
        return BuildConfig.FLAVOR_country;
    }

    public static boolean isFlavorHR() {
        // True only when the build's country flavor is exactly "hr".
        return "hr".equals(appFlavor());
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // The checked Jackson exception is rethrown as unchecked, so callers need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }

    public static DateFormat getLocalDateFormater() {
        return localDateFormater;
    }

    public static DateFormat getLocalTimeFormater() {
        return localTimeFormater;
    }

    // ---- current activity ----

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation, start and resume all record the activity, so whichever activity came forward
        // last is the one kept.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the recorded activity clears the field. An older activity destroyed after a newer
        // one resumed leaves the newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
