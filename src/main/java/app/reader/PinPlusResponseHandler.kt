/*
 * Handles reader callbacks for a single command, picked by the resultType fixed when the handler
 * is built. Success paths reset the reader thread's timeout and then pass a parsed ReaderResponse
 * to readerListener or soloPrinterListener. Error paths mostly go to device.notifyError.
 * GET_CARD_STATUS parses and stores device info on the device and can switch a Bluetooth transport
 * into legacyMode before announcing the info. Print replies become Result objects, in the same way
 * as PinPlusPrintHandler.
 */
package app.reader

import app.reader.session.ReaderCommandCallback
import result.ErrorResult
import result.PrinterError
import result.ProtocolException
import result.Result
import result.ResponseCode
import result.TerminalStatus
import receipt.PinPlusCommandType
import app.codec2.HexCodec
import constants.PinPlusConstants
import logging.Logger
import errors.ReaderErrorCode
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import com.fenvevo.reader.core.model.ReaderResponse
import com.fenvevo.reader.core.pinplus.model.EnterTipResponse
import com.fenvevo.reader.core.pinplus.model.PinPlusDeviceInfo
import com.fenvevo.reader.core.pinplus.model.TransferCommandResponse
import com.fenvevo.reader.core.pinplus.transport.BtSmartPinPlusTransport

/**
 * resultType should be one of the companion codes. Other values fall into the else branches:
 * errors go to notifyError and replies are treated as waiting-for-card results.
 */
