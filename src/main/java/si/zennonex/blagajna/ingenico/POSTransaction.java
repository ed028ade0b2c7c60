/*
 * Mutable holder for one terminal exchange: the raw request and response strings, a boolean
 * result, a POSActionResult, an int code, a terminal type and a set of string fields prefixed rec.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString, so every field can be
 * read and written directly.
 */
package si.zennonex.blagajna.ingenico;

import lombok.Data;

@Data
public class POSTransaction {

    private String request;
    private String response;
    private boolean result;
    private POSActionResult result2;

    private String recIdentifier;
    private String recTerminalId;
    private String recSourceId;
    private String recSeqNo;
    private String recTranType;
    private String recTranFlag;
    private String recTransactionNo;
    private String recBatchNo;
    private String recTranDate;
    private String recTranTime;
    private String recTranAmont;
    private String recAmountExp;
    private String recCurrency;
    private String recCardDataSource;
    private String recCardNumber;
    private String recCardExpiration;
    private String recAuthCode;
    private String recTID;
    private String recMID;
    private String recCompanyName;
    private String recDisplayMsg;
    private String recInputData;
    private String recEMVData;
    private String recSignatureFlag;
    private String recMoreMsgFlag;
    private String recFullResponseCode;
    private String recTransactionStatus;

    private int code;
    private String terminalType;

    /**
     * Sets only the outcome fields and recDisplayMsg; every other rec field and terminalType stays
     * null until set through the generated setters.
     */
    public POSTransaction(String request, String response, boolean result, POSActionResult result2, int code, String recDisplayMsg) {
        this.request = request;
        this.response = response;
        this.result = result;
        this.result2 = result2;
        this.code = code;
        this.recDisplayMsg = recDisplayMsg;
    }

    public POSTransaction() {
    }

}
