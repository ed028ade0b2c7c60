/*
 * Turns printer operations into ESC/POS byte commands and appends them to the inherited _commands
 * list, one array per command or data block. cut, feedLine, setAlignment and printQrCode append
 * fixed headers whose parameter bytes come from lookup tables. appendBitmap slices a RasterImage
 * into raster bands of up to eight rows and turns runs of blank rows into paper-feed commands.
 * Nothing is sent from here: the list is only read when the base class joins it into one byte
 * array, so calls must be made in print order.
 */
package printer;

import java.util.HashMap;

import raster.RasterImage;

/**
 * ESC/POS command builder.
 * Implements the PrinterCommands interface for ESC/POS printers.
 */
public class EscPosBuilder extends CommandBuilder {
    @Override
    public final void cut(CutType cut) {
        // A line feed goes before the GS V cut command, whose third byte is looked up in
        // LegacyCutCodes.
        HashMap<CutType, Byte> cutCodes = new LegacyCutCodes();
        _commands.add(new byte[] { 0x0A });
        _commands.add(new byte[] { 0x1D, 0x56, cutCodes.get(cut), 0 });
    }
    
    @Override
    public final void feedLine() {
        _commands.add(new byte[] { 0x0A });
    }
    
    @Override
    public final void printQrCode(byte[] data, QrModel model, ErrorCorrectionLevel level) {
        // Null data appends nothing.
        if (data == null) { return; }
        
        HashMap<QrModel, Byte> modelCodes = new QrModelAsciiCodes();
        HashMap<ErrorCorrectionLevel, Byte> levelCodes = new ErrorLevelAsciiCodes();
        
        _commands.add(new byte[] { });
        // The two length bytes count the data plus the three bytes '1', 'P' and 0x30, low byte
        // first; for example, 300 data bytes give 303, which is sent as 47 and then 1.
        _commands.add(new byte[] { 0x1D, 0x28, 0x6B, (byte)((data.length + 3) % 256), (byte)((data.length + 3) / 256), (byte)'1', (byte)'P', 0x30 });
        _commands.add(data);
        _commands.add(new byte[] { });
    }
    @Override
    public final void initialize() {
        _commands.add(new byte[] { });
        _commands.add(new byte[] { });
        _commands.add(new byte[] { });
    }
    @Override
    public final void endDocument() {
    }
    
    @Override
    public final void setAlignment(Alignment alignment){
        // escpos
        byte[] command = new byte[] { 0x1B, 0x61, (byte)new AlignmentByteMap().get(alignment)};
        // Builds ESC a with the 0x30 to 0x32 value for the alignment. A null alignment has no map
        // entry, so unboxing it for the byte cast throws NullPointerException.
        _commands.add(command);
    }
    
