/*
 * Immutable pair of the counters and receipt data from a reconciliation, set once by the
 * constructor and returned unchanged by the getters.
 */
package com.velneria.timapi;

/**
 * Result of a reconciliation: the counters and the receipts.
 */
public class ReconciliationResponse {
    private final Counters counters;
    private final PrintData printData;

    /**
     * Neither argument is checked, so either may be null.
     */
    public ReconciliationResponse(Counters counters, PrintData printData) {
        this.counters = counters;
        this.printData = printData;
    }

    public Counters getCounters() {
        return counters;
    }

    public PrintData getPrintData() {
        return printData;
    }

    @Override
    public String toString() {
        return "ReconciliationResponse(" + counters + ", " + printData + ")";
    }
}
