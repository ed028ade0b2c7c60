/*
 * Maps two constants to 1 and 2. POTRJEN is 2 here but 1 in StatusPpE.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusRacunaFursE {
    NE_POTRJEN(1),
    POTRJEN(2);

    private Integer value;

    private StatusRacunaFursE(Integer value){
        this.value = value;
    }

    @JsonCreator
    public static StatusRacunaFursE forValue(String value) {
        // Integer.valueOf accepts a leading plus sign, so "+2" yields POTRJEN, while "0" or "3"
        // return null.
        switch (Integer.valueOf(value)) {
            case 1: return NE_POTRJEN;
            case 2: return POTRJEN;
            default: break;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
