package com.velneria.timapi.backends;

import com.velneria.timapi.BalanceResponse;
import com.velneria.timapi.Counter;
import com.velneria.timapi.Counters;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.CounterType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to collect the relevant data for a BalanceResponse from multiple BalanceResponses.
 */
public class CollectBalanceResponses {
    /**
     * Counts responses and exceptions alike, so it is the number of partial results received,
     * whether or not they succeeded.
     */
    private int collectedCount;
    private final List<Receipt> receipts;
    private final List<ReceiptItems> receiptItems;
    private final List<Counter> counters;
    private final List<TimException> partialExceptions;

    /**
     * Creates a new object.
     */
    public CollectBalanceResponses() {
        collectedCount = 0;
        receipts = new ArrayList<>();
        receiptItems = new ArrayList<>();
        counters = new ArrayList<>();
        partialExceptions = new ArrayList<>();
    }

    /**
     * Adds an exception to the collected data.
     *
     * @param ex The exception.
     */
    public void addException(TimException ex) {
        partialExceptions.add(ex);
        collectedCount++;
    }

    /**
     * Adds a BalanceResponse to the collected data.
     *
     * @param balanceResponse The response.
     */
    public void addResponse(BalanceResponse balanceResponse) {
        final PrintData printData = balanceResponse.getPrintData();
        if (printData != null) {
            // Receipts and receipt items are appended in arrival order. A response without print
            // data adds nothing here but still counts.
            receipts.addAll(printData.getReceipts());
            receiptItems.addAll(printData.getReceiptItems());
        }
        final Counters counters = balanceResponse.getCounters();
        if (counters != null) {
            this.counters.addAll(counters.getCounters());
        }
        // Counted even when the response carried neither print data nor counters.
        collectedCount += 1;
    }

    /**
     * Combines the previously collected data and an additional CounterType and value to a new BalanceResponse.
     *
     * @param counterType The CounterType.
     * @param counterValue The counter value.
     * @return A new BalanceResponse.
     */
    public BalanceResponse createResponse(CounterType counterType, int counterValue) {
        // Works with nothing collected too, giving empty lists. The caller supplies the counter
        // type and value; the collected counters go along with them.
        return new BalanceResponse(
                new PrintData(receipts, receiptItems),
                new Counters(counterType, counterValue, counters),
                partialExceptions);
    }

    public int getCollectedCount() {
        return collectedCount;
    }

    /**
     * These getters return the live lists, so changes made through them show up in later
     * createResponse calls.
     */
    public List<Counter> getCounters() {
        return counters;
    }

    public List<TimException> getPartialExceptions() {
        return partialExceptions;
    }

    public List<ReceiptItems> getReceiptItems() {
        return receiptItems;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }
}
