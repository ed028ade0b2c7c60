package app.codec2;

import logging.Logger2;

/**
 * Static helpers that convert between ints, big-endian byte arrays and upper-case hex strings; the
 * class cannot be instantiated.
 */
public final class HexCodec {
    private HexCodec() {

    }

    /**
     * Convert byte array to int
     * @param length number of bytes to use, starting at index 0
     * @param array of bytes
     * @return int
     */
    public static int bytesToInt(int length, byte[] array) {
        if (array == null)
            throw new IllegalArgumentException("Byte array is null");
        if (length == 0)
            throw new IllegalArgumentException("Length can not be 0");

        if (length > array.length)
            Logger2.warn("Byte array is smaller than requested length");

        int value = 0;
        int val;
        // Reads the first length bytes as big-endian; past 4 bytes the earliest ones shift out of
        // the int. Example: {0x01, 0xFF} gives 511.
        for (int i = 0; i < length; i++) {
            value = value << 8;
            val = array[i];
            // Widens the signed byte to 0..255, so 0xFF adds 255 rather than -1.
            if ((val & 0x80) == 0x80) val = (val & 0x7F) + 128;
            value += val;
        }
        return value;
    }

    /**
     * Convert Int to byte array
     * @param value Integer to convert
     * @param minLen minimum payload array length
     * @param maxLen maximum payload array length
     * @return byte[] array
     */
    public static byte[] intToBytes(int value, int minLen, int maxLen) {
        int tempVal;
        if (maxLen > 0 && minLen > maxLen)
            throw new IllegalArgumentException("minLen " + minLen + " > " + maxLen + " maxLen");

        tempVal = value;
        int len = 1;
        int l;

        // Finds the fewest bytes that hold value, at most 4; a negative value always takes 4
        // because the arithmetic shift keeps the sign bits.
        while ((value >> 8) != 0 && len < 4) {
            len++;
            value = value >> 8;
        }

        byte[] temp = new byte[len];
        l = len;

        for (int i = len; i > 0; i--) {
            byte b = (byte) (tempVal & 0xFF);
            temp[i-1] = b;
            tempVal = tempVal >> 8;
        }

        if(minLen == 0 && maxLen == 0)
            // no additional processing required
            return temp;

        // maxLen 0 means there is no upper limit.
        if(minLen <= l && (l <= maxLen || maxLen == 0))
            // no additional processing required
            return temp;

        // Left-pads with zero bytes: 0x12 with minLen 3 gives {0x00, 0x00, 0x12}.
        if(l < minLen) {
            byte[] temp2 = new byte[minLen];
            for(int i = 0; i < minLen; i++)
                temp2[i] = 0;

            for(int i = 1; i <= l; i++)
                temp2[minLen - i] = temp[l - i];

            return temp2;
        }

        else if(l > maxLen) {
            // Keeps only the low-order maxLen bytes: 0x123456 with maxLen 2 gives {0x34, 0x56}.
            byte[] temp3 = new byte[maxLen];

            for(int i = 1; i <= maxLen; i++)
                temp3[maxLen - i] = temp[l - i];
            return temp3;
        }

        return null;
    }

    /**
     * Gives minimal-length hex: 255 gives "FF", 256 gives "0100", -1 gives "FFFFFFFF".
     */
    public static String intToHex(int value) {
        return toHex(intToBytes(value, 0, 0));
    }

    /**
     * Convert a byte array to a hex string
     * @param byteArray byte array
     * @return hex string
     */
    public static String encodeHex(byte[] byteArray) {
        if(byteArray == null) return null;
        char[] hexArray = new char[2 * byteArray.length];

        int stringCnt = 0;

        for (int i = 0; i < byteArray.length; i++) {
            // The mask removes sign extension: (byte)0xAB >> 4 is negative until it is masked to
            // 0xA.
            hexArray[stringCnt++] = nibbleToHexChar((byte) ((byteArray[i] >> 4) & 0xF));
            hexArray[stringCnt++] = nibbleToHexChar((byte) (byteArray[i] & 0xF));
        }
        return new String(hexArray);
    }

    /**
     * Convert Hex string to byte array
     * @param hexString hex string
     * @return byte array
     */
    public static byte[] hexToBytes(String hexString) {
        // Both letter cases are accepted, so "0aFF" gives {0x0A, 0xFF}; an odd length or a non-hex
        // char throws.
        char[] chars = hexString.toCharArray();
        if((chars.length % 2) != 0)
            throw new IllegalArgumentException("Invalid chars");

        byte[] byteArray = new byte[chars.length/2];
        int stringCnt = 0;

        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] = (byte) (hexCharToNibble(chars[stringCnt]) << 4);
            stringCnt++;
            byteArray[i] |= (byte) (hexCharToNibble(chars[stringCnt]));
            stringCnt++;
        }
        return byteArray;
    }

    /**
     * Convert nibble (4 bits) to hex char THAT IS RIGHT JUSTIFIED
     */
    public static char nibbleToHexChar(byte nibble) {
        if (0 <= nibble && nibble < 10) {
            return (char) (nibble + '0');
        } else if (9 < nibble && nibble < 16) {
            return (char) (nibble + 'A' - 10);
        } else {
            throw new IllegalArgumentException("Byte '" + nibble +
                "' is no right justified hex nibble!");
        }
    }

    /**
     * Convert hex char to a nibble (4 bits)
     */
    public static byte hexCharToNibble(char hexChar) {
        byte nibble;
        if ('0' <= hexChar && hexChar <= '9') {
            nibble = (byte) (hexChar - '0');
        } else if ('A' <= hexChar && hexChar <= 'F') {
            nibble = (byte) (hexChar - 'A' + 10);
        } else if ('a' <= hexChar && hexChar <= 'f') {
            nibble = (byte) (hexChar - 'a' + 10);
        } else {
            throw new IllegalArgumentException("Character '" + hexChar + "' is no hex char!");
        }
        return nibble;
    }


    /**
     * Spremeni array bytov (n-tic 8-bitov) v Hex string
     * @param byteArray array bytov (n-tic 8-bitov)
     * @return hex string
     */
    public static String toHex(byte[] byteArray) {
        if(byteArray == null) return null;
        return encodeHex(byteArray);
    }
}
