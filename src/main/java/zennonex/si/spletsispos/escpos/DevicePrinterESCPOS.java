/*
 * Drives an ESC/POS receipt printer through a PrinterWritter, turning DevicePrinter calls into
 * control bytes taken from a Codes set, a UnicodeTranslator and the app's shared preferences. A
 * receipt runs beginReceipt, then beginLine, printText and endLine for each line, with printImage
 * between lines, and endReceipt at the end; openDrawer stands apart. Per-line state (charsInLine,
 * alignmentApplyed, the bold and underline flags) is set by printText or printImage and read by
 * endLine. Print mode "2" sends text and images through ESCUtil instead, with text in 32-character
 * chunks. One image path converts bitmaps to grayscale, dithers them and sends them as
 * run-length-compressed bands of 24 rows.
 */
package zennonex.si.spletsispos.escpos;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Objects;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class DevicePrinterESCPOS implements DevicePrinter {

    /**
     * Byte sink for every command; when it is null, beginLine, beginReceipt, printImage,
     * printText, endLine, endReceipt and openDrawer return without output.
     */
    protected PrinterWritter m_CommOutputPrinter;
    protected Codes m_codes;

    private java.lang.String m_sName = "Ime tiskalnika";
    /**
     * Characters passed to printText since the last beginLine; in modes other than "1" and "2",
     * endLine uses it to decide whether to send a newline.
     */
    int charsInLine = 0;
    /**
     * Print mode read once in the constructor from pref_tisk_nacin_tiskanja (default "1"); "2"
     * selects the ESCUtil path in text, image, line and receipt handling.
     */
    String nacinTiskanja = null;

    private SharedPreferences preferences;
    String modelName = Build.MODEL;
    private UnicodeTranslator m_trans;

    int sumniTextSize = 24;
    String sumniLine = "";

    boolean isBold = false;
    boolean isUnderLine = false;

    /**
     * Set when printText or printImage sends an alignment command; in mode "1" it makes endLine
     * skip its newline, and beginLine and endLine clear it.
     */
    boolean alignmentApplyed = false;

    /**
     * While false, the selectPrinter command is never sent, because every place that would send it
     * checks this flag.
     */
    boolean selectPrinterEnabled = false;
    /**
     * Lets the constructor and beginReceipt send their init and reset sequences.
     */
    boolean initPrinterEnabled = true;

    // Creates new instance of DevicePrinterESCPOS
    public DevicePrinterESCPOS(PrinterWritter
        commOutputPrinter, Codes codes, UnicodeTranslator trans) {
        m_CommOutputPrinter = commOutputPrinter;
        m_codes = codes;
        m_trans = trans;

        preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        // Start-up bytes go only to printers using CodesEpson, and only when a writer exists.
        boolean
            printerShouldBeInitialized =
            codes instanceof CodesEpson; //samo za kode Epson ESC/POS
        nacinTiskanja = preferences.getString("pref_tisk_nacin_tiskanja", "1");

        if (m_CommOutputPrinter != null && printerShouldBeInitialized) {
            if (selectPrinterEnabled) {
                m_CommOutputPrinter.write(m_codes.selectPrinter());
            }
            if (initPrinterEnabled) {
                m_CommOutputPrinter.init(m_codes.getInitSequence());
            }
            // Load the codes page

            byte[] loadCodePage = m_trans.getCodeTable();
            // The code page preference either names the two-command switch ("OCOM") or holds a
            // number for Byte.decode (decimal, 0x or # hex, leading-0 octal, range -128..127); any
            // other value throws NumberFormatException out of the constructor.
            String kodnaStranString = preferences.getString("pref_tisk_kodna_stran", "");
            if ("OCOM".equals(kodnaStranString)) {
                sendCommands(ESCPOS.OCCOM_CODE_TABLE_SWITCH);
                sendCommands(ESCPOS.OCCOM_CODE_TABLE_12);
            } else {
                // Byte 2 of the translator's code-table command carries the page number, so it is
                // patched before the command is sent.
                loadCodePage[2] = Byte.decode(kodnaStranString);
                m_CommOutputPrinter.write(loadCodePage);
            }
            m_CommOutputPrinter.flush();
        }

    }


    /**
     * Sends ESC J n, which prints the buffer and feeds n dots; n must fit in one byte, hence the
     * 0..255 check.
     */
    public void dpp_feedPaper(int aLines) throws IOException {
        if (aLines < 0 || aLines > 255) {
            throw new IllegalArgumentException("The lines is out of range");
        }

        byte[] aCommands = {0x1b, 0x4a, (byte) aLines};

        // The lock keeps the three bytes from interleaving with other synchronized writes on this
        // object.
        synchronized (this) {
            write(aCommands);
        }

    }

    public void dpp_reset() {

        synchronized (this) {
            m_CommOutputPrinter.write(new byte[]{});
        }

    }

    /**
     * Run-length encodes aLen bytes from aData[aOffset] into aBuffer[aPos] and returns the encoded
     * length. A run of 2 to 63 equal bytes becomes a count byte 0xC0|count followed by the value.
     * A lone byte below 0xC0 is copied as is, and a lone byte with both top bits set is escaped as
     * 0xC1 plus the byte, so counts can be told from data. Example: 00 00 00 05 D0 encodes to C3
     * 00 05 C1 D0. The worst case is two output bytes per input byte, so aBuffer needs 2*aLen free
     * bytes.
     */
    private static int compressRLE(byte[] aData, int aOffset, byte[] aBuffer, int aPos, int aLen) {

        int tmpLen = 0;
        int tmpPos = 0;

        while (tmpPos < aLen) {

            int tmpCount = 1;
            int tmpValue1 = aData[aOffset + tmpPos] & 0xff;
            tmpPos++;

            // Runs stop at 63 because the count must fit in the six low bits beside the 0xC0
            // marker.
            while (tmpPos < aLen && tmpCount < 63 && tmpValue1 == (aData[aOffset + tmpPos] & 0xff)) {
                tmpCount++;
                tmpPos++;
            }

            if (tmpCount > 1) {
                aBuffer[aPos + tmpLen] = (byte) (tmpCount | 0xc0);
                aBuffer[aPos + tmpLen + 1] = (byte) tmpValue1;
            } else {
                if ((tmpValue1 & 0xc0) == 0xc0) {
                    aBuffer[aPos + tmpLen] = (byte) (0xc0 | 0x01);
                    aBuffer[aPos + tmpLen + 1] = (byte) tmpValue1;
                } else {
                    aBuffer[aPos + tmpLen] = (byte) tmpValue1;
                    tmpLen++;
                    // Plain literals take only one byte, so the shared two-byte advance below is
                    // skipped.
                    continue;
                }
            }

            tmpLen += 2;
        }

        return tmpLen;

    }


    /**
     * Replaces each ARGB pixel in place with a gray level from 0 to 255; alpha is ignored.
     */
    private static void convertARGBToGrayscale(int[] aBuffer, int aWidth, int aHeight) {

        int tmpLen = aWidth * aHeight;

        for (int i = 0; i < tmpLen; i++) {
            int tmpRGB = aBuffer[i];
            // The weights 19, 38 and 7 sum to 64, so the shift by 6 divides by 64: white gives
            // 255*64>>6 = 255, and pure red 0xFF0000 gives 255*19>>6 = 75.
            int tmpGray = ((((tmpRGB >> 16) & 0xff) * 19) + (((tmpRGB >> 8) & 0xff) * 38) + ((tmpRGB & 0xff) * 7)) >> 6;
            aBuffer[i] = (tmpGray & 0xff);
        }

    }

    /**
     * Returns the height with trailing light rows dropped. It counts pixels of gray 0x80 or more
     * back from the last pixel and removes only whole rows. Example: with width 100 and 250 light
     * trailing pixels, i/aWidth = 2, so two rows go and the partly light row stays. A fully light
     * image yields 0. It expects gray values, so it runs after conversion and optional dithering.
     */
    private int cropImage(int[] aBuffer, int aWidth, int aHeight) {

        int tmpHeight = aHeight;

        int i = 0;
        int tmpLen = aWidth * aHeight;

        while (i < tmpLen && (aBuffer[tmpLen - 1 - i] >= 0x80)) {
            i++;
        }

        tmpHeight -= (i / aWidth);

        return tmpHeight;

    }


    /**
     * Applies Floyd-Steinberg dithering in place over gray values. Each pixel becomes 0x00 below
     * 0x80 and 0xFF otherwise, and the rounding error is added to unprocessed neighbours: 7/16 to
     * the right, and 3/16, 5/16 and 1/16 to the row below, each clamped to 0..255. Integer
     * division truncates toward zero; for gray 100 the pixel becomes 0 and the right neighbour
     * gains 100*7/16 = 43.
     */
    private static void ditherImageByFloydSteinberg(int[] aBuffer, int aWidth, int aHeight)
            {

        final int tmpMianValue = 0x80;

        int tmpWidth = aWidth;
        int tmpHeight = aHeight;

        int[] tmpArray = aBuffer;

        /*
         * Floyd-Steinberg dithering
         */
        int pos = 0;

        for (int y = 0; y < tmpHeight; y++) {
            for (int x = 0; x < tmpWidth; x++) {
                int gray = tmpArray[pos];
                if (gray < tmpMianValue) {
                    tmpArray[pos] = 0x00;
                } else {
                    tmpArray[pos] = 0xff;
                    // For light pixels the error is gray-255, which is negative, so the neighbours
                    // get darker.
                    gray -= 0xff;
                }
                if (x != tmpWidth - 1) {
                    int rightPos = pos + 1;
                    int rightGray = tmpArray[rightPos];
                    rightGray = gray * 7 / 16 + rightGray;
                    if (rightGray < 0) {
                        rightGray = 0;
                    } else if (rightGray > 255) {
                        rightGray = 255;
                    }
                    tmpArray[rightPos] = rightGray;
                }
                if (y != tmpHeight - 1) {
                    int[] xArray = {3, 5, 1};
                    int weightIndex = 0;
                    for (int i = -1; i <= 1; i++) {
                        int belowX = x + i;
                        // Below-left and below-right are skipped at the image edges, but
                        // weightIndex still advances so the 3, 5 and 1 weights stay matched to
                        // their columns.
                        if (belowX >= 0 && belowX < tmpWidth) {
                            int belowPos = pos + tmpWidth + i;
                            int belowGray = tmpArray[belowPos];
                            belowGray = gray * xArray[weightIndex] / 16 + belowGray;
                            if (belowGray < 0) {
                                belowGray = 0;
                            } else if (belowGray > 255) {
                                belowGray = 255;
                            }
                            tmpArray[belowPos] = belowGray;
                        }
                        weightIndex++;
                    }
                }
                pos++;
            }
        }
    }

    /**
     * Prints an ARGB pixel array as a raster image in bands of 24 rows. The array is overwritten
     * with gray, and optionally dithered, values, so the caller loses the original pixels.
     * aAlignment must be 0..2, width and height at least 1, and aImage must hold width*height
     * pixels in row order.
     */
    public void printCompressedImage(int[] aImage, int aWidth, int aHeight, int aAlignment, boolean aPrinterDithering, boolean aCropImage)
            throws IOException {

        if (aImage == null) {
            throw new NullPointerException("The argb is null");
        } else if (aAlignment < 0 || aAlignment > 0x02) {
            throw new IllegalArgumentException("The align is illegal");
        }
        if (aWidth < 1 || aHeight < 1) {
            throw new IllegalArgumentException("The size of image is illegal");
        }

        final int tmpChunkBit = 24;

        int tmpWidth = aWidth;
        int tmpHeight = aHeight;


        convertARGBToGrayscale(aImage, tmpWidth, tmpHeight);

        if (aPrinterDithering) {
            ditherImageByFloydSteinberg(aImage, tmpWidth, tmpHeight);
        }
        if (aCropImage) {
            tmpHeight = cropImage(aImage, tmpWidth, tmpHeight);
        }

        synchronized (this) {

            // Bytes per pixel row, with the width rounded up to whole bytes: 384 pixels give 48
            // and 385 give 49.
            int tmpRasterHeight = (tmpWidth + 0x7) / 0x08;
            // One band holds 24 rows of such bytes, for example 48*24 = 1152.
            int tmpRasterLenght = tmpRasterHeight * tmpChunkBit;
            byte[] tmpRaster = new byte[0x07 + tmpRasterLenght];

            // Twice the band size, so compressRLE's worst case of two bytes per input byte fits.
            byte[] tmpCompressed = new byte[tmpRasterHeight * 2 * tmpChunkBit];

            int tmpLen = 0;
            int tmpPos = 0;

            // ESC 3 24 sets the line spacing to 24 units, the band height, so the line feed after
            // each band advances by the same amount.
            tmpRaster[0x00] = 0x1b;           // sub command
            tmpRaster[0x01] = 0x33;           // sub command
            tmpRaster[0x02] = tmpChunkBit;

            write(tmpRaster, 0x00, 0x03);

            tmpRaster[0x01] = 0x1b;
            tmpRaster[0x01] = 0x61;
            // Bytes 0–2 now read 0x1B 0x61 aAlignment (ESC a, justification), and bytes 3–6 below
            // add the image command, so every band's seven-byte header repeats the alignment.
            tmpRaster[0x02] = (byte) aAlignment;

            tmpRaster[0x03] = 0x1b;           // command set
            tmpRaster[0x04] = 0x2a;           // sub command
            tmpRaster[0x05] = 0x11;           // set m to 17
            tmpRaster[0x06] = (byte) tmpRasterHeight;

            for (int y = 0; y < tmpHeight; y++) {

                // At the start of rows 24, 48 and so on, the completed band is compressed, sent
                // after its header and ended with a line feed (0x0a). Its data bytes are then
                // zeroed for the next band.
                if (y > 0 && (y % 24) == 0) {

                    tmpLen = compressRLE(tmpRaster, 0x07, tmpCompressed, 0, tmpRasterLenght);

                    write(tmpRaster, 0x00, 0x07);
                    write(tmpCompressed, 0x00, tmpLen);

                    write(0x0a);

                    for (int i = 0x07; i < tmpRaster.length; i++) {
                        tmpRaster[i] = 0x00;
                    }
                }

                for (int x = 0; x < tmpWidth; x++) {

                    // Selects row y%24 of the band and byte x/8 of that row; bits fill from the
                    // least significant, so x=9 lands in byte 1, bit 1.
                    int tmpIndex = 0x07 + (x / 0x08) + (y % tmpChunkBit) * tmpRasterHeight;

                    // A pixel below 0x80 (dark) sets its bit; light pixels leave it 0.
                    tmpRaster[tmpIndex] = (byte) (tmpRaster[tmpIndex] | (byte) (((aImage[tmpPos] < 0x80) ? 1 : 0) << (x % 8)));

                    tmpPos++;

                }

            }

            // The last band is always sent, even when only partly filled, and its unused rows stay
            // zero. A height of 50 therefore sends bands at y=24, at y=48 and here.
            tmpLen = compressRLE(tmpRaster, 0x07, tmpCompressed, 0, tmpRasterLenght);

            write(tmpRaster, 0x00, 0x07);
            write(tmpCompressed, 0x00, tmpLen);

            write(0x0a);

        }

    }


    /**
     * Writes and flushes at once; used for the OCOM code-page commands and for the two-part image
     * commands in printImage.
     */
    public void sendCommands(byte[] commands) {
        m_CommOutputPrinter.write(commands);
        m_CommOutputPrinter.flush();
    }

    /**
     * Checks the range first, throwing IndexOutOfBoundsException if aOffset or aLen fall outside
     * aBuffer, then passes each byte to the writer as its own one-element array. The method is not
     * synchronized itself; its callers hold the lock.
     */
    public void write(byte[] aBuffer, int aOffset, int aLen)
            throws IOException {
        Objects.checkFromIndexSize(aOffset, aLen, aBuffer.length);

        for (int i = 0; i < aLen; i++) {
            m_CommOutputPrinter.write(new byte[]{aBuffer[aOffset + i]});
        }

    }

    public synchronized void write(int aOneByte) throws IOException {
        m_CommOutputPrinter.write(new byte[]{(byte) aOneByte});
    }

    public synchronized void write(byte[] aBuffer) throws IOException {
        write(aBuffer, 0x00, aBuffer.length);
    }

    /**
     * Maps an index from 0 to 20 to a code byte: 1..4 add 1, 5..11 add 8, 12..16 take fixed
     * values, 17..19 map to 0..2, and 20 gives 255; any other value gives 0. Example: 7 becomes 15
     * and 18 becomes 1.
     */
    private byte codeParse(int n) {
        byte b = 0;
        switch (n) {
            case 0:
                b = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                b = (byte) ((n + 1));
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                b = (byte) (n + 8);
                break;
            case 12:
                b = 21;
                break;
            case 13:
                b = 33;
                break;
            case 14:
                b = 34;
                break;
            case 15:
                b = 36;
                break;
            case 16:
                b = 37;
                break;
            case 17:
            case 18:
            case 19:
                b = (byte) (n - 17);
                break;
            case 20:
                b = (byte) 255;
                break;
        }

        return b;
    }

    @Override
    public String getPrinterDescription() {
        // Returns null, so callers must handle a missing description.
        return null;
    }

    @Override
    public String getPrinterName() {
        return m_sName;
    }


    // ---- Prvi klici ---- //

    /* Na začetku izpisa določimo velikost fonta... */
    @Override
    public void beginLine(int textsize) {
        if (m_CommOutputPrinter == null) {
            return;
        }
        // Clears the per-line state so that endLine judges only this line.
        alignmentApplyed = false;
        charsInLine = 0; //nastavimo dolgi stavek na 0
        sumniLine = "";

        if (!"2".equals(nacinTiskanja) && selectPrinterEnabled) {
            m_CommOutputPrinter.write(m_codes.selectPrinter());
        }


        // Sizes 0..3 pick the matching Codes sequence; any other value falls back to size 0.
        if (textsize == 0) {
            m_CommOutputPrinter.write(m_codes.getSize0());
        } else if (textsize == 1) {
            m_CommOutputPrinter.write(m_codes.getSize1());
        } else if (textsize == 2) {
            m_CommOutputPrinter.write(m_codes.getSize2());
        } else if (textsize == 3) {
            m_CommOutputPrinter.write(m_codes.getSize3());
        } else {
            m_CommOutputPrinter.write(m_codes.getSize0());
        }
    }


    /*Potiskan račun */
    @Override
    public void beginReceipt(  ) throws IOException {

        if (m_CommOutputPrinter == null) {
            return;
        }

        // Mode "2" receipts skip the code-page, font and spacing setup.
        if ("2".equals(nacinTiskanja)) {

            m_CommOutputPrinter.write(new byte[]{});
            return;
        } else {
            if (initPrinterEnabled) {

                // Sends three zero bytes, then pauses for 100 ms; any exception from the write or
                // the sleep, including InterruptedException, is printed and not rethrown.
                byte[] reset = new byte[3];
                try {
                    m_CommOutputPrinter.write(reset);
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                m_CommOutputPrinter.write(new byte[]{});
            }

            // The code page is sent again for every receipt, under the same rules as in the
            // constructor.
            byte[] loadCodePage = m_trans.getCodeTable();
            String kodnaStranString = preferences.getString("pref_tisk_kodna_stran", "");
            if ("OCOM".equals(kodnaStranString)) {
                sendCommands(ESCPOS.OCCOM_CODE_TABLE_SWITCH);
                sendCommands(ESCPOS.OCCOM_CODE_TABLE_12);

            } else {
                loadCodePage[2] = Byte.decode(kodnaStranString);
                m_CommOutputPrinter.write(loadCodePage);
            }


            // Any non-empty size preference selects font B; an unset or empty one keeps font A.
            String size = preferences.getString("pref_tisk_velikost_znakov", "");
            if ("".equals(size)) {
                m_CommOutputPrinter.write(m_codes.getFontA());
            } else {
                m_CommOutputPrinter.write(m_codes.getFontB());
            }

            String razmikVrstic = preferences.getString("pref_tisk_razmik_vrstic", "privzeta");
            if ("min".equals(razmikVrstic)) {
                m_CommOutputPrinter.write(new byte[]{});
            }

        }

    }

    @Override
    public void printImage(Bitmap image) {

        if (m_CommOutputPrinter == null) {
            return;
        }


        // Holds the printer type preference, which is null when unset; the equals checks below
        // tolerate that.
        String tiskalnik = preferences.getString("pref_tisk_vrsta_tiskalnika", null);
        boolean xiron = "KnowDevice".equals(tiskalnik);

        if (xiron && ("".equalsIgnoreCase(modelName) || "".equalsIgnoreCase(modelName))) {
            alignmentApplyed = true;
            sendCommands(m_codes.getAlignCenter());
            // The image goes out centred as two halves, each in its own transImage command, and
            // alignment is set back to left afterwards.
            Bitmap[] tmpImages = splitBitmapHorizontally(image);
            sendCommands(m_codes.transImage(tmpImages[0]));
            sendCommands(m_codes.transImage(tmpImages[1]));
            m_CommOutputPrinter.write(new byte[]{});
            m_CommOutputPrinter.write(new byte[]{});
            sendCommands(m_codes.getAlignLeft());
            return;
        }

        // Mode "2" sends the bitmap through ESCUtil and skips the select, newline and USB handling
        // below.
        if ("2".equals(nacinTiskanja)) {
            m_CommOutputPrinter.write(ESCUtil.printBitmap(image));
            return;
        }
        if (selectPrinterEnabled) {
            m_CommOutputPrinter.write(m_codes.selectPrinter());
        }

        // Reads the mode again instead of using the cached nacinTiskanja. Because a cached "2"
        // already returned above, this branch is taken only when the stored setting now differs
        // from the one read at construction.
        String nac = preferences.getString("pref_tisk_nacin_tiskanja", "1");

        if ("2".equals(nac)) {
            m_CommOutputPrinter.write(m_codes.getNewLine());
            m_CommOutputPrinter.write(m_codes.transImage(image));
        } else {

            String printerModel = BlagajnaPos.printerName;
            boolean
                    isDP = (printerModel != null && printerModel.toLowerCase().startsWith(""));
            if (isDP) {
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                int[] argb = new int[imageWidth * imageHeight];

                // Copies the pixels row by row with a stride equal to the width, matching
                // printCompressedImage's layout; the bitmap is then recycled, so the caller must
                // not draw it again.
                image.getPixels(argb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                image.recycle();

                dpp_reset();
                try {
                    // Uses centre alignment (0x01), dithering on and no cropping; an IOException
                    // is rethrown unchecked because printImage cannot throw it.
                    printCompressedImage(argb, imageWidth, imageHeight, 0x01, true, false);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // Marks the line as aligned so that endLine in mode "1" skips its newline.
                alignmentApplyed = true;

                m_CommOutputPrinter.write(m_codes.getAlignCenter());
                m_CommOutputPrinter.write(m_codes.transImage(image));
                m_CommOutputPrinter.write(m_codes.getAlignLeft());
            }
        }

        // USB printers get one newline after the image.
        if ("USB".equals(tiskalnik)) {
            m_CommOutputPrinter.write(m_codes.getNewLine());
        }

    }

    @Override
    public void printNamedImage(String image, Bitmap bimage) {
        printImage(bimage);
    }

    /**
     * Cuts a bitmap into top and bottom parts of full width; the top gets height/2 rows, so 101
     * rows split into 50 and 51.
     */
    public static Bitmap[] splitBitmapHorizontally(Bitmap originalBitmap) {
        // Get the width and height of the original Bitmap
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // Calculate the height of each part
        int part1Height = height / 2;
        int part2Height = height - part1Height; // The second part takes the remaining height

        // Create two new Bitmaps
        Bitmap part1 = Bitmap.createBitmap(originalBitmap, 0, 0, width, part1Height);
        Bitmap part2 = Bitmap.createBitmap(originalBitmap, 0, part1Height, width, part2Height);

        // Return an array containing both parts
        return new Bitmap[]{part1, part2};
    }


    /*Kadar pošljemo en blok teksta ... */
    @Override
    public void printText(int mode, int align, java.lang.String text) {
        if (m_CommOutputPrinter == null) {
            return;
        }

        // charsInLine grows by the text length across all printText calls of the line.
        char[] tmpChars = text.toCharArray();
        charsInLine += tmpChars.length; //povečamo dolžino nove vrstice (text)

        // Bit 0 of mode means bold and bit 1 means underline, so mode 3 sets both.
        isBold = ((mode & 1) != 0);
        isUnderLine = ((mode & 2) != 0);

        if ("2".equals(nacinTiskanja)) {
            // Mode "2" sends text in pieces of at most 32 characters: 70 characters go as 32, 32
            // and 6, and exactly 32 go in one piece.
            if (text.length() <= 32) {
                printByBluTooth(text, isBold);
                return;
            } else {
                // Split the string into chunks of 32 characters
                int length = text.length();
                while (length > 32) {
                    String chunk = text.substring(0, 32);
                    printByBluTooth(chunk, isBold);
                    text = text.substring(32);
                    length = text.length();
                }
                if (length > 0) {
                    printByBluTooth(text, isBold);
                }
                return;
            }
        } else {

            if (selectPrinterEnabled) {
                m_CommOutputPrinter.write(m_codes.selectPrinter());
            }
            if (isBold) {
                m_CommOutputPrinter.write(m_codes.getBoldSet());
            }
            if (isUnderLine) {
                m_CommOutputPrinter.write(m_codes.getUnderlineSet());
            }

            // Align 1 is right and 2 is centre; other values send no alignment and leave
            // alignmentApplyed as it was.
            if (align == 1) {
                m_CommOutputPrinter.write(m_codes.getAlignRight());
                alignmentApplyed = true;
            } else if (align == 2) {
                m_CommOutputPrinter.write(m_codes.getAlignCenter());
                alignmentApplyed = true;
            }

            if ("".equalsIgnoreCase(modelName) || "".equalsIgnoreCase(modelName)) {
                if (text.equalsIgnoreCase("--------------------------------")) {
                    text = "- - - - - - - -- - - - - - - - -";
                }
            }
            byte[]
                    textB =
                    m_trans.transString(text);

            m_CommOutputPrinter.write(textB);

            // An aligned block is followed by left alignment, so the next block starts from the
            // default; alignmentApplyed stays set for endLine.
            if (alignmentApplyed) {
                m_CommOutputPrinter.write(new byte[]{});
                m_CommOutputPrinter.write(m_codes.getAlignLeft());
            }
            // Underline and bold are turned off after each block, so styles do not carry into the
            // next call.
            if (isUnderLine) {
                m_CommOutputPrinter.write(m_codes.getUnderlineReset());
            }
            if (isBold) {
                m_CommOutputPrinter.write(m_codes.getBoldReset());
            }

        }
    }

    /**
     * Sends one chunk in mode "2": bold is set on or off every time, followed by
     * ESCUtil.singleByte() and setCodeSystemSingle with codeParse(0), which is 0, and then the
     * text bytes. An IOException is printed and the rest of the chunk is skipped.
     */
    private void printByBluTooth(String text, boolean isBold) {
        try {
            if (isBold) {
                m_CommOutputPrinter.write(ESCUtil.boldOn());
            } else {
                m_CommOutputPrinter.write(ESCUtil.boldOff());
            }
            m_CommOutputPrinter.write(ESCUtil.singleByte());
            m_CommOutputPrinter.write(ESCUtil.setCodeSystemSingle(codeParse(0)));
            m_CommOutputPrinter.write(text.getBytes(""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void printQrCode(String coddingPattern, String dataCodding, int codingSize) {

    }

    /* Ko se pošlje tiskalniku nov BarCode*/
    @Override
    public void printBarCode(String barcodetype, String barcoding, String barcode) {

    }

    /*Po potiskanju ... */
    @Override
    public void endLine() {
        if (m_CommOutputPrinter == null) {
            return;
        }
        if ("".equalsIgnoreCase(modelName) || "".equalsIgnoreCase(modelName)) {

            if (alignmentApplyed == false) {
                m_CommOutputPrinter.write(new byte[]{});
            }

        } else {


            // Mode "2" returns before alignmentApplyed is cleared; beginLine clears it for the
            // next line.
            if ("2".equals(nacinTiskanja)) {
                m_CommOutputPrinter.write(new byte[]{});
                return;
            }
            if ("1".equals(nacinTiskanja)) {
                if (selectPrinterEnabled) {
                    m_CommOutputPrinter.write(m_codes.selectPrinter());
                }
                // In mode "1", a line that already had alignment commands gets no extra newline.
                if (alignmentApplyed == false) {
                    m_CommOutputPrinter.write(m_codes.getNewLine());
                }

            } else {

                // Other modes add a newline only for lines under 32 characters; a line of 40
                // characters from printText gets none.
                if (charsInLine < 32) {

                    if (selectPrinterEnabled) {
                        m_CommOutputPrinter.write(m_codes.selectPrinter());
                    }
                    m_CommOutputPrinter.write(m_codes.getNewLine());

                } else {
                    m_CommOutputPrinter.write(new byte[]{});
                }

            }
            // Resets the alignment flag so the next line starts unaligned.
            alignmentApplyed = false;
        }
    }


    /*Ko se konča izpis celega računa*/
    @Override
    public void endReceipt() {

        if (m_CommOutputPrinter == null) {
            return;
        }
        java.lang.String printerModelName = BlagajnaPos.printerName;
        if (printerModelName != null && printerModelName.toLowerCase().startsWith("")) {
            m_CommOutputPrinter.write(m_codes.getNewLine());
            m_CommOutputPrinter.write(m_codes.getNewLine());
        }


        // Mode "2" stops here, so the font reset, feeds, cut and flush below run only in other
        // modes.
        if ("2".equals(nacinTiskanja)) {
            return;
        }
        if (selectPrinterEnabled) {
            m_CommOutputPrinter.write(m_codes.selectPrinter());
        }

        String razmikVrstic = preferences.getString("pref_tisk_razmik_vrstic", "privzeta");
        if ("min".equals(razmikVrstic)) {
            m_CommOutputPrinter.write(new byte[]{});
        }

        // Restores font A so that later output does not keep font B from beginReceipt.
        m_CommOutputPrinter.write(m_codes.getFontA());

        String tiskalnik = preferences.getString("pref_tisk_vrsta_tiskalnika", null);
        // USB printers get two newlines before the optional cut.
        if ("USB".equals(tiskalnik)) {
            m_CommOutputPrinter.write(m_codes.getNewLine());
            m_CommOutputPrinter.write(m_codes.getNewLine());
        }

        // Cutting the receipt
        boolean cutAfterPrint = preferences.getBoolean("pref_tisk_has_cuter", false);
        if (cutAfterPrint) {
            m_CommOutputPrinter.write(m_codes.getCutReceipt());
        }
        m_CommOutputPrinter.flush();
    }


    /* Odpiranje predala*/
    @Override
    public void openDrawer() {
        if (m_CommOutputPrinter == null) {
            return;
        }
        if (selectPrinterEnabled) {
            m_CommOutputPrinter.write(m_codes.selectPrinter());
        }
        // An empty drawer type uses the Codes open-drawer sequence; any other value asks
        // BlagajnaPos.drawerCodeBy for the bytes.
        String drawerType = preferences.getString("pref_cash_drawer_type", "");
        if (drawerType.isEmpty()) {
            m_CommOutputPrinter.write(m_codes.getOpenDrawer());
        } else {
            m_CommOutputPrinter.write(BlagajnaPos.drawerCodeBy(drawerType));
        }
        m_CommOutputPrinter.flush();
    }

    @Override
    public void reset() {
    }


}
