/*
 * Serializable data holder for one client record: ids, app version, OS, architecture and Integer
 * device-type flags. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package zennonex.si.spletsispos.app;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class BlagajnaOdjemalec implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String odjemalecId;
    private Integer fkFursElNapravaId;

    private String appVersion;
    private String os;
    private String osVer;
    private String arch;

    private Integer jePhone;
    private Integer jeTablet;
    private Integer jeDesktop;

    private Integer lastId;

}
