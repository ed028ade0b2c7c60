/*
 * Writes printer bytes through the USB printer service held by the application object.
 * internalWrite casts the app context to BlagajnaPos and, when getUsbPrinterService() returns a
 * service, calls its write with 10000 as the second argument, printing and swallowing any
 * IOException. The three-argument constructor only stores its arguments, none of which the shown
 * class reads; flush and close do nothing.
 */
package zennonex.si.spletsispos.escpos;

import android.content.Context;

import java.io.IOException;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class PrinterUsb extends PrinterWritter {

    private static final String TAG = "PrinterUsb";

    UsbPrinterService.IPopulateUSBList iPopulateUSBList = null;
    DeviceTicket.IDeviceTicketConnected iDeviceTicketConnected = null;

    String printerUsbDevice = null;

    private Context context = BlagajnaPos.getAppContext();


        public PrinterUsb() {

        }

    @Override
    public void internalWrite(byte[] bytes) {
        if (((BlagajnaPos)context).getUsbPrinterService() != null) {
            try {
                          ((BlagajnaPos)context).getUsbPrinterService().write(bytes, 10000);
                       } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void internalFlush() {

    }

    @Override
    public void internalClose() {

    }


    public PrinterUsb(UsbPrinterService.IPopulateUSBList iPopulateUSBList, String usbPrinterId, DeviceTicket.IDeviceTicketConnected iDeviceTicketConnected) {
        this.printerUsbDevice = usbPrinterId;
        this.iPopulateUSBList = iPopulateUSBList;
        this.iDeviceTicketConnected = iDeviceTicketConnected;
    }
}
