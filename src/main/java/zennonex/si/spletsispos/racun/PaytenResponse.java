/*
 * Response holder pairing an identifier string with a nested status object.
 */
package zennonex.si.spletsispos.racun;

import lombok.Data;

@Data
public class PaytenResponse {
	private String paymentIdentificator;
	private PaytenStatus status;

}
