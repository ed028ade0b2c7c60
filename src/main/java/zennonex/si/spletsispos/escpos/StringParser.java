/*
 * Splits a string into tokens on a delimiter chosen per call, keeping a cursor across calls; a
 * null string is treated as empty.
 */
package zennonex.si.spletsispos.escpos;

public class StringParser {
    private String str;

    private int currentPosition;
    private int maxPosition;

    public StringParser(String _str) {
        str = _str;

        currentPosition = 0;
        maxPosition = str != null ? str.length() : 0;
    }

    /**
     * For "a,,b" with ',' successive calls return "a", "", "b", then "" for every later call, so
     * an empty token and the end of input look the same; the delimiter itself is consumed.
     */
    public String nextToken(char delim) {
        int start = currentPosition;

        String token;
        if (currentPosition < maxPosition) {
            while (currentPosition < maxPosition && delim != str.charAt(currentPosition)) {
                currentPosition++;
            }

            if (currentPosition < maxPosition) {
                token = str.substring(start, currentPosition);
                currentPosition++;
            } else {
                token = str.substring(start);
            }
        } else {
            token = "";
        }

        return token;
    }
}
