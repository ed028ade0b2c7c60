/*
 * Runnable that sends a service map through the plugin channel. Only eventType 0 reports it as
 * lost; any other value reports it as resolved.
 */
package nsd.discovery

// eventType: 0 = service lost, anything else = service resolved
class ServiceNotifier(
    private val plugin: NsdPlugin,
    private val services: Map<*, *>,
    private val eventType: Int
) : java.lang.Runnable {

    override fun run() {
        when (eventType) {
            0 -> plugin.channel.invokeMethod("onServiceLost", services)
            else -> plugin.channel.invokeMethod("onServiceResolved", services)
        }
    }
}
