/*
 * Maps five cut types to the final byte of the cut command that CutCommands builds.
 */
package printer;

import java.util.HashMap;

public class CutTypeCodes extends HashMap<CutType, Byte>
{
    public CutTypeCodes()
    {
        this.put(CutType.FullCut, (byte) 0x30);
        this.put(CutType.PartialCut, (byte) 0x31);
        this.put(CutType.FullCutWithFeed, (byte) 0x32);
        this.put(CutType.PartialCutWithFeed, (byte) 0x33);
        this.put(CutType.TearOff, (byte) 0x74);
    }
}
