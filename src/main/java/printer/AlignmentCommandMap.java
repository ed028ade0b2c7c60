/*
 * Maps each Alignment to 0x30 through 0x32, which AlignmentCommands uses as the last byte of its
 * alignment command.
 */
package printer;

import java.util.HashMap;

public class AlignmentCommandMap extends HashMap<Alignment, Byte> {
    public AlignmentCommandMap() {
        super();
        put(Alignment.Left, (byte)0x30);
        put(Alignment.Center, (byte)0x31);
        put(Alignment.Right, (byte)0x32);
    }
}
