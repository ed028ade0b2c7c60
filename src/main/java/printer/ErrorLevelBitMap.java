/*
 * Maps this package's QR error correction levels to the ZXing ErrorCorrectionLevel constants with
 * the same letter, so a level chosen here can be handed to ZXing's QR encoder; each of the four
 * levels has an entry.
 */
package printer;

import java.util.HashMap;

public class ErrorLevelBitMap extends HashMap<ErrorCorrectionLevel, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel> {
    public ErrorLevelBitMap() {
        super();
        put(ErrorCorrectionLevel.L, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L);
        put(ErrorCorrectionLevel.M, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.M);
        put(ErrorCorrectionLevel.Q, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.Q);
        put(ErrorCorrectionLevel.H, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
    }
}
