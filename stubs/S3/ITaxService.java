package S3;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * Stand-in for UsbSerialDriver of usb-serial-for-android (served on no registry reached here), under
 * the shrunk name the tree imports: one USB serial device and its ports.
 */
public interface ITaxService {

    UsbDevice getDevice();

    List<PrinterServiceProxy> getPorts();
}
