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
 * as a driver with one port that reads by bulk transfer.
 */
public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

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
                    drivers.add(new CdcDriver(device, intf));
                    break;
                }
            }
        }
        return drivers;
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

        CdcDriver(UsbDevice device, UsbInterface dataInterface) {
            this.device = device;
            this.ports = Collections.singletonList(new CdcPort(dataInterface));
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
        private UsbDeviceConnection connection;
        private UsbEndpoint in;

        CdcPort(UsbInterface dataInterface) {
            this.dataInterface = dataInterface;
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
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            int len = connection.bulkTransfer(in, dest, dest.length, timeout);
            return Math.max(len, 0);
        }
    }
}
