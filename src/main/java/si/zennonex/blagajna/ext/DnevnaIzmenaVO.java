/*
 * Pairs one daily shift with its list of cash events.
 */
package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.GotovinaDogodek;

@Data
public class DnevnaIzmenaVO {

    DnevneIzmene dnevneIzmene;
    List<GotovinaDogodek> dogodki;

}