class PinPlusResponseHandler(
    private val device: PinPlusReaderDevice,
    private val resultType: Int,
) : ReaderCommandCallback() {
    /**
     * Only PRINT_RESULT goes around notifyError, so the printer flow gets a CARD_READER_ERROR
     * Result. The two file-load types also log the error first, and all other types, including
     * VERIFY_SIGNATURE, call notifyError with no responses.
     */
    override fun onError(readerError: ReaderErrorCode) {
        when (resultType) {
            STANDARD_RESULT, WAIT_FOR_CARD_RESULT, ENTER_TIP, ENTER_TIP_KEYPAD, SHOW_TIP_KEYPAD,
            VERIFY_PIN, GET_CARD_STATUS, PROCESS_RESPONSE, ENTERED_PROTECTED_MODE ->
                device.notifyError(readerError, null)

            PRINT_RESULT ->
                device.soloPrinterListener?.onSoloPrinterResult(
                    ErrorResult(readerError.name, PrinterError.CARD_READER_ERROR),
                )

            PREPARE_FILE_LOAD_RESULT -> {
                Logger.error("Error: $readerError")
                device.notifyError(readerError, null)
            }

            LOAD_FILE_RESULT -> {
                Logger.error("Exception: $readerError")
                device.notifyError(readerError, null)
            }

            else -> device.notifyError(readerError, null)
        }
    }

    /**
     * Each branch resets the reader thread's timeout before anything else, so any reply keeps the
     * session alive before listeners run.
     */
    override fun onResult(bytes: ByteArray) {
        when (resultType) {
            STANDARD_RESULT -> {
                device.readerThread.resetTimeout()
                device.readerListener?.onCardStatusResult(device, ReaderResponse(bytes, null))
            }

            WAIT_FOR_CARD_RESULT -> {
                device.readerThread.resetTimeout()
                device.readerListener?.onProcessedMessage(
                    device,
                    listOf(ReaderResponse(bytes, null)),
                )
            }

            ENTER_TIP -> {
                device.readerThread.resetTimeout()
                // The tip paths use !!, so a readerListener must be registered, or a
                // NullPointerException is thrown after the timeout reset.
                device.readerListener!!.onReady(device)
            }

            ENTER_TIP_KEYPAD -> {
                device.readerThread.resetTimeout()
                device.readerListener!!.onReady(device)
            }

            SHOW_TIP_KEYPAD -> {
                device.readerThread.resetTimeout()
                device.readerListener?.onDisplayTextPleaseWait(device)
            }

            // Resets the timeout only; no listener is told about a PIN verification reply.
            VERIFY_PIN -> {
                device.readerThread.resetTimeout()
            }

            GET_CARD_STATUS -> {
                device.readerThread.resetTimeout()
                val info =
                    try {
                        // The parsed info is stored on the device before the serial check, so info
                        // without a serial is still kept.
                        PinPlusDeviceInfo(ReaderResponse(bytes, null)).also {
                            device.deviceInfo = it
                        }
                    } catch (ex: ProtocolException) {
                        Logger.error("Error parsing PIN+ device info")
                        if (device.buildConfig.environment.isInternalBuild) {
                            throw ex
                        } else {
                            device.readerThread.listener!!.onDeviceInfoError(ex, device.parameters.deviceInfoErrorCode)
                            onError(ReaderErrorCode.GENERAL_ERROR)
                            return
                        }
                    }
                // Without a serial, INVALID_DEVICE_INFO goes through onError and
                // onDeviceInfoReceived is not called.
                if (info.serial == null) {
                    onError(ReaderErrorCode.INVALID_DEVICE_INFO)
                } else {
                    // Legacy mode is only considered for listed UUIDs on real devices that are not
                    // in debug and not skipping checks, with a firmware versionCode at or above
                    // the constant.
                    if (device.parameters.uuid in PinPlusConstants.supportedUuids) {
                        device.parameters.let {
                            if (!it.isSimulated && !it.isDebug && !it.skipCheck) {
                                if (device.firmwareInfo().versionCode >= 0x01002408) {
                                    val adapter = device.adapter
                                    // A missing adapter at this point throws IllegalStateException
                                    // out of onResult, so onDeviceInfoReceived is not reached.
                                    if (adapter == null) {
                                        throw IllegalStateException("PinPlusAdapter is null")
                                    } else {
                                        val transport = adapter.connection.transport
                                        // Only a BtSmartPinPlusTransport is switched. Other
                                        // transports are left as they are, and
                                        // onDeviceInfoReceived follows either way.
                                        if (transport is BtSmartPinPlusTransport) {
                                            transport.legacyMode = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                    device.readerListener?.onDeviceInfoReceived(device)
                }
            }

            ENTERED_PROTECTED_MODE -> {
                device.readerThread.resetTimeout()
                device.readerListener!!.onEnteredProtectedMode(device, ReaderResponse(bytes, null))
            }

            PROCESS_RESPONSE -> {
                device.readerThread.resetTimeout()
                // The reply is parsed into an EnterTipResponse before it is passed on, so a parse
                // failure is thrown from here.
                val response = EnterTipResponse(ReaderResponse(bytes, null))
                device.readerListener?.onTipResponseReceived(tipResponse = response)
            }

            // Success means both status bytes are zero. A reply shorter than seven bytes throws an
            // index error before any listener runs.
            PREPARE_FILE_LOAD_RESULT -> {
                device.readerThread.resetTimeout()

                // status bytes start at index 5
                if (bytes[5] == 0.toByte() && bytes[6] == 0.toByte()) {
                    device.readerListener?.onPrepareFileLoadResult(device)
                } else {
                    Logger.error("Prepare file load failed: ${HexCodec.encodeHex(bytes)}")
                    device.readerListener?.onError(
                        device,
                        listOf(ReaderResponse(bytes, null)),
                        ReaderErrorCode.GENERAL_ERROR,
                    )
                }
            }

            LOAD_FILE_RESULT -> {
                device.readerThread.resetTimeout()
                // A failure here goes to the reader thread's listener, not to readerListener, and
                // only while that thread is still running. A finished thread only gets a warning
                // logged.
                if (bytes[5] == 0.toByte() && bytes[6] == 0.toByte()) {
                    device.readerListener?.onLoadFileResult(device)
                } else {
                    Logger.error("Load file failed: ${HexCodec.encodeHex(bytes)}")
                    val readerThread = device.readerThread
                    if (readerThread.isFinished) {
                        Logger.warn("this reader thread has finished")
                    }
                    if (!readerThread.isFinished) {
                        readerThread.listener?.onError(device, null, ReaderErrorCode.GENERAL_ERROR)
                    }
                }
            }

            PRINT_RESULT -> {
                device.readerThread.resetTimeout()
                // Parsed with PinPlusCommandType, while PinPlusPrintHandler passes its receipt
                // printer, so the two handlers read the status fields through different inputs.
                val printerResponse = TransferCommandResponse(PinPlusCommandType, ReaderResponse(bytes, null))
                val resultCode = printerResponse.secppCommandStatus
                val terminalStatus = printerResponse.soloPrinterStatus

                // map result codes into printer results
                val result: Result =
                    if (resultCode != ResponseCode.OK) {
                        // A non-OK code maps to SOLO_FIRMWARE_NOT_SUPPORTED only for GENERIC_ERROR
                        // together with INCOMPATIBLE_FIRMWARE. For example, GENERIC_ERROR with an
                        // OK terminal status gives PRINTER_COMMUNICATION_ERROR.
                        val hasCommandError = resultCode == ResponseCode.GENERIC_ERROR
                        val isFirmwareSupported = terminalStatus == TerminalStatus.INCOMPATIBLE_FIRMWARE

                        val errorCode =
                            if (hasCommandError && isFirmwareSupported) {
                                PrinterError.SOLO_FIRMWARE_NOT_SUPPORTED
                            } else {
                                PrinterError.PRINTER_COMMUNICATION_ERROR
                            }
                        ErrorResult(resultCode.name, errorCode)
                    } else {
                        // With an OK code, the terminal status decides. Any status other than OK
                        // or INCOMPATIBLE_FIRMWARE, including null (named UNKNOWN), gives
                        // PRINTER_NOT_AVAILABLE.
                        when (terminalStatus) {
                            TerminalStatus.OK -> Result.SuccessResult(terminalStatus.name)
                            TerminalStatus.INCOMPATIBLE_FIRMWARE ->
                                ErrorResult(
                                    terminalStatus.name,
                                    PrinterError.SOLO_FIRMWARE_NOT_SUPPORTED,
                                )
                            else ->
                                ErrorResult(
                                    terminalStatus
                                        ?.name ?: "UNKNOWN",
                                    PrinterError.PRINTER_NOT_AVAILABLE,
                                )
                        }
                    }
                device.soloPrinterListener?.onSoloPrinterResult(result)
            }

            // Signature replies are forwarded exactly like the else branch, as a waiting-for-card
            // result.
            VERIFY_SIGNATURE -> {
                device.readerThread.resetTimeout()
                device.readerListener?.onWaitingForCardResultPinPlus(
                    device,
                    ReaderResponse(bytes, null),
                )
            }

            else -> {
                device.readerThread.resetTimeout()
                device.readerListener?.onWaitingForCardResultPinPlus(
                    device,
                    ReaderResponse(bytes, null),
                )
            }
        }
    }

    /**
     * The codes run from 0 to 12 with no repeats. The caller passes one as resultType to choose
     * the branch in both onError and onResult.
     */
    companion object {
        const val STANDARD_RESULT = 0
        const val WAIT_FOR_CARD_RESULT = 1
        const val ENTER_TIP = 2
        const val ENTER_TIP_KEYPAD = 3
        const val SHOW_TIP_KEYPAD = 4
        const val VERIFY_PIN = 5
        const val GET_CARD_STATUS = 6
        const val PROCESS_RESPONSE = 7
        const val PRINT_RESULT = 8
        const val ENTERED_PROTECTED_MODE = 9
        const val PREPARE_FILE_LOAD_RESULT = 10
        const val LOAD_FILE_RESULT = 11
        const val VERIFY_SIGNATURE = 12
    }
}
