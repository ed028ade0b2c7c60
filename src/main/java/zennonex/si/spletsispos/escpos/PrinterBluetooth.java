/*
 * Printer writer that hands each byte block to the shared BluetoothService.BT; flush and close do
 * nothing.
 */
package zennonex.si.spletsispos.escpos;

import java.io.IOException;

public class PrinterBluetooth extends PrinterWritter {

    @Override
    public void internalWrite(byte[] bytes) throws IOException {
       BluetoothService.BT.write(bytes);
    }

    @Override
    public void internalFlush() {

    }

    @Override
    public void internalClose() {

    }
}
