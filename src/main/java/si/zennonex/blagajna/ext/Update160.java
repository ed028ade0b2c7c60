/*
 * Carries lists of DavcniTekst, NogaRacuna and ZakljucekRacuna records together in one object,
 * with accessors generated by Lombok @Data.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;

import si.zennonex.blagajna.model.DavcniTekst;
import si.zennonex.blagajna.model.NogaRacuna;
import si.zennonex.blagajna.model.ZakljucekRacuna;

@Data
public class Update160 {
    private List <DavcniTekst> davcniTekstList;
    private List <NogaRacuna> nogaRacunaList;
    private List <ZakljucekRacuna> zakljucekRacunaList;
}
