package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;

/**
 * Immutable. No argument is checked, so any field may be null.
 */
public class ShowDialogResponse {
  private final CardData cardData;
  private final Reason reason;
  private final String userInput;

  /**
   * Creates a new instance.
   *
   * @param reason    Process result.
   * @param userInput Data entered by the customer.
   * @param cardData  Card data.
   */
  public ShowDialogResponse(Reason reason, String userInput, CardData cardData) {
    this.reason = reason;
    this.userInput = userInput;
    this.cardData = cardData;
  }

  /**
   * @return Card data.
   */
  public CardData getCardData() {
    return this.cardData;
  }

  /**
   * @return Process result.
   */
  public Reason getReason() {
    return this.reason;
  }

  /**
   * @return Data entered by the customer.
   */
  public String getUserInput() {
    return this.userInput;
  }

  /**
   * userInput is not quoted, so empty input and trailing spaces are not visible, and null prints
   * as null.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("reason=");
    result.append(this.reason);
    result.append(" userInput=");
    result.append(this.userInput);
    result.append(" cardData=");
    result.append(this.cardData);
    result.append(")");
    return result.toString();
  }
}
