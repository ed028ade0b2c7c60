/*
 * Keeps one static onlyOnce flag: the constructor sets it true and disconnect() clears it, while
 * isConnected() always returns false whatever the flag.
 */
package zennonex.si.spletsispos.ws;

import android.content.Context;

public class BlagajnaOnlineClient {

    private static final String TAG = BlagajnaOnlineClient.class.getSimpleName();

    public static boolean onlyOnce = false;

    public BlagajnaOnlineClient(final Context context) {
        onlyOnce = true;
    }

    public static void disconnect() {
        BlagajnaOnlineClient.onlyOnce = false;
    }

    public static boolean isConnected() {
        return false;
    }

}
