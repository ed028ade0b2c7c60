/*
 * Two-constant enum, MALOPRODAJNA_CENA as 1 and NABAVNA_PLUS_MARZA as 2. Jackson writes it as that
 * integer and reads it through forValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum VrstaCeneE {
    MALOPRODAJNA_CENA(1),
    NABAVNA_PLUS_MARZA(2);

    private Integer value;

    private VrstaCeneE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static VrstaCeneE forValue(String vrednost) {
        // Unmatched numbers return null. Null or non-numeric text throws NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return MALOPRODAJNA_CENA;
            case 2:
                return NABAVNA_PLUS_MARZA;

        }
        return null;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
