package com.fenvevo.txresult.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

/**
 * A class that listens to incoming events emitted from the TxResultScreen and converts them into a
 * callback.
 *
 */
class TxResultEventListener(
    private val eventChannel: ReceiveChannel<TxResultScreenEvent>,
    private val callback: TxResultEventCallback
) {

    private suspend fun receiveEvents() {
        // The loop ends only when the channel is closed or the coroutine is cancelled.
        for (event in eventChannel) {
            callback.onTxResultScreenEvent(event)
        }
    }

    /**
     * Receiving stops when the owner is destroyed, since its lifecycleScope is cancelled then.
     */
    fun waitForEventsUntilLifecycleDestroyed(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            receiveEvents()
        }
    }

    /**
     * Listener used for events triggered from the TxResultScreen.
     *
     */
    interface TxResultEventCallback {
        fun onTxResultScreenEvent(event: TxResultScreenEvent)
    }

}
