/*
 * Holds the result of a payment-terminal transaction. It adds card, order, amount and ISV details
 * to the shared status, message and raw-data fields. Lombok generates accessors and a no-argument
 * constructor. The explicit constructor fills every field and passes the first three to the base
 * class.
 */
package si.zennonex.blagajna.vivawallet;

import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TransactionResponse extends BaseResponse {

    private String clientTransactionId;
    private double amount;
    /**
     * Boxed, so it can be null when set through a setter, but the full constructor takes a
     * primitive double, so a value set there autoboxes and is never null.
     */
    private Double tipAmount;
    private String verificationMethod;
    private String rrn;
    private String cardType;
    private String referenceNumber;
    private String accountNumber;
    private String authorisationCode;
    private String tid;
    private String aid;
    private String orderCode;
    private String shortOrderCode;
    private Date transactionDate;
    private String transactionId;
    private Double isvAmount;
    private String isvClientId;
    private String isvClientSecret;
    private String isvMerchantId;
    private Integer currency;

    /**
     * Parameter order matters: status, message and rawData go to BaseResponse, and the rest map
     * one-to-one onto this class's fields in declaration order.
     */
    public TransactionResponse(TransactionStatus status, String message, String rawData, String clientTransactionId,
            double amount, double tipAmount, String verificationMethod, String rrn, String cardType,
            String referenceNumber, String accountNumber, String authorisationCode, String tid, String aid,
            String orderCode, String shortOrderCode, Date transactionDate, String transactionId, Double isvAmount,
            String isvClientId, String isvClientSecret, String isvMerchantId, Integer currency) {
        super(status, message, rawData);
        this.clientTransactionId = clientTransactionId;
        this.amount = amount;
        this.tipAmount = tipAmount;
        this.verificationMethod = verificationMethod;
        this.rrn = rrn;
        this.cardType = cardType;
        this.referenceNumber = referenceNumber;
        this.accountNumber = accountNumber;
        this.authorisationCode = authorisationCode;
        this.tid = tid;
        this.aid = aid;
        this.orderCode = orderCode;
        this.shortOrderCode = shortOrderCode;
        this.transactionDate = transactionDate;
        this.transactionId = transactionId;
        this.isvAmount = isvAmount;
        this.isvClientId = isvClientId;
        this.isvClientSecret = isvClientSecret;
        this.isvMerchantId = isvMerchantId;
        this.currency = currency;
    }
}
