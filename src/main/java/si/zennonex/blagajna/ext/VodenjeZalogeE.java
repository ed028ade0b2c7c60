/*
 * Two-state enum, VODIM as 1 and NE_VODIM as 0. Jackson serializes it as that integer through
 * getValue and parses it through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum VodenjeZalogeE {
    //sifraVodenjaZaloge -> 1=vodim,0=ne vodim
    VODIM(1),
    NE_VODIM(0);

    private Integer value;

    private VodenjeZalogeE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static VodenjeZalogeE forValue(String vrednost) {
        // Any other number returns null. Text that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return VODIM;
            case 0:
                return NE_VODIM;

        }
        return null;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
