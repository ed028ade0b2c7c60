package printer;

import java.util.HashMap;

public class ErrorLevelBitMap extends HashMap<ErrorCorrectionLevel, qrcode.QrErrorCorrectionLevel> {
    public ErrorLevelBitMap() {
        super();
        put(ErrorCorrectionLevel.L, qrcode.QrErrorCorrectionLevel.L);
        put(ErrorCorrectionLevel.M, qrcode.QrErrorCorrectionLevel.M);
        put(ErrorCorrectionLevel.Q, qrcode.QrErrorCorrectionLevel.Q);
        put(ErrorCorrectionLevel.H, qrcode.QrErrorCorrectionLevel.H);
    }
}
