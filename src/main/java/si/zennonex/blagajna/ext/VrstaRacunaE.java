/*
 * Maps the numeric receipt-type codes in JSON to enum constants and back. Jackson reads a code
 * through forValue and writes a constant as its number through getValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum VrstaRacunaE {

    RACUN(1),
    PREDRACUN_PONUDBA(2),
    AVANSNI_RACUN_PREDPLACILO(3),
    VKR(4),
    LASTNA_PORABA(8),
    NAROCILO(9);
    private Integer value;

    VrstaRacunaE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static VrstaRacunaE forValue(String val) {
        // Codes 5 to 7 and any other unlisted number return null. A non-numeric or null string
        // makes Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(val)) {
            case 1:
                return RACUN;
            case 2:
                return PREDRACUN_PONUDBA;
            case 3:
                return AVANSNI_RACUN_PREDPLACILO;
            case 4:
                return VKR;
            case 8:
                return LASTNA_PORABA;
            case 9:
                return NAROCILO;
            default:
                return null;
        }
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
