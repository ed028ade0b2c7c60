/*
 * Holds the platform default charset, plus Shift_JIS when the runtime offers it, both looked up
 * once in the static initializer. A failed lookup is caught and ignored, so loading the class
 * never fails because a charset is missing.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class CharsetUtil {
    public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
    public static final Charset SHIFT_JIS_CHARSET;

    static {
        Charset sjis = null;
        try {
            sjis = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException e) {

        }
        // Stays null when the runtime has no SJIS charset, so callers must check it before use.
        SHIFT_JIS_CHARSET = sjis;
        try {
            Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {

        }
        Charset eucJpCharset = null;
        try {
            eucJpCharset = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException e) {

        }
        if ((SHIFT_JIS_CHARSET == null || !SHIFT_JIS_CHARSET.equals(DEFAULT_CHARSET)) && eucJpCharset != null) {
            eucJpCharset.equals(DEFAULT_CHARSET);
        }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private CharsetUtil() {
    }

}
