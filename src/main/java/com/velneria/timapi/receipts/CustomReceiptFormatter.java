/*
 * Turns a flat list of receipt items into plain-text cardholder and merchant receipts laid out by
 * configurable line templates. formatReceipt splits the items by recipient; formatReceiptText then
 * prints the optional configured header, walks that recipient's LineFormat list and, when a saldo
 * amount is present, the saldo list. For each LineFormat, formatReceiptAddLine resolves every
 * TextElement to a string while a fresh Counters object tallies fields looked up and values found,
 * and those tallies plus the line's Conditions decide whether it prints. Printed lines are split
 * into rows and passed to the width-aware overload, which pads three columns and wraps overlong
 * text through breakLine.
 */
package com.velneria.timapi.receipts;

import util.DelimitedJoiner;

import com.velneria.timapi.ConfigData;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.internal.InternalTranslations;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class converts receipt items retrieved by the api into customizable receipts.
 * A new line <code>\n</code> is regarded as a linebreak of type new line
 * , whereas a text that reaches up to the edge of the print width counts as a linebreak of type wrapping.
 * <p>
 * The receipt format is defined by the line formats set for the cardholder, merchant and saldo
 * sections. A line is only added when its fields have values or one of its conditions is met.
 * </p>
 */
public class CustomReceiptFormatter implements ReceiptFormatter {

    /**
     * Built once when the class loads and shared by all instances. It maps each TranslatedText
     * constant to the key that the TEXT branch of formatReceiptAddLine passes to
     * InternalTranslations.getString for the terminal's language.
     */
    static private Map<TranslatedText, String> translationMap = createTranslationMap();

    /**
     * One receipt line template: an ordered list of TextElements, the code point used to fill gaps
     * between the left, center and right columns, and the conditions of which at least one must
     * hold for the line to print. Instances are handed to the formatter through
     * setLineFormatsCardholder, setLineFormatsMerchant or setLineFormatsSaldo and are read there
     * through the fields directly.
     */
    public static class LineFormat {
        /**
         * A list containing static and dynamic text elements
         */
        private final List<TextElement> elements;

        /**
         * The character used for padding the empty space between elements
         */
        private final int padding;


        /**
         * In case the line contains fields but none of them has a value, the line is not printed
         * (e.g. "Invoice AMOUNT", but no AMOUNT is found in the received receipt items).
         * If conditions are specified, the line is printed only if at least one of them is met.
         */
        private final List<Condition> conditions;

        /**
         * Empty constructor.
         */
        public LineFormat() {
            // Both lists are empty, mutable ArrayLists. Such a line has no fields, so it passes
            // the values gate and, with no conditions, always prints; with all three columns empty
            // the width-aware overload fills the whole print width with padding, giving a blank
            // line of spaces.
            elements = new ArrayList<>();
            padding = (int) ' ';
            conditions = new ArrayList<>();
        }

        public List<Condition> getConditions() {
            return conditions;
        }

        public List<TextElement> getElements() {
            return elements;
        }

        public int getPadding() {
            return padding;
        }

        /**
         * Creates a line without elements and with one condition. By default a space is used for padding
         *
         * @param condition the condition
         */
        public LineFormat(final Condition condition) {
            elements = new ArrayList<>();
            padding = (int) ' ';
            // Arrays.asList returns a fixed-size list, so adding a condition to it later throws
            // UnsupportedOperationException.
            conditions = Arrays.asList(condition);
        }

        /**
         * Creates a line with some elements. By default a space is used for padding and the line will be
         * always printed
         *
         * @param elements the list of elements
         */
        public LineFormat(final List<TextElement> elements) {
            // Collections.unmodifiableList is a read-only view, so later changes the caller makes
            // to the passed list still show up in this line, while edits through getElements throw
            // UnsupportedOperationException.
            this.elements = Collections.unmodifiableList(elements);
            padding = (int) ' ';
            conditions = new ArrayList<>();
        }

        /**
         * Creates a line with some elements and a padding character. The line will be always printed
         * regardless of the condition
         *
         * @param elements the list of elements
         * @param padding the padding character
         */
        public LineFormat(final List<TextElement> elements, final Character padding) {
            this.elements = Collections.unmodifiableList(elements);
            // The Character is unboxed into its char value and widened to an int code point;
            // passing null throws NullPointerException here.
            this.padding = (int) padding;
            conditions = new ArrayList<>();
        }

        /**
         * Creates a line with some elements and conditions. By default a space is used for padding
         *
         * @param conditions the list of conditions
         * @param elements the list of elements
         */
        public LineFormat(final List<Condition> conditions, final List<TextElement> elements) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = (int) ' ';
            // The conditions list is kept as given, not wrapped, so the caller and this LineFormat
            // share it.
            this.conditions = conditions;
        }

        /**
         * Creates a line with some elements and one condition. By default a space is used for padding
         *
         * @param condition the condition
         * @param elements the list of elements
         */
        public LineFormat(final Condition condition, final List<TextElement> elements) {
            this.elements = Collections.unmodifiableList(elements);
            padding = (int) ' ';
            conditions = Arrays.asList(condition);
        }

