/*
 * Defines a transfer message that carries a receipt command and a reader callback. Its helper
 * frames an already encoded payload with two length fields.
 */
package receipt

import app.codec2.toHex
import app.reader.session.ReaderCommandCallback
import frame.FrameUtils
import message.ReaderMessageType

class TransferElement(
    val action: ReceiptCommand,
    callback: ReaderCommandCallback?
) : TypedReceiptElement(ReaderMessageType.Transfer, callback) {
    companion object {
        /**
         * The string is built in this order: frame length, the fixed command hex, the command
         * length, then the payload. size is supplied by the caller and is never checked against
         * encodedPayload.
         */
        fun encodeTransfer(size: Int, encodedPayload: String): String {


            val command = "01011EABAB"
            val commandLengthBytes = FrameUtils.lengthBytes(size)


            // The frame length is always six more than the given size.
            val frameLengthBytes = FrameUtils.lengthBytes(6 + size)


            val frameLengthHex = frameLengthBytes.toHex()

            val commandLengthHex:String = commandLengthBytes.toHex()

            val encodedTransfer = "$frameLengthHex$command$commandLengthHex$encodedPayload"

            return encodedTransfer
        }
    }
}
