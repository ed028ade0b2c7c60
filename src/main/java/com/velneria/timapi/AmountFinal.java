/*
 * Extends Amount with an AdjustmentResult and carries that result through Amount's saved-state
 * mechanism. createSavedState first lets Amount write amount, currency and exponent under the
 * given key, then adds the adjustment result to the same state object. The TimSavedState
 * constructor reads all four values back, so both methods must use the same "adjustmentResult" key
 * for a round trip to restore the value.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AdjustmentResult;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.internal.TimSavedState;

/**
 * Represents an amount with an adjustment result
 */
public class AmountFinal extends Amount {

  /**
   * Mutable through setAdjustmentResult; no constructor rejects null here.
   */
  private AdjustmentResult adjustmentResult;

  public AmountFinal(
    int amount
    ,Currency currency
    ,AdjustmentResult adjustmentResult
  ) {
    super(amount, currency);
    this.adjustmentResult = adjustmentResult;
  }
    
  /**
   * Unlike the long and double forms with an exponent, this int form passes a negative exponent
   * through unchecked.
   */
  public AmountFinal(
    int amount
    ,Currency currency
    ,int exponent
    ,AdjustmentResult adjustmentResult
  ) {
    super(amount, currency, exponent);
    this.adjustmentResult = adjustmentResult;
  }
    
  public AmountFinal(
    long amount
    ,Currency currency
    ,AdjustmentResult adjustmentResult
  ) {
    super(amount, currency);
    this.adjustmentResult = adjustmentResult;
  }
    
  public AmountFinal(
    long amount
    ,Currency currency
    ,int exponent
    ,AdjustmentResult adjustmentResult
  ) {
    super(amount, currency, exponent);
    this.adjustmentResult = adjustmentResult;
  }
    
  public AmountFinal(
    double amount
    ,Currency currency
    ,AdjustmentResult adjustmentResult
  ) {
    super(amount, currency);
    this.adjustmentResult = adjustmentResult;
  }
    
  public AmountFinal(
    double amount
    ,Currency currency
    ,int exponent
    ,AdjustmentResult adjustmentResult
  ) {
    super(amount, currency, exponent);
    this.adjustmentResult = adjustmentResult;
  }
    
  /**
   * Expects a state built by createSavedState; Amount's state constructor throws
   * NullPointerException when the currency entry yields null.
   */
  public AmountFinal(TimSavedState state) {
    super(state);
    adjustmentResult = state.getEnum("adjustmentResult", AdjustmentResult.class);
  }

  @Override
  public TimSavedState createSavedState(String key) {
    // Calling super first fills in the base fields; the enum is then added to the very state
    // object that is returned.
    TimSavedState state = super.createSavedState(key);
    state.addEnum("adjustmentResult", adjustmentResult);
    return state;
  }

  /**
   * Result of the adjusted amount.
   * @return Result of the adjustment.
   */
  public AdjustmentResult getAdjustmentResult() {
    return adjustmentResult;
  }

  public void setAdjustmentResult(AdjustmentResult adjustmentResult) {
    this.adjustmentResult = adjustmentResult;
  }

  /**
   * @return Textual representation of the object
   */
  @Override
  public String toString() {
    return new StringBuilder().append(this.getClass().getCanonicalName())
            .append("(amount=").append(getAmount())
            .append(" currency=").append(getCurrency())
            .append(" exponent=").append(getExponent())
            .append(" adjustmentResult=").append(adjustmentResult)
            .append(")")
            .toString();
  }

}
