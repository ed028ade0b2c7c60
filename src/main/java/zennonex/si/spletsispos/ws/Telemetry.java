/*
 * Lombok @Data holder for device and screen metrics attached to error logs. appVersion defaults to
 * APP_VERSION and hasNavigationBar to true until setters, as in sendException, overwrite them.
 */
package zennonex.si.spletsispos.ws;

import com.jaredrummler.android.device.DeviceName;

import lombok.Data;

@Data
public class Telemetry {
    private boolean hasNavigationBar = true;
    private String appVersion = Telemetry.APP_VERSION;
    private int currentApiVersion;
    private String androidVersion;
    private String screenInches;
    private int screenWidth;
    private int screenHeight;
    private int dpiWidth;
    private int dpiHeight;
    private String networkType;
    public static final String APP_VERSION = "v1.9.5";
    private DeviceName.DeviceInfo deviceInfo;
    private String podjetje;
    private String blagajna;
}
