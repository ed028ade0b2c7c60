/*
 * Image and number helpers for printing and a small display. They threshold RGB pixels to one bit,
 * scale and decode bitmaps, draw text onto a white 128×56 bitmap, and format a BigDecimal without
 * grouping and with at least two decimals. The methods share no state.
 */
package zennonex.si.spletsispos.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import zennonex.si.spletsispos.racun.CardTransactionResult;

/**
 *
 * @功能 位图处理类
 */
public class ZcsBitmapUtils {

    /**
     * Converts an RGB pixel to a monochrome bit (1 = dark)
     */
    public static byte rgb2Gray(int r, int g, int b) {
        // Weights the channels with the standard 0.299/0.587/0.114 luminance factors. For example,
        // (255,255,255) gives 255 and returns 0; (100,100,100) gives 100, which is at least 95, so
        // 0; (80,80,80) gives 80 and returns 1.
        int Gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);

        if (Gray >= 95) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * bConvert raises the threshold from 95 to 140, so more mid-greys count as dark. Gray 100
     * returns 0 without it and 1 with it.
     */
    public static byte rgb2Gray(int r, int g, int b, boolean bConvert) {

        int gray = 0;
        int doubHeight = 0;
        if (bConvert) {
            doubHeight = 140;
        } else {
            doubHeight = 95;
        }

        gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        if (gray >= doubHeight) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * bHeightToNead swaps the output. A gray exactly equal to the threshold returns 0 in both
     * modes: at threshold 95, gray 95 gives 0 either way, while gray 96 gives 0 normally and 1
     * when swapped.
     */
    public static byte rgb2Gray(int r, int g, int b, boolean bConvert, boolean bHeightToNead) {

        int gray = 0;
        int doubHeight = 0;
        if (bConvert) {
            doubHeight = 140;
        } else {
            doubHeight = 95;
        }

        gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        if (gray >= doubHeight && !bHeightToNead) {
            return 0;
        } else if (gray < doubHeight && !bHeightToNead) {
            return 1;
        } else if (gray > doubHeight && bHeightToNead) {
            return 1;
        } else if (gray <= doubHeight && bHeightToNead) {
            return 0;
        }
        return 0;
    }

    /**
     * Scales bitmap by the given factor
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scales the whole bitmap with filtering enabled; for example, a scale of 0.5 turns
        // 384×200 into 192×100.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Converts raw data to Bitmap
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // Null bytes return null. Bytes that cannot be decoded also return null, from
        // BitmapFactory.
        if (bytes != null) {
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }

        return null;
    }

    public static Bitmap stringToBitmapForLCD(String str) {

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(16.0f);
        textPaint.setUnderlineText(false);
        textPaint.setTextScaleX(1.0f);

        // Text wraps at 128 px and is centred. Lines that reach below the 56 px bitmap are
        // clipped.
        StaticLayout staticLayout = new StaticLayout(str, textPaint, 128,
                Layout.Alignment.ALIGN_CENTER, 0.0f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(128, 56, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the layout 1 px right before the white fill and the text are drawn.
        canvas.translate(1.0f, 0.0f);
        canvas.drawColor(0xffffffff);
        staticLayout.draw(canvas);

        return bitmap;
    }

    public static Bitmap stringArrayToBitmapForLCD(String[] strArray) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(14);
        textPaint.setUnderlineText(false);
        textPaint.setTextScaleX(1.0f);
        int width = 128;
        int height = 56;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Gives each string an equal band: 3 strings get 18 px each, with tops at 0, 18 and 36. An
        // empty array divides by zero and throws ArithmeticException.
        int i = height / strArray.length;
        int totalHeight = 0;
        for (String str : strArray) {
            // Every line is passed through CardTransactionResult.maxLength with 16 before layout.
            str = CardTransactionResult.maxLength(str, 16);
            StaticLayout staticLayout = new StaticLayout(str, textPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            // save and restore undo each line's translate, so the next line's offset is counted
            // from the top again.
            canvas.save();
            canvas.translate(0, totalHeight);
            staticLayout.draw(canvas);
            canvas.restore();
            totalHeight += i;

        }
        return bitmap;
    }

    public static String print(BigDecimal bd) {
        if (bd == null) {
            // Null is formatted as zero, giving "0.00".
            bd = new BigDecimal("0");
        }

        // Uses the default locale's decimal separator, so "1.50" may appear as "1,50".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        if (nf instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) nf;
            df.setGroupingUsed(false);

            int decimals = 2;
            // Keeps at least two decimals and never drops digits the value carries. 1.5 (scale 1)
            // gives "1.50", 2.125 (scale 3) gives "2.125", and 1E+2 (scale -2) gives "100.00".
            if (bd.scale() >= 2) {
                decimals = bd.scale();
            }

            df.setMinimumFractionDigits(decimals);
            df.setMaximumFractionDigits(decimals);
        }

        // If the locale's NumberFormat is not a DecimalFormat, the value is formatted with that
        // format's defaults.
        return nf.format(bd);
    }
}
