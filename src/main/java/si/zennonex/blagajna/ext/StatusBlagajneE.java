/*
 * Maps AKTIVEN to 1 and NEAKTIVEN to 0. Jackson writes a constant as that integer through getValue
 * and reads it back through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusBlagajneE {

    AKTIVEN(1),
    NEAKTIVEN(0);

    private Integer value;

    private StatusBlagajneE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static StatusBlagajneE forValue(String value) {
        // Text that is not an integer throws NumberFormatException, while any other number, such
        // as "5", reaches default and yields null.
        switch (Integer.valueOf(value)) {
            case 1:
                return AKTIVEN;
            case 0:
                return NEAKTIVEN;
            default:
                break;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
