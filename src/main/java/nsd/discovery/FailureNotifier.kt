/*
 * Runnable that reports a failure code when it runs: event types 0, 1 and 2 go through the
 * NsdPlugin channel, and any other type goes to a ResultCallback.
 */
package nsd.discovery

import callback.CallbackHolder.ResultCallback

// eventType: 0 = start discovery, 1 = stop discovery, 2 = resolve; any other value hands the code to a ResultCallback
class FailureNotifier(
    private val target: Any,
    private val code: Int,
    private val eventType: Int
) : java.lang.Runnable {

    override fun run() {
        // The target must match eventType, because 0 to 2 cast it to NsdPlugin and other values
        // cast it to ResultCallback, so a mismatch throws ClassCastException in run().
        when (eventType) {
            0 -> (target as NsdPlugin).channel.invokeMethod(
                "onStartDiscoveryFailed",
                code
            )
            1 -> (target as NsdPlugin).channel.invokeMethod(
                "onStopDiscoveryFailed",
                code
            )
            2 -> (target as NsdPlugin).channel.invokeMethod(
                "onResolveFailed",
                code
            )
            else -> ((target) as ResultCallback).onFailure(
                code
            )
        }
    }
}
