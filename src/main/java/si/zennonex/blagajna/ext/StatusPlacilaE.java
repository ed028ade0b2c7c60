/*
 * Maps three constants to 0, 1 and 2 in declaration order, so each stored integer equals the
 * constant's ordinal. Jackson uses getValue to write it and forValue to read it.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusPlacilaE {

    NEPLACAN(0),
    DELNO_PLACAN(1),
    PLACAN(2);

    private Integer value;

    private StatusPlacilaE(Integer value){
        this.value = value;
    }

    @JsonCreator
    public static StatusPlacilaE forValue(String value) {
        // Numbers outside 0 to 2, such as "3" or "-1", return null instead of throwing.
        switch (Integer.valueOf(value)) {
            case 0: return NEPLACAN;
            case 1: return DELNO_PLACAN;
            case 2: return PLACAN;
            default: break;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
