/*
 * Writes a RasterImage into a caller-supplied command list as one raster command per pixel row,
 * each starting with 0x62 and a two-byte width. Rows with no set pixels are not written; they are
 * counted instead and replaced by feed commands that carry the count as three ASCII digits. These
 * feeds are flushed before the next inked row and at the end. When compress is set, each row is
 * cut off after its last non-zero byte.
 */
package printer;

import java.util.ArrayList;
import java.util.Arrays;

import raster.RasterImage;

public class RasterWriter {
    public static void writeRaster(ArrayList<byte[]> commands, RasterImage bitmap, boolean compress) {
        int imageWidth = bitmap.width;
        int lineHeight = bitmap.height;
        
        if (imageWidth > 1024) { imageWidth = 1024; }
        
        int lineWidth = ((imageWidth + 7) / 8);
        
        byte[] imageLine;
        int blankCount = 0;
        final int blankMax = 100;
        
        for (int line = 0; line < lineHeight; line ++) {
            int byteArrayOffset = 3;
            
            imageLine = new byte[lineWidth + 3];
            
            imageLine[0] = 0x62;
            imageLine[1] = (byte)(lineWidth % 256);
            imageLine[2] = (byte)(lineWidth / 256);
            
            int encodedWidth = 0;
            int lineLastWidth = -1;
            
            // Use actual image width for processing
            for (int x = 0; x < imageWidth; x += 8) {
                byte n = 0;
                
                for (byte k = 0; k < 8; k++) {
                    int xOffset = x + k;
                    int yOffset = line;
                    boolean bit = bitmap.getBit(xOffset, yOffset);
                    n <<= 1;
                    if (bit) { n |= 1; }
                }
                
                if (n != 0) {
                    // lineLastWidth is the buffer index of the last non-zero byte, counted from
                    // the start of the array including the 3-byte header.
                    lineLastWidth = byteArrayOffset;
                    if (encodedWidth < lineLastWidth) {
                        encodedWidth = lineLastWidth;
                    }
                }
                
                imageLine[byteArrayOffset ++] = n;
            }
            
            if (lineLastWidth != -1) {
                if (compress) {
                    // Keeps the header plus the data up to and including that byte; for example,
                    // if the last ink is in the fourth data byte (index 6), the row becomes 7
                    // bytes long with width 4.
                    imageLine = Arrays.copyOfRange(imageLine, 0, encodedWidth + 1);
                    // Update width values
                    imageLine[1] = (byte)((encodedWidth - 2) % 256);
                    imageLine[2] = (byte)((encodedWidth - 2) / 256);
                }
                
                while (blankCount != 0) {
                    byte[] blankPrefix = new byte[] { 0x1b, 0x2a, 0x72, 0x59, 0x31, 0x30, 0x30, 0x00 };
                    // Counts of 100 or more use the preset digits 1, 0, 0 and then loop again; for
                    // example, 142 blank rows give a feed of 100 and then one of 042.
                    if (blankCount >= blankMax) {
                        blankCount -= blankMax;
                    } else {
                        blankPrefix[4] = (byte)(0x30 + blankCount / 100);
                        int rem = blankCount % 100;
                        blankPrefix[5] = (byte)(0x30 + rem / 10);
                        blankPrefix[6] = (byte)(0x30 + rem % 10);
                        blankCount = 0;
                    }
                    commands.add(blankPrefix);
                }
                
                // Send the image line
                commands.add(imageLine);
            } else {
                blankCount ++;
            }
        }
        
        // Blank rows left at the end of the image are flushed after the last inked row.
        while (blankCount != 0) {
            byte[] blankPrefix = new byte[] { 0x1b, 0x2a, 0x72, 0x59, 0x31, 0x30, 0x30, 0x00 };
            if (blankCount >= blankMax) {
                blankCount -= blankMax;
            } else {
                blankPrefix[4] = (byte)(0x30 + blankCount / 100);
                int rem = blankCount % 100;
                blankPrefix[5] = (byte)(0x30 + rem / 10);
                blankPrefix[6] = (byte)(0x30 + rem % 10);
                blankCount = 0;
            }
            commands.add(blankPrefix);
        }
    }
}
