/*
 * Encodes text as a C0 element: its UTF-8 bytes in uppercase hex, after a length of the byte
 * count.
 */
package receipt

import app.codec2.toHexUpTo
import java.nio.charset.StandardCharsets

class TextElement(
    val text: String,
) : ReceiptElement("C0") {
    override fun appendTo(encoded: StringBuilder) {
        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        val hexDigits = "0123456789ABCDEF"
        val hexChars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val byte = bytes[i].toInt()
            // The byte is masked with 0xFF before shifting, so negative UTF-8 bytes still give an
            // index from 0 to 15. For example, 0xC3 gives 'C' and '3'.
            hexChars[i * 2] = hexDigits[(byte and 0xFF) ushr 4]
            hexChars[i * 2 + 1] = hexDigits[byte and 0x0F]
        }
        val hexPayload = String(hexChars)
        encoded.apply {
            append(prefix)
            // This counts UTF-8 bytes, not characters, so "é" counts as 2.
            append((hexPayload.length / 2).toHexUpTo())
            append(hexPayload)
        }
    }
}
