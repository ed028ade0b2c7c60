/*
 * Carries an Integer token, its validity time and a ValuTransaction, all null until set.
 */
package si.zennonex.blagajna.valu;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class ValuPaymentResponse {

    private Integer token;
    /**
     * The quoted Z is matched as a literal character, not as a zone offset, so the text's clock
     * time is read and written in the CET zone.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "CET")
    private Date tokenValidity;
    private ValuTransaction transaction;

    public Integer getToken() {
        return token;
    }

    public Date getTokenValidity() {
        return tokenValidity;
    }

    public ValuTransaction getTransaction() {
        return transaction;
    }

    public void setToken(Integer token) {
        this.token = token;
    }

    public void setTokenValidity(Date tokenValidity) {
        this.tokenValidity = tokenValidity;
    }

    public void setTransaction(ValuTransaction transaction) {
        this.transaction = transaction;
    }
}
