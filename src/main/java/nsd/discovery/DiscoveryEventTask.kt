package nsd.discovery

// eventType: 0 = start discovery failed, 1 = stop discovery failed, anything else = discovery stopped
class DiscoveryEventTask(
    private val plugin: NsdPlugin,
    private val eventType: Int
) : java.lang.Runnable {

    /**
     * Any eventType other than 0 or 1 reports discovery stopped, so unknown values are not
     * rejected.
     */
    override fun run() {
        when (eventType) {
            0 -> plugin.channel.invokeMethod("onStartDiscoveryFailed", null)
            1 -> plugin.channel.invokeMethod("onStopDiscoveryFailed", null)
            else -> plugin.channel.invokeMethod("onDiscoveryStopped", null)
        }
    }
}
