package com.velneria.timapi.receipts;

import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * <code>DelegatableReceiptFormatter</code> extends {@link CustomReceiptFormatter}, allowing a
 * {@link RdfReceiptFormatter} to be loaded as a delegate. If a delegate is configured, it will be
 * used to format the receipt, otherwise the formatting of the superclass is used.
 */
public class DelegatableReceiptFormatter extends CustomReceiptFormatter {

  /**
   * Stays null until loadDelegate succeeds. While null, formatReceipt uses the superclass line
   * formats.
   */
  private RdfReceiptFormatter delegate;

  /**
   * Formats the receipt following the formatting instructions of a delegate formatter if one is
   * set, otherwise behaving as <code>CustomReceiptFormatter</code>.
   * 
   * @param terminal The terminal sending the receipt.
   * @param termRec The receipt items.
   * @return The formatted receipts.
   */
  @Override
  public List<Receipt> formatReceipt(Terminal terminal, ReceiptItems termRec) {
    // Once a delegate is set, it formats every receipt and the superclass line formats are never
    // consulted.
    if (delegate != null) {
      return delegate.formatReceipt(terminal, termRec);
    } else {
      return super.formatReceipt(terminal, termRec);
    }
  }

  /**
   * Loads a delegate receipt formatter from RDF formatting instructions, from a fixed resource at
   * {@code /resources/receiptDefinition.rdf}.
   * 
   * @param format The format passed on to the RDF receipt formatter.
   */
  public void loadDelegate(int format) throws IOException {
    // getResourceAsStream returns null when the resource is absent, and try-with-resources skips
    // close for a null resource. If the constructor throws, the previous delegate stays in place.
    try (InputStream receiptDefinition =
        DelegatableReceiptFormatter.class.getResourceAsStream("/resources/receiptDefinition.rdf")) {
      delegate = new RdfReceiptFormatter(receiptDefinition, format);
    }
  }

}
