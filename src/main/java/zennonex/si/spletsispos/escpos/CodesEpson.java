/*
 * Fills Codes with fixed Epson command arrays held in static fields. Each getter returns the same
 * array on every call, with no copy, so a caller that changes a returned array changes that
 * command for all later uses.
 */
package zennonex.si.spletsispos.escpos;

/**
 * Epson ESC/POS commands.
 */
public class CodesEpson extends Codes {

    private static final byte[] INITSEQUENCE = {0x1B, 0x40};
    /**
     * The four size commands share their first two bytes and differ only in the last, parameter
     * byte; getSize0 to getSize3 return them in this order.
     */
    private static final byte[] CHAR_SIZE_0 = {0x1D, 0x21, 0x00};
    private static final byte[] CHAR_SIZE_1 = {0x1D, 0x21, 0x01};
    private static final byte[] CHAR_SIZE_2 = {0x1D, 0x21, 0x30};
    private static final byte[] CHAR_SIZE_3 = {0x1D, 0x21, 0x31};
    private static final byte[] BOLD_SET = {0x1B, 0x45, 0x01};
    private static final byte[] BOLD_RESET = {0x1B, 0x45, 0x00};
    private static final byte[] UNDERLINE_SET = {0x1B, 0x2D, 0x01};
    private static final byte[] UNDERLINE_RESET = {0x1B, 0x2D, 0x00};
    /**
     * The alignment commands, like the bold, underline and font pairs, share their leading bytes
     * and differ only in the last.
     */
    private static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    private static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    private static final byte[] FONT_A = {0x1B, 0x4D, 0x00};
    private static final byte[] FONT_B = {0x1B, 0x4D, 0x01};
    private static final byte[] OPEN_DRAWER = {0x1B, 0x70, 0x00, 0x32, (byte) 0xFA};
    private static final byte[] PARTIAL_CUT = {0x1D, 0x56, 0x42, 0x00};
    /**
     * Carriage return then line feed.
     */
    private static final byte[] NEW_LINE = {0x0D, 0x0A};
    private static final byte[] SELECT_PRINTER = {0x1B, 0x3D, 0x01};
    /**
     * Codes.transImage writes this first, then two width bytes and two height bytes, so a 16 by 2
     * image becomes 4 + 4 + 2 * 2 = 12 bytes.
     */
    private static final byte[] IMAGE_HEADER = {0x1D, 0x76, 0x30, 0x00};

    @Override public byte[] getInitSequence() { return INITSEQUENCE; }
    @Override public byte[] getSize0() { return CHAR_SIZE_0; }
    @Override public byte[] getSize1() { return CHAR_SIZE_1; }
    @Override public byte[] getSize2() { return CHAR_SIZE_2; }
    @Override public byte[] getSize3() { return CHAR_SIZE_3; }
    @Override public byte[] getBoldSet() { return BOLD_SET; }
    @Override public byte[] getBoldReset() { return BOLD_RESET; }
    @Override public byte[] getUnderlineSet() { return UNDERLINE_SET; }
    @Override public byte[] getUnderlineReset() { return UNDERLINE_RESET; }
    @Override public byte[] getAlignLeft() { return ALIGN_LEFT; }
    @Override public byte[] getAlignCenter() { return ALIGN_CENTER; }
    @Override public byte[] getAlignRight() { return ALIGN_RIGHT; }
    @Override public byte[] getFontA() { return FONT_A; }
    @Override public byte[] getFontB() { return FONT_B; }
    @Override public byte[] getOpenDrawer() { return OPEN_DRAWER; }
    @Override public byte[] getCutReceipt() { return PARTIAL_CUT; }
    @Override public byte[] getNewLine() { return NEW_LINE; }
    @Override public byte[] selectPrinter() { return SELECT_PRINTER; }
    @Override public byte[] getImageHeader() { return IMAGE_HEADER; }
}
