/*
 * Encodes a container element as tag, length and value. The value is the children's hex encodings
 * in order, and the length counts its bytes.
 */
package receipt

import app.codec2.toHex
import encoding.LengthCodec

abstract class ReceiptContainer(
    prefix: String
) : ReceiptElement(prefix) {
    val elements = ArrayList<ReceiptElement>()

    /**
     * Returns only the children's concatenated hex, without this container's prefix or length.
     */
    fun body(): String {
        val encoded = buildString {
            elements.forEach { it.appendTo(this) }
        }
        return encoded
    }

    final override fun appendTo(encoded: StringBuilder) {
        val body = body()
        // The body is hex, so halving its length gives the byte count that is written into the
        // length field.
        val bodyLength = body.length / 2

        // Any size other than 1 selects the long form.
        val bytesToEncodeLength = LengthCodec.sizeOf(bodyLength)
        val bytesToEncode = when (bytesToEncodeLength) {
            // Short form: the length fits in a single byte
            1 -> byteArrayOf(bodyLength.toByte())
            // Long form: 0x80 with the count of length bytes, then the length big-endian
            else -> {
                // For example, if bodyLength is 300 and sizeOf gives 3, the result is 0x82 and
                // then 0x01 0x2C.
                val lengthOfLength = bytesToEncodeLength - 1
                val bytesEncoded = ByteArray(bytesToEncodeLength).also {
                    it[0] = (0x80 or (lengthOfLength and 0x0F)).toByte()
                    var len = bodyLength
                    for (i in 0 until lengthOfLength) {
                        // Bytes are filled from the end, so the lowest byte of the length ends up
                        // last.
                        it[it.size - 1 - i] = (len and 0xFF).toByte()
                        len = len shr 8
                    }
                }
                bytesEncoded
            }
        }

        encoded.apply {
            append(prefix)
            append(bytesToEncode.toHex())
            append(body)
        }
    }

    /**
     * Produces the same text that appendTo would add, so a container prints as its full encoding.
     */
    final override fun toString(): String = buildString {
        appendTo(this)
    }
}
