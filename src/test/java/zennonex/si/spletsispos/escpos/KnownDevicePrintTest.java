/*
 * Prints tickets through TicketParser on a known device with an integrated printer and checks what
 * reaches the device side. The app's knownDevice is set first and a DeviceTicket is built with
 * printerType KnowDevice, so the device's own printer class is chosen. The main looper then runs
 * for 300 ms so that posted printing work finishes. One test counts dot rows and cuts on the
 * printer's JNI object; the other records the tickets handed over a Flutter method channel.
 */
package zennonex.si.spletsispos.escpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zcs.base.SmartPosJni;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import device.Printer;
import si.zennonex.blagajna.KnownDevice;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.TicketParser;

/** The built-in printer of a known ZCS device (Z100): the ticket goes out as dot rows, then a cut. */
@RunWith(RobolectricTestRunner.class)
public class KnownDevicePrintTest {

    @Test
    public void zcsDevicePrintsTicketAsDotRowsAndCuts() throws Exception {
        KnownDevice device = new KnownDevice();
        device.setImpl(KnownDevice.IMPL_ZCS);
        device.setPrinter(KnownDevice.PRINTER_INTEGRATED);
        ((BlagajnaPos) RuntimeEnvironment.getApplication()).knownDevice = device;
        Properties props = new Properties();
        props.setProperty("printerType", "KnowDevice");
        DeviceTicket deviceTicket = new DeviceTicket(props, null, null);
        // Confirms that the device ticket picked the DevicePrinterZ100 driver before anything is
        // printed.
        assertTrue(deviceTicket.getDevicePrinterByType(DevicePrinterZ100.class) != null);

        new TicketParser(deviceTicket).printTicket(
                "<output><ticket><line><text align=\"center\" length=\"32\">Hvala za obisk</text></line></ticket></output>");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        SmartPosJni printerJni = Printer.posJni;
        // At least one printed dot row and exactly one cut show that the single ticket went
        // through whole.
        assertTrue(printerJni.getPrintedRows() > 0);
        assertEquals(1, printerJni.getCuts());
    }

    /** A Senraise device: two tickets printed back to back each go to the Flutter side once, in order. */
    @Test
    public void senraiseDeviceSendsEachOfTwoTicketsOnce() throws Exception {
        KnownDevice device = new KnownDevice();
        device.setImpl(KnownDevice.IMPL_SENRAISE);
        device.setPrinter(KnownDevice.PRINTER_INTEGRATED);
        ((BlagajnaPos) RuntimeEnvironment.getApplication()).knownDevice = device;
        List<String> sent = new ArrayList<>();
        // The handler on the cached engine's channel keeps the arguments of each
        // senraiseQueuePrint call and answers success to every call, so no caller waits on a
        // reply.
        new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, result) -> {
            if ("senraiseQueuePrint".equals(call.method)) {
                sent.add(String.valueOf(call.arguments));
            }
            result.success(null);
        });
        Properties props = new Properties();
        props.setProperty("printerType", "KnowDevice");
        TicketParser parser = new TicketParser(new DeviceTicket(props, null, null));

        parser.printTicket("<output><ticket><line><text>Racun 1</text></line></ticket></output>");
        parser.printTicket("<output><ticket><line><text>Racun 2</text></line></ticket></output>");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertEquals(sent.toString(), 2, sent.size());
        // Each sent ticket must hold only its own text, in print order, so the two tickets are
        // neither merged nor swapped.
        assertTrue(sent.get(0), sent.get(0).contains("Racun 1") && !sent.get(0).contains("Racun 2"));
        assertTrue(sent.get(1), sent.get(1).contains("Racun 2") && !sent.get(1).contains("Racun 1"));
    }
}
