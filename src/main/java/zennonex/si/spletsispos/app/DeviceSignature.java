/*
 * Lombok data holder of six String device properties, with generated accessors, equals, hashCode
 * and toString.
 */
package zennonex.si.spletsispos.app;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class DeviceSignature {

    private String platform;
    private String installId;
    private String model;
    private String brand;
    private String device;
    private String fingerprint;

}
