/*
 * Maps the QR models No1 and No2 to bytes 0x31 and 0x32.
 */
package printer;

import java.util.HashMap;

public class QrModelAsciiCodes extends HashMap<QrModel, Byte> {
    public QrModelAsciiCodes() {
        super();
        put(QrModel.No1, (byte)0x31);
        put(QrModel.No2, (byte)0x32);
    }
}
