/*
 * Lombok bean holding a subscription status string and a validity end date.
 */
package si.zennonex.lang;

import java.util.Date;

import lombok.Data;

@Data
public class LicenceCheck {

    private String subscriptionStatus;
    private Date subscriptionValidUntil;



}
