/*
 * Maps three constants to 1, 2 and 3, so each integer is the constant's ordinal plus one. Jackson
 * writes it through getValue and reads it through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusRacunE {

    ODPRT(1),
    IZDAN(2),
    STORNIRAN(3);

    private Integer value;

    private StatusRacunE(Integer value){
        this.value = value;
    }

    @JsonCreator
    public static StatusRacunE forValue(String value) {
        // "0", or any number above 3, reaches default and returns null.
        switch (Integer.valueOf(value)) {
            case 1: return ODPRT;
            case 2: return IZDAN;
            case 3: return STORNIRAN;
            default: break;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
