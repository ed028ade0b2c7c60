/*
 * Maps five cut types to byte arrays that BitmapImagePrinter.cut looks up and adds twice per cut.
 */
package printer;

import java.util.HashMap;

public class CutTypePlaceholders extends HashMap<CutType, byte[]>
{
    public CutTypePlaceholders()
    {
        this.put(CutType.FullCut, new byte[] { });
        this.put(CutType.PartialCut, new byte[] { });
        this.put(CutType.FullCutWithFeed, new byte[] { });
        this.put(CutType.PartialCutWithFeed, new byte[] { });
        this.put(CutType.TearOff, new byte[] { });
    }
}
