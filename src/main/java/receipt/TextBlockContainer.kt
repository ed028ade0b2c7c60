/*
 * Groups text blocks under the E0 tag; addBlock builds each block with the given setup and appends
 * it.
 */
package receipt

class TextBlockContainer(
) : ReceiptContainer("E0") {

    fun addBlock(init: TextBlock.() -> Unit) {
        elements.add(TextBlock().apply(init))
    }
}
