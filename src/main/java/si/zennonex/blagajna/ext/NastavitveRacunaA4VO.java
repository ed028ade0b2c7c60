/*
 * Lombok data holder that groups a DavcniTekst, a ZakljucekRacuna and a NogaRacuna so they move
 * together as one value.
 */
package si.zennonex.blagajna.ext;

import lombok.Data;
import si.zennonex.blagajna.model.DavcniTekst;
import si.zennonex.blagajna.model.NogaRacuna;
import si.zennonex.blagajna.model.ZakljucekRacuna;

@Data
public class NastavitveRacunaA4VO {
	DavcniTekst davcniTekst;
	ZakljucekRacuna zakljucekRacuna;
	NogaRacuna nogaRacuna;
}
