/*
 * Mutable description of one basket item: identifiers, authorisation result, several amounts,
 * quantity, description and petrol pump number. Every field starts as null and changes only
 * through its setter. The copy constructor copies each field reference, and Basket uses it to copy
 * items one by one. getDiscountId is the only derived value and is read from the discount amount
 * rather than stored.
 */
package com.velneria.timapi;

public class BasketItem {

  /**
   * Fields use wrapper and reference types so that null can stand for a value that was never set.
   */
  private Long authResult = null;
  private String itemId = null;
  private String loyaltyId = null;
  private Amount amount = null;
  private Amount amountTotal = null;
  private AmountDiscount amountDiscount = null;
  private Amount amountTax = null;
  private ItemQuantity itemQuantity = null;
  private String prodDescription = null;
  private Amount amountGross = null;
  private Amount unitAmountDiscount = null;
  private Amount unitAmountGross = null;
  /**
   * Integer rather than int, so a missing pump number stays null instead of defaulting to 0.
   */
  private Integer petrolPumpNumber = null;

  public BasketItem() {
  }

  /**
   * @return Amount of the item.
   */
  public Amount getAmount() {
    return amount;
  }

  /**
   * @return Discount of the item.
   */
  public AmountDiscount getAmountDiscount() {
    return amountDiscount;
  }

  /**
   * @return Total Gross Amount.
   */
  public Amount getAmountGross() {
    return amountGross;
  }

  /**
   * @return Tax amount of the item.
   */
  public Amount getAmountTax() {
    return amountTax;
  }

  /**
   * @return Total amount of the item.
   */
  public Amount getAmountTotal() {
    return amountTotal;
  }

  public Long getAuthResult() {
    return authResult;
  }

  /**
   * @return the Id of a selected discount. May be null if no discount is present
   */
  public String getDiscountId() {
    // Without a discount amount this returns null instead of throwing. With one, the id comes from
    // that object, so both setAmountDiscount and AmountDiscount.setDiscountId change what is
    // returned here.
    if(amountDiscount != null)
      return amountDiscount.getDiscountId();
    return null;
  }

  public String getItemId() {
    return itemId;
  }

  public ItemQuantity getItemQuantity() {
    return itemQuantity;
  }

  public String getLoyaltyId() {
    return loyaltyId;
  }

  /**
   * @return the number of the petrol pump associated to the item. May be null.
   */
  public Integer getPetrolPumpNumber() {
    return petrolPumpNumber;
  }

  /**
   * @return Text with additional information about the product.
   */
  public String getProdDescription() {
    return prodDescription;
  }

  /**
   * @return unit discount amount
   */
  public Amount getUnitAmountDiscount() {
    return unitAmountDiscount;
  }

  /**
   * @return the unit gross amount
   */
  public Amount getUnitAmountGross() {
    return unitAmountGross;
  }

  public void setAmount(Amount value) {
    this.amount = value;
  }

  /**
   * This value also decides what getDiscountId returns.
   */
  public void setAmountDiscount(AmountDiscount value) {
    this.amountDiscount = value;
  }

  public void setAmountGross(Amount value) {
    this.amountGross = value;
  }

  public void setAmountTax(Amount value) {
    this.amountTax = value;
  }

  public void setAmountTotal(Amount value) {
    this.amountTotal = value;
  }

  public void setAuthResult(Long value) {
    this.authResult = value;
  }

  public void setItemId(String value) {
    this.itemId = value;
  }

  public void setItemQuantity(ItemQuantity value) {
    this.itemQuantity = value;
  }

  public void setLoyaltyId(String value) {
    this.loyaltyId = value;
  }

  public void setPetrolPumpNumber(Integer value) {
    this.petrolPumpNumber = value;
  }

  public void setProdDescription(String value) {
    this.prodDescription = value;
  }

  public void setUnitAmountDiscount(Amount value) {
    this.unitAmountDiscount = value;
  }

  public void setUnitAmountGross(Amount value) {
    this.unitAmountGross = value;
  }

  /**
   * @return Textual representation of the object
   */
  @Override
  public String toString() {
    // amountGross, unitAmountDiscount and unitAmountGross are not appended, so they do not appear
    // in this text.
    return new StringBuilder().append(this.getClass().getCanonicalName())
            .append("(authResult='").append(authResult)
            .append("' itemId='").append(itemId)
            .append("' loyaltyId='").append(loyaltyId)
            .append("' amount='").append(amount)
            .append("' amountTotal='").append(amountTotal)
            .append("' amountDiscount='").append(amountDiscount)
            .append("' amountTax='").append(amountTax)
            .append("' itemQuantity='").append(itemQuantity)
            .append("' prodDescription='").append(prodDescription)
            .append("' petrolPumpNumber='").append(petrolPumpNumber)
            .append("')")
            .toString();
  }

  /**
   * Shallow copy: the Amount, AmountDiscount and ItemQuantity references are shared with the
   * source. For example, calling setAmount(500) on the source's amount object also changes the
   * copy's amount, while setAmount on the copy item itself leaves the source untouched. A null
   * argument throws NullPointerException.
   */
  public BasketItem(BasketItem basketItem) {
    this.authResult = basketItem.authResult;
    this.itemId = basketItem.itemId;
    this.loyaltyId = basketItem.loyaltyId;
    this.amount = basketItem.amount;
    this.amountTotal = basketItem.amountTotal;
    this.amountDiscount = basketItem.amountDiscount;
    this.amountTax = basketItem.amountTax;
    this.itemQuantity = basketItem.itemQuantity;
    this.prodDescription = basketItem.prodDescription;
    this.amountGross = basketItem.amountGross;
    this.unitAmountDiscount = basketItem.unitAmountDiscount;
    this.unitAmountGross = basketItem.unitAmountGross;
    this.petrolPumpNumber = basketItem.petrolPumpNumber;
  }

}
