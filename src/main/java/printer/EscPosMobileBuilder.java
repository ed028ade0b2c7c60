/*
 * Builds commands for a mobile ESC/POS printer into the inherited _commands list. The simple
 * operations append a line feed, an ESC a alignment, or an ESC Z QR header followed by the raw
 * data. appendBitmap first writes one ESC L / ESC W header giving the padded image width in dots
 * and the image height. It then sends the image in bands of 24 rows, each run-length encoded when
 * that is not larger than the raw bytes and sent raw otherwise, and each followed by ESC X 2 with
 * its row count.
 */
package printer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import raster.RasterImage;

/**
 * ESC/POS Mobile command builder.
 * Implements the PrinterCommands interface for ESC/POS Mobile printers.
 */
public class EscPosMobileBuilder extends CommandBuilder {
    @Override
    public final void cut(CutType cut) {
        // Every cut starts with a line feed; the CutType only decides which extra array comes
        // after it.
        _commands.add(new byte[] { 0x0A });
        switch (cut) {
            case PartialCutWithFeed:
                _commands.add(new byte[] { });
                break;
            case FullCutWithFeed:
                _commands.add(new byte[] { });
                break;
            case TearOff:
                _commands.add(new byte[] { });
                break;
            default: break;
        }
        _commands.add(new byte[] { });
    }
    
    @Override
    public final void feedLine() {
        _commands.add(new byte[] { 0x0A });
    }
    
    @Override
    public final void printQrCode(byte[] data, QrModel model, ErrorCorrectionLevel level) {
        // Null data appends nothing.
        if (data == null) { return; }
        
        HashMap<ErrorCorrectionLevel, Byte> levelCodes = new ErrorCorrectionCodes();
        
        _commands.add(new byte[] { });
        int dataLength = data.length;
        int firstByte = dataLength % 256;
        int secondByte = dataLength / 256;
        // The length bytes are low byte then high byte, so 300 data bytes give 44 and then 1; the
        // level byte is looked up in ErrorCorrectionCodes.
        _commands.add(new byte[] { 0x1b, 0x5a, 0x00, levelCodes.get(level), 0x04, (byte)(firstByte), (byte)(secondByte) });
        _commands.add(data);
        _commands.add(new byte[] { });
    }
    
    @Override
    public final void initialize() {
        _commands.add(new byte[] { });
    }
    
    @Override
    public final void setAlignment(Alignment alignment) {
        // escpos
        byte[] command = new byte[] { 0x1B, 0x61, (byte)new AlignmentByteMap().get(alignment)};
        _commands.add(command);
    }
    
    @Override
    public final void endDocument() {
    }
    
