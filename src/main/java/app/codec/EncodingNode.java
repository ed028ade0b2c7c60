/*
 * Node in a backward-linked chain of characters, each tied to a charset index, whose totalLength
 * is the running byte cost from the start of the chain. Each node adds its character's encoded
 * length in its charset, plus 3 whenever its charset index differs from the previous node's. Index
 * 0 is assumed before the first node.
 */
package app.codec;

import java.nio.charset.CharsetEncoder;

public final class EncodingNode {
    public final char character;
    public final EncodingNode previous;
    public final int charsetIndex;
    public final int totalLength;

    public EncodingNode(char character, EncoderSet configuration, int charsetIndex, EncodingNode previous) {
        this.character = (character != -1) ? character : '\u03e8';
        this.charsetIndex = charsetIndex;
        this.previous = previous;
        int length;
        if (this.character == '\u03e8') {
            length = 1;
        } else {
            CharsetEncoder encoder = configuration.encoders[charsetIndex];
            // For example, a character of 2 bytes whose charset differs from the previous node's
            // costs 2 + 3 = 5.
            length = String.valueOf(character).getBytes(encoder.charset()).length;
        }
        int prevIndex = previous == null ? 0 : previous.charsetIndex;
        if (prevIndex != charsetIndex) {
            length += 3;
        }
        this.totalLength = previous != null ? length + previous.totalLength : length;
    }
}
