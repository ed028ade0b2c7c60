/*
 * Turns a reader's raw reply to a receipt command into typed statuses. The first five bytes are
 * skipped and the rest is read as a block. Its first two bytes give the transfer status. Its bytes
 * 4 and 5 give a second status, which is stored as a terminal status or as a printer status
 * depending on the command type. Codes that match no known value are logged in hex, or in decimal
 * when negative. They then fall back to a generic or unknown value.
 */
package com.fenvevo.reader.core.pinplus.model

import com.fenvevo.reader.core.model.ReaderResponse
import java.util.Objects
import javax.inject.Inject
import logging.Logger2
import receipt.PinPlusCommandType
import receipt.PrintReceipt
import receipt.ReceiptCommand
import result.PrinterStatus
import result.ResponseCode
import result.TerminalStatus2
import util.HexUtils

class TransferCommandResponse @Inject constructor(
    val action: ReceiptCommand,
    readerResponse: ReaderResponse
) {

    /**
     * Always set after construction, to GENERIC_ERROR when the code is not recognised.
     */
    val transferStatus: ResponseCode

    /**
     * Set only for PinPlusCommandType actions; stays null for any other command.
     */
    var soloPrinterStatus: TerminalStatus2? = null
    var printingStatus: PrinterStatus? = null

    init {

        val transferStatusOffset by lazy { 5 }
        val response = readerResponse.bytes
        HexUtils.bytesToHexString(response)

        // The reply must hold at least 5 bytes, or copyOfRange throws before any status is read.
        val tlv = response.copyOfRange(transferStatusOffset, response.size)

        // The block must have at least 2 bytes here; otherwise copyOfRange throws.
        val transferStatusCodeBytes = tlv.copyOfRange(0, 2)
        val transferStatusCode = HexUtils.bytesToInt(transferStatusCodeBytes.size, transferStatusCodeBytes)
        // Compare the obtained transfer status with the possible values
        transferStatus = ResponseCode.values().firstOrNull { it.code == transferStatusCode } ?: run {
            val errorCode = if (transferStatusCode < 0) transferStatusCode.toString() else HexUtils.intToHexString(transferStatusCode)
            Logger2.warn("Unable to retrieve transfer command status code [ $errorCode ]. Falling back to ${ResponseCode.GENERIC_ERROR}")
            ResponseCode.GENERIC_ERROR
        }
        Objects.toString(transferStatus)

        val soloPrinterStatusBytesToRead = 1 * 2
        val soloPrinterStatusCodeOffset = 4

        // The block needs 6 bytes to reach offsets 4 and 5. An 11-byte reply gives a 6-byte block
        // and is parsed. A 10-byte reply gives 5 bytes and yields -1, which is then looked up like
        // any other code.
        val statusCode = if (tlv.size < soloPrinterStatusCodeOffset + soloPrinterStatusBytesToRead) {
            Logger2.warn("Message too short to parse endpoint status. Returning -1.")
            -1
        } else {
            val soloPrinterStatusCodeBytes =
                tlv.copyOfRange(soloPrinterStatusCodeOffset, soloPrinterStatusCodeOffset + soloPrinterStatusBytesToRead)
            HexUtils.bytesToInt(soloPrinterStatusCodeBytes.size, soloPrinterStatusCodeBytes)
        }

        // Actions of neither type leave both secondary statuses null.
        when (action) {
            is PinPlusCommandType -> {
                soloPrinterStatus = TerminalStatus2.values().firstOrNull { it.code == statusCode }
                if (soloPrinterStatus == null) {
                    val errorCode = if (statusCode < 0) statusCode.toString() else HexUtils.intToHexString(statusCode)
                    Logger2.warn("Unable to retrieve solo printer status code [ $errorCode ]. Falling back to ${TerminalStatus2.UNKNOWN}")
                }
                soloPrinterStatus = soloPrinterStatus ?: TerminalStatus2.UNKNOWN
                Objects.toString(soloPrinterStatus)
            }

            is PrintReceipt -> {
                // Only PrintReceipt actions fill printingStatus; unmatched codes become
                // PrinterStatus.UNKNOWN below.
                printingStatus = PrinterStatus.values().firstOrNull { it.code == statusCode }
                if (printingStatus == null) {
                    val errorCode = if (statusCode < 0) statusCode.toString() else HexUtils.intToHexString(statusCode)
                    Logger2.warn("Unable to retrieve printing status code [ $errorCode ]. Falling back to ${PrinterStatus.UNKNOWN}")
                }
                printingStatus = printingStatus ?: PrinterStatus.UNKNOWN
                Objects.toString(printingStatus)
            }
        }
    }

    companion object
}
