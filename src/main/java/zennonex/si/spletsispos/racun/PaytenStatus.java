/*
 * Status code and message; receiptData stays a plain string here.
 */
package zennonex.si.spletsispos.racun;

import lombok.Data;

@Data
public class PaytenStatus {
	private String code;
	private String message;
	private String receiptData;

}
