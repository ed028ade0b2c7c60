package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.zcs.base.SmartPosJni;

import printformat.FontFamily;
import printformat.FontStyle;
import printformat.TextFormat;

import java.util.ArrayList;

/**
 * Renders text and images into bitmaps of printer width, collected in bitmaps in append order.
 */
public class Printer {
    public static Printer instance;
    public static SmartPosJni posJni;

    /**
     * These defaults stay unless the info query succeeds and reports a wide printer.
     */
    public int printWidth = 384;
    public int bufferSize = 49152;
    public boolean wideMode = false;
    public final ArrayList<Bitmap> bitmaps;

    private Printer() {

        bitmaps = new ArrayList<>();
        bitmaps.clear();

        byte[] pInfoStatus = new byte[4];
        // On a failed query the system is initialised once and queried again. A second failure
        // leaves the defaults.
        int status = posJni.sdkPrnGetInfo(pInfoStatus);

        if (status != 0) {
            posJni.sdkSysInit();
            status = posJni.sdkPrnGetInfo(pInfoStatus);
        }

        // a non-zero low nibble of the first info byte marks a wide printer
        if (status == 0 && (pInfoStatus[0] & 0xF) != 0) {
            this.wideMode = true;
            this.printWidth = 576;
            this.bufferSize = 55296;
        }

        Log.d("Debug", "info = " + pInfoStatus[0] + ", " + pInfoStatus[1] + ", " + pInfoStatus[2] + ", " + pInfoStatus[3]);
        Log.d("Debug", "new printer width = " + printWidth);
    }

    public static Printer getInstance(SmartPosJni _posJni) {
        // posJni is set before construction because the constructor queries the printer through
        // it. Every call overwrites it.
        posJni = _posJni;
        if (instance == null) {
            synchronized (Printer.class) {
                if (instance == null) {
                    instance = new Printer();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * Requires posJni to be set by an earlier getInstance call. The retry's status is not checked,
     * so the answer rests only on the low nibble of the second info byte, where zero means not
     * ready.
     */
    public static boolean isPrinterReady() {
        byte[] pInfoStatus = new byte[4];
        int status = posJni.sdkPrnGetInfo(pInfoStatus);

        if (status != 0) {
            posJni.sdkSysInit();
            status = posJni.sdkPrnGetInfo(pInfoStatus);
        }
        if ((pInfoStatus[1] & 0xF) == 0) {//paper is lacked
            return false;
        }
        return true;
    }

    /**
     * Throws on null. A wider bitmap is scaled down keeping its aspect ratio, so 768x200 at width
     * 384 becomes 384x100. A narrower one is centred, so 300 wide at width 384 is drawn at x = 42.
     */
    public final void appendBitmap(Bitmap bitmap, int width) {
        if (bitmap == null) {
            throw new RuntimeException("Can't append null bitmap");
        }

        // first we need to resize given bitmap if it is wider than the given width
        // in case we scale down - we need to keep aspect ratio (because bitmap is not square)
        if (bitmap.getWidth() > width) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scale = (float) width / w;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        }

        // our bitmap may be narrower than the given width - in this case it is drawn
        // horizontally centered on a white bitmap of that width
        Bitmap newImgBase = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(newImgBase);
        can.drawColor(Color.WHITE);

        // A negative x is clamped so the bitmap starts at the left edge.
        int x = (width - bitmap.getWidth()) / 2;
        if (x <= 0) x = 0;
        can.drawBitmap(bitmap, x, 0, null);

        bitmaps.add(newImgBase);
    }

    /**
     * Text is wrapped to printWidth, drawn black on white and appended as one bitmap.
     */
    public final void appendText(String text, TextFormat tf) {
        final int width = printWidth;

        //create paint to represent text style
        TextPaint paint = new TextPaint();

        //set text color - black
        paint.setColor(Color.BLACK);

        //set font size
        paint.setTextSize(tf.textSize);
        paint.setUnderlineText(false);


        //setup scaleX
        paint.setTextScaleX(1.0f);


        //finally setup font style
        if (tf.fontFamily.toString().equals(FontFamily.DEFAULT.toString())) {
            // The fontStyle ordinal is passed as the Typeface style, so FontStyle's order must
            // match NORMAL, BOLD, ITALIC, BOLD_ITALIC.
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, tf.fontStyle.ordinal()));
        } else if (tf.fontFamily.toString().equals(FontFamily.DEFAULT_BOLD.toString())) {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, tf.fontStyle.ordinal()));
        } else if (tf.fontFamily.toString().equals(FontFamily.MONOSPACE.toString())) {
            paint.setTypeface(Typeface.create(Typeface.MONOSPACE, tf.fontStyle.ordinal()));
        } else if (tf.fontFamily.toString().equals(FontFamily.SANS_SERIF.toString())) {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, tf.fontStyle.ordinal()));
        } else if (tf.fontFamily.toString().equals(FontFamily.SERIF.toString())) {
            paint.setTypeface(Typeface.create(Typeface.SERIF, tf.fontStyle.ordinal()));
        } else {
            String fontFile = null;
            if (!TextUtils.isEmpty(fontFile)) {
                paint.setTypeface(Typeface.createFromFile(fontFile));
                if (tf.fontStyle == FontStyle.BOLD) {
                    paint.setFakeBoldText(true);
                }
            }
        }

        // Negative spacing tightens the letters by 0.05 em.
        paint.setLetterSpacing(-0.05f);
        // Line spacing multiplier 1, with no extra spacing and no font padding.
        StaticLayout staticLayout = new StaticLayout(text, paint, width, tf.alignment, 1F, 0F, false);
        // two extra pixels of height below the text
        Bitmap languageAttrBMP = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight() + 2, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(languageAttrBMP);
        bitmapCanvas.translate(1.0f, 0); // shift text one pixel to the right
        bitmapCanvas.drawColor(Color.WHITE);
        staticLayout.draw(bitmapCanvas);

        bitmaps.add(languageAttrBMP);

    }
}
