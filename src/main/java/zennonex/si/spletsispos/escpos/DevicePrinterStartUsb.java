/*
 * Builds a raster print job with a command builder and hands its bytes to
 * StarPrinterUtils.printStarRaster when the receipt ends. beginReceipt creates and initializes the
 * builder only while the static doStart flag is true, so it must come before any line or image
 * call, because those use the builder directly. printText gathers a line's text and alignment into
 * fields, endLine draws them with StarPrinterUtils.writeText, and endReceipt cuts, ends the
 * document, prints and sets doStart back to true.
 */
package zennonex.si.spletsispos.escpos;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import printer.Alignment;
import printer.CommandBuilder;
import printer.CommandBuilderFactory;
import printer.CutType;
import printer.PrinterCommands;
import printer.PrinterModel;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.StarPrinterUtils;

public class DevicePrinterStartUsb implements DevicePrinter {

    /**
     * Static and shared by every instance; reset only by endReceipt.
     */
    public static final AtomicBoolean doStart = new AtomicBoolean(true);
    public static final AtomicInteger copyCounter = new AtomicInteger(1);

    private PrinterCommands starPrinterBuilder = null;
    List<Map<String, Object>> queue;
    int defaultTextSize = 20;
    int sumniTextSize = 20;
    String sumniLine = "";
    String align = "left";

    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
    /**
     * Field initializers run in order, so preferences is set before this read, and both run before
     * the constructor body.
     */
    private String stZnakov = preferences.getString("pref_tisk_st_znakov", "32");

    public DevicePrinterStartUsb() {
        // The default text size comes from the preference: "48" gives 20, "42" gives 22, and any
        // other value gives 24.
        if (stZnakov.equals("48")) {
            defaultTextSize = 20;
        } else if (stZnakov.equals("42")) {
            defaultTextSize = 22;
        } else {
            defaultTextSize = 24;
        }
    }

    @Override
    public void beginLine(int size) {
        sumniLine = "";
        align = "left";
        // A positive size enlarges the line to 28. With "42", 28 is greater than 22, so endLine
        // prints the line bold.
        sumniTextSize = size > 0 ? 28 : defaultTextSize;
    }

    @Override
    public void beginReceipt() throws IOException {
        if (doStart.compareAndSet(true, false)) {
            starPrinterBuilder = CommandBuilderFactory.create(PrinterModel.StarGraphic);
            starPrinterBuilder.initialize();
        }

    }

    @Override
    public void endLine() {
        // Bold is derived from size alone, so only enlarged lines print bold. Those lines get one
        // extra raster line feed after them.
        boolean isBold = sumniTextSize > defaultTextSize;
        StarPrinterUtils.writeText(starPrinterBuilder, sumniLine, align, sumniTextSize, isBold);
        if (isBold) {
            StarPrinterUtils.rasterLineFeed(starPrinterBuilder, 1);
        }
        // Resets the builder to left so that the next line starts unaligned.
        starPrinterBuilder.setAlignment(Alignment.Left);
    }

    @Override
    public void endReceipt() {
        starPrinterBuilder.cut(CutType.PartialCutWithFeed);
        starPrinterBuilder.endDocument();
        // The cast assumes that the factory returned a CommandBuilder, which is needed for
        // toBytes.
        StarPrinterUtils.printStarRaster(BlagajnaPos.getAppContext(), ((CommandBuilder) starPrinterBuilder).toBytes());
        doStart.set(true);
    }

    @Override
    public String getPrinterDescription() {
        return "Star printer over USB";
    }

    @Override
    public String getPrinterName() {
        return "StarUSB";
    }

    @Override
    public void openDrawer() {

    }

    @Override
    public void printBarCode(String code, String alignment, String textPos) {

    }

    @Override
    public void printImage(Bitmap image) {
        // Centred within a width of 576 before printing.
        Bitmap resultBitmap = StarPrinterUtils.centerBitmap(image, 576);
        ((CommandBuilder) starPrinterBuilder).printBitmap(resultBitmap);
    }

    @Override
    public void printNamedImage(String name, Bitmap image) {
        Bitmap resultBitmap = StarPrinterUtils.centerBitmap(image, 576);
        ((CommandBuilder) starPrinterBuilder).printBitmap(resultBitmap);
    }

    @Override
    public void printQrCode(String ecc, String ver, int dim) {

    }

    @Override
    public void printText(int format, int align, String text) {
        boolean isBold = sumniTextSize > defaultTextSize;

        // Padding added after each trimmed piece of an enlarged line: 8 spaces by default, 2 for
        // "42", and none for "48".
        String doubleWidthTextPostfix = "        "; // 8 spaces

        if (stZnakov.equals("48")) {
            doubleWidthTextPostfix = "";
        } else if (stZnakov.equals("42")) {
            doubleWidthTextPostfix = "  ";
        }

        sumniLine += sumniTextSize > defaultTextSize ? text.trim() + doubleWidthTextPostfix : text;
        // align: 1 = right, 2 = center
        if (align == 1 || isBold) {
            starPrinterBuilder.setAlignment(Alignment.Right);
            this.align = "right";
        } else if (align == 2) {
            starPrinterBuilder.setAlignment(Alignment.Center);
            this.align = "center";
        }
    }

    @Override
    public void reset() {
    }
}
