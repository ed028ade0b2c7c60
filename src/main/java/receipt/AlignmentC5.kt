/*
 * Encodes the C5 alignment tag: the prefix, a fixed "01", and the alignment's code, which defaults
 * to centered.
 */
package receipt

class AlignmentC5(
    val alignment: Alignment = Alignment.CENTERED
) : ReceiptElement("C5") {
    override fun appendTo(encoded: StringBuilder) {
        encoded.apply {
            append(prefix)
            append("01")
            append(alignment.code())
        }
    }
}
