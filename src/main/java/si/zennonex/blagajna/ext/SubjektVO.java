/*
 * Holds a Subjekt together with its Kupec, Dobavitelj, Banka, Skladisce, Kontakt, Naslov and
 * KonsignatorVO records. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package si.zennonex.blagajna.ext;

import lombok.Data;

import si.zennonex.blagajna.model.Banka;
import si.zennonex.blagajna.model.Dobavitelj;
import si.zennonex.blagajna.model.Kontakt;
import si.zennonex.blagajna.model.Kupec;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.Skladisce;
import si.zennonex.blagajna.model.Subjekt;

@Data
public class SubjektVO {
    private Subjekt subjekt;
    private Kupec kupec;
    private Dobavitelj dobavitelj;
    private Banka banka;
    private Skladisce skladisce;
    private Kontakt kontakt;
    private Naslov naslov;
    private KonsignatorVO konsignatorVO;

    /**
     * Only subjekt is set here; every other field stays null until its setter is called.
     */
    public SubjektVO(Subjekt subjekt) {
        this.subjekt = subjekt;
    }
    public SubjektVO() {
    }

}
