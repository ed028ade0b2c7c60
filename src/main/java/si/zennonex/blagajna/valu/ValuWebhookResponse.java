/*
 * Lombok bean holding a webhook's transaction reference and status, both as Strings.
 */
package si.zennonex.blagajna.valu;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class ValuWebhookResponse {
    @JsonProperty("sTransactionReference")
    private String sTransactionReference;
    @JsonProperty("iTransactionStatus")
    private String iTransactionStatus;

    /**
     * Without these annotations the setter names would map to the keys stransactionReference and
     * itransactionStatus, because leading capitals are lowercased.
     */
    @JsonProperty("sTransactionReference")
    public void setSTransactionReference(String sTransactionReference) {
        this.sTransactionReference = sTransactionReference;
    }

    @JsonProperty("iTransactionStatus")
    public void setITransactionStatus(String iTransactionStatus) {
        this.iTransactionStatus = iTransactionStatus;
    }

}
