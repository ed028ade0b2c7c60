/*
 * Runs the register's fiscal paths against local servers that each test starts: receipt rows are
 * inserted straight into the racun table, confirmed through PotrdiRacun, and their stored EOR and
 * ZOI are compared with what FursStandInServer recorded. Before each test, setUp gives the test a
 * freshly generated register certificate, the PP1/BL1 labels, tax number 12345678 in the settings,
 * and a Dart channel handler. That handler logs each call into dartCalls and answers from
 * dartAnswers, and tests that need other Dart answers replace it. The background sync is stopped
 * in setUp, so it runs only when a test starts it through the channel. Further tests cover
 * Croatian fiscalization through the Dart side, a broken synced certificate, and the licence check
 * against LicenceStandInServer.
 */
package zennonex.si.spletsispos.furs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.work.Data;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.lang.JsonUtils;
import si.zennonex.lang.OdprteFakture;
import si.zennonex.lang.SubscriptionCheckWorker;

import standin.furs.FursStandInServer;
import standin.licence.LicenceStandInServer;

import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.FursClientREST;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.FursREST;
import zennonex.si.spletsispos.lib.FursCertBuffer;
import zennonex.si.spletsispos.furs.json.beans.BusinessPremiseRequest;
import zennonex.si.spletsispos.furs.json.beans.GlavaSporocila;
import zennonex.si.spletsispos.furs.json.beans.PoslovniProstor;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.AndroidModule;
import zennonex.si.spletsispos.porezna.PotrdiRacunHr;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

