package zennonex.si.spletsispos.escpos;

import static zennonex.si.spletsispos.app.AppStart.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.serialport.SerialPort;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import printer.CommandBuilder;
import printer.CommandBuilderFactory;
import printer.PrinterModel;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;

/** The printer test page through the ESC/POS drivers on Robolectric's Bluetooth and USB devices and a serial line. */
@RunWith(RobolectricTestRunner.class)
public class PrinterDriversTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();

    @Test
    public void bluetoothPrinterPrintsTestPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("BT tiskalnik");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        MainActivity main = started();
        ((ListView) main.findViewById(R.id.pairedListView)).performItemClick(null, 0, 0);
        await(() -> idle() && BlagajnaPos.isIsPrinterConnected());
        main.findViewById(R.id.natisniTestnoStran).performClick();

        // the shadow device hands every caller its one socket
        assertTrue(received(shadowOf(printer.createRfcommSocketToServiceRecord(null)).getOutputStreamSink(), "Easy Use Mouse")
                .contains("0001-DEMO-1"));
    }

    @Test
    public void usbPrinterPrintsTestPage() throws Exception {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{printerInterface});
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "Winbond", "POS58",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(printer, true);
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            MainActivity main = started();
            ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextView)).getOnItemClickListener()
                    .onItemClick(null, null, 3, 3);
            idle();
            printerSetup(main); // the list of USB devices
            ((ListView) main.findViewById(R.id.pairedListView)).performItemClick(null, 0, 0);
            await(() -> idle() && BlagajnaPos.isIsPrinterConnected());
            main.findViewById(R.id.natisniTestnoStran).performClick();

            UsbDeviceConnection connection = ReflectionHelpers.getField(app.getUsbPrinterService(), "connection");
            assertTrue(received(shadowOf(connection).getOutgoingDataStream(), "Easy Use Mouse").contains("0001-DEMO-1"));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    @Config(shadows = SerialLine.class)
    public void serialPrinterPrintsTestPage() throws Exception {
        File port = tmp.newFile("ttyS3");
        MainActivity main = started();
        // the port as entered in the printer settings
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_tisk_serial_port", port.getPath())
                .putString("pref_tisk_serial_baudrate", "115200").commit();
        ((AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextView)).getOnItemClickListener()
                .onItemClick(null, null, 2, 2);
        idle();
        main.findViewById(R.id.natisniTestnoStran).performClick();

        try (InputStream in = new FileInputStream(port)) {
            assertTrue(received(in, "Easy Use Mouse").contains("0001-DEMO-1"));
        }
    }

    /** A white image 512 dots wide, rows of 64 equal bytes, sent compressed: the runs sent hold all its dots. */
    @Test
    public void compressedImageKeepsRunsOfSixtyFourBytes() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        CountDownLatch closed = new CountDownLatch(1);
        PrinterWritter writer = new PrinterWritter() {
            @Override
            protected void internalWrite(byte[] data) { sent.write(data, 0, data.length); }
            @Override
            protected void internalFlush() { }
            @Override
            protected void internalClose() { closed.countDown(); }
        };
        int[] white = new int[512 * 24];
        Arrays.fill(white, Color.WHITE);
        new DevicePrinterESCPOS(writer, null, null).printCompressedImage(white, 512, 24, 0, false, false);
        writer.close();
        assertTrue(closed.await(5, TimeUnit.SECONDS));

        // after the line spacing and the image header, up to the closing line feed: a count byte and its value, or one byte
        byte[] bytes = sent.toByteArray();
        int count = 0;
        for (int i = 3 + 7; i < bytes.length - 1; i++) {
            count += (bytes[i] & 0xc0) == 0xc0 ? bytes[i++] & 0x3f : 1;
        }
        assertEquals(64 * 24, count);
    }

    /** An image with 280 blank rows above its print: a Star Line printer feeds them 255 and 25 dots, then prints. */
    @Test
    public void starLineImageFeedsItsBlankRowsFirst() {
        assertStartsWith(starImage(PrinterModel.StarLine), 0x1b, 0x49, 0xff, 0x1b, 0x49, 25, 0x1b, 0x58);
    }

    /** The same image on a StarPRNT printer: the feeds, then the raster. */
    @Test
    public void starPrntImageFeedsItsBlankRowsFirst() {
        assertStartsWith(starImage(PrinterModel.StarPRNT), 0x1b, 0x49, 0xff, 0x1b, 0x49, 25, 0x1b, 0x1d, 0x53, 0x01);
    }

    /** The same image on the dot impact, compressed raster and raster mode builders: their feeds come first too. */
    @Test
    public void otherStarImagesFeedTheirBlankRowsFirst() {
        assertStartsWith(starImage(PrinterModel.StarDotImpact), 0x1b, 0x4a, 0xff, 0x1b, 0x4a, 25, 0x1b, 0x4b);
        assertStartsWith(starImage(PrinterModel.StarPRNTL), 0x1b, 0x49, 0xff, 0x1b, 0x49, 25);
        assertStartsWith(starImage(PrinterModel.StarGraphic), 0x1b, '*', 'r', 'Y', '1', '0', '0', 0, 0x1b, '*', 'r', 'Y',
                '1', '0', '0', 0, 0x1b, '*', 'r', 'Y', '0', '8', '0', 0, 'b');
    }

    /** A 16-dot image of 10 rows, left half black, that does not compress: ESC X 4 sends its 2 x 10 bytes, then ESC X 2. */
    @Test
    public void escPosMobileUncompressedImageSendsOnlyItsRows() {
        Bitmap bitmap = Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 8; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        byte[] bytes = printed(PrinterModel.EscPosMobile, bitmap);
        // after ESC L ESC W (12 bytes)
        assertStartsWith(Arrays.copyOfRange(bytes, 12, bytes.length), 0x1b, 0x58, 0x34, 2, 10, 0xff, 0);
        assertArrayEquals(new byte[] { 0x1b, 0x58, 0x32, 10 }, Arrays.copyOfRange(bytes, 12 + 5 + 2 * 10, bytes.length));
    }

    /** The same image on an ESC/POS printer: ESC J feeds 255 and 25 dots, then GS v 0 prints. */
    @Test
    public void escPosImageFeedsItsBlankRowsFirst() {
        assertStartsWith(starImage(PrinterModel.EscPos), 0x1b, 0x4a, 0xff, 0x1b, 0x4a, 25, 0x1d, 0x76, 0x30);
    }

    /** An 8-dot image of 3 patterned rows over 7 blank ones: the band stops at the first blank row and sends just its 3 rows. */
    @Test
    public void imageBandEndingOnABlankRowSendsOnlyItsRows() {
        Bitmap bitmap = Bitmap.createBitmap(8, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 3; y++) {
            for (int x = y % 2; x < 8; x += 2) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        byte[] star = { 0x1b, 0x1d, 0x53, 0x01, 1, 0, 3, 0, 0, (byte) 0xaa, 0x55, (byte) 0xaa, 0x1b, 0x49, 7 };
        assertArrayEquals(star, printed(PrinterModel.StarPRNT, bitmap));
        assertArrayEquals(star, printed(PrinterModel.StarPRNTL, bitmap));
        assertArrayEquals(new byte[] { 0x1d, 0x76, 0x30, 0, 1, 0, 3, 0, (byte) 0xaa, 0x55, (byte) 0xaa, 0x1b, 0x4a, 7 },
                printed(PrinterModel.EscPos, bitmap));
    }

    /** An image of 20 black rows between 280 and 10 blank ones, as the model's builder prints it. */
    private static byte[] starImage(PrinterModel model) {
        Bitmap bitmap = Bitmap.createBitmap(8, 310, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 280; y < 300; y++) {
            for (int x = 0; x < 8; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return printed(model, bitmap);
    }

    private static byte[] printed(PrinterModel model, Bitmap bitmap) {
        CommandBuilder builder = CommandBuilderFactory.create(model);
        builder.printBitmap(bitmap);
        return builder.toBytes();
    }

    private static void assertStartsWith(byte[] bytes, int... start) {
        byte[] expected = new byte[start.length];
        for (int i = 0; i < start.length; i++) {
            expected[i] = (byte) start[i];
        }
        assertArrayEquals(expected, Arrays.copyOf(bytes, start.length));
    }

    /** The serial line: the library's native open of the port's device file, here a plain file. */
    @Implements(SerialPort.class)
    public static class SerialLine {
        @Implementation
        protected FileDescriptor open(String path, int baudrate, int dataBits, int parity, int stopBits, int flags)
                throws IOException {
            return new RandomAccessFile(path, "rw").getFD();
        }
    }

    /** The app started with the company's synced address and tax number, the code page chosen in the settings; the printer setup. */
    private MainActivity started() {
        MainActivity main = AppStart.start();
        BlagajnaPos.getNastavitve().setPodNaslov("Lipova 3");
        BlagajnaPos.getNastavitve().setPodPosta("1000 Ljubljana");
        BlagajnaPos.getNastavitve().setPodDs("12345678");
        return printerSetup(main);
    }

    private static MainActivity printerSetup(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_item_printer_setup, 0);
        idle();
        return main;
    }

    /** What the printer got, read until that text arrives. */
    private static String received(InputStream in, String until) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 100 && out.indexOf(until) < 0; i++) {
            idle();
            byte[] bytes = new byte[in.available()];
            out.append(new String(bytes, 0, in.read(bytes), StandardCharsets.ISO_8859_1));
            Thread.sleep(50);
        }
        assertTrue(out.toString(), out.indexOf(until) >= 0);
        return out.toString();
    }

    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
