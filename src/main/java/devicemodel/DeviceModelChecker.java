package devicemodel;

import android.os.Build;

/**
 * Tells the ZCS device models apart by Build.MODEL.
 */
public class DeviceModelChecker {

    public static boolean isZ91m() {
        return "Z91m".equalsIgnoreCase(Build.MODEL);
    }
}
