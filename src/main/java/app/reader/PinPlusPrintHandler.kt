/*
 * Turns the raw reply to a printer command into one Result for the device's soloPrinterListener,
 * and turns a reader error into a card-reader printer error. onResult resets the reader thread's
 * timeout, then parses the bytes with TransferCommandResponse for the given receipt printer.
 * Transfer status is checked before printing status. If no printer listener is set, the outcome is
 * dropped.
 */
package app.reader

import app.reader.session.ReaderCommandCallback
import result.ErrorResult
import result.PrinterError
import result.PrinterStatus
import result.Result
import result.ResponseCode
import receipt.PrintReceipt
import errors.ReaderErrorCode
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import com.fenvevo.reader.core.model.ReaderResponse
import com.fenvevo.reader.core.pinplus.model.TransferCommandResponse

class PinPlusPrintHandler(
    private val device: PinPlusReaderDevice,
    private val printer: PrintReceipt,
) : ReaderCommandCallback() {
    /**
     * Reader-level failures reach the printer flow as CARD_READER_ERROR with the reader error's
     * name, so the printer listener always gets a Result.
     */
    override fun onError(readerError: ReaderErrorCode) {
        device.soloPrinterListener?.onSoloPrinterResult(
            ErrorResult(readerError.name, PrinterError.CARD_READER_ERROR),
        )
    }

    override fun onResult(bytes: ByteArray) {
        device.readerThread.resetTimeout()
        val printerResponse = TransferCommandResponse(printer, ReaderResponse(bytes, null))
        val transferStatus = printerResponse.secppCommandStatus
        val printingStatus = printerResponse.printingStatus

        // map result codes into printer results
        val result: Result =
            if (transferStatus != ResponseCode.OK) {
                ErrorResult(
                    transferStatus.name,
                    PrinterError.PRINTER_COMMUNICATION_ERROR,
                )
            } else {
                when (printingStatus) {
                    // A printing status that is null or not OK goes to the else branch and becomes
                    // PRINTER_FAILED_TO_PRINT, named UNKNOWN when null.
                    PrinterStatus.OK -> Result.SuccessResult(printingStatus.name)
                    else ->
                        ErrorResult(
                            printingStatus?.name ?: "UNKNOWN",
                            PrinterError.PRINTER_FAILED_TO_PRINT,
                        )
                }
            }

        device.soloPrinterListener?.onSoloPrinterResult(result)
    }
}
