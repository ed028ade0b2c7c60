/*
 * Immutable result of a balance operation holding print data, counters and a list of partial
 * exceptions.
 */
package com.velneria.timapi;

import java.util.Collections;

import java.util.List;

public class BalanceResponse {

  private final PrintData printData;
  private final Counters counters;
  private final List<TimException> partialExceptions;

  public BalanceResponse(
    PrintData printData
    ,Counters counters
    ,List<TimException> partialExceptions
  ) {
    this.printData = printData;
    this.counters = counters;
    // Wraps the caller's list in an unmodifiable view instead of copying it, so later changes to
    // the original list still show through. A null list stays null rather than becoming empty.
    this.partialExceptions = partialExceptions != null ? Collections.unmodifiableList(partialExceptions) : null;
  }

  public Counters getCounters() {
    return counters;
  }

  /**
   * @return Unmodifiable list of partial exceptions, or null if none were given.
   */
  public List<TimException> getPartialExceptions() {
    return partialExceptions;
  }

  public PrintData getPrintData() {
    return printData;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName()
            + "(printData=" + printData
            + " counters=" + counters
            + " partialExceptions=" + partialExceptions + ")";
  }

}
