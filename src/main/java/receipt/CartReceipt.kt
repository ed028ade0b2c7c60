/*
 * Builds the live-cart message for the reader as raw bytes. It assembles a tree of receipt
 * elements, takes the hex body of its top container, and adds two length fields and fixed header
 * bytes in front. The result is converted from hex to bytes.
 */
package receipt

import app.codec2.hexToByteArray
import app.codec2.toBytes
import app.codec2.toHexDigits
import app.reader.PinPlusResponseHandler
import command.CartItem
import message.ReaderMessageType

class CartReceipt(
    val emptyCartLabel: String,
    val totalLabel: String,
    val cartRepresentation: List<CartItem>,
    callback: PinPlusResponseHandler?,
) : TypedReceiptElement(ReaderMessageType.LiveCart, callback) {
    fun encode(): ByteArray {
        // An empty cart shows only the header, the spacer and a single text block with
        // emptyCartLabel, with no separator or total line.
        val encodedCart = if (cartRepresentation.isEmpty()) {
            TlvContainer().apply {
                elements.addAll(
                    listOf(
                        Header(),
                        Spacer(),
                        TextBlockContainer().apply {
                            addBlock {
                                elements.apply {
                                    add(TextElement(emptyCartLabel))
                                }
                            }
                        }
                    )
                )
            }.body()
        } else {
            // body() is used instead of toString(), so the outer container's own prefix and length
            // are left out, and the length fields below frame it instead.
            TlvContainer().apply {
                elements.addAll(
                    listOf(
                        Header(),
                        Spacer(),
                        TextBlockContainer().apply {
                            // Each item adds two blocks: one with its title, and one with its
                            // formatted amount followed by start alignment and a feed of 240.
                            cartRepresentation.forEach {
                                addBlock {
                                    elements.add(TextElement(it.title))
                                }
                                addBlock {
                                    elements.apply {
                                        addAll(
                                            listOf(
                                                TextElement(it.formattedAmount),
                                                AlignmentC5(Alignment.START),
                                                AlignmentC7(Alignment.START),
                                                FeedElement(16 * 15)
                                            )
                                        )
                                    }
                                }
                            }
                            // After all the items comes the separator line, then a block holding
                            // only totalLabel.
                            addBlock(SeparatorBlockInit)
                            addBlock {
                                elements.apply {
                                    addAll(
                                        listOf(
                                            TextElement(totalLabel),
                                            AlignmentC5(Alignment.START),
                                            AlignmentC7(Alignment.START),
                                            FeedElement(16 * 15)
                                        )
                                    )
                                }
                            }
                        }
                    )
                )
            }.body()
        }

        // Two hex digits make one byte. For example, a 20-digit body gives bytesPayloadLength 10
        // and encodedLength 14.
        val encodedLength = encodedCart.length / 2 + 4
        val bytesPayloadLength = encodedCart.length / 2

        val innerEncoded = listOf(
            // Length of inner payload plus 4
            (encodedLength).toBytes(2, 0).toHexDigits(),
            "0001",
            "17",
            // Length of inner payload
            (bytesPayloadLength).toBytes(2, 0).toHexDigits(),
            encodedCart
        )

        val payload = innerEncoded.joinToString(separator = "") { it }
        // Each piece must have an even number of hex digits, or the bytes shift out of step.
        val bytesToSend = payload.hexToByteArray()
        return bytesToSend
    }

    companion object
}
