package crypto;

import java.util.Arrays;

/**
 *  Implementation of Poly1305 message authenticator.
 */
public class Poly1305 {
    private Poly1305() {
    }

    /**
     * Generate MAC for given key and message.
     * @param key key to use for mac generation
     * @param message message to poly-mac
     * @return message mac
     */
    public static byte[] mac(byte[] key, byte[] message) {
        // The first 16 key bytes become the multiplier r and the last 16 the addend s, so any
        // other key length is rejected.
        if (key.length != 32) {
            throw new IllegalArgumentException("The key length in bytes must be 32.");
        }

        // r is split into five 26-bit limbs read at byte offsets 0, 3, 6, 9 and 12 with shifts 0
        // to 8, which puts them at bits 0, 26, 52, 78 and 104. The masks also clear the bits
        // Poly1305 requires cleared in r.
        long r0 = readUnsigned32(0, key) & 0x3FFFFFF;
        long r1 = (readUnsigned32(3, key) >> 2) & 0x3FFFF03;
        long r2 = (readUnsigned32(6, key) >> 4) & 0x3FFC0FF;
        long r3 = (readUnsigned32(9, key) >> 6) & 0x3F03FFF;
        long r4 = (readUnsigned32(12, key) >> 8) & 0x00FFFFF;

        // 2^130 is congruent to 5 modulo 2^130 - 5, so product terms that pass 2^130 use the limb
        // times 5.
        long s1 = r1 * 5L;
        long s2 = r2 * 5L;
        long s3 = r3 * 5L;
        long s4 = r4 * 5L;

        // Sixteen message bytes plus one pad byte. The buffer is reused for every block.
        byte[] block = new byte[17];

        long h0 = 0L;
        long h1 = 0L;
        long h2 = 0L;
        long h3 = 0L;
        long h4 = 0L;

        // An empty message skips the loop, so the tag equals s.
        for (int i = 0; i < message.length;) {
            int len = Math.min(16, message.length - i);
            System.arraycopy(message, i, block, 0, len);
            i += len;
            // The 1 byte after the data sets bit 8*len. For a full block that is bit 128, held in
            // block[16].
            block[len] = 1;

            // Bytes past the pad are zeroed because the buffer still holds the previous block.
            if (len != 16) {
                len += 1;
                Arrays.fill(block, len, 17, (byte) 0);
            }

            h0 += (readUnsigned32(0, block) & 0x3FFFFFF);
            h1 += ((readUnsigned32(3, block) >> 2) & 0x3FFFFFF);
            h2 += ((readUnsigned32(6, block) >> 4) & 0x3FFFFFF);
            h3 += ((readUnsigned32(9, block) >> 6) & 0x3FFFFFF);
            // block[16] shifted by 24 lands at bit 128 of the 130-bit value.
            h4 += ((readUnsigned32(12, block) >> 8) & 0x3FFFFFF) | (block[16] << 24);

            // h = h * r % p
            long d0 = (h0 * r0) + (h1 * s4) + (h2 * s3) + (h3 * s2) + (h4 * s1);
            // Limbs stay near 27 bits and the s values stay under 2^29, so each sum of five
            // products fits in a long.
            long d1 = (h0 * r1) + (h1 * r0) + (h2 * s4) + (h3 * s3) + (h4 * s2);
            long d2 = (h0 * r2) + (h1 * r1) + (h2 * r0) + (h3 * s4) + (h4 * s3);
            long d3 = (h0 * r3) + (h1 * r2) + (h2 * r1) + (h3 * r0) + (h4 * s4);
            long d4 = (h0 * r4) + (h1 * r3) + (h2 * r2) + (h3 * r1) + (h4 * r0);

            d1 += d0 >> 26; // c0
            d2 += d1 >> 26; // c1
            d3 += d2 >> 26; // c2
            d4 += d3 >> 26; // c3

            // partial reduction modulo 2^130 - 5
            h0 = d0 & 0x3ffffffL; // 26b clamp
            h1 = d1 & 0x3ffffffL; // 26b clamp
            h2 = d2 & 0x3ffffffL; // 26b clamp
            h3 = d3 & 0x3ffffffL; // 26b clamp
            h4 = d4 & 0x3ffffffL; // 26b clamp

            // The carry out of d4 is worth 2^130, so it re-enters h0 multiplied by 5.
            h0 += (d4 >> 26) * 5; // c4
            h1 += h0 >> 26;

            h0 &= 0x3ffffffL; // 26b clamp
        }

        // Update h2, h3, h4 one more time
        h2 += h1 >> 26;
        // This full carry pass leaves every limb at 26 bits before h is compared with p.
        h1 &= 0x3ffffffL;
        h3 += h2 >> 26;
        h2 &= 0x3ffffffL;
        h4 += h3 >> 26;
        h3 &= 0x3ffffffL;
        h0 += (h4 >> 26) * 5;
        h4 &= 0x3ffffffL;
        h1 += h0 >> 26;
        h0 &= 0x3ffffffL;

        // h compare p: compute h + 5 - 2^130
        long gh0 = h0 + 5;
        // gh equals h + 5, and it reaches 2^130 only when h >= p.
        long gh1 = h1 + (gh0 >> 26);
        long gh2 = h2 + (gh1 >> 26);
        long gh3 = h3 + (gh2 >> 26);
        long gh4 = h4 + (gh3 >> 26);

        // This is negative exactly when h < p. The arithmetic shift turns the sign into an
        // all-ones or all-zero mask, so the choice is made without a branch.
        long g4 = gh4 - (1L << 26);

        // all ones when h < p
        long select = (g4 >> 63);

        // h = h < p ? h : h - p
        long notSelect = ~select;
        long g0 = (h0 & select) | (gh0 & 0x3ffffffL & notSelect);
        long g1 = (h1 & select) | (gh1 & 0x3ffffffL & notSelect);
        long g2 = (h2 & select) | (gh2 & 0x3ffffffL & notSelect);
        long g3 = (h3 & select) | (gh3 & 0x3ffffffL & notSelect);
        g4 = (h4 & select) | (g4 & notSelect);

        // Repacks the five 26-bit limbs into four 32-bit words. Bits above 32 are masked off when
        // s is added.
        long f0 = g0 | (g1 << 26);
        long f1 = (g1 >> 6) | (g2 << 20);
        long f2 = (g2 >> 12) | (g3 << 14);
        long f3 = (g3 >> 18) | (g4 << 8);

        // mac = (h + s) % (2^128)
        long c = (f0 & 0xFFFFFFFFL) + readUnsigned32(16, key);
        f0 = c & 0xFFFFFFFFL;
        c = (f1 & 0xFFFFFFFFL) + readUnsigned32(20, key) + (c >> 32);
        f1 = c & 0xFFFFFFFFL;
        c = (f2 & 0xFFFFFFFFL) + readUnsigned32(24, key) + (c >> 32);
        f2 = c & 0xFFFFFFFFL;
        c = (f3 & 0xFFFFFFFFL) + readUnsigned32(28, key) + (c >> 32);
        // Dropping the final carry reduces the sum modulo 2^128.
        f3 = c & 0xFFFFFFFFL;

        byte[] code = new byte[16];
        writeUnsigned32(0, code, f0);
        writeUnsigned32(4, code, f1);
        writeUnsigned32(8, code, f2);
        writeUnsigned32(12, code, f3);
        return code;
    }

    /**
     * Read little-endian unsigned 32-bit integer at byte offset @p ptr
     * @param ptr array index offset
     * @param bytes byte array
     * @return unsigned long value (4 bytes)
     */
    public static long readUnsigned32(int ptr, byte[] bytes) {
        // Reads bytes ptr to ptr+3, so ptr+3 must lie inside the array. The final mask clears sign
        // extension when the top byte has its high bit set.
        return ((bytes[ptr] & 0xFF) | ((bytes[ptr + 1] & 0xFF) << 8) | ((bytes[ptr + 2] & 0xFF) << 16)
                | ((bytes[ptr + 3] & 0xFF) << 24)) & 0xFFFFFFFFL;
    }

    /**
     * Write 32-bit integer little-endian into byte array at byte offset @p ptr
     * @param ptr array index offset
     * @param bytes byte array
     * @param num 4 byte long to convert and write
     */
    public static void writeUnsigned32(int ptr, byte[] bytes, long num) {
        // Only the low 32 bits of num are written, least significant byte first.
        for (int i = 0; i < 4; ++i) {
            bytes[ptr + i] = (byte) (num & 0xFFL);
            num >>= 8;
        }
    }
}
