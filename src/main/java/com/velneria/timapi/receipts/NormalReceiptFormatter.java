/*
 * Sets up the receipt layouts for a terminal. The constructor first tries loadDelegate(1), and
 * builds a layout in code only when that call throws IOException. The built-in layout assembles
 * reusable lists of LineFormat rows for ECR info, transaction identifiers, amounts, DCC,
 * installments and footer. It splices them into a merchant copy and a cardholder copy, plus a
 * separate saldo layout, and passes each to a superclass setter. Print order is the order of add
 * and addAll calls. Each LineFormat is either unconditional or guarded by a Condition, and each
 * holds TextElements aligned left, right or center.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.Terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NormalReceiptFormatter extends DelegatableReceiptFormatter {
   
   public NormalReceiptFormatter() {
      try {
         // When this call succeeds, buildFormatter is never run, so the code layout below applies
         // only as a fallback. Only IOException is caught here, so any other exception thrown by
         // the loader propagates out of the constructor.
         loadDelegate(1);
      }
      catch (IOException e) {
         // The failure is logged at SEVERE with the exception attached, on the logger named by
         // Terminal.LOGGER_NAME. Construction then continues with the built-in layout instead of
         // leaving the formatter without line formats.
         Logger.getLogger(Terminal.LOGGER_NAME).log(Level.SEVERE, "Failed loading RDF", e);
         buildFormatter();
      }
   }
   
   /**
    * Builds all three layouts and hands each to its setter. The shared blocks (ecrInfoLines,
    * transactionLines, amountLines, acqLines, footerLines) are added to both receipt copies with
    * addAll. That copies references, not LineFormat objects, so the same instances appear in the
    * merchant and cardholder lists, and a change to one shared row shows up in both copies.
    */
   private void buildFormatter() {
      // Rows in this block are all guarded by ECR_INFO, except the two PARTIAL_APPROVAL rows
      // appended further down. A receipt without ECR info therefore loses the whole attendant, ECR
      // id and sequence group together.
      ArrayList<LineFormat> ecrInfoLines = new ArrayList<LineFormat>();
      ArrayList<TextElement> ecrInfo = new ArrayList<TextElement>();
      // A label row pairs a TranslatedText with a %s pattern on the left and a data field on the
      // right. With "%s: ", the translated label is followed by a colon and a space before the
      // right-aligned value.
      ecrInfo.add(new TextElement(TranslatedText.ATTENDANT_ID, "%s: ", TextAlignment.LEFT));
      ecrInfo.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
      ecrInfoLines.add(new LineFormat(Condition.ECR_INFO , ecrInfo));
      
      ArrayList<TextElement> ecrTrxSeq = new ArrayList<TextElement>();
      ecrTrxSeq.add(new TextElement(TranslatedText.ECR_ID, "%s: ", TextAlignment.LEFT));
      ecrTrxSeq.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
      ecrInfoLines.add(new LineFormat(Condition.ECR_INFO, ecrTrxSeq));
      // A fresh list is created instead of clearing the old one, so the list already passed to the
      // previous LineFormat is left as it was. The same pattern is used for every reused variable
      // below.
      ecrTrxSeq = new ArrayList<TextElement>();
      ecrTrxSeq.add(new TextElement(TranslatedText.ECR_SEQ, "%s: ", TextAlignment.LEFT));
      ecrTrxSeq.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.RIGHT));
      ecrInfoLines.add(new LineFormat(Condition.ECR_INFO, ecrTrxSeq));
      
      ArrayList<LineFormat> transactionLines = new ArrayList<LineFormat>();
      // the partial approval banner is printed together with the ECR info block
      ecrInfoLines.add(new LineFormat(Condition.PARTIAL_APPROVAL));
      ArrayList<TextElement> partialApprovalMarker = new ArrayList<TextElement>();
      partialApprovalMarker.add(new TextElement(TranslatedText.PARTIAL_APPROVAL,"%s", TextAlignment.CENTER));
      ecrInfoLines.add(new LineFormat(Condition.PARTIAL_APPROVAL, partialApprovalMarker));
      
      // The timestamp row is unconditional and puts the date field left and the time field right
      // on one line.
      ArrayList<TextElement> tsRow = new ArrayList<TextElement>();
      tsRow.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
      tsRow.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(tsRow));
      
      ArrayList<TextElement> terminalInfoRow = new ArrayList<TextElement>();
      terminalInfoRow.add(new TextElement(TranslatedText.TRM_ID, "%s: ", TextAlignment.LEFT));
      terminalInfoRow.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(terminalInfoRow));
      terminalInfoRow = new ArrayList<TextElement>();
      terminalInfoRow.add(new TextElement(TranslatedText.ACT_ID, "%s: ", TextAlignment.LEFT));
      terminalInfoRow.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(terminalInfoRow));
      terminalInfoRow = new ArrayList<TextElement>();
      terminalInfoRow.add(new TextElement(TranslatedText.AID, "%s: ", TextAlignment.LEFT));
      terminalInfoRow.add(new TextElement(TextType.FIELD_AID, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(terminalInfoRow));
      terminalInfoRow = new ArrayList<TextElement>();
      terminalInfoRow.add(new TextElement(TranslatedText.TRX_SEQ_CNT, "%s: ", TextAlignment.LEFT));
      terminalInfoRow.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(terminalInfoRow));
      terminalInfoRow = new ArrayList<TextElement>();
      terminalInfoRow.add(new TextElement(TranslatedText.REV_SEQ_COUNTER, "%s: ", TextAlignment.LEFT));
      terminalInfoRow.add(new TextElement(TextType.FIELD_ORIGINAL_TRANS_SEQ, TextAlignment.RIGHT));
      // Only this row of the terminal block is conditional. It appears under IS_REVERSAL and shows
      // FIELD_ORIGINAL_TRANS_SEQ under the REV_SEQ_COUNTER label.
      transactionLines.add(new LineFormat(Condition.IS_REVERSAL, terminalInfoRow));
      
      ArrayList<TextElement> txId = new ArrayList<TextElement>();
      txId.add(new TextElement(TranslatedText.TRX_REF_NO, "%s: ", TextAlignment.LEFT));
      txId.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(txId));
      txId = new ArrayList<TextElement>();
      txId.add(new TextElement(TranslatedText.AUTH_CODE, "%s: ", TextAlignment.LEFT));
      txId.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(txId));
      txId = new ArrayList<TextElement>();
      txId.add(new TextElement(TranslatedText.ACQ_ID, "%s: ", TextAlignment.LEFT));
      txId.add(new TextElement(TextType.FIELD_ACQ_ID, TextAlignment.RIGHT));
      transactionLines.add(new LineFormat(txId));
      
      // Every row in the DCC block, including its element-less rows, is guarded by DCC. Without
      // that condition the whole block disappears, and FIELD_AMOUNT then appears only in the
      // amounts block.
      ArrayList<LineFormat> acqLines = new ArrayList<LineFormat>();
      ArrayList<TextElement> foreignCurrency = new ArrayList<TextElement>();
      acqLines.add(new LineFormat(Condition.DCC));
      
      // The TRX_CURR label sits alone on its row. The DCC currency and its amount follow on the
      // next row.
      foreignCurrency.add(new TextElement(TranslatedText.TRX_CURR, "%s: ", TextAlignment.LEFT));
      acqLines.add(new LineFormat(Condition.DCC,foreignCurrency));
      foreignCurrency = new ArrayList<TextElement>();
      foreignCurrency.add(new TextElement(TextType.FIELD_CURRENCY_DCC, TextAlignment.LEFT));
      foreignCurrency.add(new TextElement(TextType.FIELD_AMOUNT_DCC, TextAlignment.RIGHT));
      acqLines.add(new LineFormat(Condition.DCC,foreignCurrency));
      foreignCurrency = new ArrayList<TextElement>();
      foreignCurrency.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
      acqLines.add(new LineFormat(Condition.DCC,foreignCurrency));
      foreignCurrency = new ArrayList<TextElement>();
      // Under DCC, the local currency row shows FIELD_AMOUNT, the same field the total or approved
      // rows in amountLines print.
      foreignCurrency.add(new TextElement(TranslatedText.LOCAL_CURR, "%s:", TextAlignment.LEFT));
      foreignCurrency.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
      acqLines.add(new LineFormat(Condition.DCC,foreignCurrency));
      foreignCurrency = new ArrayList<TextElement>();
      // The rate row concatenates six elements. With DCC currency A, local currency B and rate R,
      // it reads "A 1 = B R" after the RATE label.
      foreignCurrency.add(new TextElement(TranslatedText.RATE, "%s:", TextAlignment.LEFT));
      foreignCurrency.add(new TextElement(TextType.FIELD_CURRENCY_DCC, TextAlignment.RIGHT));
      foreignCurrency.add(new TextElement(" 1 = ", TextAlignment.RIGHT));
      foreignCurrency.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.RIGHT));
      foreignCurrency.add(new TextElement(" ", TextAlignment.RIGHT));
      foreignCurrency.add(new TextElement(TextType.FIELD_RATE_DCC, TextAlignment.RIGHT));
      acqLines.add(new LineFormat(Condition.DCC,foreignCurrency));
      
      // An element-less DCC row comes before the centered DCC disclaimer field.
      acqLines.add(new LineFormat(Condition.DCC));
      ArrayList<TextElement> dccDisclaimer = new ArrayList<TextElement>();
      dccDisclaimer.add(new TextElement(TextType.FIELD_DCC_DISCLAIMER, TextAlignment.CENTER));
      acqLines.add(new LineFormat(Condition.DCC, dccDisclaimer));
      
      // The installment block is added only to the cardholder list further down, never to the
      // merchant list. It opens and separates with element-less INSTALLMENT rows and ends with the
      // left-aligned installment disclaimer field.
      ArrayList<LineFormat> installmentLines = new ArrayList<LineFormat>();
      installmentLines.add(new LineFormat(Condition.INSTALLMENT));
      ArrayList<TextElement> installmentPayment = new ArrayList<TextElement>();
      installmentPayment.add(new TextElement(TranslatedText.INSTALLMENT_PAYMENT, "%s", TextAlignment.LEFT));
      installmentLines.add(new LineFormat(Condition.INSTALLMENT, installmentPayment));
      installmentLines.add(new LineFormat(Condition.INSTALLMENT));
      ArrayList<TextElement> noOfInstallments = new ArrayList<TextElement>();
      noOfInstallments.add(new TextElement(TranslatedText.NO_INSTALLMENTS, "%s:", TextAlignment.LEFT));
      noOfInstallments.add(new TextElement(TextType.FIELD_NUMBER_OF_INSTALLMENTS, TextAlignment.RIGHT));
      installmentLines.add(new LineFormat(Condition.INSTALLMENT, noOfInstallments));
      ArrayList<TextElement> disclaimerInstallment = new ArrayList<TextElement>();
      disclaimerInstallment.add(new TextElement(TextType.FIELD_INSTALLMENT_DISCLAIMER, TextAlignment.LEFT));
      installmentLines.add(new LineFormat(Condition.INSTALLMENT, disclaimerInstallment));
      
      // footerLines opens with its own element-less FOOTER row. Both receipt copies also add one
      // more FOOTER row just before it, so two such rows precede the centered disclaimer.
      ArrayList<LineFormat> footerLines = new ArrayList<LineFormat>();
      footerLines.add(new LineFormat(Condition.FOOTER));
      ArrayList<TextElement> disclaimer = new ArrayList<TextElement>();
      disclaimer.add(new TextElement(TextType.FIELD_DISCLAIMER, TextAlignment.CENTER));
      footerLines.add(new LineFormat(Condition.FOOTER, disclaimer));
      
      ArrayList<LineFormat> amountLines = new ArrayList<LineFormat>();
      // The leading row is unconditional, so it is printed before the amounts even when every
      // conditional amount row is left out.
      amountLines.add(new LineFormat());
      
      // Each amount row has four parts: the translated label with a trailing space, the currency
      // code, a literal ":" on the left, and the amount on the right. For example, the label, then
      // "CHF", then ":", then the value.
      ArrayList<TextElement> eftAmount = new ArrayList<TextElement>();
      eftAmount.add(new TextElement(TranslatedText.AMOUNT_EFT, "%s ", TextAlignment.LEFT));
      eftAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      eftAmount.add(new TextElement(":", TextAlignment.LEFT));
      eftAmount.add(new TextElement(TextType.FIELD_AMOUNT_OF_GOODS, TextAlignment.RIGHT));
      // The goods, cashback, tip and surcharge rows are each guarded by
      // HAS_VALUES_NO_INVALID_FIELD rather than an unconditional LineFormat. Whether a given
      // component prints depends on that condition and that field, evaluated outside this class.
      amountLines.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, eftAmount));
      ArrayList<TextElement> otherAmount = new ArrayList<TextElement>();
      otherAmount.add(new TextElement(TranslatedText.AMOUNT_CASHBACK, "%s ", TextAlignment.LEFT));
      otherAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      otherAmount.add(new TextElement(":", TextAlignment.LEFT));
      otherAmount.add(new TextElement(TextType.FIELD_AMOUNT_OTHER, TextAlignment.RIGHT));
      amountLines.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, otherAmount));
      ArrayList<TextElement> tipAmount = new ArrayList<TextElement>();
      tipAmount.add(new TextElement(TranslatedText.AMOUNT_TIP, "%s ", TextAlignment.LEFT));
      tipAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      tipAmount.add(new TextElement(":", TextAlignment.LEFT));
      tipAmount.add(new TextElement(TextType.FIELD_AMOUNT_TIP, TextAlignment.RIGHT));
      amountLines.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, tipAmount));
      ArrayList<TextElement> surchargeAmount = new ArrayList<TextElement>();
      surchargeAmount.add(new TextElement(TranslatedText.SURCHARGE_AMOUNT, "%s ", TextAlignment.LEFT));
      surchargeAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      surchargeAmount.add(new TextElement(":", TextAlignment.LEFT));
      surchargeAmount.add(new TextElement(TextType.FIELD_SURCHARGE_AMOUNT, TextAlignment.RIGHT));
      amountLines.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, surchargeAmount));
      // This element-less row, guarded by HAS_ADDITIONAL_AMOUNTS, separates the component amounts
      // from the total rows below.
      amountLines.add(new LineFormat(Condition.HAS_ADDITIONAL_AMOUNTS));
      ArrayList<TextElement> totalAmount = new ArrayList<TextElement>();
      totalAmount.add(new TextElement(TranslatedText.TOTAL_EFT, "%s ", TextAlignment.LEFT));
      totalAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      totalAmount.add(new TextElement(":", TextAlignment.LEFT));
      totalAmount.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
      // The TOTAL_EFT row is guarded by NO_PARTIAL_APPROVAL. The requested, approved, spacer and
      // due rows that follow are all guarded by PARTIAL_APPROVAL.
      amountLines.add(new LineFormat(Condition.NO_PARTIAL_APPROVAL, totalAmount));
      ArrayList<TextElement> requestedAmount = new ArrayList<TextElement>();
      requestedAmount.add(new TextElement(TranslatedText.AMOUNT_TOTAL, "%s ", TextAlignment.LEFT));
      requestedAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      requestedAmount.add(new TextElement(":", TextAlignment.LEFT));
      requestedAmount.add(new TextElement(TextType.FIELD_AMOUNT_TOTAL, TextAlignment.RIGHT));
      amountLines.add(new LineFormat(Condition.PARTIAL_APPROVAL, requestedAmount));
      // On the APPROVED row, FIELD_AMOUNT is labelled as the approved amount. FIELD_AMOUNT_TOTAL,
      // under AMOUNT_TOTAL, is shown above it as the requested amount.
      requestedAmount = new ArrayList<TextElement>();
      requestedAmount.add(new TextElement(TranslatedText.APPROVED, "%s ", TextAlignment.LEFT));
      requestedAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      requestedAmount.add(new TextElement(":", TextAlignment.LEFT));
      requestedAmount.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
      amountLines.add(new LineFormat(Condition.PARTIAL_APPROVAL, requestedAmount));
      amountLines.add(new LineFormat(Condition.PARTIAL_APPROVAL));
      ArrayList<TextElement> dueAmount = new ArrayList<TextElement>();
      dueAmount.add(new TextElement(TranslatedText.AMOUNT_DUE, "%s ", TextAlignment.LEFT));
      dueAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      dueAmount.add(new TextElement(":", TextAlignment.LEFT));
      dueAmount.add(new TextElement(TextType.FIELD_AMOUNT_DUE, TextAlignment.RIGHT));
      amountLines.add(new LineFormat(Condition.PARTIAL_APPROVAL, dueAmount));
      
      // The merchant copy order is: HEADER row, ECR info, transaction type and brand, product,
      // card number with entry mode, account type, expiry, transaction block, card number row,
      // amounts, host text, DCC, signature block, footer.
      ArrayList<LineFormat> merchantLines = new ArrayList<LineFormat>();
      merchantLines.add(new LineFormat(Condition.HEADER));
      merchantLines.addAll(ecrInfoLines);
      merchantLines.add(new LineFormat());
      ArrayList<TextElement> txType = new ArrayList<TextElement>();
      txType.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
      txType.add(new TextElement(TextType.FIELD_TENDER_OR_BRAND_NAME, TextAlignment.RIGHT));
      merchantLines.add(new LineFormat(txType));
      
      ArrayList<TextElement> prodType = new ArrayList<TextElement>();
      prodType.add(new TextElement(TranslatedText.PRODUCT, "%s: ", TextAlignment.LEFT));
      prodType.add(new TextElement(TextType.FIELD_CARD_PRODUCT_TYPE, TextAlignment.LEFT));
      merchantLines.add(new LineFormat(prodType));
      
      // The merchant copy uses FIELD_CARD_NUMBER_PRINTABLE_MERCHANT together with the entry mode.
      // The cardholder copy uses a separate printable-number field on a row of its own.
      ArrayList<TextElement> panEmv = new ArrayList<TextElement>();
      panEmv.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT));
      panEmv.add(new TextElement(TextType.FIELD_POS_ENTRY_MODE, TextAlignment.RIGHT));
      merchantLines.add(new LineFormat(panEmv));
      
      ArrayList<TextElement> expiryAcc = new ArrayList<TextElement>();
      expiryAcc.add(new TextElement(TranslatedText.ACCOUNT_TYPE, "%s: ", TextAlignment.LEFT));
      expiryAcc.add(new TextElement(TextType.FIELD_ACCOUNT_TYPE, TextAlignment.RIGHT));
      merchantLines.add(new LineFormat(expiryAcc));
      
      expiryAcc = new ArrayList<TextElement>();
      expiryAcc.add(new TextElement(TranslatedText.EXPIRATION_DATE, "%s: ", TextAlignment.LEFT));
      expiryAcc.add(new TextElement(TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.RIGHT));
      merchantLines.add(new LineFormat(expiryAcc));
      
      merchantLines.add(new LineFormat());
      merchantLines.addAll(transactionLines);

      // This row exists only in the merchant copy. It places FIELD_CARD_NUMBER_ENC on the left
      // and, on the right, the two index fields joined by a literal "/".
      ArrayList<TextElement> cardNo = new ArrayList<TextElement>();
      cardNo.add(new TextElement(TextType.FIELD_CARD_NUMBER_ENC, TextAlignment.LEFT));
      cardNo.add(new TextElement(TextType.FIELD_KEY_PAN_RECEIPT_INDEX, TextAlignment.RIGHT));
      cardNo.add(new TextElement("/", TextAlignment.RIGHT));
      cardNo.add(new TextElement(TextType.FIELD_PAN_RECEIPT_DOL_INDEX, TextAlignment.RIGHT));
      merchantLines.add(new LineFormat(cardNo));

      merchantLines.addAll(amountLines);
      ArrayList<TextElement> hostMerchant = new ArrayList<TextElement>();
      hostMerchant.add(new TextElement(TextType.FIELD_HOST_MERCHANT_TEXT, TextAlignment.LEFT));
      merchantLines.add(new LineFormat(hostMerchant));
      merchantLines.addAll(acqLines);
      // All four signature rows depend on SIGNATURE: two element-less rows, then a dashed line,
      // then the caption. Without that condition the whole signature area is left out.
      merchantLines.add(new LineFormat(Condition.SIGNATURE));
      merchantLines.add(new LineFormat(Condition.SIGNATURE));
      ArrayList<TextElement> signatureMerchant = new ArrayList<TextElement>();
      signatureMerchant.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
      merchantLines.add(new LineFormat(Condition.SIGNATURE, signatureMerchant));
      signatureMerchant = new ArrayList<TextElement>();
      signatureMerchant.add(new TextElement("Signature", TextAlignment.LEFT));
      merchantLines.add(new LineFormat(Condition.SIGNATURE, signatureMerchant));
      // An element-less FOOTER row is added here before footerLines, which starts with another
      // FOOTER row.
      merchantLines.add(new LineFormat(Condition.FOOTER));
      merchantLines.addAll(footerLines);
      
      setLineFormatsMerchant(merchantLines);
      
      // Differences from the merchant layout: the cardholder copy adds a centered CARDHOLDER
      // title, prints the product type without a label, omits the entry mode, expiry and encrypted
      // card number rows, places amounts directly after the transaction block, and appends the
      // installment block after DCC.
      ArrayList<LineFormat> cardholderLines = new ArrayList<LineFormat>();
      cardholderLines.add(new LineFormat(Condition.HEADER));
      
      ArrayList<TextElement> cardholderName = new ArrayList<TextElement>();
      // The "*** %s ***" pattern surrounds the translated CARDHOLDER text with three asterisks on
      // each side, centered. This row is unconditional, unlike the HEADER row above it.
      cardholderName.add(new TextElement(TranslatedText.CARDHOLDER, "*** %s ***", TextAlignment.CENTER));
      cardholderLines.add(new LineFormat(cardholderName));
      cardholderLines.add(new LineFormat());
      
      cardholderLines.addAll(ecrInfoLines);
      
      cardholderLines.add(new LineFormat());
      ArrayList<TextElement> txType_card = new ArrayList<TextElement>();
      txType_card.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
      txType_card.add(new TextElement(TextType.FIELD_TENDER_OR_BRAND_NAME, TextAlignment.RIGHT));
      cardholderLines.add(new LineFormat(txType_card));
      
      ArrayList<TextElement> prodType_card = new ArrayList<TextElement>();
      // The product type is printed without the PRODUCT label that the merchant copy puts in front
      // of it.
      prodType_card.add(new TextElement(TextType.FIELD_CARD_PRODUCT_TYPE, TextAlignment.LEFT));
      cardholderLines.add(new LineFormat(prodType_card));
      
      ArrayList<TextElement> panEmv_card = new ArrayList<TextElement>();
      panEmv_card.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT));
      cardholderLines.add(new LineFormat(panEmv_card));
      panEmv_card = new ArrayList<TextElement>();
      panEmv_card.add(new TextElement(TranslatedText.ACCOUNT_TYPE, "%s: ", TextAlignment.LEFT));
      panEmv_card.add(new TextElement(TextType.FIELD_ACCOUNT_TYPE, TextAlignment.RIGHT));
      cardholderLines.add(new LineFormat(panEmv_card));
      cardholderLines.add(new LineFormat());
      // The transaction and amount blocks are appended back to back here. The merchant copy
      // inserts the card number row between them.
      cardholderLines.addAll(transactionLines);
      cardholderLines.addAll(amountLines);
      
      ArrayList<TextElement> hostCardholder = new ArrayList<TextElement>();
      hostCardholder.add(new TextElement(TextType.FIELD_HOST_CARDHOLDER_TEXT, TextAlignment.LEFT));
      cardholderLines.add(new LineFormat(hostCardholder));
      
      // The DCC block comes before the installments, so when both conditions hold, the exchange
      // rate details print first.
      cardholderLines.addAll(acqLines);
      cardholderLines.addAll(installmentLines);
      cardholderLines.add(new LineFormat(Condition.SIGNATURE));
      cardholderLines.add(new LineFormat(Condition.SIGNATURE));
      ArrayList<TextElement> signatureCard = new ArrayList<TextElement>();
      signatureCard.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
      cardholderLines.add(new LineFormat(Condition.SIGNATURE, signatureCard));
      signatureCard = new ArrayList<TextElement>();
      signatureCard.add(new TextElement("Signature Merchant", TextAlignment.LEFT));
      cardholderLines.add(new LineFormat(Condition.SIGNATURE, signatureCard));
      // As in the merchant copy, an extra element-less FOOTER row precedes footerLines.
      cardholderLines.add(new LineFormat(Condition.FOOTER));
      cardholderLines.addAll(footerLines);
      
      setLineFormatsCardholder(cardholderLines);      

      // The saldo layout is separate from both copies and shares no rows with them. It has one
      // unconditional leading row and one balance row.
      ArrayList<LineFormat> saldoLines = new ArrayList<LineFormat>();
      
      saldoLines.add(new LineFormat());
      ArrayList<TextElement> saldo = new ArrayList<TextElement>();
      // Unlike the amount rows, the balance row has no ":" literal. It reads as the SALDO label, a
      // space, the currency code, and the right-aligned FIELD_AMOUNT_SALDO value.
      saldo.add(new TextElement(TranslatedText.SALDO, "%s ", TextAlignment.LEFT));
      saldo.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
      saldo.add(new TextElement(TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
      saldoLines.add(new LineFormat(saldo));
      
      setLineFormatsSaldo(saldoLines);
   }
}
