/*
 * Holds one request under a single named field, adding one nesting level.
 */
package zennonex.si.spletsispos.racun;

import lombok.Data;

@Data
public class PaytenRequestWrapper {
	private PaytenRequest request;
}
