/*
 * Growable bit sequence stored in 32-bit words, with bit n held in word n/32 at bit position n&31,
 * so each word fills from its low bit upward. Both append methods call ensureCapacity before
 * writing and then advance size. getBit reads the same layout back, and equals, hashCode and
 * toString all depend on both the word array and the size.
 */
package app.codec;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int[] bits;
    public int size;

    public BitArray() {
        this.size = 0;
        // Shares the static EMPTY array. The first append that adds a bit replaces it through
        // ensureCapacity, so EMPTY itself is never written.
        this.bits = EMPTY;
    }

    // Bare instance for clone(); the caller sets the fields.
    public BitArray(int i) {
    }

    public void appendBit(boolean bit) {
        int position = this.size;
        ensureCapacity(position + 1);
        if (bit) {
            int[] words = this.bits;
            int index = position / 32;
            // Only sets bits and never clears them. Words start zeroed, so a false bit needs no
            // write at all.
            words[index] = words[index] | (1 << (position & 31));
        }
        this.size = position + 1;
    }

    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        int position = this.size;
        ensureCapacity(position + numBits);
        // Copies the low numBits of value, most significant first; for example, value 5 with
        // numBits 3 appends 1, 0, 1.
        for (int i = numBits - 1; i >= 0; i--) {
            if ((value & (1 << i)) != 0) {
                int[] words = this.bits;
                int index = position / 32;
                words[index] = words[index] | (1 << (position & 31));
            }
            position++;
        }
        this.size = position;
    }

    public void ensureCapacity(int size) {
        if (size > this.bits.length * 32) {
            // Grows to size/0.75 bits, rounded up to whole words, to leave headroom; for example,
            // size 33 gives ceil(44.0) = 44 bits, and (44 + 31) / 32 = 2 words.
            int[] newBits = new int[((int) Math.ceil(size / 0.75f) + 31) / 32];
            int[] oldBits = this.bits;
            System.arraycopy(oldBits, 0, newBits, 0, oldBits.length);
            this.bits = newBits;
        }
    }

    public Object clone() {
        int[] newBits = this.bits.clone();
        int size = this.size;
        BitArray copy = new BitArray(0);
        copy.bits = newBits;
        copy.size = size;
        return copy;
    }

    public boolean getBit(int i) {
        // There is no check against size. An index past size but inside the array reads whatever
        // bit is stored there, and one past the array throws.
        return ((1 << (i & 31)) & this.bits[i / 32]) != 0;
    }

    public int getSizeInBytes() {
        // Rounds up to whole bytes, so 9 bits need 2 bytes.
        return (this.size + 7) / 8;
    }

    public boolean equals(Object o) {
        if (!(o instanceof BitArray))
            return false;
        BitArray other = (BitArray) o;
        return this.size == other.size && Arrays.equals(this.bits, other.bits);
    }

    public int hashCode() {
        return (this.size * 31) + Arrays.hashCode(this.bits);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder((this.size / 8) + this.size + 1);
        for (int i = 0; i < this.size; i++) {
            // A space goes before every group of eight bits, including the first.
            if ((i & 7) == 0) {
                builder.append(' ');
            }
            builder.append(getBit(i) ? 'X' : '.');
        }
        return builder.toString();
    }

    public static final int[] EMPTY = new int[0];
}
