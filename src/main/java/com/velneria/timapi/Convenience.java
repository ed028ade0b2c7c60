/*
 * Static helpers: needsSignature is true only for the SIGNATURE and PIN_SIGNATURE values, and a
 * null cvm throws NullPointerException in the switch. processPrintReceipts returns null for null
 * and returns printData unchanged when it has no receipt items or the terminal has no formatter.
 * Otherwise it formats each item set in order and returns a new PrintData with the formatted
 * receipts and the original items.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Some convenience methods.
 * 
 */
public class Convenience {

    public static boolean needsSignature(Cvm cvm) {
        switch (cvm) {
        case SIGNATURE:
        case PIN_SIGNATURE:
            return true;
        default:
            return false;
        }
    }

    public static PrintData processPrintReceipts(Terminal terminal, PrintData printData) {
        if (printData == null) {
            return null;
        } else if (!printData.getReceiptItems().isEmpty()) {
            ReceiptFormatter receiptFormatter = terminal.getReceiptFormatter();
            if (receiptFormatter != null) {
                List<Receipt> receipts = new ArrayList<Receipt>();
                for (ReceiptItems itms : printData.getReceiptItems()) {
                    receipts.addAll(receiptFormatter.formatReceipt(terminal, itms));
                }
                return new PrintData(receipts, printData.getReceiptItems());
            }
        }
        return printData;
    }
}