    @Override
    public final void appendBitmap(RasterImage bitmap, boolean diffusion) {
        int strideThreshold = 24;

        byte log = 27; // 0x1b
        byte L = 76; // 0x4c
        byte W = 87; // 0x57
        byte s = 0;

        int p = 0; // 0 bytes

        // NV
        byte nv = 0;

        int imageWidthActual = bitmap.width;
        int lineHeight = bitmap.height;
        if ((imageWidthActual > 1024)) {
            imageWidthActual = 1024;
        }
        int remaining;
        int remainStride;
        // imageWidth is the capped width rounded up to whole bytes and expressed in dots; for
        // example, 300 becomes 304, which the header stores as 48 and 1.
        int imageWidth = ((imageWidthActual + 7) / 8) * 8;
        int remainWidth;

        // ESC L ESC W
        byte[] lCmd = new byte[] { log, L, log, W, (byte)s, (byte)p, (byte)nv, (byte)nv, (byte)(imageWidth % 256), (byte)(imageWidth / 256), (byte)(lineHeight % 256), (byte)(lineHeight / 256) };
        _commands.add(lCmd);

        for (int line = 0; line < lineHeight; line += strideThreshold)
        {
            int imageLineWidth = imageWidth / 8;
            int lineCount = strideThreshold;
            // The buffer is sized for a full 24-row band, while remaining counts the bytes
            // actually filled, which is imageLineWidth × lineCount.
            byte[] prn_raster_cmd = new byte[imageLineWidth * strideThreshold];
            remaining = 0;
            remainStride = lineHeight - line;
            // The last band takes only the rows that are left; for example, 50 rows give bands of
            // 24, 24 and 2.
            if (remainStride < 24) { lineCount = remainStride; }

            for (int y = 0; y < lineCount; ++ y)
            {
                int yOffset = y + line;

                if (yOffset >= lineHeight) { break; }

                for (int x = 0; x < imageWidth; x += 8)
                {
                    byte n = 0;

                    // The leftmost of the eight pixels ends up in the most significant bit.
                    for (int k = 0; k < 8; ++k)
                    {
                        boolean px = bitmap.getBit(x + k, yOffset);

                        n <<= 1;

                        if (px) { n |= 1; }
                    }

                    prn_raster_cmd[remaining++] = n;
                }
            }

            // PacBits algorithm
            ArrayList<Integer> pbArray = new ArrayList<Integer>();
            // Each record is either a 0x80|count header followed by count literal bytes, or a
            // 0xC0|count header followed by one byte repeated count times; count is at most 58.
            remainWidth = remaining;
            int srcIndex = 0;
            while (remainWidth != 0)
            {
                // A lone final byte becomes the literal record 129 (0x80 | 1) followed by that
                // byte.
                if (remainWidth < 2)
                {
                    byte value = prn_raster_cmd[srcIndex];
                    pbArray.add(129);
                    pbArray.add((int)value);
                    -- remainWidth;
                    ++ srcIndex;
                    continue;
                }

                byte v0 = prn_raster_cmd[srcIndex];
                byte v1 = prn_raster_cmd[srcIndex + 1];

                if (v0 != v1)
                {
                    // The literal record copies the count bytes that end at srcIndex and places
                    // them after its 0x80|count header.
                    byte count = 1;

                    --remainWidth;
                    ++srcIndex;

                    while (remainWidth > 0 && count < 58)
                    {
                        // a literal run only grows over the final byte
                        if (remainWidth > 1)
                        {
                            v1 = prn_raster_cmd[srcIndex];
                            break;
                        }

                        ++count;
                        --remainWidth;
                        ++srcIndex;
                    }

                    pbArray.add((int)(0x80 | count));

                    byte[] records = Arrays.copyOfRange(prn_raster_cmd, srcIndex - count, count + srcIndex - count);
                    for (byte value : records) {
                        pbArray.add((int)value);
                    }
                }
                else
                {
                    // An equal pair starts a repeat run, which grows while the next byte still
                    // matches. For example, 00 00 00 FF encodes as C3 00, and the lone FF that
                    // follows becomes 81 FF.
                    srcIndex += 2;
                    remainWidth -= 2;

                    byte value = prn_raster_cmd[srcIndex - 1];
                    byte count = 2;

                    while (remainWidth > 0 && count < 58)
                    {
                        if (value != prn_raster_cmd[srcIndex])
                            break;
                        ++count;
                        ++srcIndex;
                        --remainWidth;
                    }

                    pbArray.add((int)(0xc0 | count));
                    pbArray.add((int)value);
                }
            }

            // If the encoding is larger than the raw band, the list is dropped and the band is
            // sent raw with ESC X 4; an equal size still uses the encoded form, as in the
            // four-byte example above.
            if (pbArray.size() > remaining) { pbArray = null; }

            if (pbArray != null)
            {
                // ESC X 3
                _commands.add(new byte[] { log, 0x58, 0x33, (byte)imageLineWidth, (byte)lineCount });
                byte[] d = new byte[pbArray.size()];
                // The integers are narrowed back to bytes, so values that were stored from
                // negative bytes come back unchanged.
                for (int i = 0; i < pbArray.size(); i++) { d[i] = pbArray.get(i).byteValue(); }
                _commands.add(d);
            }
            else
            {
                // The raw fallback sends exactly remaining bytes, not the whole 24-row buffer.
                _commands.add(new byte[] { log, 0x58, 0x34, (byte)imageLineWidth, (byte)lineCount });
                _commands.add(Arrays.copyOf(prn_raster_cmd, remaining));
            }

            // ESC X 2
            _commands.add(new byte[] { log, 0x58, 0x32, (byte)lineCount });
        }
        _commands.add(new byte[] { });
    }
}