/**
 * Fiscal confirmation against the tax-office stand-in (test environment, port 9002; the tax
 * office's host name resolves to this machine through the test JVM's hosts file), the background
 * sync, the error report and the licence check against the licence stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FiscalTest {

    private BlagajnaPos app;
    private zennonex.si.spletsispos.activities.MainActivity main;
    private SQLiteDatabase db;
    private MethodChannel dart;
    /**
     * Entries read "method racunId" when the arguments are a map and "method arguments" otherwise,
     * so a map without racunId is logged as "method null".
     */
    private final List<String> dartCalls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Empty unless a test fills it; a method with no entry is answered with null.
     */
    private final Map<String, Object> dartAnswers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        main = AppStart.start();
        app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        // Stopped so that no sync runs by itself during a test; the sync test starts one through
        // the Dart channel and stops it again.
        app.stopSyncTask();
        // This is the database RacunBOImpl reads, so rows inserted here are found by confirm() and
        // eor().
        db = new AndroidModule(app).provideSqlHelper().getWritableDatabase();

        // Made anew before every test, so a test that edits certInfo (the refused-signature test
        // changes its serial) leaves the next test untouched; its tax number is the podDs set
        // below.
        BlagajnaPos.certInfo = new RegisterCert("12345678").certInfo();
        // These are the labels receipt() writes into stevilka_racuna, giving numbers such as
        // PP1-BL1-2.
        BlagajnaPos.oznakeRacuna = new String[]{"PP1", "BL1"};
        Nastavitve nastavitve = new Nastavitve();
        nastavitve.setPodDs("12345678");
        BlagajnaPos.setNastavitve(nastavitve);

        // the Dart side: records what the app sends it (receipt exports, error reports)
        dart = new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL);
        dart.setMethodCallHandler((call, result) -> {
                    Object args = call.arguments;
                    dartCalls.add(call.method + " " + (args instanceof Map ? ((Map<?, ?>) args).get("racunId") : args));
                    // With no answer set, the app receives a successful reply carrying null.
                    result.success(dartAnswers.get(call.method));
                });
    }

    @After
    public void tearDown() {
        app.clearOnOdjava();
    }

    /** A finished receipt as the sale saves it, a minute old (the sync leaves newer ones alone). */
    private int receipt(int number) {
        ContentValues v = new ContentValues();
        // Written with milliseconds, one minute before now: a call at 10:15:00.000 stores
        // 10:14:00.000.
        v.put("date_kre", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis() - 60000L)));
        v.put("zaporedna_st", number);
        v.put("stevilka_racuna", "PP1-BL1-" + number);
        v.put("status", 2);
        v.put("vrsta_racuna", 1);
        v.put("vrsta_placila", 2);
        v.put("vrednost_postavk_s_popusti_in_ddv", 12.20);
        v.put("znesek_za_placilo", 12.20);
        // The row id that SQLiteDatabase.insert returns, or -1 if the insert failed; the caller
        // picks the number, so two calls with the same number give two rows with the same receipt
        // number.
        return (int) db.insert("racun", null, v);
    }

    /**
     * Prepares the receipt for the logged-in user's tax number with pripraviRacun, then sends it
     * with potrdiRacun and a no-op callback; the tests read null as confirmed and a message
     * beginning "FURS: " as a failure, e.g. "FURS: S002" for a refused signature.
     */
    private String confirm(int id) {
        RacunBOImpl racunBO = new RacunBOImpl();
        RacunVO vo = racunBO.findRacunVO(id);
        PotrdiRacun potrdiRacun = new PotrdiRacun(racunBO, () -> { });
        return potrdiRacun.potrdiRacun(vo, potrdiRacun.pripraviRacun(vo, BlagajnaPos.prijavljenUporabnikDs));
    }

    /**
     * Reads the receipt afresh from the database, so it sees an EOR stored by confirmation or by
     * the sync; the result is null while the receipt is unconfirmed.
     */
    private static String eor(int id) {
        return new RacunBOImpl().findRacunVO(id).getRacun().getEor();
    }

    /**
     * Each round drains the main looper and then sleeps 50 ms, for at most 200 rounds (about 10
     * seconds), so that work posted from other threads reaches the Dart handler; on timeout it
     * returns quietly and the caller's next assertion reports the failure.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void receiptIsConfirmedWithItsEorStored() throws Exception {
        // Serves the test environment; try-with-resources closes the server even when an assertion
        // fails.
        try (FursStandInServer furs = FursStandInServer.start(FursStandInServer.PORT_TEST, "test")) {
            int first = receipt(1);
            int second = receipt(2);
            // The receipts are confirmed in this order, so the server's EOR list must equal the
            // stored EORs in the same order; the inequality check below makes sure each receipt
            // got its own EOR.
            assertNull(confirm(first));
            assertNull(confirm(second));
            assertEquals(furs.eors(), List.of(eor(first), eor(second)));
            assertNotEquals(eor(first), eor(second));
            // The ZOI computed on the register must be the ProtectedID the server received with
            // the first invoice.
            assertEquals(new RacunBOImpl().findRacunVO(first).getRacun().getZoi(), furs.invoices().get(0).get("ProtectedID").asText());
        }
    }

    /** The register's premise is registered and the tax office's echo answered, with the register's certificate. */
    @Test
    public void premiseIsRegisteredAndEchoAnswered() throws Exception {
        try (FursStandInServer furs = FursStandInServer.start(FursStandInServer.PORT_TEST, "test")) {
            Cert c = BlagajnaPos.certInfo;
            // Built from the register's PKCS12 and password, the tax office's public and trusted
            // certificates, and the subject, issuer and serial named in the signed request.
            FursREST rest = new FursREST(FursClientREST.Okolje.TEST, new ByteArrayInputStream(c.getData()), c.getPassword(),
                    new ByteArrayInputStream(FursCertBuffer.getPublicCert()), new ByteArrayInputStream(FursCertBuffer.getTrustedCert()),
                    c.getCertSubjectName(), c.getCertIssuerName(), c.getCertSerial());
            // The echo reply serves as the assertion message, so a failure shows what came back.
            assertTrue(rest.posljiEcho(), rest.posljiEcho().contains("EchoResponse"));

            PoslovniProstor premise = new PoslovniProstor();
            premise.setDavcnaStevilka(12345678);
            premise.setOznakaPoslovnegaProstora(BlagajnaPos.oznakeRacuna[0]);
            GlavaSporocila header = new GlavaSporocila();
            // Each request gets a fresh random message id.
            header.setMessageId(java.util.UUID.randomUUID().toString());
            header.setDatumPosiljanja(new Date());
            BusinessPremiseRequest request = new BusinessPremiseRequest();
            request.setGlavaSporocila(header);
            request.setPoslovniProstor(premise);
            // Success of the premise registration is reported as the string OK.
            assertEquals("OK", rest.posljiPoslovniProstor(request));
        }
    }

    /** The JWS names another certificate than the connection's: refused, no EOR, error report to Flutter. */
    @Test
    public void refusedSignatureLeavesReceiptUnconfirmedAndIsReported() throws Exception {
        // Only the serial named in the signature changes, while the connection keeps the real key;
        // the server answers S002 and stores no EOR.
        BlagajnaPos.certInfo.setCertSerial("1");
        try (FursStandInServer furs = FursStandInServer.start(FursStandInServer.PORT_TEST, "test")) {
            int id = receipt(1);
            String error = confirm(id);
            assertTrue(error, error.startsWith("FURS: S002"));
            assertNull(eor(id));
            assertTrue(furs.eors().isEmpty());
            // The error report reaches Dart asynchronously, so the test waits for a sendException
            // call before checking that it mentions S002.
            idleUntil(() -> dartCalls.stream().anyMatch(c -> c.startsWith("sendException")));
            assertTrue(dartCalls.toString(), dartCalls.stream().anyMatch(c -> c.startsWith("sendException") && c.contains("S002")));
        }
    }

    @Test
    public void syncConfirmsReceiptLeftUnconfirmedWhileServerWasDown() throws Exception {
        int id = receipt(1);
        // No server is listening yet, so confirmation fails with a "FURS: " message and the
        // receipt stays without an EOR.
        assertTrue(confirm(id).startsWith("FURS: "));
        assertNull(eor(id));

        try (FursStandInServer furs = FursStandInServer.start(FursStandInServer.PORT_TEST, "test")) {
            // the Dart side asks for a sync once the connection is back
            dart.invokeMethod("startSync", null);
            // The receipt is a minute old, so the sync takes it; the test waits for exportRacun
            // with its id, then stops the sync before checking that the server issued exactly the
            // stored EOR.
            idleUntil(() -> dartCalls.contains("exportRacun " + id));
            app.stopSyncTask();
            assertEquals(furs.eors(), List.of(eor(id)));
            assertTrue(dartCalls.toString(), dartCalls.contains("exportRacun " + id));
        }
    }

    /** HR: the protected code and the JIR come from the Flutter side, and the JIR is stored as the EOR. */
    @Test
    public void croatianReceiptIsFiscalizedThroughFlutter() throws Exception {
        // These answer the app's two Dart calls: a 32-character protected code, and a JSON reply
        // whose jir becomes the EOR.
        dartAnswers.put("hrGenerateZastitniKod", "0123456789abcdef0123456789abcdef");
        dartAnswers.put("hrFiskalizacija", "{\"jir\":\"6f1e2d3c-0000-4000-8000-000000000001\","
                + "\"zaglavljeDatumVrijeme\":\"2026-01-05 10:00:00\"}");
        int id = receipt(1);
        RacunBOImpl racunBO = new RacunBOImpl();
        RacunVO vo = racunBO.findRacunVO(id);
        PotrdiRacunHr hr = new PotrdiRacunHr(racunBO, () -> { });
        // The callbacks store their values in array cells because lambdas cannot assign local
        // variables.
        String[] got = new String[2];
        hr.prepareForFiscalization(vo, "12345678901", zoi -> got[0] = zoi);
        // Delivers the Dart reply, so the ZOI callback has run before fiscalization starts.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means no error.
        assertNull(hr.fiscalization(vo, null, null, eor -> got[1] = eor));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0123456789abcdef0123456789abcdef", got[0]);
        assertEquals("6f1e2d3c-0000-4000-8000-000000000001", got[1]);
        assertEquals(got[1], eor(id));
        assertEquals(got[0], new RacunBOImpl().findRacunVO(id).getRacun().getZoi());
    }

    /** The sync brings the register's certificate with a password that does not open it: the user is told, nothing crashes. */
    @Test
    public void syncedCertificateWithAWrongPasswordIsReportedAsACertificateError() throws Exception {
        // Starts from a valid row, then breaks it: a password that does not open the PKCS12, and
        // no subject, issuer or serial.
        ContentValues cert = new RegisterCert("12345678").row();
        cert.put("password", "not-the-password");
        cert.putNull("cert_subject_name");
        cert.putNull("cert_issuer_name");
        cert.putNull("cert_serial");
        // Replaces the setUp handler: synchronizeData writes the broken certificate into cert row
        // 1, marks the sync as done now and answers status 1, while every other call gets null.
        dart.setMethodCallHandler((call, result) -> {
            if ("synchronizeData".equals(call.method)) {
                db.update("cert", cert, "id = 1", null);
                db.execSQL("update instanca_blagajne set last_sync_date = ?", new Object[] {System.currentTimeMillis()});
                result.success("{\"status\":1}");
            } else {
                result.success(null);
            }
        });
        // This month's sync is due: "Nov račun" brings the main screen back with the sync.
        main.findViewById(zennonex.si.spletsispos.R.id.btnNovRacun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents are taken in order until the one for MainActivity; screens started
        // before it are skipped.
        android.content.Intent toSync = shadowOf(app).getNextStartedActivity();
        while (toSync != null && !zennonex.si.spletsispos.activities.MainActivity.class.getName()
                .equals(toSync.getComponent().getClassName())) {
            toSync = shadowOf(app).getNextStartedActivity();
        }
        // Robolectric does not launch started activities, so the main screen is built from that
        // intent, which brings the sync and its certificate with it.
        org.robolectric.Robolectric.buildActivity(zennonex.si.spletsispos.activities.MainActivity.class, toSync).setup();
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String message = ((android.widget.TextView) shown.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, shown.isShowing() && message.startsWith("Certificate error: "));
    }

    @Test
    public void licenceRefusalLocksTheApp() throws Exception {
        // Port 0 lets the system choose a free port, which licence.url() reports back.
        try (LicenceStandInServer licence = LicenceStandInServer.start(0)) {
            // the next day: the check of the day is due again
            app.getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE).edit().remove("licenca_checked").commit();
            InstancaBlagajne instanca = BlagajnaPos.getInstancaBlagajne();
            // The worker's request goes to the instance's backend host and context, so these point
            // it at the local licence server.
            instanca.setBackendHost(licence.url());
            instanca.setBackendContext("/obracuni");
            Data in = new Data.Builder().putString("activationKey", "K-1").putString("deviceID", "D-1").build();

            // Runs the worker's check directly and synchronously, and returns its output Data.
            Data out = SubscriptionCheckWorker.executeLicenceCheck(in);
            // The default is true, so a missing IS_VALID key also fails the test.
            assertFalse(out.getBoolean("IS_VALID", true));
            // odprtaFaktura carries JSON that parses into an OdprteFakture with zakleni set.
            assertTrue(JsonUtils.fromJson(out.getString("odprtaFaktura"), OdprteFakture.class).isZakleni());
            assertTrue(app.getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE).getBoolean("licenca_invalid", false));
            // The refusal dialog is posted to the main looper and appears only once the looper is
            // drained.
            shadowOf(Looper.getMainLooper()).idle();
            // the main screen shows the refusal, and its only button closes the app
            android.app.Dialog refusal = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(AppStart.screenText(refusal.getWindow().getDecorView()).contains(app.getString(zennonex.si.spletsispos.R.string.licence_invalid_subtitle)));
            // Exactly one request reached the licence server.
            assertEquals(1, licence.queries().size());
        }
    }
}
