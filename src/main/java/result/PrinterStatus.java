/*
 * Printer statuses, each with a fixed integer code of 0, 1 or 2, returned by getCode.
 */
package result;

/**
 * Possible printer statuses.
 *
 */

public enum PrinterStatus {
  OK(0),
  PRINTER_ERROR_PARAMS(1),
  UNKNOWN(2);

  private final int status;

  PrinterStatus(int status) {
    this.status = status;
  }

  public int getCode() {
    return status;
  }
}
