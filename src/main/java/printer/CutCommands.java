/*
 * Appends a line feed, then a three-byte cut command ending in the CutTypeCodes byte for cutType.
 */
package printer;

import java.util.ArrayList;
import java.util.Map;

public class CutCommands
{
    public static void addCutCommand(ArrayList<byte[]> commands, CutType cutType)
    {
        Map<CutType, Byte> cutCodes = new CutTypeCodes();

        commands.add(new byte[] {0x0a, });
        commands.add(new byte[] {0x1b, 0x64, cutCodes.get(cutType) });
    }
}
