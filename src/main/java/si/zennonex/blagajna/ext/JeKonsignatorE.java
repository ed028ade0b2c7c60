/*
 * Maps the JSON value 1 to DA and writes DA back as the integer 1 through getValue.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum JeKonsignatorE {
    DA(1);

    private Integer value;

    private JeKonsignatorE(Integer value) {
        this.value = value;
    }
    
    @JsonCreator
    public static JeKonsignatorE forValue(String value) {
        // Non-numeric text throws NumberFormatException; any other number yields null.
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
