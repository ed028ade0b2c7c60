/*
 * Maps the QR models No1 and No2 to bytes 0x01 and 0x02.
 */
package printer;

import java.util.HashMap;

public class QrModelCodes extends HashMap<QrModel, Byte> {
    public QrModelCodes() {
        super();
        put(QrModel.No1, (byte)0x01);
        put(QrModel.No2, (byte)0x02);
    }
}
