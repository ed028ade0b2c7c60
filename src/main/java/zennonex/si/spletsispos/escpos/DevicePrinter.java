package zennonex.si.spletsispos.escpos;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * A receipt printer as TicketParser drives it: a receipt is begun, filled line by line with text,
 * images and codes, then ended. printText's first argument holds style bits (1 bold, 2 underline),
 * the second the alignment (0 left, 1 right, 2 centre).
 */
public interface DevicePrinter {

    String getPrinterName();

    String getPrinterDescription();

    void reset();

    void beginReceipt() throws IOException;

    void beginLine(int size);

    void printText(int style, int align, String text);

    void endLine();

    void printImage(Bitmap image);

    void printNamedImage(String name, Bitmap image);

    void printBarCode(String type, String position, String code);

    void printQrCode(String code, String errorLevel, int size);

    void endReceipt();

    void openDrawer();
}
