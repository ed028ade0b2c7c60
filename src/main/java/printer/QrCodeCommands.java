/*
 * Appends a QR code as a header of three settings commands (model code, error level code, a fixed
 * byte), then a length command, the data itself and one more entry; null data adds nothing.
 */
package printer;

import java.util.ArrayList;
import java.util.Map;

public class QrCodeCommands
{
    public static void addQrCode(ArrayList<byte[]> commands, byte[] data, QrModel model, ErrorCorrectionLevel errorLevel)
    {
        if (data == null)
            return;

        Map<QrModel, Byte> modelCodes = new QrModelCodes();
        Map<ErrorCorrectionLevel, Byte> errorCodes = new ErrorLevelCodes();
        byte[] headerCommand = new byte[] { 0x1b, 0x1d, 0x79, 0x53, 0x30, modelCodes.get(model),
                0x1b, 0x1d, 0x79, 0x53, 0x31, errorCodes.get(errorLevel),
                0x1b, 0x1d, 0x79, 0x53, 0x32, 0x04 };
        commands.add(headerCommand);
        // The length goes low byte first, e.g. 300 bytes give 44 then 1.
        commands.add(new byte[] { 0x1b, 0x1d, 0x79, 0x44, 0x31, 0x00, (byte)(data.length % 256), (byte)(data.length / 256) });
        commands.add(data);
        commands.add(new byte[] { });
    }
}
