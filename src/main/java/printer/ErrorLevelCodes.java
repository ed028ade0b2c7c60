/*
 * Maps the QR error correction levels L, M, Q and H to bytes 0x00 through 0x03, in enum order.
 */
package printer;

import java.util.HashMap;

public class ErrorLevelCodes extends HashMap<ErrorCorrectionLevel, Byte> {
    public ErrorLevelCodes() {
        super();
        put(ErrorCorrectionLevel.L, (byte)0x00);
        put(ErrorCorrectionLevel.M, (byte)0x01);
        put(ErrorCorrectionLevel.Q, (byte)0x02);
        put(ErrorCorrectionLevel.H, (byte)0x03);
    }
}
