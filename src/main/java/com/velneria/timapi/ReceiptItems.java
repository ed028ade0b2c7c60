package com.velneria.timapi;

import com.velneria.timapi.constants.ReceiptType;

import java.util.Collections;

import java.util.List;

/**
 * Receipt items of one receipt type
 */
public class ReceiptItems {
  private final ReceiptType receiptType;
  private final List<ReceiptItem> receiptItem;

  /**
   * Creates a new instance.
   *
   * @param receiptType The receipt type
   * @param receiptItem The receipt items
   */
  public ReceiptItems(ReceiptType receiptType, List<ReceiptItem> receiptItem) {
    this.receiptType = receiptType;
    // The list is wrapped as a read-only view, not copied, so changes to the caller's list still
    // appear through getReceiptItem().
    this.receiptItem = Collections.unmodifiableList(receiptItem);
  }

  /**
   * @return The receipt items.
   */
  public List<ReceiptItem> getReceiptItem() {
    return this.receiptItem;
  }

  /**
   * @return The receipt type
   */
  public ReceiptType getReceiptType() {
    return this.receiptType;
  }

  /**
   * Items print through ReceiptItem.toString, one after another inside the list brackets.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("receiptType=");
    result.append(this.receiptType);
    result.append(" receiptItem=");
    result.append(this.receiptItem);
    result.append(")");
    return result.toString();
  }
}
