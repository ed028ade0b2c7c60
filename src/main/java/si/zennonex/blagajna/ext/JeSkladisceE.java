/*
 * Reads the JSON value 1 as DA and serializes DA back as the integer 1 via getValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum JeSkladisceE {
    DA(1);

    private Integer value;

    private JeSkladisceE(Integer value) {
        this.value = value;
    }
    
    @JsonCreator
    public static JeSkladisceE forValue(String value) {
        // Non-numeric text throws NumberFormatException; any other number gives null.
        if (Integer.valueOf(value) == 1) {
            return DA;
        }
        return null;
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }
}
