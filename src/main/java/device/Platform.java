/*
 * Holds the native POS interface and the device's connection type. getInstance replaces the stored
 * interface on every call and lazily creates the single instance. initDevice needs posJni set
 * first: native platform tags 2, 9, 11 and 13 select COM and any other tag selects SPI, then it
 * returns the native init result.
 */
package device;

import com.zcs.base.SmartPosJni;

public class Platform {
    public static Platform instance;
    public static SmartPosJni posJni;
    public static ConnectionType platform = ConnectionType.SPI; // by default platform is SPI, will be updated in method initDevice()

    private Platform() {
    }

    public static Platform getInstance(SmartPosJni _posJni) {
        posJni = _posJni;
        if (instance == null) {
            synchronized (Platform.class) {
                if (instance == null) {
                    instance = new Platform();
                    return instance;
                }
            }
        }
        return instance;
    }

    public static int initDevice() {
        int platformTag = posJni.sdkGetDeviceplatformTag();

        switch(platformTag) {
            case 2:
            case 9:
            case 11:
            case 13:
                platform = ConnectionType.COM;
                break;
            default: platform = ConnectionType.SPI; break;
        }

        // then initializing device

        return posJni.sdkSysInit();
    }

}
