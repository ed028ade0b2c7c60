/*
 * Sends a locale-tagged toggle command to the reader over a USB cable transport and reports
 * whether it was sent. invoke suspends and registers a callback on a listener stub, then builds
 * the transport with that stub. When the transport reports ready, the command from
 * getToggleUSbCommand is sent. Whichever of onMessageSent or onError fires first resumes the
 * coroutine with true or false and clears the callback.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.content.Context
import codec.encodeHex
import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import java.util.Locale
import javax.inject.Inject

class ToggleSoloUsbModeUseCase @Inject constructor(private val context: Context) {

    /*
        Builds the command that toggles the Solo reader's USB mode
     */


    fun getToggleUSbCommand(): ByteArray {
        val locale: Locale = Locale.getDefault()
        // Country code "UK" is replaced by "GB", so locale en_UK yields TOGGLE_USB:lang=en-GB,
        // while other countries pass through unchanged, so en_US yields TOGGLE_USB:lang=en-US.
        val countryCode = if (locale.country == "UK") "GB" else locale.country
        val command = "TOGGLE_USB:lang=" + locale.language + "-" + countryCode

        return command.toByteArray().also {
            it.encodeHex()
        }
    }

    suspend operator fun invoke(): Boolean =
        suspendCancellableCoroutine { cont ->
            val usbTransportListenerStub = UsbTransportListenerStub()
            // Captured by onTransportReady, so the command is only sent once this has been
            // assigned below.
            var transport: UsbCableTransport? = null
            val callback = object : UsbTransportListenerStub.UsbTransportCallback {
                val onCancelLogMsg = "Failed to resume with result because coroutine was cancelled"

                override fun onTransportReady() {
                    val commandArray = getToggleUSbCommand()
                    transport?.send(commandArray)
                }

                override fun onMessageSent() {
                    // The lambda runs only if the coroutine was already cancelled when the result
                    // arrives, in which case the message is logged instead of delivering the
                    // result.
                    cont.resume(true) { Logger.log(onCancelLogMsg) }
                    removeCallback()
                }

                override fun onError() {
                    cont.resume(false) { Logger.log(onCancelLogMsg) }
                    removeCallback()
                }

                fun removeCallback() {
                    usbTransportListenerStub.setCallback(null)
                }
            }

            // Registered before the transport is built, so the callback is in place before the
            // transport can report anything through the stub.
            usbTransportListenerStub.setCallback(callback)

            transport = UsbCableTransport(
                context = context,
                callbackListener = usbTransportListenerStub
            )

            // On cancellation the stub's callback is cleared, so later transport events no longer
            // reach this coroutine.
            cont.invokeOnCancellation {
                callback.removeCallback()
            }
        }
}
