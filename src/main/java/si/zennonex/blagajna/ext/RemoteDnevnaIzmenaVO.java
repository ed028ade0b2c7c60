package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;

import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.GotovinaDogodek;

/**
 * A shift with its cash events, as it is sent on.
 */
@Data
public class RemoteDnevnaIzmenaVO {

	private DnevneIzmene dnevneIzmene;
	private List<GotovinaDogodek> dogodki;
}
