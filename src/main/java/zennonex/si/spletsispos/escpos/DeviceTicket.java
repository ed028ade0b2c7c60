/*
 * Builds and holds the device's printers by key. Only key "1" is ever filled, by the constructor,
 * and lookups fall back to one shared no-printer device. The constructor reads the settings once
 * and wraps the chosen connection in an ESC/POS or Unicode driver with Epson codes; for USB it
 * also registers the connect callback with the app's USB service and can ask it to connect. The
 * static align helpers pad or cut text to a fixed column width.
 */
package zennonex.si.spletsispos.escpos;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import si.zennonex.blagajna.KnownDevice;
import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * The printers of the device. The constructor builds the main printer ("1") from the settings:
 * printerType picks the connection (BT, WIFI, Serial, USB, SunMi, StarUsb, KnowDevice for the
 * built-in printer of a known device, anything else none); the driver part of machine.printer
 * (driver:connection) picks the code set, "unicode" sending two-byte characters.
 */
public class DeviceTicket {

    /**
     * Told when the USB printer has connected.
     */
    public interface IDeviceTicketConnected {
        void onDeviceConnected();
    }

    /**
     * Column count used by the one-argument alignCenter.
     */
    private static final int DEFAULT_LINE_WIDTH = 32;

    private final Map<String, DevicePrinter> m_printers = new HashMap<>();
    /**
     * One shared instance, returned for unknown keys, unknown printer types and known devices
     * without a usable printer, so getDevicePrinter never returns null.
     */
    private final DevicePrinter m_nullprinter = new NoPrinterDevice();

    public DeviceTicket(Properties props, UsbPrinterService.IPopulateUSBList iPopulateUSBList,
                        IDeviceTicketConnected iDeviceTicketConnected) {
        Context context = BlagajnaPos.getAppContext();
        // Missing settings default to Bluetooth and the epson driver.
        String printerType = props.getProperty("printerType", "BT");
        String machinePrinter = props.getProperty("machine.printer", "epson");
        // Only the text before the first colon counts: "unicode:usb" gives "unicode", and a value
        // with no colon is the driver itself.
        String driver = machinePrinter.split(":")[0];

        DevicePrinter printer;
        if ("BT".equals(printerType)) {
            printer = escpos(driver, new PrinterBluetooth());
        } else if ("WIFI".equals(printerType)) {
            printer = escpos(driver, new PrinterWiFi(context));
        } else if ("Serial".equals(printerType)) {
            printer = escpos(driver, new PrinterSerial());
        } else if ("USB".equals(printerType)) {
            String usbDevice = props.getProperty("printerUsbDevice");
            printer = escpos(driver, new PrinterUsb(iPopulateUSBList, usbDevice, iDeviceTicketConnected));
            UsbPrinterService usbPrinterService = ((BlagajnaPos) context).getUsbPrinterService();
            // The callback is registered whenever the service exists; with no service the printer
            // is built but nothing is registered or connected.
            if (usbPrinterService != null) {
                usbPrinterService.setIDeviceTicketConnected(iDeviceTicketConnected);
            }
            // Connects right away only when a device was saved under printerUsbDevice.
            if (usbDevice != null && usbPrinterService != null) {
                usbPrinterService.forceUsbConnection(usbDevice);
            }
        } else if ("SunMi".equals(printerType)) {
            // SunMi always uses the Epson code set and ignores the driver setting.
            printer = new DevicePrinterSunmi(new PrinterSunmi(), new CodesEpson(), new UnicodeTranslatorInt());
        } else if ("StarUsb".equals(printerType)) {
            printer = new DevicePrinterStartUsb();
        } else if ("KnowDevice".equals(printerType)) {
            printer = knownDevicePrinter(((BlagajnaPos) context).knownDevice);
        } else {
            printer = m_nullprinter;
        }
        m_printers.put("1", printer);
    }

