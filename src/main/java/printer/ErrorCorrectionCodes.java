/*
 * Maps error correction levels L, M, Q and H to one command byte each, filled in the constructor.
 */
package printer;

import java.util.HashMap;

public class ErrorCorrectionCodes extends HashMap<ErrorCorrectionLevel, Byte>
{
    public ErrorCorrectionCodes()
    {
        this.put(ErrorCorrectionLevel.L, (byte)0x4c);
        this.put(ErrorCorrectionLevel.M, (byte)0x4d);
        this.put(ErrorCorrectionLevel.Q, (byte)0x51);
        this.put(ErrorCorrectionLevel.H, (byte)0x48);
    }
}
