/*
 * Encodes the C7 alignment tag the same way as C5: prefix, "01", and the alignment code, centered
 * by default.
 */
package receipt

class AlignmentC7(
    val alignment: Alignment = Alignment.CENTERED
) : ReceiptElement("C7") {
    override fun appendTo(encoded: StringBuilder) {
        encoded.apply {
            append(prefix)
            append("01")
            append(alignment.code())
        }
    }
}
