/*
 * Implements DevicePrinter without producing any output: every print, receipt, line and drawer
 * call returns immediately, and both name getters return an empty string rather than null, so
 * callers can run the full printing sequence with no device attached.
 */
package zennonex.si.spletsispos.escpos;

import android.graphics.Bitmap;

import java.io.IOException;

public class NoPrinterDevice implements DevicePrinter {
    @Override
    public String getPrinterName() {
        return "";
    }

    @Override
    public String getPrinterDescription() {
        return "";
    }

    @Override
    public void reset() {

    }

    @Override
    public void printText(int style, int size, String text) {

    }

    @Override
    public void printBarCode(String code, String barcodeType, String placement) {

    }

    @Override
    public void printImage(Bitmap bitmap) {

    }

    @Override
    public void printNamedImage(String name, Bitmap bitmap) {

    }

    @Override
    public void printQrCode(String code, String placement, int size) {

    }

    /**
     * Declares IOException to match the interface but never throws it, so callers must still
     * handle or propagate it.
     */
    @Override
    public void beginReceipt() throws IOException {

    }

    @Override
    public void openDrawer() {

    }

    @Override
    public void endReceipt() {

    }

    @Override
    public void beginLine(int pos) {

    }

    @Override
    public void endLine() {

    }
}
