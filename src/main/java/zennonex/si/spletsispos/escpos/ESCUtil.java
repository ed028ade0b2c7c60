package zennonex.si.spletsispos.escpos;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Single ESC/POS commands for printers driven in the plain mode (pref_tisk_nacin_tiskanja 2).
 */
public class ESCUtil {

    public static byte[] boldOn() {
        return new byte[]{0x1B, 0x45, 0x01};
    }

    public static byte[] boldOff() {
        return new byte[]{0x1B, 0x45, 0x00};
    }

    /** FS .: single-byte characters. */
    public static byte[] singleByte() {
        return new byte[]{0x1C, 0x2E};
    }

    /** ESC t n: the code page of single-byte characters. */
    public static byte[] setCodeSystemSingle(byte n) {
        return new byte[]{0x1B, 0x74, n};
    }

    /** The bitmap as a GS v 0 raster image. */
    public static byte[] printBitmap(Bitmap bitmap) {
        return new CodesEpson().transImage(bitmap);
    }

    static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 0x80) {
            return false;
        }
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return gray < 0x80;
    }
}
