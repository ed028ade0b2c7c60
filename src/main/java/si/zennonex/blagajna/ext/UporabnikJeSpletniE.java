/*
 * Single-constant enum, DA with code 1, that Jackson writes through getValue and reads through
 * forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum UporabnikJeSpletniE {
    DA(1);

    private Integer value;

    private UporabnikJeSpletniE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static UporabnikJeSpletniE forValue(String vrednost) {
        // Any number other than 1 returns null. Non-numeric text throws NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return DA;
        }
        return null;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
