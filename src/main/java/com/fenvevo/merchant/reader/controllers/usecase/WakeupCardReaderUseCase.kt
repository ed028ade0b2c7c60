/*
 * Turns a card-reader wake-up into one suspend call. invoke moves to the main dispatcher, stores
 * the continuation, subscribes to the event bus and asks the reader manager to clean and wake the
 * device. The first error, ready or already-connected event resumes the caller and unregisters,
 * while a 10-second limit ends in a timeout failure.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent
import com.fenvevo.merchant.reader.cardreader.events.ReaderAlreadyConnectedEvent
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WakeupCardReaderUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val eventBusWrapper: EventBusWrapper,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
) {

    /**
     * Pending caller shared between the wake-up call and the event handlers; null when nothing
     * waits, so late events resume nothing.
     */
    private var continuation: CancellableContinuation<Result<Boolean>>? = null

    suspend operator fun invoke(): Result<Boolean> {
        return withContext(coroutinesDispatcherProvider.main) {
            // If no event arrives within WAKE_UP_TIMEOUT ms this yields null, which the elvis
            // turns into a timeout failure.
            withTimeoutOrNull(WAKE_UP_TIMEOUT) {
                doCleanAndWakeUpCardReader()
            }
        } ?: Result.failure(Exception("Timeout error"))
    }

    private suspend fun doCleanAndWakeUpCardReader(): Result<Boolean> {
        return suspendCancellableCoroutine { continuation ->
            this@WakeupCardReaderUseCase.continuation = continuation
            // Checked first so a call made while still registered does not register twice.
            if (!eventBusWrapper.isRegistered(this)) {
                eventBusWrapper.register(this)
            }
            // Sent after subscribing so events posted in reply reach the handlers.
            readerCoreManager.cleanAndWakePinPlusDevice()
            // The field may already be cleared if an event arrived synchronously.
            this@WakeupCardReaderUseCase.continuation?.invokeOnCancellation { unSubscribe() }
        }
    }

    private fun resumeAndUnsubscribe(result: Result<Boolean>) {
        // unSubscribe runs afterwards in every case, so the bus registration and field are cleared
        // even when the caller was already cancelled.
        continuation?.resume(result) { unSubscribe() }
        unSubscribe()
    }

    private fun unSubscribe() {
        eventBusWrapper.unregister(this)
        continuation = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderDisconnect(event: CardReaderErrorEvent?) {
        // Event content is ignored; any reader error means the wake-up failed.
        resumeAndUnsubscribe(Result.failure(Exception("Card reader connection failed")))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(event: CardReaderReadyEvent?) {
        resumeAndUnsubscribe(Result.success(true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReaderAlreadyConnected(event: ReaderAlreadyConnectedEvent?) {
        resumeAndUnsubscribe(Result.success(true))
    }

    private companion object {
        const val WAKE_UP_TIMEOUT = 10_000L
    }
}
