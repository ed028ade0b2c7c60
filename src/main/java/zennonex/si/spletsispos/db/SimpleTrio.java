/*
 * Holds three strings; Lombok @Data generates accessors, equals and hashCode.
 */
package zennonex.si.spletsispos.db;

import lombok.Data;

@Data
public class SimpleTrio {
    String ena;
    String dva;
    String tri;

    public boolean canEqual(Object o) {
        return o instanceof SimpleTrio;
    }
}
