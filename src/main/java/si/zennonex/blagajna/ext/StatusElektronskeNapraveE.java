/*
 * Holds a single constant bound to the integer 1, which Jackson writes through getValue and
 * rebuilds through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusElektronskeNapraveE {
    ZASEDENA(1);

    private Integer value;

    private StatusElektronskeNapraveE(Integer value){
        this.value = value;
    }

    @JsonCreator
    public static StatusElektronskeNapraveE forValue(String value) {
        // Only "1" maps to ZASEDENA, so "0" returns null. Unparsable text throws
        // NumberFormatException.
        switch (Integer.valueOf(value)) {
            case 1: return ZASEDENA;
            default: break;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
