/*
 * Pairs a GotovinaDogodek with the integer fursElektronskaNapravaId; Lombok @Data generates the
 * accessors.
 */
package si.zennonex.blagajna.ext;

import lombok.Data;
import si.zennonex.blagajna.model.GotovinaDogodek;

@Data
public class GotovinaDogodekVO {

	Integer fursElektronskaNapravaId;
	GotovinaDogodek gotovinaDogodek;
}