    /**
     * Any driver other than "unicode", including "epson" and unknown names, gets the plain ESC/POS
     * driver; both kinds use Epson codes and the same translator.
     */
    private static DevicePrinter escpos(String driver, PrinterWritter writter) {
        if ("unicode".equals(driver)) {
            return new DevicePrinterUnicode(writter, new CodesEpson(), new UnicodeTranslatorInt());
        }
        return new DevicePrinterESCPOS(writter, new CodesEpson(), new UnicodeTranslatorInt());
    }

    /**
     * The driver of a known device's own printer, by the device's impl.
     */
    private DevicePrinter knownDevicePrinter(KnownDevice knownDevice) {
        // A missing known device, or one whose printer is KnownDevice.NONE, has no printer; an
        // impl matching none of the cases below also gets the null printer.
        if (knownDevice == null || KnownDevice.NONE.equals(knownDevice.getPrinter())) {
            return m_nullprinter;
        }
        String impl = knownDevice.getImpl();
        if (KnownDevice.IMPL_SUNMI.equals(impl)) {
            return new DevicePrinterSunmi(new PrinterSunmi(), new CodesEpson(), new UnicodeTranslatorInt());
        } else if (KnownDevice.IMPL_TELPO.equals(impl)) {
            return new DevicePrinterTelpo();
        } else if (KnownDevice.IMPL_SENRAISE.equals(impl)) {
            return new DevicePrinterSenraise();
        } else if (KnownDevice.IMPL_MYPOS.equals(impl)) {
            return new DevicePrinterMyPos();
        } else if (KnownDevice.IMPL_ZCS.equals(impl)) {
            return new DevicePrinterZ100();
        }
        return m_nullprinter;
    }

    /**
     * The printer under that key; none for an unknown key.
     */
    public DevicePrinter getDevicePrinter(String key) {
        DevicePrinter printer = m_printers.get(key);
        // get returns null for an absent key, which is mapped to the null printer here.
        return printer == null ? m_nullprinter : printer;
    }

    /**
     * The first printer of that class, or null.
     */
    public DevicePrinter getDevicePrinterByType(Class<? extends DevicePrinter> type) {
        // HashMap order is unspecified, so with several matches any of them may come back.
        for (DevicePrinter printer : m_printers.values()) {
            if (type.isInstance(printer)) {
                return printer;
            }
        }
        return null;
    }

    /**
     * Too long keeps the last iSize characters, so alignRight("12345", 3) gives "345"; shorter
     * text gets spaces on the left.
     */
    public static String alignRight(String sLine, int iSize) {
        if (sLine.length() > iSize) {
            return sLine.substring(sLine.length() - iSize);
        } else {
            return getWhiteString(iSize - sLine.length()) + sLine;
        }
    }

    /**
     * alignLeft("abc", 5) gives "abc  "; longer text keeps its first iSize characters.
     */
    public static String alignLeft(String sLine, int iSize) {
        if (sLine.length() > iSize) {
            return sLine.substring(0, iSize);
        } else {
            return sLine + getWhiteString(iSize - sLine.length());
        }
    }

    public static String alignCenter(String sLine, int iSize) {
        if (sLine.length() > iSize) {
            // Keeps the first (length + iSize) / 2 characters, and alignRight then keeps the last
            // iSize of them, cutting both ends: length 10 in width 6 keeps characters 0 to 7, then
            // 2 to 7.
            return alignRight(sLine.substring(0, (sLine.length() + iSize) / 2), iSize);
        } else {
            // Appends half the spare width, and alignRight pads the left with the rest: "ab" in
            // width 7 gets 2 spaces after it and 3 before.
            return alignRight(sLine + getWhiteString((iSize - sLine.length()) / 2), iSize);
        }
    }

    public static String alignCenter(String sLine) {
        return alignCenter(sLine, DEFAULT_LINE_WIDTH);
    }

    /**
     * Zero gives an empty string; a negative size throws NegativeArraySizeException.
     */
    public static String getWhiteString(int iSize) {
        char[] cFill = new char[iSize];
        for (int i = 0; i < iSize; i++) {
            cFill[i] = ' ';
        }
        return new String(cFill);
    }
}
