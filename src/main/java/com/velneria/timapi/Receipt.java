package com.velneria.timapi;

import com.velneria.timapi.constants.Recipient;

/**
 * Receipt text for a recipient
 */
public class Receipt {
  private final Recipient recipient;
  private final String value;

  /**
   * Creates a new instance.
   *
   * @param recipient The Recipient
   * @param value     The Value
   */
  public Receipt(Recipient recipient, String value) {
    this.recipient = recipient;
    this.value = value;
  }

  /**
   * @return The recipient.
   */
  public Recipient getRecipient() {
    return this.recipient;
  }

  /**
   * @return The value.
   */
  public String getValue() {
    return this.value;
  }

  /**
   * The value is quoted so empty text and leading or trailing spaces stay visible. A null value
   * prints as 'null'.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("recipient=");
    result.append(this.recipient);
    result.append(" value=");
    result.append('\'');
    result.append(this.value);
    result.append('\'');
    result.append(")");
    return result.toString();
  }
}
