package si.zennonex.lang;

import java.util.Date;

import lombok.Data;

/**
 * The outcome of a licence check: when it was checked, until when the subscription runs, and
 * whether the app is to be locked.
 */
@Data
public class OdprteFakture {

    private Date datumPregleda;
    private Date subscriptionValidUntil;
    private boolean zakleni;
}
