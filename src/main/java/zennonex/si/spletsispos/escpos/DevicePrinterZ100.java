/*
 * Drives a device printer through the vendor SDK. The constructor detects the head width, text is
 * collected per line and appended with one shared TextFormat, and images and QR codes are appended
 * as bitmaps. endReceipt stacks the bitmaps held in mPrinter.bitmaps into one white page and
 * converts it to one bit per dot. It then sends the page in chunks no larger than
 * mPrinter.bufferSize, clears the list and schedules a cut. All formatting lives in the single
 * format object, so settings made during a line apply to that whole line when endLine appends it.
 */
package zennonex.si.spletsispos.escpos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;

import device.Printer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zcs.sdk.DriverManager;

import printformat.FontFamily;
import printformat.FontStyle;
import printformat.TextFormat;

import devicemodel.DeviceModelChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DevicePrinterZ100 implements DevicePrinter {

    DriverManager mDriverManager = null;
    Printer mPrinter = null;
    boolean isPrinterOk = false;
    /**
     * A single format object reused for every line; printText changes it, and endLine appends with
     * whatever it holds at that moment.
     */
    TextFormat format = null;
    int charsInLine = 0;
    String sumniLine = "";
    /**
     * Characters per line reported by getPrinterChars: 32, or 48 on wide heads.
     */
    int printerChars = 32;

    // Initialize
    public DevicePrinterZ100() {
        mDriverManager = DriverManager.getInstance();
        mPrinter = mDriverManager.getPrinter();
        if (Printer.posJni.sdkPrnStatus() == 0) isPrinterOk = true;

        // Query the printer head: wide heads print 576 dots per line
        byte[] info = new byte[4];
        if (Printer.posJni.sdkPrnGetInfo(info) == 0 && (info[0] & 0xf) != 0) {
            mPrinter.wideMode = true;
            mPrinter.printWidth = 576;
            // The largest byte count endReceipt passes to one sdkPrnBitmap call for this head
            // width.
            mPrinter.bufferSize = 55296;
        } else {
            mPrinter.wideMode = false;
            mPrinter.printWidth = 384;
            mPrinter.bufferSize = 49152;
        }
        if (mPrinter.wideMode) printerChars = 48;
        format = new TextFormat();
        format.fontFamily = FontFamily.MONOSPACE;
        format.textSize = 22;
        format.alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    @Override
    public void beginReceipt() throws IOException {
        format.alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    @Override
    public void beginLine(int width) {
        charsInLine = 0;
        sumniLine = "";
        format.alignment = Layout.Alignment.ALIGN_NORMAL;
        format.fontStyle = FontStyle.NORMAL;
    }

    @Override
    public void printImage(Bitmap mBitmap) {
        // Appended at the current head width, after which the calling thread blocks for 350 ms per
        // image.
        mPrinter.appendBitmap(mBitmap, mPrinter.printWidth);
        try {
          Thread.sleep(350);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void printNamedImage(String name, Bitmap mBitmap) {
        // The name is not used.
        printImage(mBitmap);
    }

    @Override
    public void printQrCode(String iData, String sData, int iSym) {
        int printWidth = mPrinter.printWidth;
        Bitmap bmp;
        // Null or empty data skips encoding, and a null bitmap is appended.
        if (iData != null && !"".equals(iData)) {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            try {
                // Builds a 200 x 200 matrix with error correction level H and a one-module margin.
                // An encoding failure is rethrown as IllegalArgumentException.
                BitMatrix matrix = new QRCodeWriter().encode(iData, BarcodeFormat.QR_CODE, 200, 200, hints);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                // Each set module becomes a black pixel and each clear one a white pixel, row by
                // row, giving a bitmap the size of the matrix.
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = Color.BLACK;
                        } else {
                            pixels[y * width + x] = Color.WHITE;
                        }
                    }
                }
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (WriterException e) {
                throw new IllegalArgumentException("CreateQRCode failed", e);
            }
        } else {
            bmp = null;
        }
        mPrinter.appendBitmap(bmp, printWidth);
    }

    @Override
    public void printText(int flags, int iAlign, String text) {

        // Alignment is overwritten on every call, so the last call before endLine sets it for the
        // whole line. For example, printText(0, 0, "Total") then printText(0, 1, "5.00") prints
        // "Total5.00" right-aligned.
        if (iAlign == 1) // Right aligned text
            format.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        else
        if (iAlign == 2) // Centered text
            format.alignment = Layout.Alignment.ALIGN_CENTER;
        else
            format.alignment = Layout.Alignment.ALIGN_NORMAL;

        // Bold is only switched on here and stays on for the rest of the line, until beginLine
        // resets the style.
        if ((flags & 1) != 0) // Bold
            format.fontStyle = FontStyle.BOLD;

        // text must not be null, since length() is called on it.
        charsInLine += text.length();
        sumniLine +=  text;
    }

    @Override
    public void endLine() {
        // The whole line is appended once with the current format. sumniLine is cleared only in
        // beginLine, not here.
        mPrinter.appendText(sumniLine, format);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void endReceipt() {
        if (Printer.isPrinterReady()) {
            // A single space is appended only when the printer reports ready, before the bitmaps
            // are stacked.
            mPrinter.appendText(" ", format);
        }
        int printWidth = mPrinter.printWidth;
        ArrayList<Bitmap> bitmaps = mPrinter.bitmaps;
        int totalHeight = 0;
        // Only heights are summed. The page is printWidth wide whatever each bitmap's width, and
        // every bitmap is drawn at x 0.
        for (int i = 0; i < bitmaps.size(); i++) {
            int width = bitmaps.get(i).getWidth();
            totalHeight+=bitmaps.get(i).getHeight();
        }

        // Create a bitmap and draw all bitmaps into it
        Bitmap mBitmap = Bitmap.createBitmap(printWidth, totalHeight, Bitmap.Config.ARGB_8888);
        // Create a Canvas and set white into it
        Canvas canvas = new Canvas(mBitmap);
        // A white background makes areas not covered by any bitmap blank dots.
        canvas.drawColor(Color.WHITE);
        int heightIncrease = 0;
        for (int i = 0; i < bitmaps.size(); i++){
            canvas.drawBitmap(bitmaps.get(i), 0, heightIncrease, null);
            heightIncrease+= bitmaps.get(i).getHeight();
        }

        // On the Z91m the bitmap transfer sits between the two SDK voltage calls. The second call
        // runs after the loop even when a chunk fails.
        if (DeviceModelChecker.isZ91m()) {
            Printer.posJni.sdkZ91mVoltsOff();
        }

        // Convert the bitmap to one bit per dot, 8 dots per byte
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Rows are padded to whole bytes: a 384-dot width gives 383 / 8 + 1 = 48 bytes per row,
        // and a 385-dot width gives 49.
        int bytesPerRow = (width - 1) / 8 + 1;
        int cntLen = height * bytesPerRow;
        byte[] printDate = new byte[cntLen];
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The gray level uses weights 0.299, 0.587 and 0.114 for red, green and blue;
                // alpha is ignored.
                int pixel = pixels[width * y + x];
                // dots with a gray level below 200 are printed
                int dot = (int) ((pixel & 0xff) * 0.114 + ((pixel >> 8 & 0xff) * 0.587 + (pixel >> 16 & 0xff) * 0.299)) < 200 ? 1
                        : 0;
                // Dots are packed most significant bit first. On a 48-byte row, x = 10 in row y
                // sets bit 5 of byte 1 + 48 * y.
                int index = x / 8 + bytesPerRow * y;
                printDate[index] = (byte) ((dot << (7 - x % 8)) | printDate[index]);
            }
        }
        int currLen = 0;

        if (cntLen > mPrinter.bufferSize){
            // Ceiling division into chunks: cntLen 100000 with bufferSize 49152 gives 3 chunks of
            // 49152, 49152 and 1696 bytes. A nonzero return stops the remaining chunks from being
            // sent.
            int cnt = (cntLen-1)/mPrinter.bufferSize + 1;
            for (int i = 0; i < cnt; i++) {
                if ((i+1)<cnt) {
                    currLen = mPrinter.bufferSize;
                } else {
                    currLen = cntLen - i * mPrinter.bufferSize;
                }
                byte[] cByte = new byte[currLen];
                System.arraycopy(printDate,i*mPrinter.bufferSize, cByte, 0, currLen);
                int nRet = Printer.posJni.sdkPrnBitmap(cByte, currLen);
                if (0 != nRet) break;
            }
        }
        else
        {
            Printer.posJni.sdkPrnBitmap(printDate, cntLen);
        }
        if (DeviceModelChecker.isZ91m()) {
            Printer.posJni.sdkZ91mVoltsOn();
        }
        // Cleared so the next receipt starts with none of this receipt's bitmaps.
        bitmaps.clear();

        if (Printer.isPrinterReady()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            // The cut runs on the main thread 250 ms later, only if the printer was ready at this
            // point. Any exception from the cutter is ignored.
            handler.postDelayed(() -> {
                try {
                    Printer.posJni.sdkPrnCutter((byte) 1);
                } catch (Exception e) {
                }
            }, 250);
        }
    }

    @Override
    public void openDrawer() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void printBarCode(String iData, String sData, String iSym) {

    }

    @Override
    public String getPrinterName() {
        return "";
    }

    @Override
    public String getPrinterDescription() {
        return "";
    }

    public int getPrinterChars() {
        return printerChars;
    }
}
