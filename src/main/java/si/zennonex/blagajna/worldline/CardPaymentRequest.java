package si.zennonex.blagajna.worldline;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A Worldline card request (tap on mobile, TIM) as JSON for the Flutter side; the service types are
 * the Worldline Payment Interface service names.
 */
@Data
public class CardPaymentRequest {

    public static final String SERVICE_TAPE_SALE = "WPI_SVC_PAYMENT";
    public static final String SERVICE_TAPE_REFUND = "WPI_SVC_REFUND";
    public static final String SERVICE_TAPE_CANCEL = "WPI_SVC_CANCEL_PAYMENT";

    private String serviceType;
    private BigDecimal amount;
    private String currency;
    private String reference;
    private String paymentSolutionReference;
}
