package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;

/**
 * Mutable. The function starts as PURCHASE, and the amount, rate and exponent start as null.
 */
public class SubTransaction {
  private Amount amount;
  private TransactionType function;
  private Long rate;
  private Long rateExponent;

  /**
   * Creates a new instance.
   */
  public SubTransaction() {
    this.function = TransactionType.PURCHASE;
    this.amount = null;
    this.rate = null;
    this.rateExponent = null;
  }

  /**
   * The key names must match those read back in the TimSavedState constructor. A null amount adds
   * no nested state, so it restores as null.
   */
  public TimSavedState createSavedState() {
    TimSavedState ss = new TimSavedState("subTransaction");
    ss.addEnum("function", this.function);
    if (this.amount != null) {
      ss.addSavedState(this.amount.createSavedState("amount"));
    }
    ss.addLong("rate", this.rate);
    ss.addLong("rateExponent", this.rateExponent);
    return ss;
  }

  /**
   * @return SubTransaction amount, may be {@code null}.
   */
  public Amount getAmount() {
    return this.amount;
  }

  /**
   * @return Transaction function, not {@code null}.
   */
  public TransactionType getFunction() {
    return this.function;
  }

  /**
   * @return Currency exchange rate, may be {@code null}.
   */
  public Long getRate() {
    return this.rate;
  }

  /**
   * @return Currency exchange rate exponent, may be {@code null}.
   */
  public Long getRateExponent() {
    return this.rateExponent;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  /**
   * @param function PURCHASE, GIRO or CASH_ADVANCE. It may not be {@code null}.
   */
  public void setFunction(TransactionType function) {
    // A null function throws NullPointerException from the switch. Any other type throws
    // IllegalArgumentException and leaves the current function unchanged.
    switch (function) {
      case PURCHASE:
      case GIRO:
      case CASH_ADVANCE:
        this.function = function;
        return;
      default:
        throw new IllegalArgumentException("function has to be PURCHASE, GIRO or CASH_ADVANCE");
    }
  }

  /**
   * @param rate Currency exchange rate.
   */
  public void setRate(Long rate) {
    this.rate = rate;
  }

  /**
   * @param rateExponent Currency exchange rate exponent.
   */
  public void setRateExponent(Long rateExponent) {
    this.rateExponent = rateExponent;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("amount=");
    result.append(this.amount);
    result.append(" rate=");
    result.append(this.rate);
    result.append(" rateExponent=");
    result.append(this.rateExponent);
    result.append(")");
    return result.toString();
  }

  /**
   * Reads the keys written by createSavedState. A missing function falls back to PURCHASE. The
   * PURCHASE, GIRO and CASH_ADVANCE rule of setFunction is not applied here.
   */
  public SubTransaction(TimSavedState ss) {
    this.function = TransactionType.PURCHASE;
    this.amount = null;
    this.rate = null;
    this.rateExponent = null;
    this.function = ss.getEnum("function", TransactionType.class, TransactionType.PURCHASE);
    this.amount = ss.getSavedState("amount", new TimSavedState.SavedStateLoader<Amount>() {
      @Override
      public Amount load(TimSavedState ss) {
        return new Amount(ss);
      }
    });
    this.rate = ss.getLong("rate");
    this.rateExponent = ss.getLong("rateExponent");
  }
}
