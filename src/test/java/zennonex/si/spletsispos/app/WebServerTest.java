/*
 * Runs the register's HTTP server inside Robolectric and talks to it over real localhost
 * connections, as a waiter's device would. Each test writes the server preferences (enabled, a
 * free port, the test password), starts the app, signs in for a securityToken and passes that
 * token as a query parameter on every later call. The receipt travels with the client: /racun/nov
 * returns its JSON data, and each following call posts the previous response's data back and gets
 * the changed receipt. Results are checked through the JSON status field, the returned totals or
 * the database.
 */
package zennonex.si.spletsispos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.db.AndroidModule;

/**
 * The register as server for the waiters' devices: enabled in the AsServer settings, started with
 * the main screen; a waiter's device signs in with the password and sends orders and receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

    private final ObjectMapper json = new ObjectMapper();
    private String base;

    /**
     * Applies the server settings with false after each test, so the server started by start()
     * does not carry into the next test.
     */
    @After
    public void tearDown() {
        WebServer.applySettings(false);
    }

    private MainActivity start() throws Exception {
        // A free port number is found by binding a ServerSocket to port 0 and closing it, so that
        // the app's server can take the same number.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The preferences must be stored before AppStart.start, since the server comes up with the
        // main screen; commit writes them synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_as_server_enabled", true)
                .putString("pref_as_server_ip_port", String.valueOf(port))
                .putString("pref_as_server_security", "natakar").commit();
        base = "http://localhost:" + port;
        return AppStart.start();
    }

    /**
     * Sends a GET when body is null and a JSON POST otherwise, then parses the reply as a tree.
     * getInputStream throws on HTTP error codes, so a refusal can only be checked here as a JSON
     * status of 0.
     */
    private JsonNode call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return json.readTree(in);
        }
    }

    private String signIn(String password) throws Exception {
        // path never returns null, so a reply without data.securityToken yields the null default
        // of asText, which the refused sign-in test relies on.
        return call("/signin", "{\"password\":\"" + password + "\"}").path("data").path("securityToken").asText(null);
    }

    @Test
    public void waiterSignsInAndPlacesAnOrderForATable() throws Exception {
        start();
        String token = signIn("natakar");
        JsonNode nov = call("/racun/nov?securityToken=" + token, null);
        assertEquals(1, nov.path("status").asInt());

        // The new receipt's data is the POST body; omizje=5 and user=7 must come back in the
        // stored row as the receipt number "@@Nar#5" and user_kre 7.
        JsonNode order = call("/narocilo/oddaj?securityToken=" + token + "&omizje=5&user=7",
                json.writeValueAsString(nov.path("data")));
        assertEquals(order.toString(), 1, order.path("status").asInt());
        int id = order.path("data").path("racun").path("id").asInt();

        try (Cursor c = new AndroidModule((BlagajnaPos) RuntimeEnvironment.getApplication()).provideSqlHelper().getReadableDatabase()
                .rawQuery("select stevilka_racuna, user_kre from racun where id = ?", new String[]{String.valueOf(id)})) {
            assertTrue(c.moveToFirst());
            assertEquals("@@Nar#5", c.getString(0));
            assertEquals(7, c.getInt(1));
        }
    }

    @Test
    public void waiterAddsTwoLinesToAnOrderOfAVatRegisteredCompany() throws Exception {
        MainActivity main = start();
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        db.execSQL("UPDATE nastavitve SET ddv_zavezanec = 1, st_decimalk_neto_cena = 2");
        AppStart.put(db, "tax_rate", "vat_rate_id", 1, "vat_transaction_type_id", 1, "vat_percentage", "0.22");
        for (int id = 1; id <= 2; id++) {
            AppStart.put(db, "ident", "id", id, "ime", id == 1 ? "Kava" : "Čaj", "sifra", "A" + id,
                    "vat_rate_id", 1, "vat_transaction_type_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1");
            AppStart.put(db, "ident_cena", "id", id, "fk_ident_id", id, "aktiven", 1, "sif_tip_cene_id", 1,
                    "velja_od", "2020-01-01", "cena_brez_ddv", "1.23", "cena", "1.50");
        }
        // The rows were inserted after the app started, so naloziSinhroniziranePodatke has to run
        // before sign-in for the server to see the tax rate, items and prices.
        main.naloziSinhroniziranePodatke();
        String token = signIn("natakar");
        JsonNode order = call("/racun/nov?securityToken=" + token, null);
        // Each call posts the data from the previous response, so the second line is added to the
        // receipt that already holds the first.
        for (int id = 1; id <= 2; id++) {
            order = call("/racun/dodaj-postavko?securityToken=" + token + "&identId=" + id + "&delta=1",
                    json.writeValueAsString(order.path("data")));
            assertEquals(order.toString(), 1, order.path("status").asInt());
        }
        assertEquals(2, order.path("data").path("postavkeRacuna").size());
        JsonNode vat = order.path("data").path("povzetekDavkov");
        // Two lines at 1.50 give 3.00 to pay. Both use one rate, so a single tax summary entry is
        // expected, 0.54, which matches 0.22 of the 2.46 net, rounded.
        assertEquals(3.0, order.path("data").path("racun").path("znesekZaPlacilo").asDouble(), 0);
        assertEquals(vat.toString(), 1, vat.size());
        assertEquals(0.54, vat.get(0).path("znesek").asDouble(), 0);
    }

    /** An action price that starts at a time of day and has no end time prices the waiter's line. */
    @Test
    public void waiterAddsAnItemWithAnActionPriceWithoutEndTime() throws Exception {
        MainActivity main = start();
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        db.execSQL("UPDATE nastavitve SET ddv_zavezanec = 1, st_decimalk_neto_cena = 2");
        AppStart.put(db, "tax_rate", "vat_rate_id", 1, "vat_transaction_type_id", 1, "vat_percentage", "0.22");
        AppStart.put(db, "ident", "id", 1, "ime", "Kava", "sifra", "A1",
                "vat_rate_id", 1, "vat_transaction_type_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1");
        AppStart.put(db, "ident_cena", "id", 1, "fk_ident_id", 1, "aktiven", 1, "sif_tip_cene_id", 1,
                "velja_od", "2020-01-01", "cena_brez_ddv", "1.23", "cena", "1.50");
        // A second price of type 2 starts at 00:00:00 and has no cas_do. The expected total of
        // 1.20 instead of 1.50 shows that this price is the one used.
        AppStart.put(db, "ident_cena", "id", 2, "fk_ident_id", 1, "aktiven", 1, "sif_tip_cene_id", 2,
                "velja_od", "2020-01-01", "cas_od", "00:00:00", "cena_brez_ddv", "0.98", "cena", "1.20");
        main.naloziSinhroniziranePodatke();
        String token = signIn("natakar");
        JsonNode order = call("/racun/nov?securityToken=" + token, null);
        order = call("/racun/dodaj-postavko?securityToken=" + token + "&identId=1&delta=1",
                json.writeValueAsString(order.path("data")));
        assertEquals(order.toString(), 1, order.path("status").asInt());
        assertEquals(1.2, order.path("data").path("racun").path("znesekZaPlacilo").asDouble(), 0);
    }

    @Test
    public void wrongPasswordOrTokenIsRefused() throws Exception {
        start();
        // A wrong password gets no token. A token that was never issued, and a call with no token
        // at all, both get status 0.
        assertEquals(null, signIn("kuhar"));
        JsonNode refused = call("/get-odprte-racune?securityToken=kuhar", null);
        assertEquals(0, refused.path("status").asInt());
        assertEquals(0, call("/get-odprte-racune", null).path("status").asInt());
    }
}
