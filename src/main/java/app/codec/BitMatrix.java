/*
 * Fixed-size bit grid stored row by row. Each row is padded to rowSize whole 32-bit words, so
 * every row starts on a word boundary. get reads a cell from that layout, clone copies the word
 * array so the copy stands on its own, and toString draws set cells as "X ".
 */
package app.codec;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {
    public int width;
    public int height;
    public int rowSize;
    public int[] bits;

    public BitMatrix() {

    }

    public BitMatrix(int width, int height) {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        this.width = width;
        this.height = height;
        // Words per row, rounded up, so a width of 33 gives 2.
        this.rowSize = (width + 31) / 32;
        this.bits = new int[this.rowSize * height];
    }

    public boolean get(int x, int y) {

        // Row y starts at word y*rowSize, x/32 picks the word within that row, and x&31 picks the
        // bit; for example, (40,1) with rowSize 2 reads word 3, bit 8. Neither coordinate is
        // checked against width or height.
        int offset = (y * this.rowSize) + (x / 32);

        return ((this.bits[offset] >>> (x & 31)) & 1) != 0;
    }


    public Object clone() {
        BitMatrix copy = new BitMatrix();
        copy.width = this.width;
        copy.height = this.height;
        copy.rowSize = this.rowSize;
        copy.bits = this.bits.clone();
        return copy;
    }


    public boolean equals(Object other) {
        if (!(other instanceof BitMatrix)) {
            return false;
        }
        BitMatrix o = (BitMatrix) other;
        return this.width == o.width && this.height == o.height && this.rowSize == o.rowSize && Arrays.equals(this.bits, o.bits);
    }

    public int hashCode() {
        int result = this.width;
        // Folds width in twice, then height, rowSize and the hash of the word array.
        return 31 * (31 * (31 * ((31 * result) + result) + this.height) + this.rowSize) + Arrays.hashCode(this.bits);
    }


    public String toString() {
        // Only an initial capacity; each cell actually appends two characters.
        StringBuilder result = new StringBuilder((this.width + 1) * this.height);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                result.append(get(x, y) ? "X " : "  ");
            }
            result.append("\n");
        }
        return result.toString();
    }
}
