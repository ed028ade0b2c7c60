/*
 * Renders SVG bytes into a bitmap of a requested size and rotates bitmaps by a quarter turn.
 * svgToBitmap parses the document, resolves its own size, scales it uniformly to fit and draws it.
 * rotateBitmap90Clockwise copies pixels one at a time into a bitmap with swapped dimensions.
 */
package zennonex.si.spletsispos.app;

import svg.SvgDocument;
import svg.SvgLength;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.util.Log;

import java.io.ByteArrayInputStream;

public class SvgToBitmapUtil {

    /**
     * The output is height by width, and source pixel (x, y) lands at (height-1-y, x), so in a 4x2
     * image pixel (0,0) moves to (1,0). Falls back to ARGB_8888 when the source has no config.
     */
    public static Bitmap rotateBitmap90Clockwise(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();

        Bitmap rotated = Bitmap.createBitmap(height, width, original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated.setPixel(height - 1 - y, x, original.getPixel(x, y));
            }
        }
        return rotated;
    }

    /**
     * Returns null instead of throwing on any failure, including an empty document or a
     * non-positive target size.
     */
    public static Bitmap svgToBitmap(byte[] svgBytes, int widthPx, int heightPx) {
        try {
            SvgDocument svg = SvgDocument.fromInputStream(new ByteArrayInputStream(svgBytes));

            // Get intrinsic size from document
            if (svg.rootElement == null) {
                throw new IllegalArgumentException("SVG document is empty");
            }
            float intrinsicWidth = svg.documentSize().width;
            if (svg.rootElement == null) {
                throw new IllegalArgumentException("SVG document is empty");
            }
            float intrinsicHeight = svg.documentSize().height;


            // Fallback to requested size if intrinsic size is invalid
            if (Float.isNaN(intrinsicWidth) || intrinsicWidth <= 0)
                intrinsicWidth = widthPx;
            if (Float.isNaN(intrinsicHeight) || intrinsicHeight <= 0)
                intrinsicHeight = heightPx;

            // Override width/height for rendering
            if (svg.rootElement == null) {
                throw new IllegalArgumentException("SVG document is empty");
            }
            svg.rootElement.width = new SvgLength(intrinsicWidth);
            if (svg.rootElement == null) {
                throw new IllegalArgumentException("SVG document is empty");
            }
            svg.rootElement.height = new SvgLength(intrinsicHeight);

            // Create bitmap
            Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);

            // Render SVG to Picture
            Picture pictura = svg.renderToPicture();

            // Draw to canvas with scale
            Canvas canvas = new Canvas(bitmap);
            float scaleX = widthPx / intrinsicWidth;
            float scaleY = heightPx / intrinsicHeight;
            // The smaller factor keeps the aspect ratio. For example, 100x50 into 200x200 gives
            // scales 2 and 4, so 2 is used and the drawing fills 200x100 at the top left, leaving
            // the rest transparent.
            float scale = Math.min(scaleX, scaleY);
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawPicture(pictura);
            canvas.restore();

            return bitmap;
        } catch (Exception e) {
            Log.e("SvgToBitmapUtil", "Error converting SVG to Bitmap", e);
            return null;
        }
    }
}
