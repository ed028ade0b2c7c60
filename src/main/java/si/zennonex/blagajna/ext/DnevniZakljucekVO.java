/*
 * Lombok-generated data holder that groups a daily closing record with its tax summary and the
 * daily shifts it covers.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.PovzetekDavkov;

@Data
public class DnevniZakljucekVO {
	DnevniZakljucek dnevniZakljucek;
	PovzetekDavkov povzetekDavkov;
	List<DnevneIzmene> dnveneIzmene;
	
}
