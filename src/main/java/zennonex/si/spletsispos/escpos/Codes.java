/*
 * Declares the commands a printer driver fetches as byte arrays for one printer language, and
 * turns bitmaps into a raster command. transImage packs one bit per pixel, row by row, under the
 * subclass's image header.
 */
package zennonex.si.spletsispos.escpos;

import android.graphics.Bitmap;

/**
 * The command bytes of one printer language.
 */
public abstract class Codes {

    public abstract byte[] getInitSequence();

    public abstract byte[] getSize0();

    public abstract byte[] getSize1();

    public abstract byte[] getSize2();

    public abstract byte[] getSize3();

    public abstract byte[] getBoldSet();

    public abstract byte[] getBoldReset();

    public abstract byte[] getUnderlineSet();

    public abstract byte[] getUnderlineReset();

    public abstract byte[] getAlignLeft();

    public abstract byte[] getAlignCenter();

    public abstract byte[] getAlignRight();

    public abstract byte[] getFontA();

    public abstract byte[] getFontB();

    public abstract byte[] getOpenDrawer();

    public abstract byte[] getCutReceipt();

    public abstract byte[] getNewLine();

    public abstract byte[] selectPrinter();

    /** The raster image command; width bytes and height follow it. */
    public abstract byte[] getImageHeader();

    /**
     * The image as one raster command: a pixel prints when it is dark and not transparent.
     */
    public byte[] transImage(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Rounds up to whole bytes: a 10-pixel row needs (10 + 7) / 8 = 2 bytes, and its last 6
        // bits stay 0.
        int widthBytes = (width + 7) / 8;
        byte[] header = getImageHeader();
        // Header, four size bytes, then the rows; Java zero-fills the new array, so only dark
        // pixels need setting.
        byte[] out = new byte[header.length + 4 + widthBytes * height];
        System.arraycopy(header, 0, out, 0, header.length);
        int p = header.length;
        // Width in bytes and height in dots, each as two bytes with the low byte first; values
        // above 65535 lose their higher bits.
        out[p++] = (byte) (widthBytes & 0xff);
        out[p++] = (byte) ((widthBytes >> 8) & 0xff);
        out[p++] = (byte) (height & 0xff);
        out[p++] = (byte) ((height >> 8) & 0xff);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (ESCUtil.isBlack(image.getPixel(x, y))) {
                    // The leftmost pixel is the high bit: x = 9 sets 0x80 >> 1 = 0x40 in the row's
                    // second byte.
                    out[p + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            // Each row takes exactly widthBytes bytes, so the padding bits sit at the end of the
            // row.
            p += widthBytes;
        }
        return out;
    }
}
