/*
 * Defines four numbering-sequence modes, each with the integer code that Jackson uses on both
 * sides of JSON: forValue turns a code string into a constant, and getValue writes a constant out
 * as its code. getAllVrsteZaporedja builds id and description pairs for display, using the inner
 * VrstaZaporedja holder.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 0 = po elektronski napravi 1 = po poslovnem prostoru (lokalni strežnik) 2 =
 * centralno po poslovnem prostoru 3 = po vezani knjigi računov.
 *
 */
public enum VrstaZaporedjaE implements Serializable {

    PO_ELEKTRONSKI_NAPRAVI(0),
    PO_POSLOVNEM_PROSTORU(1),
    CENTRALNO_PO_POSLOVNEM_PROSTORU(2),
    PO_VEZANI_KNJIGI_RACUNOV(3);
    private static final long serialVersionUID = 1L;

    private Integer value;

    VrstaZaporedjaE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static VrstaZaporedjaE forValue(String val) {
        // Unknown codes return null rather than throwing. Only a string that is not an integer, or
        // null, throws NumberFormatException.
        switch (Integer.valueOf(val)) {
            case 0:
                return PO_ELEKTRONSKI_NAPRAVI;
            case 1:
                return PO_POSLOVNEM_PROSTORU;
            case 2:
                return CENTRALNO_PO_POSLOVNEM_PROSTORU;
            case 3:
                return PO_VEZANI_KNJIGI_RACUNOV;
            default:
                return null;
        }
    }

    @JsonValue
    public Integer getValue() {
        return value;
    }

    /**
     * Returns a new list on each call, with entries for codes 0 and 1 only, each pairing the code
     * with its display text.
     */
    public List<VrstaZaporedja> getAllVrsteZaporedja() {
        List<VrstaZaporedja> tmp = new ArrayList<VrstaZaporedja>(3);
        tmp.add(new VrstaZaporedja(PO_ELEKTRONSKI_NAPRAVI.getValue(), "Po elektronski napravi"));
        tmp.add(new VrstaZaporedja(PO_POSLOVNEM_PROSTORU.getValue(), "Po poslovnem prostoru (lokalni strežnik)"));
        return tmp;
    }

    /**
     * This inner class is non-static, so each instance needs an enclosing constant;
     * getAllVrsteZaporedja supplies this implicitly.
     */
    public class VrstaZaporedja {

        Integer id;
        String opis;

        public VrstaZaporedja() {
        }

        public Integer getId() {
            return id;
        }

        public String getOpis() {
            return opis;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOpis(String opis) {
            this.opis = opis;
        }

        public VrstaZaporedja(Integer id, String opis) {
            this.id = id;
            this.opis = opis;
        }
    }
}
