package S3;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Stand-in for UsbSerialPort of usb-serial-for-android, under the shrunk name the tree imports: a
 * port opened on a USB connection, its line set, written, read by T3.IoRunner and closed.
 */
public interface PrinterServiceProxy {

    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    void open(UsbDeviceConnection connection) throws IOException;

    /** Sets the line: baud rate, data bits, stop bits and parity. The port must be open. */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Writes all of src, waiting at most timeout ms. */
    void write(byte[] src, int timeout) throws IOException;

    /** Reads into dest, waiting at most timeout ms; returns the number of bytes read (0 on timeout). */
    int read(byte[] dest, int timeout) throws IOException;

    /** Releases the port and closes its connection; a port not open throws. */
    void close() throws IOException;
}
