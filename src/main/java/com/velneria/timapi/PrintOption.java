package com.velneria.timapi;

import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;

import java.util.EnumSet;

/**
 * Print options
 */
public class PrintOption {
  private final Recipient recipient;
  private final PrintFormat printFormat;
  private final int printWidth;
  private final EnumSet<PrintFlag> printFlags;

  /**
   * Creates a new instance.
   *
   * @param recipient   The recipient.
   * @param printFormat The print format.
   * @param printWidth  The print width.
   * @param printFlags  The print flags, not {@code null}.
   */
  public PrintOption(Recipient recipient, PrintFormat printFormat, int printWidth, EnumSet<PrintFlag> printFlags) {
    this.recipient = recipient;
    this.printFormat = printFormat;
    this.printWidth = printWidth;
    // EnumSet.copyOf takes a private copy, so later changes to the caller's set do not reach this
    // option. The EnumSet overload also accepts an empty set. A null set throws
    // NullPointerException.
    this.printFlags = EnumSet.copyOf(printFlags);
  }

  /**
   * @return The print flags, not {@code null}.
   */
  public EnumSet<PrintFlag> getPrintFlags() {
    // This returns the stored set itself, so changes made through it alter this option.
    return this.printFlags;
  }

  /**
   * @return The print format.
   */
  public PrintFormat getPrintFormat() {
    return this.printFormat;
  }

  /**
   * @return The print width.
   */
  public int getPrintWidth() {
    return this.printWidth;
  }

  /**
   * @return The recipient.
   */
  public Recipient getRecipient() {
    return this.recipient;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("recipient=");
    result.append(this.recipient);
    result.append(" printFormat=");
    result.append(this.printFormat);
    result.append(" printWidth=");
    result.append(this.printWidth);
    result.append(" printFlags=");
    result.append(this.printFlags);
    result.append(")");
    return result.toString();
  }
}
