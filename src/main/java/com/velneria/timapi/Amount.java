package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.internal.TimSavedState;

import java.math.BigDecimal;

public class Amount {
  
  /**
   * Value in minor units: the real value is amount divided by ten to the power of exponent.
   */
  private long amount;
  private Currency currency;
  /**
   * How many decimals of the amount belong to the
   * floating point part of the value.
   * E.g.: amount=100 exponent=3 => 0.100
   */
  private int exponent;

  /**
   * Creates the saved state for this object.
   * @param key The identifier for the root of the state.
   * @return TimSavedState
   */
  public TimSavedState createSavedState(String key) {
    // These keys must match the ones read in Amount(TimSavedState). Subclasses such as AmountFinal
    // add their own keys to this same state.
    TimSavedState state = new TimSavedState(key);
    state.addLong("amount", amount);
    state.addEnum("currency", currency);
    state.addInteger("exponent", exponent);
    return state;
  }

  public Amount(TimSavedState state) {
    amount = state.getLong("amount");
    currency = state.getEnum("currency", Currency.class);
    // Saved state without a currency is rejected, so every constructor leaves currency non-null.
    if(currency == null) {
      throw new NullPointerException("currency");
    }
    exponent = state.getInteger("exponent");
  }

  /**
   * Initialization using a target_currency amount.
   * @param amount amount in target_currency 
   * @param currency target_currency. Must not be null.
   * @param exponent Assumed exponent of the amount.
   */
  public Amount(int amount, Currency currency, int exponent) {
    if(currency == null)
      throw new IllegalArgumentException();
    this.amount = amount;
    this.currency = currency;
    this.exponent = exponent;
  }

  /**
   * Initialization using a target_currency amount.
   * @param amount amount in target_currency 
   * @param currency target_currency. Must not be null.
   */
  public Amount(int amount, Currency currency) {
    if(currency == null)
      throw new IllegalArgumentException();
    this.amount = amount;
    this.currency = currency;
    // The exponent defaults to the currency's own exponent.
    this.exponent = currency.exponent;
  }
  
  /**
   * Initialization using a target_currency amount.
   * @param amount amount in target_currency 
   * @param currency target_currency. Must not be null.
   * @param exponent Assumed exponent of the amount. Must not be negative.
   */
  public Amount(long amount, Currency currency, int exponent) {
    if(currency == null)
      throw new IllegalArgumentException();
    if(exponent < 0)
      throw new IllegalArgumentException();
    this.amount = amount;
    this.currency = currency;
    this.exponent = exponent;
  }

  /**
   * Initialization using a target_currency amount.
   * @param amount amount in target_currency 
   * @param currency target_currency. Must not be null.
   */
  public Amount(long amount, Currency currency) {
    if(currency == null)
      throw new IllegalArgumentException();
    this.amount = amount;
    this.currency = currency;
    this.exponent = currency.exponent;
  }

  /**
   * Initialization using a target_currency amount.
   * @param amount amount in target_currency 
   * @param currency target_currency. Must not be null.
   * @param exponent Assumed exponent of the amount. Must not be negative.
   */
  public Amount(double amount, Currency currency, int exponent) {
    if(currency == null)
      throw new IllegalArgumentException();
    if(exponent < 0)
      throw new IllegalArgumentException();
    // The double is scaled first and then rounded half-even to a whole number. For example, 0.125
    // with exponent 2 gives 12.5, which rounds to 12, while 0.375 gives 37.5, which rounds to 38.
    this.amount = new BigDecimal(amount).scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
    this.currency = currency;
    this.exponent = exponent;
  }

  /**
   * Initialization using a target_currency amount.
   * @param amount amount in target_currency 
   * @param currency target_currency. Must not be null.
   */
  public Amount(double amount, Currency currency) {
    if(currency == null)
      throw new IllegalArgumentException();
    // Same rounding as above, but with the currency's exponent. For example, 1.5 with exponent 2
    // gives 150.
    this.amount = new BigDecimal(amount).scaleByPowerOfTen(currency.exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
    this.currency = currency;
    this.exponent = currency.exponent;
  }

  /**
   * Creates a copy of the given amount.
   * @param value
   */
  public Amount(Amount value) {
    // Currency is an enum and the other two fields are primitives, so copying the fields gives a
    // fully independent Amount.
    amount = value.amount;
    currency = value.currency;
    exponent = value.exponent;
  }

  /**
   * Get the integer value of the amount.
   * @return value of the amount as integer.
   */
  public int getIntAmount() {
    // The cast keeps only the low 32 bits when amount is outside the int range. Use getAmount for
    // large values.
    return (int) amount;
  }

  /**
   * Set the value of the amount as an integer value.
   * @param value Value of the amount
   */
  public void setIntAmount(int value) {
    amount = value;
  }

  /**
   * Get the long value of the amount.
   * @return value of the amount as long.
   */
  public long getAmount() {
    return amount;
  }

  /**
   * Set the value of the amount.
   * @param value Value of the amount
   */
  public void setAmount(long value) {
    amount = value;
  }

  /**
   * Get the currency of the amount.
   */
  public Currency getCurrency() {
    return currency;
  }

  /**
   * Set the currency of the amount. The exponent is taken from the currency.
   * @param currency Currency of the amount
   */
  public void setCurrency(Currency currency) {
    // The exponent is always overwritten here, so any custom exponent set earlier is lost. Call
    // setExponent afterwards if one is needed.
    this.currency = currency;
    this.exponent = currency.exponent;
  }

  /**
   * How many decimals of the amount belong to the floating point part of the value.
   * E.g. amount=100 exponent=3 to represent 0.100
   * @return Exponent of the amount
   */
  public int getExponent() {
    return exponent;
  }

  /**
   * Set how many decimals of the amount belong to the floating point part of the value.
   * E.g. amount=100 exponent=3 to represent 0.100
   * @param value Exponent of the amount
   */
  public void setExponent(int value) {
    // amount is not rescaled here. Changing the exponent from 2 to 3 turns 100 (1.00) into 0.100.
    exponent = value;
  }

  /**
   * returns amount with respect to exponent.
   * @return amount
   */
  public double getDecimalValue() {
    BigDecimal bigAmount = new BigDecimal(amount);
    // For example, amount=12345 and exponent=2 gives 123.45. The conversion to double may not be
    // exact.
    return bigAmount.scaleByPowerOfTen(-exponent).doubleValue();
  }

  /**
   * sets the amount
   * @param value a double value.
   */
  public void setDecimalValue(double value) {
    BigDecimal bigAmount = new BigDecimal(value);
    // This uses the current exponent, so set the currency or exponent before the value. Rounding
    // is half-even, as in the double constructors.
    long longAmount = bigAmount.scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
    amount = longAmount;
  }

  /**
   * Create a string with all values.
   */
  @Override
  public String toString() {
    return getClass().getCanonicalName()
      + "(amount=" + amount
      + " currency=" + currency
      + " exponent=" + exponent + ")";
  }

}