        /**
         * Creates a line with some elements and a padding character. The line is printed based on the
         * conditions
         *
         * @param conditions the list of conditions
         * @param elements the list of elements
         * @param padding the padding character
         */
        public LineFormat(final List<Condition> conditions, final List<TextElement> elements, final int padding) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = padding;
            this.conditions = conditions;
        }

        /**
         * Creates a line with some elements and a padding character. The line is printed based on the
         * condition
         *
         * @param condition the condition
         * @param elements the list of elements
         * @param padding the padding character
         */
        public LineFormat(final Condition condition, final List<TextElement> elements, final int padding) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = padding;
            conditions = Arrays.asList(condition);
        }
    }

    /**
     * Per-line tallies filled by the resolve methods and read by the gate and the conditions in
     * formatReceiptAddLine. Each resolver adds one to fields on every lookup, and adds one to both
     * values and validFields only when it returns a real item value; a missing or empty value
     * leaves them unchanged. USER_ID, POS_ID and TRANSACTION_TYPE raise values without touching
     * fields, and TEXT and DASHED_LINE touch no counter.
     */
    public class Counters {

        /**
         * Values found for the elements of a line
         */
        public int values = 0;

        /**
         * Fields looked up in the receipt items
         */
        public int fields = 0;

        /**
         * Fields that were found with a non-empty value
         */
        public int validFields = 0;

    }

    /**
     * Print conditions of a LineFormat. They are only evaluated after the values gate in
     * formatReceiptAddLine has passed, and the line prints as soon as any one listed condition
     * holds; an empty list counts as met. Several conditions test only whether an item of a type
     * exists via hasField, so an item present with an empty value still satisfies them.
     */
    public enum Condition {
        /**
         * No condition, line will always be added if not empty.
         */
        NONE,

        /**
         * If not suppressed and a user id, a POS id or the ECR sequence counter is present.
         */
        ECR_INFO,

        /**
         * If not suppressed, all fields have values and the transaction sequence counter is present.
         */
        EFT_INFO,

        /**
         * If not suppressed, at least one field has a value and a user id, a POS id, the ECR sequence
         * counter or the transaction sequence counter is present.
         */
        ECR_INFO_WITH_TRANS_SEQ,

        /**
         * If not suppressed and the signature line is requested
         */
        SIGNATURE,

        /**
         * Only when there are existing fields that aren't invalid values
         */
        HAS_VALUES,

        /**
         * Only when there are existing fields that aren't invalid values and not invalid fields
         */
        HAS_VALUES_NO_INVALID_FIELD,

        /**
         * Only when installment info is set
         */
        INSTALLMENT,

        /**
         * Only when dcc info exists
         */
        DCC,
        /**
         * Only when a header is supplied by config data
         */
        HEADER,

        /**
         * Only when the footer is not suppressed
         */
        FOOTER,

        /**
         * Only if this is a reversal transaction
         */
        IS_REVERSAL,

        /**
         * Only when all fields have values
         */
        HAS_ALL_VALUES,

        /**
         * Only when an amount due is present
         */
        PARTIAL_APPROVAL,

        /**
         * Only when there is no partial approval
         */
        NO_PARTIAL_APPROVAL,

        /**
         * Only when there is at least one additional amount available, i.e. other amount, tip or
         * surcharge
         */
        HAS_ADDITIONAL_AMOUNTS,

        /**
         * If not suppressed and the transaction is a credit or the signature line field is present
         */
        SIGNATURE_MERCHANT,

        /**
         * Only when a new reservation amount is set
         */
        RESERVATION_ADJUSTMENT,

        /**
         * if a new reservation amount is missing
         */
        NO_RESERVATION_ADJUSTMENT,

        /**
         * if trx is ok or verified by device must be visible
         */
        TRX_OK_OR_VERIFIED_BY_DEVICE,

        /**
         * exclusion of partial approval and reservation adjustment
         */
        NO_PARTIAL_APPROVAL_AND_NO_RESERVATION_ADJUSTMENT,

        /**
         * filter based on field transaction type
         */
        FIELD_TRANSACTION_TYPE,

        /**
         * filter based on field transaction type not there
         */
        NO_FIELD_TRANSACTION_TYPE,

        /**
         * Only when a DCC markup is present but no regulated DCC markup
         */
        NO_DCC_REGULATED,

        /**
         * Filter based on field STATUS_TRX_OK
         */
        TRX_OK,

        /**
         * Filter based on field STATUS_VERIFIED_BY_DEVICE
         */
        VERIFIED_BY_DEVICE,

        /**
         * Filter based on none existence of Tender Name.
         */
        NO_TENDER_NAME,

        /**
         * Only when the POS entry mode is 97 or 98
         */
        CONTACTLESS,

    }

    /**
     * A static text or a field to be resolved into a string, with its alignment within the line.
     */
    public static class TextElement {

        /**
         * Selects the branch of the resolution switch in formatReceiptAddLine; only TEXT uses the
         * text and translatedText fields.
         */
        private final TextType type;

        private final TextAlignment alignment;

        private final String text;

        /**
         * When set, text is used as a String.format pattern whose single argument is the
         * translation of this constant.
         */
        private final TranslatedText translatedText;

        /**
         * Some elements specifies whether it should be printed on a certain receipt type only.
         */
        private final ReceiptType receiptType;

        /**
         * Construct a new text element providing the static text.
         */
        public TextElement( final String text, final TextAlignment alignment ) {
            // Plain static text: with translatedText null, the TEXT branch uses the string
            // unchanged.
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = null;
            this.receiptType = null;
        }

        public TextAlignment getAlignment() {
            return alignment;
        }

        public ReceiptType getReceiptType() {
            return receiptType;
        }

        /**
         * Returns the static text.
         * 
         * @return the static text
         */
        public String getText() {
            return text;
        }

        /**
         * If this is set, the text will be translated into the language set in the terminal config.
         * 
         * @return the translated text
         */
        public TranslatedText getTranslatedText() {
            return translatedText;
        }

        public TextType getType() {
            return type;
        }

        /**
         * Construct a new text element providing the static, translated text.
         */
        public TextElement(final TranslatedText translatedText, String text, final TextAlignment alignment ) {
            // The text argument becomes a format pattern; for example text "%s:" with ATTENDANT_ID
            // prints the translation looked up under that constant's key followed by a colon.
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = translatedText;
            this.receiptType = null;
        }

        /**
         * Construct a new text element providing the static text and a receipt type.
         */
        public TextElement( final String text, final TextAlignment alignment,
                            final ReceiptType receiptType ) {
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = null;
            this.receiptType = receiptType;
        }

        /**
         * Construct a new text element providing the static text, translated text and a receipt type.
         */
        public TextElement( final TranslatedText translatedText, String text, final TextAlignment alignment, final ReceiptType receiptType ) {
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = translatedText;
            this.receiptType = receiptType;
        }

        /**
         * Used for field and special types; text is set to an empty string because only TEXT reads
         * it.
         */
        public TextElement( final TextType type, final TextAlignment alignment ) {
            this.type = type;
            this.alignment = alignment;
            this.text = "";
            this.translatedText = null;
            this.receiptType = null;
        }

        /**
         * Construct a new text element providing the type and a receipt type.
         */
        public TextElement( final TextType type, final TextAlignment alignment, final ReceiptType receiptType ) {
            this.type = type;
            this.alignment = alignment;
            this.text = "";
            this.translatedText = null;
            this.receiptType = receiptType;
        }
    }

    /**
     * Kinds of element content. TEXT prints static or translated text, USER_ID and POS_ID come
     * from the Terminal, TRANSACTION_TYPE translates the receipt type, DASHED_LINE fills the print
     * width, RECEIPT_HEADER joins the config header lines, CVM elements are skipped, and each
     * FIELD_ constant is looked up in the receipt items by a matching ReceiptItemType, some with
     * amount, date, time or zero-padding formatting.
     */
    public enum TextType {
        TEXT,
        USER_ID, /* the user id as a decimal string. */
        POS_ID, /* the pos identifier string. */
        TRANSACTION_TYPE, /* the translated transaction type of the receipt. */
        DASHED_LINE, /* A dashed line spanning the whole width of a receipt. */
        RECEIPT_HEADER, /* Shows the receipt header. */
        CVM,
        FIELD_ACT_ID,
        FIELD_ACC_PER,
        FIELD_ACQ_ID,
        FIELD_AID,
        FIELD_AMOUNT,
        FIELD_AMOUNT_DCC,
        FIELD_AMOUNT_OTHER,
        FIELD_AUTH_CODE,
        FIELD_BRAND_NAME,
        FIELD_CURRENCY,
        FIELD_CURRENCY_DCC,
        FIELD_DCC_DISCLAIMER,
        FIELD_DISCLAIMER,
        FIELD_EXPONENT,
        FIELD_EXPONENT_DCC,
        FIELD_MARKUP_DCC,
        FIELD_MARKUP_EXPONENT_DCC,
        FIELD_CARD_NUMBER_PRINTABLE_MERCHANT,
        FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,
        FIELD_RATE_DCC,
        FIELD_RATE_EXPONENT_DCC,
        FIELD_TIME_STAMP_DATE,
        FIELD_TIME_STAMP_TIME,
        FIELD_TRM_ID,
        FIELD_TRX_REF_NUM,
        FIELD_TRX_SEQ_CNT,
        FIELD_POS_ENTRY_MODE,
        FIELD_CARD_EXPIRY_DATE,
        FIELD_CARD_NUMBER_ENC,
        FIELD_AMOUNT_SALDO,
        FIELD_ECR_SEQ_CNT,
        FIELD_NUMBER_OF_INSTALLMENTS,
        FIELD_INSTALLMENT_DISCLAIMER,
        FIELD_TENDER_NAME,
        FIELD_TENDER_OR_BRAND_NAME,
        FIELD_MARKUP_DCC_REGULATED,
        FIELD_MARKUP_EXPONENT_DCC_REGULATED,
        FIELD_RATE_DCC_REGULATED,
        FIELD_RATE_EXPONENT_DCC_REGULATED,
        FIELD_ORIGINAL_TRANS_REF,
        FIELD_KEY_PAN_RECEIPT_INDEX,
        FIELD_PAN_RECEIPT_DOL_INDEX,
        FIELD_AMOUNT_INSTALLMENT_FEE,
        FIELD_AMOUNT_INSTALLMENT_FIRST,
        FIELD_AMOUNT_INSTALLMENT_ONE,
        FIELD_AMOUNT_INSTALLMENT_TOTAL,
        FIELD_AMOUNT_RESERVATION,
        FIELD_AMOUNT_TIP,
        FIELD_AUTH_RESLT,
        FIELD_AUTH_RESP_C,
        FIELD_AUTH_RESP_TEXT_C,
        FIELD_CLERK_IDENTIFIER,
        FIELD_FUEL_DISPENSER_NUMBER,
        FIELD_INTEREST_INSTALLMENT,
        FIELD_MERCHANT_TID,
        FIELD_MULTI_ACCOUNT_INDEX,
        FIELD_MULTI_CONTRACT_INDEX,
        FIELD_ORIGINAL_AID,
        FIELD_ORIGINAL_BRAND_NAME,
        FIELD_ORIGINAL_CARD_COUNTRY_CODE,
        FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE,
        FIELD_ORIGINAL_TENDER_NAME,
        FIELD_POSDNUMBER,
        FIELD_PAN_RECEIPT_DOL,
        FIELD_PRE_AUTHORIZATION_EXP_DATE,
        FIELD_RECEIPT_NUMBER,
        FIELD_SHIFT_NUMBER,
        FIELD_CARD_PRODUCT_TYPE,
        FIELD_ACCOUNT_TYPE,
        FIELD_SURCHARGE_AMOUNT,
        FIELD_ORIGINAL_TRANS_SEQ,
        FIELD_ORIGINAL_TRANS_SEQ_SEP,
        FIELD_BALANCE_EXP_DATE,
        FIELD_AMOUNT_OF_GOODS,
        FIELD_SIGNATURE_LINE,
        FIELD_AMOUNT_DUE,
        FIELD_AMOUNT_TOTAL,
        FIELD_TRX_OK,
        FIELD_VERIFIED_BY_DEVICE,
        FIELD_LAST_4_DIGITS_OF_PAN,
        FIELD_ORDER_ID,
        FIELD_TRANSACTION_TYPE,
        FIELD_HOST_MERCHANT_TEXT,
        FIELD_HOST_CARDHOLDER_TEXT,
        FIELD_PFA_EVT_SEQ_CNT,
        ;
    }

    /**
     * Labels that TEXT elements can translate; translationMap turns each into a lookup key for
     * InternalTranslations.
     */
    public static enum TranslatedText {
        TRX_TYPE_CREDIT,
        TRX_TYPE_PURCHASE,
        TRX_TYPE_REVERSAL,
        ATTENDANT_ID,
        ECR_ID,
        ECR_SEQ,
        TRM_ID,
        ACT_ID,
        AID,
        TRX_SEQ_CNT,
        TRX_CURR,
        LOCAL_CURR,
        RATE,
        INSTALLMENT_PAYMENT,
        NO_INSTALLMENTS,
        TRX_REF_NO,
        ORIGINAL_TRANS_REF,
        AUTH_CODE,
        TOTAL_EFT,
        CARDHOLDER,
        MERCHANT,
        SALDO,
        ATT_ECR_ID_SEQ,
        EFT_REF_NO,
        EXPIRATION_DATE,
        EXP,
        TRM_ACT_ID,
        SEQ_REF_AUTH,
        EPF,
        SEQ_AUT,
        ACCOUNT_TYPE,
        SURCHARGE_AMOUNT,
        ACQ_ID,
        PRODUCT,
        REV_SEQ_COUNTER,
        USER_ID,
        TRANSACTION_AMOUNT,
        AMOUNT_EFT,
        AMOUNT_TIP,
        BALANCE_EXP_DATE,
        INSTALLMENT_FEE,
        AMOUNT_INSTALLMENT_TOTAL,
        INSTALLMENT_FIRST,
        INSTALLMENT_ONE,
        INSTALLMENT_INTEREST,
        AMOUNT_CASHBACK,
        MARKUP,
        PRE_AUTHORIZATION_EXP_DATE,
        PARTIAL_APPROVAL,
        APPROVED,
        AMOUNT_DUE,
        AMOUNT_TOTAL,
        AMOUNT_INCREASE,
        TOTAL_RES,
        LAST_4_DIGITS_OF_PAN,
        SIGNATURE,
        MERCHANT_SIGNATURE,
        RES_EXP_DATE,
        AMOUNT_AVAILABLE,
        MARKUP_DCC_REGULATED,
        TRX_OK,
        VERIFIED_BY_DEVICE,
        CONTACTLESS,
        PFA_EVT_SEQ_CNT,
        ;
    }

    /**
     * Chooses the column an element is appended to; elements with the same alignment are joined in
     * list order into one column string.
     */
    public enum TextAlignment {
        LEFT,
        RIGHT,
        CENTER
    }

    /**
     * Per-recipient templates, plus the saldo templates that formatReceiptText appends to either
     * copy only when an AMOUNT_SALDO item exists.
     */
    private List<LineFormat> lineFormatsCardholder;
    private List<LineFormat> lineFormatsMerchant;
    private List<LineFormat> lineFormatsSaldo;

    /**
     * Returned by the resolvers when a field is missing or empty. The placeholder is still placed
     * in the line, but because it adds no value the line is dropped by the values gate unless
     * another element supplied a value.
     */
    private String emptyValueString = "NA";

    /**
     * When true, formatReceiptText prints every configured header line left-aligned before the
     * line formats, unless the SUPPRESS_HEADER flag is set.
     */
    protected boolean autoAddHeader = true;

    /**
     * The three lists are created once and never replaced; the setters refill them in place, so
     * references from the getters stay valid after a setter call.
     */
    public CustomReceiptFormatter() {
        lineFormatsCardholder = new ArrayList<>();
        lineFormatsMerchant = new ArrayList<>();
        lineFormatsSaldo = new ArrayList<>();
    }

    /**
     * Splits a code point array so the first part fits in pos code points, preferring a whitespace
     * boundary. Whitespace at the split point is dropped from both parts. If no whitespace lies
     * before pos, the text is cut hard at pos. The caller keeps the left part and loops on the
     * right part.
     */
    private SplitLine breakLine( final int[] codePoints, int pos ) {
        int end;
        // The pos < length - 1 check leaves the forward scan room to read codePoints[end + 1];
        // whitespace at the very last position falls into the backward search instead.
        if (pos < codePoints.length - 1 && Character.isWhitespace(codePoints[pos])) {
            // skip forward to the last whitespace of the run starting at pos
            end = pos;
            while (end < codePoints.length - 1 && Character.isWhitespace(codePoints[end + 1])) {
                end++;
            }
        } else {
            // search backwards for the last whitespace before pos
            end = pos - 1;
            while (end >= 0 && !Character.isWhitespace(codePoints[end])) {
                end--;
            }
        }
        // end is now the last whitespace of the break run, or -1 when no whitespace was found
        // before pos.
        if (end >= 0) {
            // Walking back over the rest of the whitespace run trims trailing blanks from the left
            // part; if the run starts at index 0, start ends at -1 and the left part is empty.
            int start = end - 1;
            while (start >= 0 && Character.isWhitespace(codePoints[start])) {
                start--;
            }
            // Example with pos 8 on "hello world foo": index 8 is 'r', the backward search stops
            // at the space at index 5, start stays 4, so left is "hello" and right is "world foo".
            return new SplitLine(codePoints,
                                 start + 1,
                                 end + 1);
        } else {
            // Example with pos 4 on "abcdefghij": no whitespace before index 4, so left is "abcd"
            // and right is "efghij".
            return new SplitLine(codePoints,
                                 pos,
                                 pos);
        }
    }

    /**
     * Each constant is paired with a resource key; TRX_CURR and TRANSACTION_AMOUNT use the same
     * key. A constant without an entry would make translationMap.get return null for the TEXT
     * lookup.
     */
    private static Map<TranslatedText, String> createTranslationMap() {
        Map<TranslatedText, String> result = new HashMap<CustomReceiptFormatter.TranslatedText, String>();
        // @formatter:off
        result.put(TranslatedText.TRX_TYPE_CREDIT,              "trxTypeCredit");
        result.put(TranslatedText.TRX_TYPE_PURCHASE,            "trxTypePurchase");
        result.put(TranslatedText.TRX_TYPE_REVERSAL,            "trxTypeReversal");
        result.put(TranslatedText.ATTENDANT_ID,                 "recAttendantId");
        result.put(TranslatedText.ECR_ID,                       "recEcrId");
        result.put(TranslatedText.ECR_SEQ,                      "recEcrSeq");
        result.put(TranslatedText.TRM_ID,                       "recTrmId");
        result.put(TranslatedText.ACT_ID,                       "recActId");
        result.put(TranslatedText.AID,                          "recAid");
        result.put(TranslatedText.TRX_SEQ_CNT,                  "recTrxSeqCnt");
        result.put(TranslatedText.TRX_CURR,                     "recTransactionAmount");
        result.put(TranslatedText.LOCAL_CURR,                   "recLocalCurr");
        result.put(TranslatedText.RATE,                         "recRate");
        result.put(TranslatedText.INSTALLMENT_PAYMENT,          "recInstallmentPayment");
        result.put(TranslatedText.NO_INSTALLMENTS,              "recNoInstallments");
        result.put(TranslatedText.TRX_REF_NO,                   "recTrxRefNo");
        result.put(TranslatedText.ORIGINAL_TRANS_REF,           "recOriginalTransRef");
        result.put(TranslatedText.AUTH_CODE,                    "recAuthCode");
        result.put(TranslatedText.TOTAL_EFT,                    "recTotalEft");
        result.put(TranslatedText.CARDHOLDER,                   "recCardholder");
        result.put(TranslatedText.MERCHANT,                     "recMerchant");
        result.put(TranslatedText.SALDO,                        "recSaldo");
        result.put(TranslatedText.ATT_ECR_ID_SEQ,               "recAttEcrIdSeq");
        result.put(TranslatedText.EFT_REF_NO,                   "recEftRefNo");
        result.put(TranslatedText.EXPIRATION_DATE,              "recExpirationDate");
        result.put(TranslatedText.EXP,                          "recExp");
        result.put(TranslatedText.TRM_ACT_ID,                   "recTrmActId");
        result.put(TranslatedText.SEQ_REF_AUTH,                 "recSeqRefAut");
        result.put(TranslatedText.EPF,                          "recEpf");
        result.put(TranslatedText.SEQ_AUT,                      "recSeqAut");
        result.put(TranslatedText.SURCHARGE_AMOUNT,             "recSurchargeAmount");
        result.put(TranslatedText.ACCOUNT_TYPE,                 "recAccountType");
        result.put(TranslatedText.ACQ_ID,                       "recAcqId");
        result.put(TranslatedText.PRODUCT,                      "recProduct");
        result.put(TranslatedText.REV_SEQ_COUNTER,              "recRevSeqCnt");
        result.put(TranslatedText.USER_ID,                      "recUserId");
        result.put(TranslatedText.TRANSACTION_AMOUNT,           "recTransactionAmount");
        result.put(TranslatedText.AMOUNT_EFT,                   "recAmountEft");
        result.put(TranslatedText.AMOUNT_TIP,                   "recAmountTip");
        result.put(TranslatedText.BALANCE_EXP_DATE,             "recBalanceExpDate");
        result.put(TranslatedText.INSTALLMENT_FEE,              "recInstallmentFee");
        result.put(TranslatedText.AMOUNT_INSTALLMENT_TOTAL,     "recAmountInstallmentTotal");
        result.put(TranslatedText.INSTALLMENT_FIRST,            "recInstallmentFirst");
        result.put(TranslatedText.INSTALLMENT_ONE,              "recInstallmentOne");
        result.put(TranslatedText.INSTALLMENT_INTEREST,         "recInstallmentInterest");
        result.put(TranslatedText.AMOUNT_CASHBACK,              "recAmountCashback");
        result.put(TranslatedText.MARKUP,                       "recMarkupDcc");
        result.put(TranslatedText.PRE_AUTHORIZATION_EXP_DATE,   "recPreAuthorizationExpDate");
        result.put(TranslatedText.PARTIAL_APPROVAL,             "recPartialApproval");
        result.put(TranslatedText.APPROVED,                     "recApproved");
        result.put(TranslatedText.AMOUNT_DUE,                   "recAmountDue");
        result.put(TranslatedText.AMOUNT_TOTAL,                 "recAmountTotal");
        result.put(TranslatedText.AMOUNT_INCREASE,              "recAmountIncrease");
        result.put(TranslatedText.TOTAL_RES,                    "recTotalRes");
        result.put(TranslatedText.LAST_4_DIGITS_OF_PAN,         "recLast4DigitsOfPan");
        result.put(TranslatedText.SIGNATURE,                    "recSignature");
        result.put(TranslatedText.MERCHANT_SIGNATURE,           "recMerchantSignature");
        result.put(TranslatedText.RES_EXP_DATE,                 "recResExpDate");
        result.put(TranslatedText.AMOUNT_AVAILABLE,             "recAmountAvailable");
        result.put(TranslatedText.MARKUP_DCC_REGULATED,         "recMarkupDccRegulated");
        result.put(TranslatedText.TRX_OK,                       "recTrxOK");
        result.put(TranslatedText.VERIFIED_BY_DEVICE,           "recVerifiedByDevice");
        result.put(TranslatedText.CONTACTLESS,                  "recContactless");
        result.put(TranslatedText.PFA_EVT_SEQ_CNT,              "recPfaEvtSeqCnt");
        // @formatter:on
        return result;
    }

    /**
     * Builds a string of length copies of one code point, so fill characters outside the Basic
     * Multilingual Plane still count as one column. Callers only pass lengths they have checked to
     * be positive or zero.
     */
    private String paddedString( final int length, final int fillCharCodePoint ) {
        if (length == 0) {
            return "";
        }
        int[] out = new int[length];
        Arrays.fill(out, fillCharCodePoint);
        return new String(out, 0, out.length);
    }

    public String codePointsToString( final int[] data ) {
        return new String(data, 0, data.length);
    }

    /*
     * Filters List of ReceiptItems by comparing the recipient parameter of each item with the
     * provided recipient.
     * Parameters:
     * - ReceiptItems items: possible list of receipt items
     * - Recipient recipient: desired target
     * Returns:
     * a list of all receipt items which are for the desired target.
     */
    public List<ReceiptItem> filterRecipient( final ReceiptItems items, final Recipient recipient ) {
        // Keeps the items whose recipient equals the given one exactly, in their original order;
        // items for BOTH are not matched when CARDHOLDER or MERCHANT is asked for.
        final List<ReceiptItem> filtered = new ArrayList<ReceiptItem>();
        for (final ReceiptItem item : items.getReceiptItem()) {
            if (item.getRecipient() == recipient) {
                filtered.add(item);
            }
        }

        return filtered;
    }

    @Override
    public List<Receipt> formatReceipt( final Terminal terminal,
                                        ReceiptItems items ) {
        // Items for BOTH are placed first in each copy, followed by the recipient-specific items,
        // so first-match lookups in resolveField prefer a BOTH item over a recipient-specific item
        // of the same type.
        final List<ReceiptItem> both = filterRecipient(items, Recipient.BOTH);
        List<ReceiptItem> cardholder = new ArrayList<ReceiptItem>(both);
        cardholder.addAll(filterRecipient(items, Recipient.CARDHOLDER));
        List<ReceiptItem> merchant = new ArrayList<ReceiptItem>(both);
        merchant.addAll(filterRecipient(items, Recipient.MERCHANT));
        final ReceiptType receiptType = items.getReceiptType();
        final List<Receipt> receipts = new ArrayList<Receipt>();
        // A copy is only built when it has items; the terminal must then have a PrintOption for
        // that recipient, because getPrintOption returns null when none matches and the result is
        // dereferenced at once.
        if (!cardholder.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            formatReceiptText(Recipient.CARDHOLDER,
                              sb,
                              terminal,
                              getPrintOption(terminal, Recipient.CARDHOLDER).getPrintWidth(),
                              getPrintOption(terminal, Recipient.CARDHOLDER).getPrintFlags(),
                              cardholder,
                              receiptType,
                              lineFormatsCardholder);
            final String text = sb.toString();
            // A copy whose formatting produced no text at all is left out of the result, so the
            // returned list can hold zero, one or two receipts.
            if (!text.isEmpty()) {
                receipts.add(new Receipt(Recipient.CARDHOLDER, text));
            }
        }
        if (!merchant.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            formatReceiptText(Recipient.MERCHANT,
                              sb,
                              terminal,
                              getPrintOption(terminal, Recipient.MERCHANT).getPrintWidth(),
                              getPrintOption(terminal, Recipient.MERCHANT).getPrintFlags(),
                              merchant,
                              receiptType,
                              lineFormatsMerchant);
            final String text = sb.toString();
            if (!text.isEmpty()) {
                receipts.add(new Receipt(Recipient.MERCHANT, text));
            }
        }
        return receipts;
    }

    public void formatReceiptAddLine( final Recipient recipient,
                                      final StringBuilder sb,
                                      final Terminal terminal,
                                      final int printWidth,
                                      final EnumSet<PrintFlag> printFlags,
                                      final LineFormat format,
                                      final List<ReceiptItem> items,
                                      final ReceiptType receiptType ) {

        // A fresh Counters per line, so the gate and conditions below judge only the fields of
        // this line.
        final Counters counters = new Counters();
        String left = "";
        String center = "";
        String right = "";
        for (final TextElement element : format.elements) {
            // Elements tied to a receipt type are skipped on other receipt types and then add
            // nothing to any counter.
            if (element.getReceiptType() != null && element.getReceiptType() != receiptType) {
                continue;
            }
            // temp stays null when an element contributes nothing; such elements are skipped
            // before the column join below.
            String temp = null;

            switch (element.getType()) {
                case FIELD_ACT_ID:
                    temp = resolveField(items, ReceiptItemType.ACT_ID, counters);
                    break;
                case FIELD_ACC_PER:
                    temp = resolveField(items, ReceiptItemType.ACC_PER, counters);
                    break;
                case FIELD_ACQ_ID:
                    temp = resolveField(items, ReceiptItemType.ACQ_ID, counters);
                    break;
                case FIELD_AID:
                    temp = resolveField(items, ReceiptItemType.AID, counters);
                    break;
                case FIELD_AMOUNT:
                    // Amount fields are formatted with the general CURRENCY and EXPONENT items;
                    // the DCC and markup variants below pair their amount with the DCC currency
                    // and their own exponent item.
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_DCC:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_DCC, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.EXPONENT_DCC, counters);
                    break;
                case FIELD_AMOUNT_OTHER:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_OTHER, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_SALDO:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_SALDO, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AUTH_CODE:
                    temp = resolveField(items, ReceiptItemType.AUTH_CODE, counters);
                    break;
                case FIELD_BRAND_NAME:
                    temp = resolveField(items, ReceiptItemType.BRAND_NAME, counters);
                    break;
                case FIELD_CARD_EXPIRY_DATE:
                    temp = resolveField(items, ReceiptItemType.CARD_EXPIRY_DATE, counters);
                    break;
                case FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER:
                    temp = resolveField(items, ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, counters);
                    break;
                case FIELD_CARD_NUMBER_PRINTABLE_MERCHANT:
                    temp = resolveField(items, ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, counters);
                    break;
                case FIELD_CARD_NUMBER_ENC:
                    temp = resolveField(items, ReceiptItemType.CARD_NUMBER_ENC, counters);
                    break;
                case FIELD_CURRENCY:
                    temp = resolveField(items, ReceiptItemType.CURRENCY, counters);
                    break;
                case FIELD_CURRENCY_DCC:
                    temp = resolveField(items, ReceiptItemType.CURRENCY_DCC, counters);
                    break;
                case FIELD_DCC_DISCLAIMER:
                    temp = resolveField(items, ReceiptItemType.DCC_DISCLAIMER, counters);
                    break;
                case FIELD_DISCLAIMER:
                    temp = resolveField(items, ReceiptItemType.DISCLAIMER, counters);
                    break;
                case FIELD_EXPONENT:
                    temp = resolveField(items, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_EXPONENT_DCC:
                    temp = resolveField(items, ReceiptItemType.EXPONENT_DCC, counters);
                    break;
                case FIELD_MARKUP_DCC:
                    temp = resolveFieldAmount(items, ReceiptItemType.MARKUP_DCC, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.MARKUP_EXPONENT_DCC, counters);
                    break;
                case FIELD_MARKUP_EXPONENT_DCC:
                    temp = resolveField(items, ReceiptItemType.MARKUP_EXPONENT_DCC, counters);
                    break;
                case FIELD_MARKUP_DCC_REGULATED:
                    temp = resolveFieldAmount(items,
                                              ReceiptItemType.MARKUP_DCC_REGULATED,
                                              ReceiptItemType.CURRENCY_DCC,
                                              ReceiptItemType.MARKUP_EXPONENT_DCC_REGULATED,
                                              counters);
                    break;
                case FIELD_MARKUP_EXPONENT_DCC_REGULATED:
                    temp = resolveField(items, ReceiptItemType.MARKUP_EXPONENT_DCC_REGULATED, counters);
                    break;
                case FIELD_POS_ENTRY_MODE:
                    temp = resolveField(items, ReceiptItemType.POS_ENTRY_MODE, counters);
                    break;
                case FIELD_RATE_DCC:
                    temp = resolveFieldAmount(items, ReceiptItemType.RATE_DCC, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.RATE_EXPONENT_DCC, counters);
                    break;
                case FIELD_RATE_EXPONENT_DCC:
                    temp = resolveField(items, ReceiptItemType.RATE_EXPONENT_DCC, counters);
                    break;
                case FIELD_RATE_DCC_REGULATED:
                    temp = resolveFieldAmount(items,
                                              ReceiptItemType.RATE_DCC_REGULATED,
                                              ReceiptItemType.CURRENCY_DCC,
                                              ReceiptItemType.RATE_EXPONENT_DCC_REGULATED,
                                              counters);
                    break;
                case FIELD_RATE_EXPONENT_DCC_REGULATED:
                    temp = resolveField(items, ReceiptItemType.RATE_EXPONENT_DCC_REGULATED, counters);
                    break;
                case FIELD_ORIGINAL_TRANS_REF:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_TRANS_REF, counters);
                    break;
                case FIELD_KEY_PAN_RECEIPT_INDEX:
                    // These two indexes are left-padded with zeros to at least two characters, so
                    // a value "5" prints as "05"; longer values stay unchanged.
                    temp = resolveField(items, ReceiptItemType.KEY_PAN_RECEIPT_INDEX, counters, 2, '0');
                    break;
                case FIELD_PAN_RECEIPT_DOL_INDEX:
                    temp = resolveField(items, ReceiptItemType.PAN_RECEIPT_DOL_INDEX, counters, 2, '0');
                    break;
                case FIELD_LAST_4_DIGITS_OF_PAN:
                    temp = resolveField(items, ReceiptItemType.LAST4DIGITS_OF_PAN, counters);
                    break;
                case FIELD_TIME_STAMP_DATE:
                    // Date and time go through dedicated resolvers that rearrange fixed-length raw
                    // values; see resolveFieldDate and resolveFieldTime.
                    temp = resolveFieldDate(items, ReceiptItemType.TIME_STAMP_DATE, counters);
                    break;
                case FIELD_TIME_STAMP_TIME:
                    temp = resolveFieldTime(items, ReceiptItemType.TIME_STAMP_TIME, counters);
                    break;
                case FIELD_TRM_ID:
                    temp = resolveField(items, ReceiptItemType.TRM_ID, counters);
                    break;
                case FIELD_TRX_REF_NUM:
                    temp = resolveField(items, ReceiptItemType.TRX_REF_NUM, counters);
                    break;
                case FIELD_TRX_SEQ_CNT:
                    temp = resolveField(items, ReceiptItemType.TRX_SEQ_CNT, counters);
                    break;
                case FIELD_ECR_SEQ_CNT:
                    temp = resolveField(items, ReceiptItemType.ECR_SEQ_COUNTER, counters);
                    break;
                case FIELD_NUMBER_OF_INSTALLMENTS:
                    temp = resolveField(items, ReceiptItemType.NUMBER_OF_INSTALLMENTS, counters);
                    break;
                case FIELD_INSTALLMENT_DISCLAIMER:
                    temp = resolveField(items, ReceiptItemType.INSTALLMENT_DISCLAIMER, counters);
                    break;
                case FIELD_TENDER_NAME:
                    temp = resolveField(items, ReceiptItemType.TENDER_NAME, counters);
                    break;
                case FIELD_TENDER_OR_BRAND_NAME:
                    // Remembers validFields before looking up the tender name; if the count did
                    // not rise, the tender name was missing or empty and the brand name is looked
                    // up instead, replacing the placeholder in temp.
                    final int valueCounter = counters.validFields;
                    temp = resolveField(items, ReceiptItemType.TENDER_NAME, counters);
                    if (counters.validFields == valueCounter) {
                        temp = resolveField(items, ReceiptItemType.BRAND_NAME, counters);
                    }
                    break;
                case FIELD_AMOUNT_INSTALLMENT_FEE:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_INSTALLMENT_FEE, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_INSTALLMENT_FIRST:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_INSTALLMENT_FIRST, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_INSTALLMENT_ONE:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_INSTALLMENT_ONE, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_INSTALLMENT_TOTAL:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_INSTALLMENT_TOTAL, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_RESERVATION:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_RESERVATION, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_TIP:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_TIP, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_DUE:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_DUE, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AMOUNT_TOTAL:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_TOTAL, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_AUTH_RESLT:
                    temp = resolveField(items, ReceiptItemType.AUTH_RESLT, counters);
                    break;
                case FIELD_AUTH_RESP_C:
                    temp = resolveField(items, ReceiptItemType.AUTH_RESP_C, counters);
                    break;
                case FIELD_AUTH_RESP_TEXT_C:
                    temp = resolveField(items, ReceiptItemType.AUTH_RESP_TEXT_C, counters);
                    break;
                case FIELD_CLERK_IDENTIFIER:
                    temp = resolveField(items, ReceiptItemType.CLERK_IDENTIFIER, counters);
                    break;
                case FIELD_FUEL_DISPENSER_NUMBER:
                    temp = resolveField(items, ReceiptItemType.FUEL_DISPENSER_NUMBER, counters);
                    break;
                case FIELD_INTEREST_INSTALLMENT:
                    temp = resolveField(items, ReceiptItemType.INTEREST_INSTALLMENT, counters);
                    break;
                case FIELD_MERCHANT_TID:
                    temp = resolveField(items, ReceiptItemType.MERCHANT_TID, counters);
                    break;
                case FIELD_MULTI_ACCOUNT_INDEX:
                    temp = resolveField(items, ReceiptItemType.MULTI_ACCOUNT_INDEX, counters);
                    break;
                case FIELD_MULTI_CONTRACT_INDEX:
                    temp = resolveField(items, ReceiptItemType.MULTI_CONTRACT_INDEX, counters);
                    break;
                case FIELD_ORIGINAL_AID:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_AID, counters);
                    break;
                case FIELD_ORIGINAL_BRAND_NAME:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_BRAND_NAME, counters);
                    break;
                case FIELD_ORIGINAL_CARD_COUNTRY_CODE:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_CARD_COUNTRY_CODE, counters);
                    break;
                case FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_CARD_NUMBER_PRINTABLE, counters);
                    break;
                case FIELD_ORIGINAL_TENDER_NAME:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_TENDER_NAME, counters);
                    break;
                case FIELD_POSDNUMBER:
                    temp = resolveField(items, ReceiptItemType.POSDNUMBER, counters);
                    break;
                case FIELD_PAN_RECEIPT_DOL:
                    temp = resolveField(items, ReceiptItemType.PAN_RECEIPT_DOL, counters);
                    break;
                case FIELD_PRE_AUTHORIZATION_EXP_DATE:
                    temp = resolveField(items, ReceiptItemType.PRE_AUTHORIZATION_EXP_DATE, counters);
                    break;
                case FIELD_RECEIPT_NUMBER:
                    temp = resolveField(items, ReceiptItemType.RECEIPT_NUMBER, counters);
                    break;
                case FIELD_SHIFT_NUMBER:
                    temp = resolveField(items, ReceiptItemType.SHIFT_NUMBER, counters);
                    break;
                case FIELD_CARD_PRODUCT_TYPE:
                    temp = resolveField(items, ReceiptItemType.CARD_PRODUCT_TYPE, counters);
                    break;
                case FIELD_ACCOUNT_TYPE:
                    temp = resolveField(items, ReceiptItemType.ACCOUNT_TYPE, counters);
                    break;
                case FIELD_SURCHARGE_AMOUNT:
                    temp = resolveFieldAmount(items, ReceiptItemType.SURCHARGE_AMOUNT, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_ORIGINAL_TRANS_SEQ:
                    temp = resolveField(items, ReceiptItemType.ORIGINAL_TRANS_SEQ, counters);
                    break;
                case FIELD_ORIGINAL_TRANS_SEQ_SEP:
                    // Only on reversal receipts. The empty-string default means a missing sequence
                    // yields nothing visible, while a found value gets a one-character prefix; on
                    // other receipt types temp stays null and the element is skipped without being
                    // counted.
                    if (receiptType == ReceiptType.REVERSAL) {
                        temp = resolveField(items, ReceiptItemType.ORIGINAL_TRANS_SEQ, counters, "");
                        if (!temp.isEmpty()) {
                            temp = "?" + temp;
                        }
                    }
                    break;
                case FIELD_BALANCE_EXP_DATE:
                    temp = resolveField(items, ReceiptItemType.BALANCE_EXP_DATE, counters);
                    break;
                case FIELD_AMOUNT_OF_GOODS:
                    temp = resolveFieldAmount(items, ReceiptItemType.AMOUNT_OF_GOODS, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                    break;
                case FIELD_SIGNATURE_LINE:
                    temp = resolveField(items, ReceiptItemType.SIGNATURE_LINE, counters);
                    break;
                case FIELD_TRX_OK:
                    temp = resolveField(items, ReceiptItemType.TRX_OK, counters);
                    break;
                case FIELD_VERIFIED_BY_DEVICE:
                    temp = resolveField(items, ReceiptItemType.VERIFIED_BY_DEVICE, counters);
                    break;
                case FIELD_ORDER_ID:
                    temp = resolveField(items, ReceiptItemType.ORDER_ID, counters);
                    break;
                case FIELD_TRANSACTION_TYPE:
                    temp = resolveField(items, ReceiptItemType.TRANSACTION_TYPE, counters);
                    break;
                case FIELD_HOST_MERCHANT_TEXT:
                    temp = resolveField(items, ReceiptItemType.HOST_MERCHANT_TEXT, counters);
                    break;
                case FIELD_HOST_CARDHOLDER_TEXT:
                    temp = resolveField(items, ReceiptItemType.HOST_CARDHOLDER_TEXT, counters);
                    break;
                case FIELD_PFA_EVT_SEQ_CNT:
                    temp = resolveField(items, ReceiptItemType.PFA_EVT_SEQ_CNT, counters);
                    break;
                case USER_ID:
                    // Terminal values count as values but not as fields, so a line holding only
                    // these elements always passes the values gate below, even when the user id is
                    // 0 or the POS id is empty.
                    temp = "" + terminal.getUserId();
                    counters.values++;
                    break;
                case POS_ID:
                    temp = terminal.getPosId();
                    counters.values++;
                    break;
                case TRANSACTION_TYPE:
                    // The receipt type is translated through InternalTranslations for the
                    // terminal; an unlisted type gives null, so the element is skipped, yet values
                    // is still raised below.
                    switch (receiptType) {
                        case CREDIT:
                            temp = InternalTranslations.getString("trxTypeCredit", terminal);
                            break;
                        case CASH_ADVANCE:
                            temp = InternalTranslations.getString("trxTypeCashAdvance", terminal);
                            break;
                        case CONFIRM_RESERVATION:
                            temp = InternalTranslations.getString("trxTypeConfirmReservation", terminal);
                            break;
                        case FUNDING:
                            temp = InternalTranslations.getString("trxTypeFunding", terminal);
                            break;
                        case REFUNDING:
                            temp = InternalTranslations.getString("trxTypeRefunding", terminal);
                            break;
                        case PURCHASE:
                            temp = InternalTranslations.getString("trxTypePurchase", terminal);
                            break;
                        case PURCHASE_MAIL_ORDERED:
                            temp = InternalTranslations.getString("trxTypePurchaseMailOrdered", terminal);
                            break;
                        case PURCHASE_FORCED_ACCEPTANCE:
                            temp = InternalTranslations.getString("trxTypePurchaseForcedAcceptance", terminal);
                            break;
                        case PURCHASE_PHONE_AUTHORIZED:
                            temp = InternalTranslations.getString("trxTypePurchasePhoneAuthorized", terminal);
                            break;
                        case PURCHASE_PHONE_ORDERED:
                            temp = InternalTranslations.getString("trxTypePurchasePhoneOrdered", terminal);
                            break;
                        case PURCHASE_RESERVATION:
                            temp = InternalTranslations.getString("trxTypePurchaseReservation", terminal);
                            break;
                        case ADJUST_RESERVATION:
                            temp = InternalTranslations.getString("trxTypeAdjustReservation", terminal);
                            break;
                        case RESERVATION:
                            temp = InternalTranslations.getString("trxTypeReservation", terminal);
                            break;
                        case PURCHASE_WITH_CASHBACK:
                            temp = InternalTranslations.getString("trxTypePurchaseWithCashback", terminal);
                            break;
                        case REVERSAL:
                            temp = InternalTranslations.getString("trxTypeReversal", terminal);
                            break;
                        case BALANCE_INQUIRY:
                            temp = InternalTranslations.getString("trxTypeBalanceInquiry", terminal);
                            break;
                        case ACTIVATE_CARD:
                            temp = InternalTranslations.getString("trxTypeActivateCard", terminal);
                            break;
                        case GIRO:
                            temp = InternalTranslations.getString("trxTypeGiro", terminal);
                            break;
                        case CLIENT_ID_REQUEST:
                            temp = InternalTranslations.getString("trxTypeClientIdRequest", terminal);
                            break;
                        case AUTHORIZE_DEPOSIT:
                            temp = InternalTranslations.getString("trxTypeAuthorizeDeposit", terminal);
                            break;
                        case AUTHORIZE_CREDIT:
                            temp = InternalTranslations.getString("trxTypeAuthorizeCredit", terminal);
                            break;
                        case COMBINED:
                            temp = InternalTranslations.getString("trxTypeCombined", terminal);
                            break;
                        case CANCEL_RESERVATION:
                            temp = InternalTranslations.getString("trxTypeCancelReservation", terminal);
                            break;
                        case LOAD:
                            temp = InternalTranslations.getString("trxTypeLoad", terminal);
                            break;
                        case ACCOUNT_VERIFICATION:
                            temp = InternalTranslations.getString("trxTypeAccountVerification", terminal);
                            break;
                        case FINALIZE_PURCHASE:
                            temp = InternalTranslations.getString("trxTypeFinalizePurchase", terminal);
                            break;
                        case PRE_AUTHORIZATION:
                            temp = InternalTranslations.getString("trxTypePreAuthorization", terminal);
                            break;
                        case UNLOAD:
                            temp = InternalTranslations.getString("trxTypeUnload", terminal);
                            break;
                        default:
                            temp = null;
                            break;
                    }
                    counters.values++;
                    break;
                case DASHED_LINE:
                    // A char array starts filled with '\0', and replacing that with '_' yields
                    // exactly printWidth underscores, so the line fills the width without
                    // wrapping. It touches no counter.
                    temp = new String(new char[printWidth]).replace('\0', '_');
                    break;
                case TEXT:
                    // With a translated label, element text is the format pattern and the
                    // translation its argument; otherwise the static text is used as is. Plain
                    // text never changes a counter.
                    temp = element.getTranslatedText() != null ? String.format(element.getText(), InternalTranslations.getString(translationMap.get(element.getTranslatedText()),
                                                                                                                                terminal)) : element.getText();
                    break;
                case CVM:
                    // continue skips the alignment step, so CVM elements never contribute text.
                    continue;
                case RECEIPT_HEADER:
                    // The header counts as a field even when no config exists. Lines are joined
                    // with '\n' so that the row split further down prints each header line as its
                    // own row of this LineFormat.
                    final ConfigData config = terminal.getConfigData();
                    counters.fields++;
                    if (config != null) {
                        final StringBuilder lines = new StringBuilder();
                        for (final String line : config.getReceiptHeader()) {
                            lines.append(line);
                            lines.append('\n');
                        }
                        if (lines.length() == 0) {
                            temp = null;
                        } else {
                            // The trailing '\n' is cut off so the split below does not rely on
                            // dropping an empty final row; an empty header list leaves temp null
                            // and adds no value.
                            temp = lines.substring(0, lines.length() - 1);
                            counters.values++;
                            counters.validFields++;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (temp == null) {
                continue;
            }
            switch (element.getAlignment()) {
                case LEFT:
                    // Each column accumulates its elements through DelimitedJoiner.join in the
                    // order they appear in the LineFormat.
                    left = DelimitedJoiner.join(left, temp);
                    break;
                case RIGHT:
                    right = DelimitedJoiner.join(right, temp);
                    break;
                case CENTER:
                    center = DelimitedJoiner.join(center, temp);
                    break;
            }
        }
        // Values gate: a line with no looked-up fields always continues, while a line with fields
        // needs at least one value. Example: "Invoice" plus FIELD_AMOUNT with no AMOUNT item gives
        // fields 1 and values 0, so the line is dropped even though it holds the placeholder.
        if (counters.fields <= 0
            || counters.values != 0) {
            boolean ok = true;
            // An empty condition list means print; otherwise the conditions are tried in order and
            // the first one that holds ends the loop.
            if (!format.conditions.isEmpty()) {
                ok = false;
                for (final Condition condition : format.conditions) {
                    // Reset for each condition so that a failed earlier condition cannot leak a
                    // result into the next one.
                    ok = false;
                    switch (condition) {
                        case NONE:
                            ok = true;
                            break;
                        case ECR_INFO:
                            if (!printFlags.contains(PrintFlag.SUPPRESS_ECR_INFO)) {
                                if (terminal.getUserId() != 0
                                    || !terminal.getPosId().isEmpty()
                                    || hasField(items, ReceiptItemType.ECR_SEQ_COUNTER)) {
                                    ok = true;
                                }
                            }
                            break;
                        case EFT_INFO:
                            if (!printFlags.contains(PrintFlag.SUPPRESS_EFT_INFO)) {
                                // All fields of the line must have resolved to real values, and a
                                // TRX_SEQ_CNT item must exist even if this line does not display
                                // it.
                                if (counters.validFields == counters.fields) {
                                    if (hasField(items, ReceiptItemType.TRX_SEQ_CNT)) {
                                        ok = true;
                                    }
                                }
                            }
                            break;
                        case SIGNATURE:
                            if (!printFlags.contains(PrintFlag.SUPPRESS_SIGNATURE)
                                && resolveField(items, ReceiptItemType.SIGNATURE_LINE, "0").equals("1")) {
                                ok = true;
                            }
                            break;
                        case SIGNATURE_MERCHANT:
                            if (!printFlags.contains(PrintFlag.SUPPRESS_SIGNATURE)) {
                                // Unlike SIGNATURE, only the presence of a SIGNATURE_LINE item
                                // matters here, whatever its value, or a CREDIT receipt type.
                                if (receiptType == ReceiptType.CREDIT || hasField(items, ReceiptItemType.SIGNATURE_LINE)) {
                                    ok = true;
                                }
                            }
                            break;
                        case HAS_ALL_VALUES:
                            if (counters.validFields == counters.fields) {
                                ok = true;
                            }
                            break;
                        case HAS_VALUES:
                            if (counters.values > 0) {
                                ok = true;
                            }
                            break;
                        case HAS_VALUES_NO_INVALID_FIELD:
                            if (counters.values > 0
                                && counters.validFields == counters.fields) {
                                ok = true;
                            }
                            break;
                        case ECR_INFO_WITH_TRANS_SEQ:
                            // validFields > 0 needs at least one looked-up field with a real
                            // value; terminal-derived values do not count here, unlike in the
                            // values gate.
                            if (!printFlags.contains(PrintFlag.SUPPRESS_ECR_INFO)
                                && counters.validFields > 0
                                && (terminal.getUserId() != 0 || !terminal.getPosId().isEmpty()
                                    || hasField(items, ReceiptItemType.ECR_SEQ_COUNTER)
                                    || hasField(items, ReceiptItemType.TRX_SEQ_CNT))) {
                                ok = true;
                            }
                            break;
                        case INSTALLMENT:
                            ok = hasField(items, ReceiptItemType.AMOUNT_INSTALLMENT_TOTAL);
                            break;
                        case DCC:
                            ok = hasField(items, ReceiptItemType.AMOUNT_DCC);
                            break;
                        case HEADER:
                            // Mirrors the header check of formatReceiptText, adding that the
                            // header list must be non-empty; the short-circuit order keeps
                            // getReceiptHeader from being called when no config exists.
                            ok = !printFlags.contains(PrintFlag.SUPPRESS_HEADER)
                                 && terminal.getConfigData() != null
                                 && !terminal.getConfigData().getReceiptHeader().isEmpty();
                            break;
                        case FOOTER:
                            ok = !printFlags.contains(PrintFlag.SUPPRESS_FOOTER);
                            break;
                        case IS_REVERSAL:
                            ok = (receiptType == ReceiptType.REVERSAL);
                            break;
                        case PARTIAL_APPROVAL:
                            ok = hasField(items, ReceiptItemType.AMOUNT_DUE);
                            break;
                        case NO_PARTIAL_APPROVAL:
                            ok = !hasField(items, ReceiptItemType.AMOUNT_DUE);
                            break;
                        case HAS_ADDITIONAL_AMOUNTS:
                            ok = hasField(items, ReceiptItemType.AMOUNT_OTHER)
                                 || hasField(items, ReceiptItemType.AMOUNT_TIP)
                                 || hasField(items, ReceiptItemType.SURCHARGE_AMOUNT);
                            break;
                        case RESERVATION_ADJUSTMENT:
                            ok = hasField(items, ReceiptItemType.AMOUNT_RESERVATION);
                            break;
                        case NO_RESERVATION_ADJUSTMENT:
                            ok = !hasField(items, ReceiptItemType.AMOUNT_RESERVATION);
                            break;
                        case NO_PARTIAL_APPROVAL_AND_NO_RESERVATION_ADJUSTMENT:
                            ok = !hasField(items, ReceiptItemType.AMOUNT_DUE)
                                 && !hasField(items, ReceiptItemType.AMOUNT_RESERVATION);
                            break;
                        case FIELD_TRANSACTION_TYPE:
                            ok = hasField(items, ReceiptItemType.TRANSACTION_TYPE);
                            break;
                        case NO_FIELD_TRANSACTION_TYPE:
                            ok = !hasField(items, ReceiptItemType.TRANSACTION_TYPE);
                            break;
                        case TRX_OK_OR_VERIFIED_BY_DEVICE:
                            ok = hasField(items, ReceiptItemType.TRX_OK) || hasField(items, ReceiptItemType.VERIFIED_BY_DEVICE);
                            break;
                        case NO_DCC_REGULATED:
                            ok = hasField(items, ReceiptItemType.MARKUP_DCC) && !hasField(items, ReceiptItemType.MARKUP_DCC_REGULATED);
                            break;
                        case TRX_OK:
                            ok = hasField(items, ReceiptItemType.TRX_OK);
                            break;
                        case VERIFIED_BY_DEVICE:
                            ok = hasField(items, ReceiptItemType.VERIFIED_BY_DEVICE);
                            break;
                        case NO_TENDER_NAME:
                            ok = !hasField(items, ReceiptItemType.TENDER_NAME);
                            break;
                        case CONTACTLESS:
                            // The POS entry mode is compared as a string with the exact values
                            // "97" and "98", so a value with other formatting such as extra spaces
                            // does not match; a missing item defaults to "0".
                            ok = resolveField(items, ReceiptItemType.POS_ENTRY_MODE, "0").equals("97")
                                 || resolveField(items, ReceiptItemType.POS_ENTRY_MODE, "0").equals("98");
                            break;
                    }
                    // This break exits the condition loop, not the switch, which has already
                    // ended, so later conditions are not evaluated once one holds.
                    if (ok) {
                        break;
                    }
                }
            }
            if (ok) {
                // Each column is split into rows on '\n'. An empty column gives one empty row, and
                // String.split drops trailing empty strings, so "a\n" gives the single row "a".
                final List<String> leftLines = new ArrayList<String>(Arrays.asList(left.split("\n")));
                final List<String> centerLines = new ArrayList<String>(Arrays.asList(center.split("\n")));
                final List<String> rightLines = new ArrayList<String>(Arrays.asList(right.split("\n")));

                // The row count is the longest column's count and at least 1; shorter columns are
                // padded with empty rows, so a two-line left column next to a one-line right
                // column prints the right text on the first row only.
                final int lineCnt = Math.max(Math.max(Math.max(leftLines.size(), centerLines.size()), rightLines.size()), 1);
                while (leftLines.size() < lineCnt) {
                    leftLines.add("");
                }
                while (centerLines.size() < lineCnt) {
                    centerLines.add("");
                }
                while (rightLines.size() < lineCnt) {
                    rightLines.add("");
                }

                // Each row is laid out independently by the width-aware overload with this line's
                // padding character.
                for (int i = 0; i < lineCnt; i++) {
                    formatReceiptAddLine(sb,
                                         printWidth,
                                         leftLines.get(i),
                                         centerLines.get(i),
                                         rightLines.get(i),
                                         format.padding);
                }
            }
        }
    }

    public void formatReceiptText( final Recipient recipient,
                                   final StringBuilder sb,
                                   final Terminal terminal,
                                   final int printWidth,
                                   final EnumSet<PrintFlag> printFlags,
                                   final List<ReceiptItem> items,
                                   final ReceiptType receiptType,
                                   final List<LineFormat> lineFormats ) {
        // Lines are written in a fixed order: automatic header, the given line formats, then the
        // saldo line formats.
        final ConfigData config = terminal.getConfigData();
        // The header is printed only when autoAddHeader is set, config data exists and
        // SUPPRESS_HEADER is absent; each header line is a left-only row filled with spaces.
        if (autoAddHeader && (config != null && !printFlags.contains(PrintFlag.SUPPRESS_HEADER))) {
            for (final String line : config.getReceiptHeader()) {
                formatReceiptAddLine(sb,
                                     printWidth,
                                     line,
                                     "",
                                     "",
                                     (int) ' ');
            }
        }

        for (final LineFormat f : lineFormats) {
            formatReceiptAddLine(recipient,
                                 sb,
                                 terminal,
                                 printWidth,
                                 printFlags,
                                 f,
                                 items,
                                 receiptType);
        }

        // Saldo lines are added only when some item has the AMOUNT_SALDO type, whatever its value,
        // and they are evaluated against the same recipient, print flags and items as the main
        // lines.
        if (hasReceiptItemType(items, ReceiptItemType.AMOUNT_SALDO)) {
            for (final LineFormat f : lineFormatsSaldo) {
                formatReceiptAddLine(recipient,
                                     sb,
                                     terminal,
                                     printWidth,
                                     printFlags,
                                     f,
                                     items,
                                     receiptType);
            }
        }
    }

    /**
     * Returns the string that will be displayed instead when a customizable text field has no value
     * 
     * @return string, default "NA"
     */
    public String getEmptyValueString() {
        return emptyValueString;
    }

    /**
     * Returns the list of lines for the cardholder copy.
     * 
     * @return list of LineFormat
     */
    public List<LineFormat> getLineFormatsCardholder() {
        return lineFormatsCardholder;
    }

    /**
     * Returns the list of lines for the merchant copy.
     * 
     * @return list of LineFormat
     */
    public List<LineFormat> getLineFormatsMerchant() {
        return lineFormatsMerchant;
    }

    /**
     * Returns the list of lines part of the Saldo section that should be added to cardholder or
     * merchant
     * copy respectively.
     */
    public List<LineFormat> getLineFormatsSaldo() {
        return lineFormatsSaldo;
    }

    /**
     * Returns the first PrintOption for the recipient, or null when the terminal has none for it.
     */
    public PrintOption getPrintOption( final Terminal terminal, final Recipient recipient ) {
        for (final PrintOption opt : terminal.getPrintOptions()) {
            if (opt.getRecipient() == recipient) {
                return opt;
            }
        }
        return null;
    }

    /**
     * Tests presence only: an item of the type with a null or empty value still makes this true.
     */
    public boolean hasField( final List<ReceiptItem> items, final ReceiptItemType value ) {
        for (final ReceiptItem item : items) {
            if (item.getReceiptItemType() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same presence test as hasField; formatReceiptText uses it for the saldo check.
     */
    public boolean hasReceiptItemType( final List<ReceiptItem> items, final ReceiptItemType value ) {
        for (final ReceiptItem item : items) {
            if (item.getReceiptItemType() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Convenience overloads below pass width 0, so no left padding is ever applied, with a space
     * as the unused filler and, where not given, emptyValueString as default.
     */
    public String resolveField( final List<ReceiptItem> items, final ReceiptItemType type,
                                final Counters counters ) {
        return resolveField(items,
                            type,
                            counters,
                            0,
                            ' ',
                            emptyValueString);
    }

    public String resolveFieldAmount( final List<ReceiptItem> items, final ReceiptItemType amountFieldType,
                                      final ReceiptItemType currencyFieldType, final ReceiptItemType exponentFieldType,
                                      final Counters counters ) {
        return resolveFieldAmount(items,
                                  amountFieldType,
                                  currencyFieldType,
                                  exponentFieldType,
                                  counters,
                                  0,
                                  ' ');
    }

    public String resolveFieldDate( final List<ReceiptItem> items, final ReceiptItemType type,
                                    final Counters counters ) {
        return resolveFieldDate(items,
                                type,
                                counters,
                                0,
                                ' ');
    }

    public String resolveFieldTime( final List<ReceiptItem> items, final ReceiptItemType type,
                                    final Counters counters ) {
        return resolveFieldTime(items,
                                type,
                                counters,
                                0,
                                ' ');
    }

    /**
     * Sets the string that will be displayed instead when a customizable text field has no value
     * 
     * @param emptyValueString the replacement string
     */
    public void setEmptyValueString( final String emptyValueString ) {
        this.emptyValueString = emptyValueString;
    }

    /**
     * Sets the list of lines for the cardholder copy. The entries of the given list are copied.
     * 
     * @param lineFormatsCardholder list of LineFormat
     */
    public void setLineFormatsCardholder( final List<LineFormat> lineFormatsCardholder ) {
        this.lineFormatsCardholder.clear();
        for (LineFormat lineFormat : lineFormatsCardholder) {
            this.lineFormatsCardholder.add(lineFormat);
        }
    }

    /**
     * Sets the list of lines for the merchant copy. The entries of the given list are copied.
     * 
     * @param lineFormatsMerchant list of LineFormat
     */
    public void setLineFormatsMerchant( final List<LineFormat> lineFormatsMerchant ) {
        this.lineFormatsMerchant.clear();
        for (LineFormat f : lineFormatsMerchant) {
            this.lineFormatsMerchant.add(f);
        }
    }

    /**
     * Sets the list of lines part of the Saldo section that should be added to cardholder or merchant
     * copy
     * respectively. The entries of the given list are copied.
     * 
     * @param lineFormatsSaldo list of LineFormat
     */
    public void setLineFormatsSaldo( final List<LineFormat> lineFormatsSaldo ) {
        this.lineFormatsSaldo.clear();
        for (LineFormat f : lineFormatsSaldo) {
            this.lineFormatsSaldo.add(f);
        }
    }

    /**
     * Converts a string to an array with one int per Unicode code point, so that width
     * calculations count a surrogate pair as one column. For example "a" plus an emoji plus "b"
     * has four chars but gives three entries.
     */
    public int[] stringToCodePoints( final String str ) {
        if (str.isEmpty()) {
            return new int[] {};
        }
        final char[] chars = str.toCharArray();

        final int n = chars.length;
        int[] out = new int[Character.codePointCount(chars, 0, n)];

        int k = 0;
        // The first code point is read before the loop, and each iteration stores the previous one
        // and reads the next; the final one is stored after the loop, which is why the empty
        // string is handled separately above.
        int codePoint = Character.codePointAt(chars, 0);
        int i = Character.charCount(codePoint);
        while (i < n) {
            out[k] = codePoint;
            codePoint = Character.codePointAt(chars, i);
            i += Character.charCount(codePoint);
            k++;
        }
        out[k] = codePoint;

        return out;
    }

    public String resolveField( final List<ReceiptItem> items, final ReceiptItemType type,
                                final Counters counters, final String defaultValue ) {
        return resolveField(items, type, counters, 0, ' ', defaultValue);
    }

    public String resolveFieldAmount( final List<ReceiptItem> items, final ReceiptItemType amountFieldType,
                                      final ReceiptItemType currencyFieldType, final ReceiptItemType exponentFieldType,
                                      final Counters counters, int width, final char filler ) {
        // Counts the field before the lookup so that a missing amount still registers as a
        // looked-up field without a value.
        counters.fields++;
        Long exponent = null;
        String amount = null;
        String amountExponent = null;
        String amountCurrency = null;
        // Unlike resolveField, this scan does not stop at the first match, so when a type occurs
        // more than once the last item wins.
        for (ReceiptItem item : items) {
            if (item.getReceiptItemType() == amountFieldType) {
                amount = item.getValue();
            } else if (item.getReceiptItemType() == currencyFieldType) {
                amountCurrency = item.getValue();
            } else if (item.getReceiptItemType() == exponentFieldType) {
                amountExponent = item.getValue();
            }
        }
        // With no amount the currency and exponent are ignored and the placeholder is returned
        // uncounted.
        if (amount == null || amount.isEmpty()) {
            return emptyValueString;
        }

        // check if exponent field exists
        if (amountExponent != null && !amountExponent.isEmpty()) {
            // An explicit exponent item takes priority over the currency's default exponent; a
            // non-numeric value makes Long.parseLong throw NumberFormatException, which propagates
            // to the caller.
            exponent = Long.parseLong(amountExponent);
        }
        else {
            // without an exponent field, take the exponent of the currency
            if (amountCurrency != null && !amountCurrency.isEmpty()) {
                // Used only when no exponent item is present; the currency code is resolved
                // through Currency.withCode and its exponent field is taken.
                Currency currency = Currency.withCode(amountCurrency);
                exponent = (long) currency.exponent;
            }
        }

        // Only perform divisions if exponent arrived is existing and the amount string
        // does not already contain separator.
        if (exponent != null && !amount.contains(".") && !amount.contains(",")) {
            // Computes 10 to the power of the exponent by repeated multiplication; an exponent of
            // 2 gives 100.
            long divisor = 1;
            for (long i = 0; i < exponent; i++) {
                divisor *= 10;
            }

            long integerPartOfAmount = Long.parseLong(amount);
            if (exponent == 0) {
                amount = String.format("%d", integerPartOfAmount / divisor);
            }
            else {
                // For exponent 2 the pattern becomes "%d.%02d", so "1250" gives 1250 / 100 = 12
                // and 1250 % 100 = 50, printed as "12.50"; Math.abs keeps the fraction digits
                // without a sign for negative amounts.
                final String fmt = String.format("%%d.%%0%dd", exponent);
                amount = String.format(fmt, integerPartOfAmount / divisor, Math.abs(integerPartOfAmount) % divisor);
            }
        }

        // An amount already containing '.' or ',' is passed through unchanged, as is one with no
        // known exponent, and still counts as a valid value.
        counters.values++;
        counters.validFields++;
        // Left-pads to width with the filler; with the default width 0 this never happens.
        if (amount.length() < width) {
            amount = new String(new char[width - amount.length()]).replace('\0', filler) + amount;
        }
        return amount;
    }

    public String resolveFieldDate( final List<ReceiptItem> items, final ReceiptItemType type, final Counters counters,
                                    int width, final char filler ) {
        // As in resolveFieldAmount, the field is counted first and the last matching item wins.
        counters.fields++;
        String date = null;
        for (ReceiptItem item : items) {
            if (item.getReceiptItemType() == type) {
                date = item.getValue();
            }
        }
        if (date == null || date.isEmpty()) {
            return emptyValueString;
        }
        // Only an eight-character value is rearranged, taking characters 7 to 8, 5 to 6 and 1 to 4
        // joined by dots, so "ABCDEFGH" becomes "GH.EF.ABCD"; other lengths are printed as
        // received.
        if (date.length() == 8) {
            date = date.substring(6, 8) + "." + date.substring(4, 6) + "." + date.substring(0, 4);
        }
        counters.values++;
        counters.validFields++;
        if (date.length() < width) {
            date = new String(new char[width - date.length()]).replace('\0', filler) + date;
        }
        return date;
    }

    public String resolveFieldTime( final List<ReceiptItem> items, final ReceiptItemType type, final Counters counters,
                                    int width, final char filler ) {
        counters.fields++;
        String time = null;
        for (ReceiptItem item : items) {
            if (item.getReceiptItemType() == type) {
                time = item.getValue();
            }
        }
        if (time == null || time.isEmpty()) {
            return emptyValueString;
        }
        // Only a six-character value is split into pairs joined by colons, so "123456" becomes
        // "12:34:56"; other lengths are printed as received.
        if (time.length() == 6) {
            time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
        counters.values++;
        counters.validFields++;
        if (time.length() < width) {
            time = new String(new char[width - time.length()]).replace('\0', filler) + time;
        }
        return time;
    }

    public String resolveField( final List<ReceiptItem> items, final ReceiptItemType type,
                                final Counters counters, int width, final char filler ) {
        return resolveField(items,
                            type,
                            counters,
                            width,
                            filler,
                            emptyValueString);
    }

    /**
     * Resolves the specified type into a string. The value of the first item of the type is used.
     * If no item is found or its value is empty, the default value is returned.
     * 
     * @param items list of receipt items
     * @param type the type
     * @return the string value of the type
     */

    public String resolveField( final List<ReceiptItem> items, final ReceiptItemType type,
                                final Counters counters, int width, final char filler,
                                String defaultValue ) {
        // Full lookup used by the other counting overloads. Only the first item of the type is
        // examined: if its value is empty, later items of the same type are not tried and the
        // default is returned.
        counters.fields++;
        for (ReceiptItem item : items) {
            if (item.getReceiptItemType() == type) {
                // An empty value counts as a looked-up field but not as a value, so HAS_ALL_VALUES
                // and similar checks see it as missing.
                if (item.getValue() == null || item.getValue().isEmpty()) {
                    return defaultValue;
                }

                counters.values++;
                counters.validFields++;

                String value = item.getValue();
                // Example with width 2 and filler '0': "7" becomes "07", while "123" stays as is
                // because it is not shorter than the width.
                if (value.length() < width) {
                    value = new String(new char[width - value.length()]).replace('\0', filler) + value;
                }
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * Resolves the specified type into a string. The value of the first item of the type is used.
     * If no item is found or its value is empty, the default value is returned.
     * 
     * @param items The list of receipt items
     * @param type the type
     * @return the string value of the type
     */
    public String resolveField( final List<ReceiptItem> items, final ReceiptItemType type, String defaultValue ) {
        // Lookup without counters, used by the conditions so that checking a field does not change
        // the tallies of the line being decided.
        for (ReceiptItem item : items) {
            if (item.getReceiptItemType() == type) {
                if (item.getValue() == null || item.getValue().isEmpty()) {
                    return defaultValue;
                }

                return item.getValue();
            }
        }
        return defaultValue;
    }

    /**
     * Adds a formatted line to the given string builder, wrapping text that exceeds the print width.
     * 
     * @param sb the string builder
     * @param printWidth the print width
     * @param left left aligned string
     * @param center center aligned string
     * @param right right aligned string
     * @param filler the padding character
     */
    public void formatReceiptAddLine( final StringBuilder sb,
                                      final int printWidth,
                                      final String left,
                                      final String center,
                                      final String right,
                                      final int filler ) {
        // Lays out one row of three column strings within printWidth, measured in code points.
        // When the parts fit, the leftover space is split between the two gaps with filler; when
        // they do not, left-only, center-only and left-plus-right rows are wrapped at whitespace,
        // while other combinations are written on one line as they are.
        final int[] cpLeft = stringToCodePoints(left);
        final int[] cpCenter = stringToCodePoints(center);
        final int[] cpRight = stringToCodePoints(right);

        int lengthLeft = cpLeft.length;
        int lengthCenter = cpCenter.length;
        int lengthRight = cpRight.length;
        // A single separating filler is reserved between adjacent non-empty parts, and between
        // left and right when the center is empty.
        int paddingLeft = lengthLeft > 0 && lengthCenter > 0 ? 1 : 0;
        int paddingRight = lengthCenter > 0 && lengthRight > 0 ? 1 : 0;
        paddingLeft = lengthLeft > 0 && lengthCenter == 0 && lengthRight > 0 ? 1 : paddingLeft;
        // Example: width 20, left "Total", right "12.50", no center: the reserved gap is 1 and the
        // rest is 20 - 5 - 5 - 1 = 9, so paddingLeft becomes 1 + 4 = 5 and paddingRight 0 + 5 = 5,
        // filling exactly 20 columns. Left-only text gets the whole rest as trailing filler.
        final int extraPadding = printWidth - lengthLeft - lengthCenter - lengthRight - paddingLeft - paddingRight;
        if (extraPadding > 0) {
            paddingLeft += extraPadding / 2;
            paddingRight += extraPadding - (extraPadding / 2);
        }

        // The wrapping cases below cover left only, left with right and no center, and center
        // only; they return after writing their rows.
        if (lengthCenter == 0) {
            if (lengthRight == 0) { // no center and no right hand side first line, fully
                                    // left aligned
                if (lengthLeft > printWidth) {
                    // Each pass emits up to printWidth code points ending at a whitespace break
                    // and continues with the remainder; whitespace consumed at a break is not
                    // printed.
                    int[] rest = cpLeft;
                    while (rest.length > printWidth) {
                        final SplitLine line = breakLine(rest, printWidth);
                        sb.append(codePointsToString(line.left));
                        rest = line.right;
                        sb.append('\n');
                    }
                    sb.append(codePointsToString(rest));
                    sb.append('\n');
                    return;
                }
            } else {
                // pad is the column where the right-hand text starts on the first row, that is the
                // left text plus both gaps.
                int pad = lengthLeft + paddingLeft + paddingRight;
                if (lengthRight + pad > printWidth) {
                    // When the left text alone reaches the width there is no room beside it, so
                    // the left and the right text are each wrapped as full-width left-aligned
                    // blocks, one after the other.
                    if (pad >= printWidth) { // left hand side is overflowing, fully left
                                             // aligned
                        int[] rest = cpLeft;
                        while (rest.length > printWidth) {
                            final SplitLine line = breakLine(rest, printWidth);
                            sb.append(codePointsToString(line.left));
                            rest = line.right;
                            sb.append('\n');
                        }
                        sb.append(codePointsToString(rest));
                        sb.append('\n');

                        rest = cpRight;
                        while (rest.length > printWidth) {
                            final SplitLine line = breakLine(rest, printWidth);
                            sb.append(codePointsToString(line.left));
                            rest = line.right;
                            sb.append('\n');
                        }
                        sb.append(codePointsToString(rest));
                        sb.append('\n');
                    } else { // only right hand side is too long
                        // The right text wraps into the space after pad, and continuation rows are
                        // indented by pad fill characters. Example: width 10, left "Amt", right
                        // "one two three four": pad is 4, so rows are "Amt one", "    two", "
                        // three" and "    four".
                        sb.append(codePointsToString(cpLeft));
                        if (paddingLeft + paddingRight > 0) {
                            sb.append(paddedString(paddingLeft + paddingRight, filler));
                        }
                        final int offset = printWidth - pad;
                        SplitLine line = breakLine(cpRight, offset);
                        sb.append(codePointsToString(line.left));
                        int[] rest = line.right;
                        sb.append('\n');
                        while (rest.length > offset) {
                            if (pad > 0) {
                                sb.append(paddedString(pad, filler));
                            }
                            line = breakLine(rest, offset);
                            sb.append(codePointsToString(line.left));
                            rest = line.right;
                            sb.append('\n');
                        }
                        if (pad > 0) {
                            sb.append(paddedString(pad, filler));
                        }
                        sb.append(codePointsToString(rest));
                        sb.append('\n');
                    }
                    return;
                }
            }
        } else {
            // A lone centered text longer than the width is wrapped, and each row is centered with
            // any odd leftover column going to the right side.
            if (lengthLeft == 0
                && lengthRight == 0
                && lengthCenter > printWidth) {
                int[] rest = cpCenter;
                while (rest.length > printWidth) {
                    final SplitLine reflow = breakLine(rest, printWidth);
                    // Example: width 10 and a row "abc" gives (10 - 3) / 2 = 3 fill characters
                    // before it and 4 after it.
                    final int beforePadding = (printWidth - reflow.left.length) / 2;
                    if (beforePadding > 0) {
                        sb.append(paddedString(beforePadding, filler));
                    }
                    sb.append(codePointsToString(reflow.left));
                    final int afterPadding = printWidth - reflow.left.length - beforePadding;
                    if (afterPadding > 0) {
                        sb.append(paddedString(afterPadding, filler));
                    }
                    sb.append('\n');
                    rest = reflow.right;
                }
                int beforePadding = (printWidth - rest.length) / 2;
                if (beforePadding > 0) {
                    sb.append(paddedString(beforePadding, filler));
                }
                sb.append(codePointsToString(rest));
                int afterPadding = printWidth - rest.length - beforePadding;
                if (afterPadding > 0) {
                    sb.append(paddedString(afterPadding, filler));
                }
                sb.append('\n');
                return;
            }
        }
        // Reached whenever the parts fit, or for combinations not handled above; in the latter
        // case the parts are written on one line with only the reserved gaps even if that exceeds
        // printWidth.
        sb.append(codePointsToString(cpLeft));
        if (paddingLeft > 0) {
            sb.append(paddedString(paddingLeft, filler));
        }
        sb.append(codePointsToString(cpCenter));
        if (paddingRight > 0) {
            sb.append(paddedString(paddingRight, filler));
        }
        sb.append(codePointsToString(cpRight));
        sb.append('\n');
    }

    /**
     * Result of breakLine: the code points kept on the current row and those still to be laid out.
     */
    public class SplitLine {
        public final int[] left;
        public final int[] right;

        public SplitLine( final int[] src, final int left, final int right ) {
            // Both parts are copies of the source range, with the whitespace between the two
            // indexes dropped; equal indexes give a hard cut with nothing dropped.
            this.left = Arrays.copyOfRange(src, 0, left);
            this.right = Arrays.copyOfRange(src, right, src.length);
        }
    }
}
