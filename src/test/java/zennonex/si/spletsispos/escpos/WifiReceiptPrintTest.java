/*
 * Checks the receipt path end to end under Robolectric. It points the default shared preferences
 * at a NetworkEscPosPrinter listening locally, builds a WIFI DeviceTicket and waits for the WiFi
 * driver to connect. It then renders the 32-column receipt template through the velocity engine
 * and hands the text to TicketParser. The printer writes what it receives to a file, which the
 * test polls until the final EOR line arrives. It checks the padded layout of the key lines and
 * waits for exactly one drawer kick.
 */
package zennonex.si.spletsispos.escpos;

import static zennonex.si.spletsispos.app.AppStart.await;
import static zennonex.si.spletsispos.app.AppStart.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.printer.NetworkEscPosPrinter;
import zennonex.si.spletsispos.escposparser.ScriptEngine;
import zennonex.si.spletsispos.escposparser.ScriptFactory;
import zennonex.si.spletsispos.escposparser.TicketParser;

/** A receipt printed through the WiFi driver to the network printer stand-in, which then opens the drawer. */
@RunWith(RobolectricTestRunner.class)
public class WifiReceiptPrintTest {

    /**
     * Gives each run a fresh folder for the printer's output file and removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One receipt line as the receipt model hands it to the template. */
    public static class Line {
        public String getSifra() { return null; }
        public String getIdentOpis() { return "Kava z mlekom"; }
        public String getCenaGUI() { return "1,80"; }
        public String getKolicinaGUI() { return "2"; }
        /**
         * The final amount is price times quantity (1,80 × 2 = 3,60) and matches zaVsota and
         * zaPlacilo, so the totals in the template agree with the line.
         */
        public String getKoncniZnesekGUI() { return "3,60"; }
    }

    @Test
    public void receiptLinesArriveAtTheNetworkPrinter() throws Exception {
        File out = tmp.newFile("printed.txt");
        // Port 0 lets the operating system choose a free port, which getPort reports back. The try
        // block closes the printer even when an assertion fails.
        try (NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out)) {
            Context context = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the address and port are stored before any driver
            // reads them.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                    .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort()))
                    .commit();
            Properties props = new Properties();
            props.setProperty("printerType", "WIFI");
            DeviceTicket deviceTicket = new DeviceTicket(props, null, null);
            // Printing starts only after a driver reports a connection, so the ticket goes to this
            // printer's socket.
            await(() -> !new WifiPrintDriverLocal(context, null).IsNoConnection());

            ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");
            engine.put("nazivLines", Arrays.asList("Bar Ob Reki d.o.o."));
            engine.put("datum", "17.12.2026 10:15");
            engine.put("stevilkaRacuna", "PE1-BL1-42");
            engine.put("ticketPriceTitle", "Cena");
            engine.put("ticketQuantityTitle", "kol.");
            engine.put("ticketSubtotalTitle", "Vrednost");
            engine.put("postavkeRacuna", Arrays.asList(new Line()));
            engine.put("zaVsota", "3,60");
            engine.put("zaPlacilo", "3,60");
            engine.put("blagajnikLabel", "Blagajnik:");
            engine.put("blagajnik", "Ana");
            engine.put("zoi", "a1b2c3");
            String template;
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("tickets_v192_21/racunTicket32.xml")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // template as one string.
                template = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            new TicketParser(deviceTicket).printTicket(engine.eval(template).toString());

            String last = "EOR:";
            // Printing is asynchronous, so the file is polled until the line that starts with
            // EOR:, which comes late in the receipt, has been written.
            await(() -> read(out).stream().anyMatch(l -> l.startsWith(last)));
            List<String> lines = read(out);
            // The 18-character company name is right-aligned in 25 columns and followed by 7
            // blanks, giving 7 + 18 + 7 = 32 characters, the paper width.
            assertEquals(String.format("%25s%7s", "Bar Ob Reki d.o.o.", ""), lines.get(0));
            assertTrue(lines.contains("Št. računa: PE1-BL1-42"));
            assertTrue(lines.contains(String.format("%-32s", "Kava z mlekom")));
            // Price, quantity and subtotal are right-aligned in columns of 12, 8 and 12 characters
            // (8 blanks + "1,80", 7 blanks + "2", 8 blanks + "3,60"), 32 in total.
            assertTrue(lines.contains("        1,80       2        3,60"));
            assertTrue(lines.contains("Za plačilo (EUR):           3,60"));
            // The ZOI line must come directly after the cashier line.
            assertEquals("ZOI: a1b2c3", lines.get(lines.indexOf("Blagajnik:   Ana") + 1));
            // The drawer kick comes after the text, so it is awaited separately, and it must be
            // counted exactly once.
            await(() -> printer.getDrawerKicks() == 1);
        }
    }
}
