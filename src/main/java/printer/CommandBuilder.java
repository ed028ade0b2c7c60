package printer;

import android.graphics.Bitmap;

import java.util.ArrayList;

import raster.RasterImage;

/**
 * Abstract base class for building printer commands.
 * This class provides common functionality for different printer command builders.
 */
public abstract class CommandBuilder implements PrinterCommands {
    public final ArrayList<byte[]> _commands = new ArrayList<>();
    
    /**
     * Appends a bitmap image to the command buffer.
     * @param rasterImage the raster image to append
     * @param compress whether to compress the image data
     */
    public abstract void appendBitmap(RasterImage rasterImage, boolean compress);
    
    /**
     * Appends an unrotated bitmap to the command buffer with compression enabled.
     * @param image the Android Bitmap to append
     */
    public final void printBitmap(Bitmap image) {
        RasterImage bmp = new RasterImage(image, Rotation.Normal);
            appendBitmap(bmp, true);
    }

    /**
     * Converts all appended commands to a byte array.
     * @return byte array containing all commands
     */
    public final byte[] toBytes() {
        int totalLength = 0;
        for (byte[] cmd : _commands) {
            totalLength += cmd.length;
        }
        
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (byte[] cmd : _commands) {
            System.arraycopy(cmd, 0, result, offset, cmd.length);
            offset += cmd.length;
        }
        
        return result;
    }
}
