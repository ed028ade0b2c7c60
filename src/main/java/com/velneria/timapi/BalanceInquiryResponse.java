/*
 * Immutable result of a balance inquiry, bundling the amount, print data, card data, a disclaimer
 * text and transaction information. The constructor stores each reference as given, including
 * null, and each getter returns that same reference.
 */
package com.velneria.timapi;

public class BalanceInquiryResponse {

  private final Amount amount;
  private final PrintData printData;
  private final CardData cardData;
  private final String disclaimer;
  private final TransactionInformation transactionInformation;

  public BalanceInquiryResponse(
    Amount amount
    ,PrintData printData
    ,CardData cardData
    ,String disclaimer
    ,TransactionInformation transactionInformation
  ) {
    this.amount = amount;
    this.printData = printData;
    this.cardData = cardData;
    this.disclaimer = disclaimer;
    this.transactionInformation = transactionInformation;
  }

  /**
   * @return the amount
   */
  public Amount getAmount() {
    // Amount has setters, so a caller can still change the returned object and that change shows
    // in this response.
    return amount;
  }

  public CardData getCardData() {
    return cardData;
  }

  /**
   * @return The disclaimer
   */
  public String getDisclaimer() {
    return disclaimer;
  }

  public PrintData getPrintData() {
    return printData;
  }

  public TransactionInformation getTransactionInformation() {
    return transactionInformation;
  }

  @Override
  public String toString() {
    // Each field contributes its own toString, so a null field prints as "null".
    return this.getClass().getCanonicalName()
            + "(amount=" + amount
            + " printData=" + printData
            + " cardData=" + cardData
            + " disclaimer=" + disclaimer
            + " transactionInformation=" + transactionInformation
            + ")";
  }

}
