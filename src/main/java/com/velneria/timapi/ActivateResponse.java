/*
 * Immutable pairing of the print data for an activation with its sequence counter. Both values are
 * set once in the constructor and are then only read through the getters and toString.
 */
package com.velneria.timapi;

public class ActivateResponse {

  private final PrintData printData;
  private final int actSeqCounter;

  public ActivateResponse(PrintData printData, int actSeqCounter) {
    this.printData = printData;
    this.actSeqCounter = actSeqCounter;
  }
  
  /**
   * @return the activation sequence counter
   */
  public int getActSeqCounter() {
    return actSeqCounter;
  }
  
  public PrintData getPrintData() {
    return printData;
  }
  
  @Override
  public String toString() {
    return getClass().getCanonicalName()
      + "(printData=" + printData
      + " actSeqCounter=" + actSeqCounter + ")";
  }

}
