/*
 * Holds one column's text and alignment, with Lombok generating accessors, equals and hashCode.
 */
package zennonex.si.spletsispos.escpos;

import lombok.Data;

@Data
public class PrintColumn {
    private String text;
    private int align;

    public boolean canEqual(Object o) {
        return o instanceof PrintColumn;
    }
}
