/*
 * Resolves queued services one at a time from plugin.pendingServices. Each success or failure is
 * posted to plugin.mainHandler, and then the next queued service is resolved.
 */
package nsd.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import logging.AppLogger

class NsdResolveListener(private val plugin: NsdPlugin) : NsdManager.ResolveListener {

    private fun resolveNext() {
        // Drops the head of the queue, which is the service whose resolution just ended. The new
        // head, if there is one, is passed to resolve.
        plugin.pendingServices.remove()
        if (!plugin.pendingServices.isEmpty()) {
            resolve(plugin, plugin.pendingServices.peek() as NsdServiceInfo?)
        }
    }

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        AppLogger.log("Failed to resolve service $serviceInfo error code: $errorCode")
        plugin.mainHandler.post(
            FailureNotifier(
                plugin,
                errorCode,
                2
            )
        )
        resolveNext()
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {

        val services = convert(serviceInfo)
        plugin.mainHandler.post(
            ServiceNotifier(
                plugin,
                services,
                1
            )
        )
        resolveNext()
    }
}
