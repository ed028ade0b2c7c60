package com.velneria.timapi;

/**
 * Result of a receipt request: the receipts and whether the terminal holds more.
 */
public class ReceiptRequestResponse {
    private final PrintData printData;
    private final Boolean hasMoreReceipts;

    public ReceiptRequestResponse(PrintData printData, Boolean hasMoreReceipts) {
        this.printData = printData;
        this.hasMoreReceipts = hasMoreReceipts;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public Boolean getHasMoreReceipts() {
        return hasMoreReceipts;
    }

    @Override
    public String toString() {
        return "ReceiptRequestResponse(" + printData + ", " + hasMoreReceipts + ")";
    }
}
