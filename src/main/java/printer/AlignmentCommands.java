/*
 * Appends the four-byte alignment command 1B 1D 61 n to a given list, with n taken from
 * AlignmentCommandMap.
 */
package printer;

import java.util.ArrayList;

public class AlignmentCommands {
    public static void addAlignment(ArrayList<byte[]> commands, Alignment value) {
        int command = new AlignmentCommandMap().get(value);
        commands.add(new byte[] { 0x1B, 0x1D, 0x61, (byte)command });
    }
}
