package com.velneria.timapi.receipts;

import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;

import java.util.List;

/**
 * Turns the receipt items of a terminal's answer into printable receipts.
 */
public interface ReceiptFormatter {
    List<Receipt> formatReceipt(Terminal terminal, ReceiptItems items);
}
