/*
 * Printer and card-reader failure kinds. These are plain constants without codes and are compared
 * by identity.
 */
package result;

/** Printer errors. */
public enum PrinterError {
  TIMEOUT_ERROR,
  CARD_READER_UNAVAILABLE,
  PRINTER_NOT_AVAILABLE,
  PRINTER_COMMUNICATION_ERROR,
  PRINTER_FAILED_TO_PRINT,
  CARD_READER_ERROR,
  SOLO_PRINTER_FEATURE_DISABLED,
  INCOMPATIBLE_CARD_READER_SETUP,
  SOLO_FIRMWARE_NOT_SUPPORTED
}
