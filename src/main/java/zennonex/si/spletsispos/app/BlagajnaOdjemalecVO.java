/*
 * Wraps a BlagajnaOdjemalec with three receipt fields. Unlike the wrapped class, it is not
 * Serializable.
 */
package zennonex.si.spletsispos.app;

import java.sql.Timestamp;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode 
public class BlagajnaOdjemalecVO {

    BlagajnaOdjemalec blagajnaOdjemalec;
    private Integer racunFursElNapravaId;
    private String racunStevilka;
    private Timestamp racunDateKre;

}
