/*
 * Answers whether a Solo printer is attached by sending a printer command to a PinPlus reader and
 * suspending until that device's listener reports a Result. invoke first requires a saved Solo
 * reader type and active Bluetooth Smart. If the reader is disconnected or stopping, it wakes the
 * reader under one mutex. It then runs the check under a second mutex within a timeout. Fixed
 * ErrorResult values stand for a wrong setup, an unavailable reader and a timeout.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import app.reader.PinPlusResponseHandler
import app.reader.SoloPrinterListener
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import connection.DeviceInfoErrorCode
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger2
import receipt.PinPlusCommandType
import receipt.TransferElement
import result.ErrorResult
import result.PrinterError
import result.Result

/**
 * This class is aware of cancellation, thanks to explicitly calling [suspendCancellableCoroutine] and [withTimeoutOrNull]
 */
@OptIn(ExperimentalCoroutinesApi::class)
class GetIsSoloPrinterConnectedUseCase @Inject constructor(
  private val readerCoreManager: ReaderCoreManager,
  private val readerPreferencesManager: ReaderPreferencesManager,
  private val cardReaderHelper: CardReaderHelper,
  private val bluetoothHelper: BluetoothHelper,
  private val wakeupCardReaderUseCase: WakeupCardReaderUseCase,
) {
  private val incompatibleCardReaderSetup = ErrorResult(
    PrinterError.INCOMPATIBLE_CARD_READER_SETUP,
  )

  private val cardReaderUnavailable = ErrorResult(PrinterError.CARD_READER_UNAVAILABLE)
  private val timeoutError = ErrorResult(PrinterError.TIMEOUT_ERROR)

  // Lets only one printer connection check run against the reader at a time
  private val connectionCheckLock = Mutex()

  private val lockForWaking = Mutex()

  /**
   * All four conditions must hold, so a missing (null) saved type, any other type, or Bluetooth
   * being off all give false.
   */
  private fun isSoloOverBluetooth(): Boolean {
    val isSaved = readerPreferencesManager.getSavedReaderType() != null
    val isSolo = readerPreferencesManager.getSavedReaderType() == Reader.Type.SOLO
    val isBluetoothAvailable = bluetoothHelper.isBluetoothEnabled()
    val isBlueToothActive = cardReaderHelper.connectionMode == DeviceInfoErrorCode.BLUETOOTH_SMART
    return isSaved && isSolo && isBluetoothAvailable && isBlueToothActive
  }

  /**
   * The listener is set before the command is sent, so a quick reply is still heard. Only the
   * first reply resumes the caller; later ones are logged and dropped.
   */
  private suspend fun isSoloPrinterConnected(device: PinPlusReaderDevice) =
    suspendCancellableCoroutine<Result> { cont ->
      device.listener = object : SoloPrinterListener {
        override fun onSoloPrinterResult(soloPrinterResult: Result) {
          when (cont.isCompleted) {
            true -> {
              Logger2.warn("isSoloPrinterConnected() continuation already completed ... ignoring second result")
            }
            else -> cont.resume(soloPrinterResult) { device.listener = null }
          }
        }
      }
      device.sendTransfer(
        TransferElement(
          PinPlusCommandType.SOLO_PRINTER,
          PinPlusResponseHandler(device, 8),
        ),
      )
      // Cancellation, including the one raised by withTimeoutOrNull in invoke, detaches the
      // listener so a late reply is not delivered to a finished check.
      cont.invokeOnCancellation { device.listener = null }
    }

  suspend operator fun invoke(): Result {
    return when (isSoloOverBluetooth()) {
      false -> incompatibleCardReaderSetup
      true -> {
        when {
          // A device flagged as stopping is treated like a disconnected one and woken first.
          !readerCoreManager.isCardReaderConnected() || readerCoreManager.device?.stopping == true -> {
            //  wake on demand
            lockForWaking.withLock {
              wakeupCardReaderUseCase()
            }.onFailure {
              // Returns from invoke itself, so a failed wake skips the printer check entirely.
              return cardReaderUnavailable
            }
          }
          else -> Unit
        }
        // A device of any other class, or none, ends in cardReaderUnavailable.
        val device: PinPlusReaderDevice? =
          readerCoreManager.device as? PinPlusReaderDevice

        device?.let {
          // The timeout also covers time spent waiting for connectionCheckLock, and a null result
          // from the timeout becomes timeoutError.
          withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) {
            connectionCheckLock.withLock {
              isSoloPrinterConnected(device)
            }
          } ?: timeoutError
        } ?: cardReaderUnavailable
      }
    }
  }

  private companion object {
    /**
     * Milliseconds, so each check may wait at most 20 seconds.
     */
    const val SOLO_PRINTER_TIMEOUT = 20_000L
  }
}