    @Override
    public final void appendBitmap(RasterImage bitmap, boolean diffusion) {
        byte m = 48;
        int imageWidthActual = bitmap.width;
        int lineHeight = bitmap.height;

        // Width is capped at 1024 dots, so a row never exceeds 128 bytes, and pixels to the right
        // of that limit are dropped.
        if (imageWidthActual > 1024) { imageWidthActual = 1024; }

        // lineWidth is the number of bytes per row, rounded up; for example, 300 dots give 38
        // bytes.
        int lineWidth = ((imageWidthActual + 7) / 8);

        byte[] imageLine;
        int blankCount = 0;
        int byteArrayOffset;
        int fillCount;
        for (int line = 0; line < lineHeight; ) {
            int imageWidth = imageWidthActual;
            int encodedWidth = -1;
            // Byte array to be sent to printer
            byteArrayOffset = 8;
            // The buffer holds the 8-byte header plus up to eight full rows. Bytes 4 and 5 hold
            // the row width in bytes and bytes 6 and 7 hold the row count, both low byte first,
            // and both are rewritten below when the band is trimmed or shorter.
            imageLine = new byte[lineWidth * 8 + 8];

            imageLine[0] = 0x1d;
            imageLine[1] = 0x76;
            imageLine[2] = (byte)m;
            imageLine[3] = 0x00;
            imageLine[4] = (byte)(lineWidth % 256);
            imageLine[5] = (byte)(lineWidth / 256);
            imageLine[6] = 8;
            imageLine[7] = 0x00;

            // Check lineHeight
            int remainLineHeight = lineHeight - line;

            if (remainLineHeight >= 8) {
                fillCount = 8;
            } else {
                fillCount = remainLineHeight;
            }

            // lineLastWidth is the byte index of the last non-zero byte in the current row, and
            // encodedWidth is the largest such index over the whole band.
            int lineLastWidth = -1;
            for (int y = 0; y < fillCount; ++ y) {
                lineLastWidth = -1;

                for (int x = 0; x < imageWidth; x += 8) {
                    byte n = 0;

                    for (int k = 0; k < 8; ++k) {
                        int xOffset = x + k;
                        int yOffset = y + line;
                        boolean bit = bitmap.getBit(xOffset, yOffset);
                        n <<= 1;
                        if (bit) { n |= 1; }
                    }

                    if (n != 0) {
                        lineLastWidth = (x / 8);
                        if (encodedWidth < lineLastWidth) {
                            encodedWidth = lineLastWidth;
                        }
                    }

                    imageLine[byteArrayOffset ++] = n;
                }

                // A fully blank row ends the band: its bytes are taken back out of
                // byteArrayOffset, and fillCount becomes the number of rows kept before it.
                if (lineLastWidth == -1) {
                    fillCount = y;
                    byteArrayOffset -= lineWidth;
                    break;
                }
            }

            if (encodedWidth != -1) {
                int compressedWidth;
                // Rows are trimmed to encodedWidth + 1 bytes and packed together only when the
                // flag is set and the inked part is narrower than the row. For example, lineWidth
                // 10 and encodedWidth 3 give 4-byte rows, copied from offsets 18, 28 and so on to
                // offsets 12, 16 and so on, for a total length of 8 + 4 × fillCount.
                if (diffusion && (encodedWidth + 1 < lineWidth)) {
                    compressedWidth = encodedWidth + 1;

                    // Set real width size
                    imageLine[4] = (byte)(compressedWidth % 256);
                    imageLine[5] = (byte)(compressedWidth / 256);

                    int infoIndex = lineWidth + 8;
                    int dataIndex = compressedWidth + 8;

                    for (int y = 1; y < fillCount; y ++) {
                        System.arraycopy(imageLine, infoIndex, imageLine, dataIndex, compressedWidth);

                        dataIndex += compressedWidth;
                        infoIndex += lineWidth;
                    }

                    byteArrayOffset = 8 + compressedWidth * fillCount;
                }

                imageLine[6] = (byte)(fillCount % 256);
                imageLine[7] = (byte)(fillCount / 256);

                // Blank rows counted so far are fed before this band so its vertical position is
                // kept, at most 255 per ESC J command; for example, 300 blank rows give a feed of
                // 255 and then one of 45.
                while (blankCount != 0) {
                    byte[] prn_raster_cmd = new byte[] { 0x1b, 0x4a, (byte) 0xff };

                    if (blankCount > 255) {
                        blankCount -= 255;
                    } else {
                        prn_raster_cmd[2] = (byte)blankCount;
                        blankCount = 0;
                    }
                    _commands.add(prn_raster_cmd);
                }

                // Only the used prefix of the buffer is appended.
                byte[] ppp = new byte[byteArrayOffset];
                System.arraycopy(imageLine, 0, ppp, 0, byteArrayOffset);
                _commands.add(ppp);

                line += (fillCount - 1);

                // the band ended on a blank line, which is skipped and counted
                if (lineLastWidth == -1) {
                    ++line;
                    ++blankCount;
                }
            } else {
                // A band whose first row is blank only counts that one row and moves on by one
                // line.
                ++blankCount;
            }
            ++line;
        }

        // Trailing blank rows are fed after the last band, in the same chunks of at most 255.
        while (blankCount != 0) {
            byte[] prn_raster_cmd = new byte[] { 0x1b, 0x4a, (byte) 0xff };
            if (blankCount > 255) {
                blankCount -= 255;
            } else {
                prn_raster_cmd[2] = (byte)blankCount;
                blankCount = 0;
            }
            _commands.add(prn_raster_cmd);
        }

        return;
    }
}
