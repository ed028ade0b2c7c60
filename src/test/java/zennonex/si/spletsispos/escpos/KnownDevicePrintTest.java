package zennonex.si.spletsispos.escpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zcs.base.SmartPosJni;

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

/** The built-in printer of a known ZCS device (Z100): the ticket goes out as dot rows, then a cut (job 34). */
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
        assertTrue(deviceTicket.getDevicePrinterByType(DevicePrinterZ100.class) != null);

        new TicketParser(deviceTicket).printTicket(
                "<output><ticket><line><text align=\"center\" length=\"32\">Hvala za obisk</text></line></ticket></output>");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        SmartPosJni printerJni = Printer.posJni;
        assertTrue(printerJni.getPrintedRows() > 0);
        assertEquals(1, printerJni.getCuts());
    }
}
