/*
 * Turns text and images into receipt bitmaps and sends raster print data to a Star printer.
 * createBitmapFromText lays text out within a print width, writeText and rasterLineFeed append
 * such bitmaps to a CommandBuilder, and centerBitmap pads an image to a given width.
 * createRasterReceiptData collects a builder's bytes, which printStarRaster writes to the first
 * USB printer found. Every member is static, and calls share no state.
 */
package zennonex.si.spletsispos.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import printer.CommandBuilder;
import printer.CommandBuilderFactory;
import printer.CutType;
import printer.ErrorCorrectionLevel;
import printer.PrinterCommands;
import printer.PrinterModel;
import printer.QrModel;

public class StarPrinterUtils {

    /**
     * These are port-name prefixes per interface; printStarRaster searches with a literal equal to
     * IF_TYPE_USB.
     */
    public static final String IF_TYPE_MANUAL = "Manual:";
    public static final String IF_TYPE_BLUETOOTH = "BT:";
    public static final String IF_TYPE_USB = "USB:";
    public static final String IF_TYPE_ETHERNET = "TCP:";
    /**
     * These are print widths in dots; writeText and rasterLineFeed always lay out at
     * PAPER_SIZE_THREE_INCH, 576 dots.
     */
    public static final int PAPER_SIZE_DOT_THREE_INCH = 210;
    public static final int PAPER_SIZE_SK1_TWO_INCH = 432;
    public static final int PAPER_SIZE_TWO_INCH = 384;
    public static final int PAPER_SIZE_THREE_INCH = 576;
    public static final int PAPER_SIZE_FOUR_INCH = 832;
    public static final int PAPER_SIZE_ESCPOS_THREE_INCH = 512;

    /**
     * Returns bmp itself, not a copy, when it is at least width wide. Otherwise it draws bmp on a
     * new white bitmap that is width wide and the same height, shifted right by half the spare
     * space.
     */
    public static Bitmap centerBitmap(Bitmap bmp, int width) {
        // create a new bitmap with the same height
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int diff = 0;

        if (bmpWidth >= width) {
            return bmp; // the bitmap is not narrower than the canvas
        } else {
            // Integer division drops an odd leftover: width 577 and bmpWidth 500 give diff 38,
            // leaving 39 white columns on the right.
            diff = (width - bmpWidth) / 2;
        }
        Bitmap b = Bitmap.createBitmap(width, bmpHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE); // remove transparent bg
        canvas.drawBitmap(bmp, diff, 0, null);

        return b;
    }

    /**
     * Wraps text to printWidth and draws it black on white, so the bitmap is printWidth wide and
     * as tall as the wrapped lines. Null text or align throws NullPointerException.
     */
    public static Bitmap createBitmapFromText(String text, int textSizePx, int printWidth, Typeface typeface, String align) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        paint.setTypeface(typeface);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // anything other than "left" or "center" is aligned right
        Layout.Alignment aln;
        if (align.equals("left")) {
            aln = Layout.Alignment.ALIGN_NORMAL;
        } else if (align.equals("center")) {
            aln = Layout.Alignment.ALIGN_CENTER;
        } else {
            aln = Layout.Alignment.ALIGN_OPPOSITE;
        }
        android.text.TextPaint textPaint = new TextPaint(paint);
        // With spacing multiplier 1, extra 0 and no padding, lines stay tight and a single line's
        // height follows the font size.
        StaticLayout sl = new StaticLayout(text, textPaint, printWidth, aln, 1, 0, false);
        Bitmap bitmap = Bitmap.createBitmap(sl.getWidth(), sl.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        c.translate(0, 0);
        sl.draw(c);

        return bitmap;
    }

    /**
     * Queues initialize, the bitmap, a QR code, a partial cut with feed and endDocument; toBytes
     * returns them in that order.
     */
    public static byte[] createRasterReceiptData(PrinterModel printerModel, Bitmap bitmapToPrint) {
        CommandBuilder builder = CommandBuilderFactory.create(printerModel);

        builder.initialize();
        builder.printBitmap(bitmapToPrint);

        builder.printQrCode("Hello World.\n".getBytes(StandardCharsets.UTF_8), QrModel.No2, ErrorCorrectionLevel.M);
        builder.cut(CutType.PartialCutWithFeed);
        builder.endDocument();

        return builder.toBytes(); // print data
    }

    /**
     * Returns without sending when no printer is found. Every failure is caught and only printed,
     * so the caller cannot tell whether anything printed. releasePort runs in finally whenever
     * starPrinter was assigned.
     */
    public static void printStarRaster(Context context, byte[] starPrinterRasterData) {
        StarIOPort starPrinter = null;
        try {
            // print on the first printer found
            ArrayList<PortInfo> printers = StarIOPort.searchPrinter("USB:", context);
            if (printers.isEmpty()) {
                return;
            }

            Log.d("STAR", "Opening port:" + printers.get(0).getPortName());
            // The port opens with an empty settings string and a 10000 timeout; once it is
            // assigned, finally releases it even if the write fails.
            starPrinter = StarIOPort.getPort(
                    printers.get(0).getPortName(), "", 10000,
                    context
            );
            int lengthRaster = starPrinterRasterData.length;
            starPrinter.writePort(starPrinterRasterData, 0, lengthRaster);
        } catch (StarIOPortException error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(starPrinter != null) {
                try {
                    StarIOPort.releasePort(starPrinter);
                } catch (StarIOPortException error) {
                    error.printStackTrace();
                }
            }
        }
    }

    public static void rasterLineFeed(PrinterCommands commands, int lines) {
        Bitmap bitmap = createBitmapFromText(" ", 10*lines, PAPER_SIZE_THREE_INCH, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL), "left");
        ((CommandBuilder) commands).printBitmap(bitmap);
    }

    /**
     * Renders monospace text, bold when isBold is set, at the three-inch width. A null textSizePx
     * fails on unboxing.
     */
    public static void writeText(PrinterCommands printerCommands, String text, String align, Integer textSizePx, boolean isBold) {
        Typeface typeface = Typeface.create(Typeface.MONOSPACE, isBold ? Typeface.BOLD : Typeface.NORMAL);
        Bitmap bitmap = createBitmapFromText(text, textSizePx, PAPER_SIZE_THREE_INCH, typeface, align);
        ((CommandBuilder) printerCommands).printBitmap(bitmap);
    }

}
