package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.math.BigDecimal;

/**
 * Amount with an exchange rate and an optional markup, each with its own exponent, plus a
 * regulated set of the same values. The fields added here are final, but the inherited amount
 * fields stay mutable.
 */
public class AmountDcc extends Amount {

  /**
   * rate and rateRegulated are boxed but never null, because the constructors take primitive
   * longs. The markup fields and their exponents may be null.
   */
  private final Long rate;
  private final int rateExponent;
  private final Long markup;
  private final Long markupExponent;
  private final Long rateRegulated;
  private final int rateExponentRegulated;
  private final Long markupRegulated;
  private final Long markupExponentRegulated;
  
  public AmountDcc(long amount, Currency currency, long rate, int rateExponent, Long markup, Long markupExponent, long rateRegulated, int rateExponentRegulated, Long markupRegulated, Long markupExponentRegulated) {
    // In this constructor the amount's exponent comes from the currency.
    super(amount, currency);
    this.rate = rate;
    this.rateExponent = rateExponent;
    this.markup = markup;
    this.markupExponent = markupExponent;
    this.rateRegulated = rateRegulated;
    this.rateExponentRegulated = rateExponentRegulated;
    this.markupRegulated = markupRegulated;
    this.markupExponentRegulated = markupExponentRegulated;
  }

  public AmountDcc(long amount, Currency currency, int exponent, long rate, int rateExponent, Long markup, Long markupExponent, long rateRegulated, int rateExponentRegulated, Long markupRegulated, Long markupExponentRegulated) {
    super(amount, currency, exponent);
    this.rate = rate;
    this.rateExponent = rateExponent;
    this.markup = markup;
    this.markupExponent = markupExponent;
    this.rateRegulated = rateRegulated;
    this.rateExponentRegulated = rateExponentRegulated;
    this.markupRegulated = markupRegulated;
    this.markupExponentRegulated = markupExponentRegulated;
  }

  /**
   * @return Exchange rate between source and target currency as int.
   * @throws IllegalArgumentException if the rate does not fit into an int. Use getRateAsLong() instead to avoid overflows.
   */
  public int getRate() {
    // This range check keeps the int cast from silently changing the value. For example, a rate of
    // 3000000000 throws instead of wrapping.
    if(rate < Integer.MIN_VALUE || rate > Integer.MAX_VALUE)
      throw new IllegalArgumentException("Rate cannot be cast to int without changing its value. Use getRateAsLong(), getRate() is deprecated!");
    return rate.intValue();
  }

  /**
   * @return Exchange rate between source and target currency.
   */
  public Long getRateAsLong() {
    return rate;
  }

  /**
   * @return Exchange rate between source and target currency as double, calculated from the internal values.
   */
  public double getRateDecimal() {
    // For example, rate=123456 and rateExponent=4 gives 12.3456.
    BigDecimal bigRate = new BigDecimal(rate.longValue());
    return bigRate.scaleByPowerOfTen(-rateExponent).doubleValue();
  }

  /**
   * @return Exponent of the rate value.
   */
  public int getRateExponent() {
    return rateExponent;
  }

  /**
   * @return the markup as a Long. May be null.
   */
  public Long getMarkup() {
    return markup;
  }

  /**
   * @return the markup as a double, calculated from the internal values.
   * @throws NullPointerException if markup or markupExponent is null
   */
  public double getMarkupDecimal() {
    // Both the markup and its exponent must be present. A missing one throws instead of producing
    // a partial value.
    if(markup == null || markupExponent == null)
      throw new NullPointerException();
    BigDecimal bigMarkup = new BigDecimal(markup.longValue());
    // markupExponent is a Long and is narrowed to int before scaling.
    return bigMarkup.scaleByPowerOfTen(-markupExponent.intValue()).doubleValue();
  }

  /**
   * @return the markupExponent.
   */
  public Long getMarkupExponent() {
    return markupExponent;
  }

  /**
   * @return the regulated markup as a Long. May be null.
   */
  public Long getMarkupRegulated() {
    return markupRegulated;
  }

  /**
   * @return the regulated markup exponent.
   */
  public Long getMarkupExponentRegulated() {
    return markupExponentRegulated;
  }

  /**
   * @return the regulated rate.
   */
  public Long getRateRegulated() {
    return rateRegulated;
  }

  /**
   * @return the exponent of the regulated rate.
   */
  public int getRateExponentRegulated() {
    return rateExponentRegulated;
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
            .append(" rate=").append(rate)
            .append(" rateExponent=").append(rateExponent)
            .append(" markup=").append(markup)
            .append(" markupExponent=").append(markupExponent)
            .append(" rateRegulated=").append(rateRegulated)
            .append(" rateExponentRegulated=").append(rateExponentRegulated)
            .append(" markupRegulated=").append(markupRegulated)
            .append(" markupExponentRegulated=").append(markupExponentRegulated)
            .append(")")
            .toString();
  }

}
