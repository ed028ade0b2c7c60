/*
 * An ESC/POS printer variant that sends text as two bytes per character instead of using the
 * translator. Each text is wrapped in the bold and underline set and reset codes from m_codes.
 */
package zennonex.si.spletsispos.escpos;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DevicePrinterUnicode extends DevicePrinterESCPOS {

    public DevicePrinterUnicode(PrinterWritter CommOutputPrinter, Codes codes, UnicodeTranslator translator) {
        super(CommOutputPrinter, codes, translator);
    }

    @Override
    public void printText(int flags, int iAlign, String text) {
        // Null or empty text, or no output writer, prints nothing and sends no formatting codes.
        if (text == null || text.length() <= 0 || m_CommOutputPrinter == null)
            return;
        boolean isBold = (flags & 1) != 0, isUnderLine = (flags & 2) != 0;
        if (isBold)
            m_CommOutputPrinter.write(m_codes.getBoldSet());
        if (isUnderLine)
            m_CommOutputPrinter.write(m_codes.getUnderlineSet());
        byte buf[] = sendDataToPrinterUnicode(text);
        m_CommOutputPrinter.write(buf);
        if (isUnderLine)
            m_CommOutputPrinter.write(m_codes.getUnderlineReset());
        if (isBold)
            m_CommOutputPrinter.write(m_codes.getBoldReset());
    }

    @Override
    public void beginReceipt() throws IOException {
        // Sends the ESC/POS initialize command (ESC @) at the start of each receipt.
        m_CommOutputPrinter.write(new byte[]{0x1B, 0x40});
    }

    /**
     * Each character becomes two bytes, low byte first. The "unicode" charset puts a two-byte
     * byte-order mark in front, so indexes 3 and 2 hold the low and high bytes. A newline becomes
     * the single byte 0x0a, so "A\n" gives 41 00 0a, and the result is trimmed to the bytes
     * written.
     */
    private byte[] sendDataToPrinterUnicode(String mychar){
        String[] chars = new String[mychar.length()];
        for (int i = 0; i < mychar.length(); i++) {
            chars[i] = mychar.substring(i, i + 1);
        }
        byte[] buf = new byte[chars.length*2];
        int j = 0;
        for (int i = 0; i < chars.length; i++) {
            if("\n".equals(chars[i])){
                buf[j] = (byte) 0x0a;
                j++;
            }
            else{
                try {
                    buf[j++] = chars[i].getBytes("unicode")[3];
                    buf[j++] = chars[i].getBytes("unicode")[2];
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        byte[] buf2 = new byte[j];
        System.arraycopy(buf, 0, buf2,0,j);
        return buf2;
    }
}
