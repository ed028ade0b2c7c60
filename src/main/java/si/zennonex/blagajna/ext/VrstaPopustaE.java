/*
 * Enum with ODSTOTEK as 1 and ZNESEK as 2, plus NEZNAN as -1, which forValue returns for any other
 * number.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum VrstaPopustaE {
    //sifraVrstePopusta -> 1=odstotek;2=znesek
    ODSTOTEK(1),
    ZNESEK(2),
    NEZNAN(-1);

    private Integer value;

    private VrstaPopustaE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static VrstaPopustaE forValue(String vrednost) {
        // Unlike the other enums here, this never returns null: -1 and any unmatched number become
        // NEZNAN. Only null or non-numeric text throws.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return ODSTOTEK;
            case 2:
                return ZNESEK;

        }
        return NEZNAN;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
