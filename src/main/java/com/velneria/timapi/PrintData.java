package com.velneria.timapi;

import java.util.Collections;

import java.util.List;

/**
 * Print data made of receipts and receipt items.
 */
public class PrintData {
  private final List<Receipt> receipts;
  private final List<ReceiptItems> receiptItems;

  /**
   * Creates a new instance.
   *
   * @param receipts     The receipt information, not {@code null}.
   * @param receiptItems The receipt items, not {@code null}.
   */
  public PrintData(List<Receipt> receipts, List<ReceiptItems> receiptItems) {
    // The lists are wrapped as read-only views rather than copied, so later changes the caller
    // makes to the passed lists still show through here.
    this.receipts = Collections.unmodifiableList(receipts);
    this.receiptItems = Collections.unmodifiableList(receiptItems);
  }

  /**
   * @return The receipt data, not {@code null}.
   */
  public List<ReceiptItems> getReceiptItems() {
    return this.receiptItems;
  }

  /**
   * @return The receipts, not {@code null}.
   */
  public List<Receipt> getReceipts() {
    return this.receipts;
  }

  /**
   * Each list prints through its own toString, so receipts and items appear through their own
   * formats.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("receipts=");
    result.append(this.receipts);
    result.append(" receiptItems=");
    result.append(this.receiptItems);
    result.append(")");
    return result.toString();
  }
}
