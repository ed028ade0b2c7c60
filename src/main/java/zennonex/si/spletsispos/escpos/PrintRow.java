/*
 * Holds one printed row's columns in order, with Lombok-generated accessors; maxChars starts at -1
 * and columns start empty.
 */
package zennonex.si.spletsispos.escpos;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PrintRow {
    private int maxChars = -1;
    private List<PrintColumn> columns = new ArrayList<PrintColumn>(2);

    public boolean canEqual(Object o) {
        return o instanceof PrintRow;
    }
}
