package si.zennonex.blagajna.flik;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class FlikposResponse {

    /**
     * Amount of the transaction
     */
    BigDecimal amount;

    /**
     * Date and time of the receipt of the response
     */
    Date ts;

    /**
     * The ID of the end-to-end transaction
     */
    String e2eid;

    /**
     * Response status
     */
    String status;

    String f4g;

    /**
     * If provided in the request: The merchant provided transaction identification code
     */
    String extid;

    /**
     * The original data received by the response handler without modifications
     */
    String rawData;

    @JsonIgnore
    public boolean success() {
        return "RECEIVED".equalsIgnoreCase(status) || "ACCEPTED".equalsIgnoreCase(status)
                || "TRANSACTION_NOT_COMPLETED".equalsIgnoreCase(status) || "ACCP".equalsIgnoreCase(status);
    }
}
