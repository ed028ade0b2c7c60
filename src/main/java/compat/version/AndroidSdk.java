/*
 * Exposes the Android SDK level as a nullable Integer read by reflection from Build.VERSION, so no
 * direct Android class reference is needed.
 */
package compat.version;

import app.compat.ThrowableSuppressor;

public class AndroidSdk extends ThrowableSuppressor {

    public static final class SdkIntHolder {
        public static final Integer sdkInt;

        static {
            new SdkIntHolder();
            Integer value = null;
            try {
                Object newInstance = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (newInstance instanceof Integer) {
                    value = (Integer) newInstance;
                }
            } catch (Throwable unused) {
                // not running on Android: the value stays unset
            }
            // Non-positive values and any reflection failure both leave sdkInt null; the value is
            // read once, when the holder class is first used.
            if (value == null || value <= 0) {
                value = null;
            }
            sdkInt = value;
        }

        private SdkIntHolder() {}
    }
}
