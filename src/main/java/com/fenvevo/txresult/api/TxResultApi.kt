/*
 * Creates the failed and success result screens and relays their events through one shared
 * channel. Callbacks registered per lifecycle owner read from that channel.
 */
package com.fenvevo.txresult.api

import androidx.lifecycle.LifecycleOwner
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import com.fenvevo.txresult.failed.TransactionFailedFragment
import com.fenvevo.txresult.success.TransactionSuccessFragment
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

@Singleton
class TxResultApi @Inject constructor() {

    /**
     * A rendezvous channel, so each send waits for a receiver. With several registered listeners,
     * each event reaches only one of them.
     */
    private val eventChannel = Channel<TxResultScreenEvent>()
    val receiveEventChannel: ReceiveChannel<TxResultScreenEvent> = eventChannel

    // Presentation layer
    fun createTransactionFailedScreen(): TransactionResultFragment {
        return TransactionFailedFragment()
    }

    fun createTransactionSuccessScreen(transactionSuccessScreenData: TransactionSuccessScreenData): TransactionResultFragment {
        return TransactionSuccessFragment.newInstance(transactionSuccessScreenData)
    }

    // Event handling
    fun registerEventCallback(
        lifecycleOwner: LifecycleOwner,
        callback: TxResultEventListener.TxResultEventCallback
    ) {
        // Reading stops when the owner's lifecycle scope is cancelled on destroy.
        TxResultEventListener(
            eventChannel = receiveEventChannel,
            callback = callback,
        ).waitForEventsUntilLifecycleDestroyed(lifecycleOwner)
    }

    /**
     * Suspends until a registered listener takes the event, and suspends indefinitely if none
     * exists.
     */
    suspend fun sendEvent(event: TxResultScreenEvent) {
        eventChannel.send(event)
    }

}
