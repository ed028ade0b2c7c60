package S3;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Stand-in for UsbSerialPort of usb-serial-for-android, under the shrunk name the tree imports: a
 * port opened on a USB connection and read by T3.IoRunner.
 */
public interface PrinterServiceProxy {

    void open(UsbDeviceConnection connection) throws IOException;

    /** Reads into dest, waiting at most timeout ms; returns the number of bytes read (0 on timeout). */
    int read(byte[] dest, int timeout) throws IOException;
}
