/*
 * Mutable holder for receipt details; Lombok's @Data generates accessors, equals, hashCode and
 * toString, and every field starts as null.
 */
package zennonex.si.spletsispos.racun;

import lombok.Data;

@Data
public class PaytenReceiptData {
	private String aid;
    private String amount;
    private String applicationLabel;
    private String authorizationCode;
    private String bankName;
    private String cardNumber;
    private String code;
    private String color;
    private String dateTime;
    /**
     * Boxed Boolean, so it can stay null when no value is set.
     */
    private Boolean isIps;
    private String listName;
    private String merchantId;
    private String merchantName;
    private String message;
    private String operationName;
    private String response;
    private String rrn;
    private String status;
    private String terminalId;

}
