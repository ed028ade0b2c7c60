/*
 * Mutable request holder of seven text fields, with Lombok-generated accessors, equality and
 * toString.
 */
package zennonex.si.spletsispos.racun;

import lombok.Data;

@Data
public class PaytenRequest {
	private String pin;
	private String amount;
	private String packageName;
	private String transactionType;
	private String transactionClass;
	private String authorizationCode;
	private String merchantUniqueID;

}
