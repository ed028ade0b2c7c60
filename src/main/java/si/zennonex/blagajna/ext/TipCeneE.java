/*
 * Two-constant enum that Jackson writes as its integer code, 1 or 2, through getValue and rebuilds
 * through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipCeneE {
    REDNA(1),
    IZREDNA(2);

    private Integer value;

    private TipCeneE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static TipCeneE forValue(String vrednost) {
        // A number other than 1 or 2 yields null. Null or non-numeric text makes Integer.valueOf
        // throw NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return REDNA;
            case 2:
                return IZREDNA;

        }
        return null;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
