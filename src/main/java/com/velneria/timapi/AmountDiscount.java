/*
 * Extends Amount with a discount identifier string. Each constructor hands amount, currency and
 * the optional exponent to the matching Amount constructor, then stores the id. The Amount checks
 * therefore apply: a null currency throws IllegalArgumentException. The long and double forms that
 * take an exponent also reject a negative exponent.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

public class AmountDiscount extends Amount {

  /**
   * Not final, so setDiscountId can replace it; the getter documents null as meaning no discount.
   */
  private String discountId;

  public AmountDiscount(
    int amount
    ,Currency currency
    ,String discountId
  ) {
    super(amount, currency);
    this.discountId = discountId;
  }
      
  public AmountDiscount(
    int amount
    ,Currency currency
    ,int exponent
    ,String discountId
  ) {
    super(amount, currency, exponent);
    this.discountId = discountId;
  }
      
  public AmountDiscount(
    long amount
    ,Currency currency
    ,String discountId
  ) {
    super(amount, currency);
    this.discountId = discountId;
  }
      
  public AmountDiscount(
    long amount
    ,Currency currency
    ,int exponent
    ,String discountId
  ) {
    super(amount, currency, exponent);
    this.discountId = discountId;
  }
      
  /**
   * The double forms round to a whole count of minor units with half-even rounding in Amount, e.g.
   * 12.5 with exponent 0 is stored as 12.
   */
  public AmountDiscount(
    double amount
    ,Currency currency
    ,String discountId
  ) {
    super(amount, currency);
    this.discountId = discountId;
  }
      
  public AmountDiscount(
    double amount
    ,Currency currency
    ,int exponent
    ,String discountId
  ) {
    super(amount, currency, exponent);
    this.discountId = discountId;
  }
      
  /**
   * @return the Id of a selected discount. May be null if no discount is present
   */
  public String getDiscountId() {
    return discountId;
  }

  public void setDiscountId(String discountId) {
    this.discountId = discountId;
  }
  
  /**
   * @return Textual representation of the object
   */
  @Override
  public String toString() {
    // Base fields are read through the getters because they are private to Amount.
    return new StringBuilder().append(this.getClass().getCanonicalName())
            .append("(amount=").append(getAmount())
            .append(" currency=").append(getCurrency())
            .append(" exponent=").append(getExponent())
            .append(" discountId=").append(discountId)
            .append(")")
            .toString();
  }

}
