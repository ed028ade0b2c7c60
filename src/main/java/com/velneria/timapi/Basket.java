/*
 * Mutable basket of items plus a loyalty authorisation result. getItems returns the live list, so
 * callers add and remove items on it directly.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

public class Basket {

  private List<BasketItem> items = new ArrayList<BasketItem>();
  private Long loyaltyAuthResult = null;

  public Basket() {
  }

  /**
   * @return list of items in the basket
   */
  public List<BasketItem> getItems() {
    return items;
  }

  /**
   * @return Loyalty authorization result
   */
  public Long getLoyaltyAuthResult() {
    return loyaltyAuthResult;
  }

  public void setLoyaltyAuthResult(Long loyaltyAuthResult) {
    this.loyaltyAuthResult = loyaltyAuthResult;
  }

  /**
   * @return Textual representation of the object
   */
  @Override
  public String toString() {
    return new StringBuilder().append(this.getClass().getCanonicalName())
            .append("(itemsResult='").append(items)
            .append("' loyaltyAuthResult='").append(loyaltyAuthResult)
            .append("')")
            .toString();
  }

  /**
   * Copy constructor: each item is duplicated through BasketItem's copy constructor, giving a
   * separate list and separate item objects. The Amount objects inside those items stay shared. A
   * null argument throws NullPointerException.
   */
  public Basket(Basket basket) {
    for (BasketItem basketItem : basket.items)
      this.items.add(new BasketItem(basketItem));
    this.loyaltyAuthResult = basket.loyaltyAuthResult;
  }

}
