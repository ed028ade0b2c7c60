/*
 * Builds a receipt formatter that prefers the RDF receipt definition and keeps hard-coded line
 * layouts only as a fallback. The constructor asks loadDelegate for the RDF delegate. When that
 * throws an IOException, the delegate is never assigned, so the inherited formatReceipt takes the
 * superclass path, and buildFormatter supplies that path with merchant, cardholder and saldo line
 * lists through the inherited setters. When loading succeeds, buildFormatter is never called and
 * no fallback lists are set. The amount and DCC lines are built once and spliced into both the
 * merchant and the cardholder lists.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.Terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>UltraCompactReceiptFormatter</code> extends {@link DelegatableReceiptFormatter}.
 * <p>
 * Loads the RDF receipt definition as delegate and falls back to built-in line formats if loading
 * fails.
 */
public class UltraCompactReceiptFormatter extends DelegatableReceiptFormatter {

  /** Constructs a new <code>UltraCompactReceiptFormatter</code>. */
  public UltraCompactReceiptFormatter() {
    // Only IOException is caught here, so any other exception thrown while loading the delegate
    // propagates out of the constructor.
    try {
      // The value 4 is handed unchanged to the RdfReceiptFormatter constructor as its format.
      loadDelegate(4);
    } catch (IOException e) {
      // The failure is logged under the terminal logger name before the fallback is built, so the
      // switch to built-in layouts is recorded.
      Logger.getLogger(Terminal.LOGGER_NAME).log(Level.SEVERE, "Failed loading RDF", e);
      // Reached only after the delegate assignment failed, so the delegate field is still unset
      // and formatReceipt will use these line formats through the superclass.
      buildFormatter();
    }
  }

