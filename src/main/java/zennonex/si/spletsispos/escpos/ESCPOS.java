package zennonex.si.spletsispos.escpos;

/**
 * ESC/POS code page commands.
 */
public class ESCPOS {

    /** ESC t 18: code page PC852 (Latin 2). */
    public static final byte[] CODE_TABLE_12 = {0x1B, 0x74, 0x12};

    /** FS .: leaves the double-byte (Chinese) mode of OCOM printers, so ESC t applies. */
    public static final byte[] OCCOM_CODE_TABLE_SWITCH = {0x1C, 0x2E};

    /** ESC t 18 for OCOM printers. */
    public static final byte[] OCCOM_CODE_TABLE_12 = {0x1B, 0x74, 0x12};
}
