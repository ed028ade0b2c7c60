/*
 * Carries one block of receipt print data, marked as first or last, as a "01" receipt command.
 */
package receipt

data class PrintReceipt(
    val totalReceiptDataSize: Int,
    val dataBlock: ByteArray,
    val isFirstBlock: Boolean,
    val isLastBlock: Boolean,
    val dataHeader: DataHeader
) : ReceiptCommand("01")