  /** Builds the line formats used when the RDF definition could not be loaded. */
  private void buildFormatter() {
    // The amounts and DCC lists are building blocks copied into both receipt lists, while the
    // merchant, cardholder and saldo lists go to the inherited setters. Because addAll copies
    // references, both receipts share the same LineFormat objects for those blocks.
    List<LineFormat> lineFormatsAmounts = new ArrayList<>();
    List<LineFormat> lineFormatsDcc = new ArrayList<>();
    List<LineFormat> lineFormatsMerchant = new ArrayList<>();
    List<LineFormat> lineFormatsCardholder = new ArrayList<>();
    List<LineFormat> lineFormatsSaldo = new ArrayList<>();

    // Each line gets its own fresh element list, created before it is filled, so no two LineFormat
    // objects are handed the same list.
    List<TextElement> elements = new ArrayList<>();

    // The amount lines share one layout: a translated label formatted with "%s " (label plus a
    // trailing space), the currency, a colon, then the amount pushed to the right edge.
    elements.add(new TextElement(TranslatedText.AMOUNT_EFT, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_OF_GOODS, TextAlignment.RIGHT));
    lineFormatsAmounts.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.AMOUNT_CASHBACK, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_OTHER, TextAlignment.RIGHT));
    lineFormatsAmounts.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.AMOUNT_TIP, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_TIP, TextAlignment.RIGHT));
    lineFormatsAmounts.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.SURCHARGE_AMOUNT, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_SURCHARGE_AMOUNT, TextAlignment.RIGHT));
    lineFormatsAmounts.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.TOTAL_EFT, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
    // The plain total uses FIELD_AMOUNT under NO_PARTIAL_APPROVAL, while under PARTIAL_APPROVAL
    // the same FIELD_AMOUNT is printed under the APPROVED label instead, next to the total and the
    // amount still due.
    lineFormatsAmounts.add(new LineFormat(Condition.NO_PARTIAL_APPROVAL, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.AMOUNT_TOTAL, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_TOTAL, TextAlignment.RIGHT));
    // The three PARTIAL_APPROVAL lines (total, approved, due) replace the single total line above
    // when the approval was partial.
    lineFormatsAmounts.add(new LineFormat(Condition.PARTIAL_APPROVAL, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.APPROVED, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
    lineFormatsAmounts.add(new LineFormat(Condition.PARTIAL_APPROVAL, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.AMOUNT_DUE, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_DUE, TextAlignment.RIGHT));
    lineFormatsAmounts.add(new LineFormat(Condition.PARTIAL_APPROVAL, elements));

    elements = new ArrayList<>();
    // The rate line reads as the label with a colon, then DCC currency, " 1 = ", local currency, a
    // space and the rate. For example, it takes the form label:DCC 1 = LOCAL rate, with every
    // piece after the label right-aligned.
    elements.add(new TextElement(TranslatedText.RATE, "%s:", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY_DCC, TextAlignment.RIGHT));
    elements.add(new TextElement(" 1 = ", TextAlignment.RIGHT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.RIGHT));
    elements.add(new TextElement(" ", TextAlignment.RIGHT));
    elements.add(new TextElement(TextType.FIELD_RATE_DCC, TextAlignment.RIGHT));
    lineFormatsDcc.add(new LineFormat(Condition.DCC, elements));

    // Only the translated label is printed on this line, with no field after it.
    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.TRX_CURR, "%s", TextAlignment.LEFT));
    lineFormatsDcc.add(new LineFormat(Condition.DCC, elements));

    elements = new ArrayList<>();
    // Unlike the amount lines, which use FIELD_CURRENCY, this total is printed in the DCC currency
    // with FIELD_AMOUNT_DCC.
    elements.add(new TextElement(TranslatedText.TOTAL_EFT, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY_DCC, TextAlignment.LEFT));
    elements.add(new TextElement(":", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_DCC, TextAlignment.RIGHT));
    lineFormatsDcc.add(new LineFormat(Condition.DCC, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.MARKUP, "%s:", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_MARKUP_DCC, TextAlignment.RIGHT));
    lineFormatsDcc.add(new LineFormat(Condition.DCC, elements));

    elements = new ArrayList<>();
    // The disclaimer is the only centred field line in the DCC block.
    elements.add(new TextElement(TextType.FIELD_DCC_DISCLAIMER, TextAlignment.CENTER));
    lineFormatsDcc.add(new LineFormat(Condition.DCC, elements));

    // merchant receipt
    lineFormatsMerchant.add(new LineFormat(Condition.HEADER));

    // User ID, POS ID and ECR sequence counter are joined by slashes on the left, with the
    // transaction sequence counter set against them on the right.
    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.USER_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.POS_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
    lineFormatsMerchant.add(new LineFormat(Condition.ECR_INFO_WITH_TRANS_SEQ, elements, 42));

    // This line carries a condition but no elements, and it comes just before the centred
    // partial-approval banner.
    lineFormatsMerchant.add(new LineFormat(Condition.PARTIAL_APPROVAL));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.PARTIAL_APPROVAL, "%s", TextAlignment.CENTER));
    lineFormatsMerchant.add(new LineFormat(Condition.PARTIAL_APPROVAL, elements));

    elements = new ArrayList<>();
    // The transaction type sits on the left, and the tender or brand name sits on the right of the
    // same line.
    elements.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TENDER_OR_BRAND_NAME, TextAlignment.RIGHT));
    lineFormatsMerchant.add(new LineFormat(elements));

    elements = new ArrayList<>();
    // The merchant copy prefixes the product type with a translated label. The cardholder copy
    // prints the field alone.
    elements.add(new TextElement(TranslatedText.PRODUCT, "%s: ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CARD_PRODUCT_TYPE, TextAlignment.LEFT));
    lineFormatsMerchant.add(new LineFormat(elements));

    // This compact line is wrapped in "#". It packs slash-separated card, entry, date, terminal
    // and application fields, then "*"-delimited sequence data, then the reference, authorisation,
    // acquirer and encrypted card number fields.
    elements = new ArrayList<>();
    elements.add(new TextElement("#", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_POS_ENTRY_MODE, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AID, TextAlignment.LEFT));
    elements.add(new TextElement("*", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ORIGINAL_TRANS_SEQ_SEP, TextAlignment.LEFT));
    elements.add(new TextElement("*", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ACQ_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CARD_NUMBER_ENC, TextAlignment.LEFT));
    elements.add(new TextElement("#", TextAlignment.LEFT));
    lineFormatsMerchant.add(new LineFormat(elements));

    // The shared amount lines follow the card data line, so any edit to an amount line changes
    // both receipts.
    lineFormatsMerchant.addAll(lineFormatsAmounts);

    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.FIELD_HOST_MERCHANT_TEXT, TextAlignment.LEFT));
    lineFormatsMerchant.add(new LineFormat(elements));

    // The DCC block comes after the host text and before the signature area.
    lineFormatsMerchant.addAll(lineFormatsDcc);

    // Two SIGNATURE lines with no elements precede the dashed line and caption of the signature
    // block.
    lineFormatsMerchant.add(new LineFormat(Condition.SIGNATURE));
    lineFormatsMerchant.add(new LineFormat(Condition.SIGNATURE));
    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
    lineFormatsMerchant.add(new LineFormat(Condition.SIGNATURE, elements));
    elements = new ArrayList<>();
    // This caption is a fixed literal, unlike the translated labels elsewhere, so it prints the
    // same in every language.
    elements.add(new TextElement("Signature", TextAlignment.LEFT));
    lineFormatsMerchant.add(new LineFormat(Condition.SIGNATURE, elements));

    // The two FOOTER formats carry a condition but no elements.
    lineFormatsMerchant.add(new LineFormat(Condition.FOOTER));
    lineFormatsMerchant.add(new LineFormat(Condition.FOOTER));

    // The merchant list is complete at this point and is handed over as the layout for merchant
    // receipts.
    setLineFormatsMerchant(lineFormatsMerchant);

    // cardholder receipt
    lineFormatsCardholder.add(new LineFormat(Condition.HEADER));

    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.USER_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.POS_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
    lineFormatsCardholder.add(new LineFormat(Condition.ECR_INFO_WITH_TRANS_SEQ, elements, 42));

    lineFormatsCardholder.add(new LineFormat(Condition.PARTIAL_APPROVAL));

    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.PARTIAL_APPROVAL, "%s", TextAlignment.CENTER));
    lineFormatsCardholder.add(new LineFormat(Condition.PARTIAL_APPROVAL, elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TENDER_OR_BRAND_NAME, TextAlignment.RIGHT));
    lineFormatsCardholder.add(new LineFormat(elements));

    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.FIELD_CARD_PRODUCT_TYPE, TextAlignment.LEFT));
    lineFormatsCardholder.add(new LineFormat(elements));

    // The cardholder version uses the cardholder card number and leaves out the entry mode, expiry
    // date, FIELD_ACT_ID and encrypted card number found on the merchant line.
    elements = new ArrayList<>();
    elements.add(new TextElement("#", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,
        TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AID, TextAlignment.LEFT));
    elements.add(new TextElement("*", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ORIGINAL_TRANS_SEQ_SEP, TextAlignment.LEFT));
    elements.add(new TextElement("*", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.LEFT));
    elements.add(new TextElement("/", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_ACQ_ID, TextAlignment.LEFT));
    elements.add(new TextElement("#", TextAlignment.LEFT));
    lineFormatsCardholder.add(new LineFormat(elements));

    // These are the same shared amount line objects that were appended to the merchant list.
    lineFormatsCardholder.addAll(lineFormatsAmounts);

    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.FIELD_HOST_CARDHOLDER_TEXT, TextAlignment.LEFT));
    lineFormatsCardholder.add(new LineFormat(elements));

    lineFormatsCardholder.addAll(lineFormatsDcc);
    lineFormatsCardholder.add(new LineFormat(Condition.SIGNATURE));
    lineFormatsCardholder.add(new LineFormat(Condition.SIGNATURE));
    elements = new ArrayList<>();
    elements.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
    lineFormatsCardholder.add(new LineFormat(Condition.SIGNATURE, elements));
    elements = new ArrayList<>();
    // The cardholder copy uses a different fixed caption under the dashed line than the merchant
    // copy.
    elements.add(new TextElement("Signature Merchant", TextAlignment.LEFT));
    lineFormatsCardholder.add(new LineFormat(Condition.SIGNATURE, elements));

    lineFormatsCardholder.add(new LineFormat(Condition.FOOTER));
    lineFormatsCardholder.add(new LineFormat(Condition.FOOTER));

    setLineFormatsCardholder(lineFormatsCardholder);

    // saldo receipt
    lineFormatsSaldo.add(new LineFormat());
    // The saldo line has no colon between currency and amount, unlike the amount lines, and it
    // follows an empty LineFormat built with no arguments.
    elements = new ArrayList<>();
    elements.add(new TextElement(TranslatedText.SALDO, "%s ", TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
    elements.add(new TextElement(TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
    lineFormatsSaldo.add(new LineFormat(elements));

    // The saldo list holds exactly two formats: the empty line and the balance line.
    setLineFormatsSaldo(lineFormatsSaldo);
  }
}
