package z3;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import S3.ITaxService;
import S3.PrinterServiceProxy;

/**
 * Stand-in for UsbSerialProber of usb-serial-for-android, under the shrunk name the tree imports.
 * It finds the attached devices that offer a CDC data interface (class 0x0A) with a bulk IN and a
 * bulk OUT endpoint, which is how USB-serial payment terminals present themselves, and gives each
 * as a driver with one port that reads and writes by bulk transfer and sets its line by CDC
 * SET_LINE_CODING.
 */
public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /**
     * Only devices with a CDC data interface that carries both bulk IN and bulk OUT endpoints
     * become drivers in this stub, while the library's prober also builds drivers for other
     * USB-serial chip families that are not CDC class.
     */
    public ArrayList<ITaxService> findAllDrivers(UsbManager usbManager) {
        ArrayList<ITaxService> drivers = new ArrayList<>();
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return drivers;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && bulkEndpoint(intf, UsbConstants.USB_DIR_IN) != null
                        && bulkEndpoint(intf, UsbConstants.USB_DIR_OUT) != null) {
                    drivers.add(new CdcDriver(device, intf, controlInterface(device, intf)));
                    break;
                }
            }
        }
        return drivers;
    }

    /** The device's communication interface (class 0x02), which takes the line settings; the data interface if it has none. */
    static UsbInterface controlInterface(UsbDevice device, UsbInterface dataInterface) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                return device.getInterface(i);
            }
        }
        return dataInterface;
    }

    static UsbEndpoint bulkEndpoint(UsbInterface intf, int direction) {
        for (int e = 0; e < intf.getEndpointCount(); e++) {
            UsbEndpoint ep = intf.getEndpoint(e);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == direction) {
                return ep;
            }
        }
        return null;
    }

    static final class CdcDriver implements ITaxService {
        private final UsbDevice device;
        private final List<PrinterServiceProxy> ports;

        CdcDriver(UsbDevice device, UsbInterface dataInterface, UsbInterface controlInterface) {
            this.device = device;
            this.ports = Collections.singletonList(new CdcPort(dataInterface, controlInterface));
        }

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        @Override
        public List<PrinterServiceProxy> getPorts() {
            return ports;
        }
    }

    static final class CdcPort implements PrinterServiceProxy {
        private final UsbInterface dataInterface;
        private final UsbInterface controlInterface;
        private volatile UsbDeviceConnection connection;
        private UsbEndpoint in;
        private UsbEndpoint out;

        CdcPort(UsbInterface dataInterface, UsbInterface controlInterface) {
            this.dataInterface = dataInterface;
            this.controlInterface = controlInterface;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (connection == null) {
                throw new IOException("No USB connection");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim the data interface");
            }
            this.connection = connection;
            this.in = bulkEndpoint(dataInterface, UsbConstants.USB_DIR_IN);
            this.out = bulkEndpoint(dataInterface, UsbConstants.USB_DIR_OUT);
        }

        /** CDC SET_LINE_CODING on the communication interface: rate (4 bytes, LSB first), stop bits, parity, data bits. */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            // Any stop-bit setting other than STOPBITS_1 is sent as format 2 here, so 1.5 stop
            // bits become 2, while the library's CDC driver sends format 1 for 1.5 stop bits.
            byte charFormat = (byte) (stopBits == STOPBITS_1 ? 0 : 2);
            byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    charFormat, (byte) parity, (byte) dataBits};
            if (connection.controlTransfer(0x21, 0x20, 0, controlInterface.getId(), coding, coding.length, 5000) < 0) {
                throw new IOException("Setting the line failed");
            }
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            if (connection.bulkTransfer(out, src, src.length, timeout) != src.length) {
                throw new IOException("Write failed");
            }
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            connection.releaseInterface(dataInterface);
            connection.close();
            connection = null;
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            UsbDeviceConnection open = connection;
            if (open == null) {
                throw new IOException("Port not open");
            }
            int len = open.bulkTransfer(in, dest, dest.length, timeout);
            return Math.max(len, 0);
        }
    }
}
