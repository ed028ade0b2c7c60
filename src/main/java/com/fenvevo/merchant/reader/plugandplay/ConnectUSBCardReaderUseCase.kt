/*
 * Connects a USB card reader by turning on the reader payment setting, switching the reader to USB
 * mode and then running up to two timed connection attempts. Each attempt registers this object on
 * the event bus, asks the setup controller to use the cable interface, and suspends until a bus
 * handler resumes it. A successful run goes through a USB connection event, a device scan, a
 * reader-ready event, a device info request and finally a device info event. Any failure or error
 * event, a timeout or cancellation unregisters from the bus and clears the stored continuation, so
 * the next attempt starts from a clean state.
 */
package com.fenvevo.merchant.reader.plugandplay

import app.reader.ReaderDevice
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.cardreader.events.CardReaderDeviceInfoEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController
import com.fenvevo.merchant.reader.events.UsbConnectionEvent
import com.fenvevo.merchant.reader.events.UsbConnectionFailedEvent
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import connection.DeviceInfoErrorCode
import logging.Logger2
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Orchestrates the complete flow for connecting a Solo USB card reader,
 * abstracting the underlying EventBus implementation.
 */
class ConnectUSBCardReaderUseCase @Inject constructor(
    private val cardReaderSetupController: CardReaderSetupController,
    private val toggleSoloUsbModeUseCase: ToggleSoloUsbModeUseCase,
    private val enableCardReaderPaymentOptionUseCase: EnableCardReaderPaymentOptionUseCase,
    private val eventBusWrapper: EventBusWrapper,
) {
    /**
     * Holds the suspended attempt so that the bus handlers can resume it; only one attempt is
     * pending at a time.
     */
    private var continuation: CancellableContinuation<Result<Boolean>>? = null

    suspend operator fun invoke(): Result<Boolean> {
        // A false result here stops the flow before the reader is touched at all.
        if (enableCardReaderPaymentOptionUseCase() != true) {
            return Result.failure(Exception("Failed to enable card reader payment option"))
        }

        /**
         * Enables the Solo's USB mode before attempting to connect.
         */
        toggleSoloUsbModeUseCase()

        // With 2 attempts of 30 000 ms each, a reader that never answers makes this call return
        // failure after about 60 seconds.
        repeat(MAX_CONNECTION_ATTEMPTS) {
            // A timeout yields null and cancels the inner suspension, which triggers its
            // cancellation handler.
            val result = withTimeoutOrNull(CONNECTION_TIMEOUT) {
                doConnectUSBCardReader()
            }
            if (result?.isSuccess == true) return result

            // Covers a failure result as well as a timeout, so the next attempt registers afresh.
            unSubscribe() // Clean up for next attempt
        }

        return Result.failure(Exception("Exceeded max connection attempts"))
    }

    private suspend fun doConnectUSBCardReader(): Result<Boolean> =
        suspendCancellableCoroutine<Result<Boolean>> { continuation ->
            this.continuation = continuation

            // Registering before the controller calls means events raised during them reach the
            // handlers.
            subscribe()

            with(cardReaderSetupController) {
                setConnectionMode(
                    DeviceInfoErrorCode.CABLE,
                )
                forgetSelectedReaderType()
                onUsbInterfaceSelected()
            }

            // Unregisters when the attempt is cancelled, for example by the timeout.
            this.continuation?.invokeOnCancellation {
                unSubscribe()
            }
        }

    private fun resumeAndUnsubscribe(result: Result<Boolean>) {
        // Clearing the continuation in unSubscribe makes any later call here do nothing.
        continuation?.resume(result) { error ->
            error.message
        }
        unSubscribe()
    }

    /**
     * Only a PinPlusReaderDevice can be asked for its device info; any other reader ends the
     * attempt with a failure.
     */
    private fun sendGetDeviceInfoCommand(cardReader: ReaderDevice) {
        when (cardReader) {
            is PinPlusReaderDevice -> {
                cardReader.requestDeviceInfo()
            }
            else -> {
                val exception = Exception("Card reader is not a PinPlusReaderDevice")
                Logger2.error(exception.message ?: "Card reader is not a PinPlusReaderDevice")
                resumeAndUnsubscribe(Result.failure(exception))
            }
        }
    }

    /**
     * Called once the USB connection event arrives, and it scans over the cable interface.
     */
    private fun startDeviceScan() {
        cardReaderSetupController.startDeviceScan(DeviceInfoErrorCode.CABLE, false)
    }

    /**
     * A registration failure is only logged, so the attempt then waits until it times out.
     */
    private fun subscribe() {
        try {
            eventBusWrapper.register(this)
        } catch (e: EventBusException) {
            Logger2.error("Failed to register event bus: ${e.message}")
        }
    }

    private fun unSubscribe() {
        try {
            eventBusWrapper.unregister(this)
        } catch (e: EventBusException) {
            Logger2.error("Failed to unregister event bus: ${e.message}")
        }
        // Dropping the reference stops stale events from resuming a finished or timed-out attempt.
        continuation = null
    }

    /**
     * Handlers run on the main thread and are only active while an attempt is registered.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUSBConnectionEvent(event: UsbConnectionEvent) {
        startDeviceScan()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUSBConnectionFailedEvent(event: UsbConnectionFailedEvent) {
        resumeAndUnsubscribe(Result.failure(Exception("Solo USB connection failed")))
    }

    /**
     * The ready event triggers the device info request, whose reply completes the attempt.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(event: CardReaderReadyEvent) {
        sendGetDeviceInfoCommand(event.device)
    }

    /**
     * Receiving device info is the only path that ends an attempt with success.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfoReceived(event: CardReaderDeviceInfoEvent) {
        resumeAndUnsubscribe(Result.success(true))
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderError(event: CardReaderErrorEvent) {
        resumeAndUnsubscribe(Result.failure(Exception("Card reader error")))
    }

    private companion object {
        /**
         * Millisecond number represented by 30 seconds
         */
        @Deprecated("This value was picked at random. We'll need to collect metrics to determine a safe value.")
        const val CONNECTION_TIMEOUT = 30_000L

        /**
         * Number of connection attempts before giving up.
         */
        @Deprecated("This value was picked at random. We'll need to collect metrics to determine a safe value.")
        const val MAX_CONNECTION_ATTEMPTS = 2
    }
}
