/*
 * Makes sure the reader payment feature setting is ON, returning true at once if it already is.
 * Otherwise it sends a settings update that switches the setting to ON and suspends until the
 * progress handler reports back, resuming with true on success and false on error.
 */
package com.fenvevo.merchant.reader.plugandplay

import com.fenvevo.merchant.reader.helpers.RpcEventProgressHelper
import com.fenvevo.merchant.reader.models.FeatureSetting
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import com.fenvevo.merchant.reader.network.rpcActions.rpcActionUpdateSettings
import com.fenvevo.merchant.reader.network.rpcEventGetReaderConfigurationDetails
import com.fenvevo.merchant.reader.network.rpcEvents.rpcEvent
import com.fenvevo.merchant.reader.network.rpcReaderManager
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger2

class EnableCardReaderPaymentOptionUseCase @Inject constructor(
    private val readerConfigurationModel: ReaderConfigurationModel,
    private val rpcReaderManager: rpcReaderManager,
) {
    /**
     * Turns the callback-based settings update into a suspending call; the handler resumes the
     * coroutine exactly once from either callback.
     */
    private suspend fun enableCardReaderOption(): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
        val progressHandler = object :
            RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetReaderConfigurationDetails>() {
            val onCancelLogMsg = "Failed to resume with result because coroutine was cancelled"
            override fun onError(event: rpcEvent?) {
                event?.printableErrorMessage
                // The cancellation lambda only logs, for when the caller has already been
                // cancelled.
                continuation.resume(false) { Logger2.warn(onCancelLogMsg) }
            }

            override fun onSuccess(event: rpcEventGetReaderConfigurationDetails) {
                continuation.resume(true) { Logger2.warn(onCancelLogMsg) }
            }
        }
        readerConfigurationModel.sendUserSettingsUpdate(
            rpcActionUpdateSettings.changeFeatureSetting(
                "reader_payment",
                FeatureSetting.ON.name,
            ),
            progressHandler,
            rpcReaderManager,
        )
        continuation.invokeOnCancellation { }
    }

    private fun isCardReaderOptionAvailable(): Boolean {
        // Reads the locally held setting, so no request is sent when it is already ON.
        return readerConfigurationModel.getReaderPaymentFeatureSetting() == FeatureSetting.ON
    }

    /**
     * ConnectUSBCardReaderUseCase treats a false result as a failure to connect.
     */
    suspend operator fun invoke(): Boolean {
        return when (isCardReaderOptionAvailable()) {
            true -> true
            false -> enableCardReaderOption()
        }
    }
}
