/*
 * Holds one static, mutable client instance, null until assigned.
 */
package thread.naming;

import okhttp3.B_2$a;

public abstract class HttpHolder {
    public static B_2$a httpClient;

}
