/*
 * Holds one constant bound to the integer 1, which Jackson writes through getValue and reads
 * through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusPpE {
    POTRJEN(1);

    private Integer value;

    private StatusPpE(Integer value){
        this.value = value;
    }

    @JsonCreator
    public static StatusPpE forValue(String value) {
        // Any number other than 1 gives null, and text that is not an integer throws
        // NumberFormatException.
        switch (Integer.valueOf(value)) {
            case 1: return POTRJEN;
            default: break;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
