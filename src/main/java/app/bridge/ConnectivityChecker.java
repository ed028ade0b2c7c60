/*
 * Reports whether the device has a usable network. On API 23 and later it reads the active
 * network's capabilities and accepts any of seven transport types. Older versions fall back to
 * NetworkInfo.isConnected. A missing ConnectivityManager, no active network or no capabilities
 * each give false.
 */
package app.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectivityChecker {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = (network == null) ? null
                        : connectivityManager.getNetworkCapabilities(network);
                // Only the transport type is tested, not internet or validated capability, so a
                // Wi-Fi link without internet access still returns true.
                return capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE));
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
