package raster;

import android.graphics.Bitmap;
import android.graphics.Color;

import printer.Rotation;

/**
 * A bitmap turned to the given rotation and reduced to black and white dots: a pixel is black when
 * it is opaque and darker than mid-grey.
 */
public class RasterImage {

    public final int width;
    public final int height;
    private final boolean[] dots;

    public RasterImage(Bitmap bitmap, Rotation rotation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean turned = rotation == Rotation.Right90 || rotation == Rotation.Left90;
        width = turned ? h : w;
        height = turned ? w : h;
        dots = new boolean[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx;
                int sy;
                switch (rotation) {
                    case Right90:
                        sx = y;
                        sy = h - 1 - x;
                        break;
                    case Left90:
                        sx = w - 1 - y;
                        sy = x;
                        break;
                    case Rotate180:
                        sx = w - 1 - x;
                        sy = h - 1 - y;
                        break;
                    default:
                        sx = x;
                        sy = y;
                }
                int pixel = bitmap.getPixel(sx, sy);
                int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                dots[y * width + x] = Color.alpha(pixel) >= 0x80 && gray < 0x80;
            }
        }
    }

    /** Whether the dot prints; outside the image it does not. */
    public boolean isBlack(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height && dots[y * width + x];
    }

    public boolean getBit(int x, int y) {
        return isBlack(x, y);
    }
}
