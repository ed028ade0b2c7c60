/*
 * Two-state enum coded 1 for AKTIVEN and 0 for NEAKTIVEN. Jackson writes it as that integer and
 * reads it back through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum UporabnikStatusE {
    AKTIVEN(1),
    NEAKTIVEN(0);

    private Integer value;

    private UporabnikStatusE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static UporabnikStatusE forValue(String vrednost) {
        // Codes other than 0 and 1 give null rather than an exception. Non-numeric text throws
        // NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return AKTIVEN;
            case 0:
                return NEAKTIVEN;
        }
        return null;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
