/*
 * Maps five cut types to command bytes; full and partial cuts match CutTypeCodes, while the feed
 * and tear-off variants use other bytes.
 */
package printer;

import java.util.HashMap;

public class LegacyCutCodes extends HashMap<CutType, Byte>
{
    public LegacyCutCodes()
    {
        this.put(CutType.FullCut, (byte) 0x30);
        this.put(CutType.PartialCut, (byte) 0x31);
        this.put(CutType.FullCutWithFeed, (byte) 0x41);
        this.put(CutType.PartialCutWithFeed, (byte) 0x42);
        this.put(CutType.TearOff, (byte) 0x42);
    }
}
