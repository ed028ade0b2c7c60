/*
 * Holds only string constants, one per terminal kind, with no other state or behaviour, so callers
 * compare these values as plain strings.
 */
package si.zennonex.blagajna.ingenico;

public class TerminalType {

    public static final String TAP_ON_MOBILE = "TAP_ON_MOBILE";
    /**
     * This value contains an accented non-ASCII character, so an equality check depends on the
     * exact Unicode form and on the encodings used to read it.
     */
    public static final String VALU = "VALÚ";
    public static final String E_PAY_MONRI = "ePayMonri";
    public static final String MYPOS_CLASSIC = "myPOS";
    public static final String MYPOS_GLASS = "myPOSGlass";
    public static final String WORLDLINE_TIM = "WorldlineTIM";
    public static final String SEVEN_PAY_SMARTPOS = "7PaySmartPOS";
    public static final String PAYTEN_SMARTPOS = "PaytenSmartPOS";
    public static final String VIVA_WALLET_SMARTPOS = "VivaWalletSmartPOS";
    public static final String SUMUP = "Sumup";
    public static final String FLIK_POS = "FlikPOS";
    public static final String BESTERON = "Besteron";
    public static final String BANKART = "Bankart";

}
