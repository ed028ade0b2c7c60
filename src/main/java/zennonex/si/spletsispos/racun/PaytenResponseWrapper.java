/*
 * Wraps one response object under a single named field.
 */
package zennonex.si.spletsispos.racun;

import lombok.Data;

@Data
public class PaytenResponseWrapper {
	private PaytenResponse response;
}
