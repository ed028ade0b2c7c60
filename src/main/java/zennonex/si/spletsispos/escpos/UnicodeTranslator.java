package zennonex.si.spletsispos.escpos;

/**
 * Turns text into the printer's single-byte code page; getCodeTable is the command (ESC t n) that
 * selects that page, its third byte being the page number.
 */
public abstract class UnicodeTranslator {

    public abstract byte[] getCodeTable();

    public abstract byte transChar(char c);

    public byte[] transString(String s) {
        if (s == null) {
            return new byte[0];
        }
        byte[] result = new byte[s.length()];
        for (int i = 0; i < s.length(); i++) {
            result[i] = transChar(s.charAt(i));
        }
        return result;
    }
}
