package com.velneria.timapi;

import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.Recipient;

/**
 * A line of a receipt
 */
public class ReceiptItem {
  /**
   * Immutable. The constructor accepts any argument, null included.
   */
  private final ReceiptItemType receiptItemType;
  private final Recipient recipient;
  private final String value;

  /**
   * Creates a new instance.
   *
   * @param receiptItemType The Receipt Item Type
   * @param recipient       The Recipient
   * @param value           The Value
   */
  public ReceiptItem(ReceiptItemType receiptItemType, Recipient recipient, String value) {
    this.receiptItemType = receiptItemType;
    this.recipient = recipient;
    this.value = value;
  }

  /**
   * @return The receipt item type.
   */
  public ReceiptItemType getReceiptItemType() {
    return this.receiptItemType;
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
   * Only the value is quoted. For example, the text "  Total" prints as value='  Total', which
   * keeps its leading spaces visible.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("receiptItemType=");
    result.append(this.receiptItemType);
    result.append(" recipient=");
    result.append(this.recipient);
    result.append(" value=");
    result.append('\'');
    result.append(this.value);
    result.append('\'');
    result.append(")");
    return result.toString();
  }
}
