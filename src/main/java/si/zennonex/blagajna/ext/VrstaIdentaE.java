/*
 * Enum of five negative codes from -99 to -94, serialized by Jackson as the integer and parsed
 * back by forValue; -98 has no constant.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum VrstaIdentaE {
    MATERIAL(-99),
    STORITVE(-97),
    DELO(-96),
    CIGARETI(-95),
    HRANA(-94);

    private Integer value;

    private VrstaIdentaE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static VrstaIdentaE forValue(String vrednost) {
        // Lookup is by exact code, so a positive value or -98 returns null. Input must be numeric
        // text such as "-97", or Integer.valueOf throws NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case -99:
                return MATERIAL;
            case -97:
                return STORITVE;
            case -96:
                return DELO;
            case -95:
                return CIGARETI;
            case -94:
                return HRANA;
        }
        return null;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
