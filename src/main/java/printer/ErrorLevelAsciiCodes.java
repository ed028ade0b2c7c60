/*
 * Maps the QR error correction levels L, M, Q and H to bytes 0x30 through 0x33, in enum order.
 */
package printer;

import java.util.HashMap;

public class ErrorLevelAsciiCodes extends HashMap<ErrorCorrectionLevel, Byte> {
    public ErrorLevelAsciiCodes() {
        super();
        put(ErrorCorrectionLevel.L, (byte)0x30);
        put(ErrorCorrectionLevel.M, (byte)0x31);
        put(ErrorCorrectionLevel.Q, (byte)0x32);
        put(ErrorCorrectionLevel.H, (byte)0x33);
    }
}
