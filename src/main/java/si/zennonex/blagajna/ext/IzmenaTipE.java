/*
 * Maps three types to fixed integer codes 0 to 2 for JSON: serialization writes the code, and
 * deserialization parses the incoming text into an integer before looking it up.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum IzmenaTipE {
    SAMODEJNO_PO_BLAGAJNI(0),
    PO_BLAGAJNI(1),
    PO_BLAGAJNIKU(2);

    private Integer value;

    private IzmenaTipE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static IzmenaTipE forValue(String value) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so "1" gives
        // PO_BLAGAJNI but "x" fails before the lookup.
        return fromValue(Integer.parseInt(value));
    }

    public static IzmenaTipE fromValue(Integer value) {
        // Switching on a null Integer unboxes it and throws NullPointerException; any code outside
        // 0 to 2 reaches the exception below.
        switch (value) {
            case 0:
                return SAMODEJNO_PO_BLAGAJNI;
            case 1:
                return PO_BLAGAJNI;
            case 2:
                return PO_BLAGAJNIKU;
        }
        throw new RuntimeException("Neznan tip blagajniškega dnevnika: " + value);
    }

    @JsonValue
    public Integer getValue() {
        return this.value;
    }
}
