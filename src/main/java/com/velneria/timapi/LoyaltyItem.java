/*
 * Mutable data holder for one item in a loyalty exchange: identifier, description, unit and total
 * amounts, quantity, display info, and lists of discounts and coupons. Scalar fields are set
 * through setters, while the two lists have no setters and are filled by adding to the lists that
 * the getters return. The copy constructor gives the copy its own lists and its own display info.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyItem {

   private String itemId = null;
   private String prodDescription = null;
   private Amount amount = null;
   private ItemQuantity itemQuantity = null;
   private Amount amountTotal = null;
   private List<LoyaltyDiscount> loyaltyDiscounts = null;
   private List<LoyaltyCoupon> loyaltyCoupons = null;
   private DisplayProductInfo displayProductInfo = null;

   /**
    * Starts both lists empty rather than null; the copy constructor reads both lists and depends
    * on them being present.
    */
   public LoyaltyItem() {
      itemId = null;
      prodDescription = null;
      amount = null;
      itemQuantity = null;
      amountTotal = null;
      loyaltyDiscounts = new ArrayList<LoyaltyDiscount>();
      loyaltyCoupons = new ArrayList<LoyaltyCoupon>();
      displayProductInfo = null;
   }

   public LoyaltyItem(LoyaltyItem i) {
      itemId = i.itemId;
      prodDescription = i.prodDescription;
      amount = i.amount;
      itemQuantity = i.itemQuantity;
      amountTotal = i.amountTotal;
      // The new lists hold the same discount and coupon objects as the source, so adding or
      // removing entries is independent but changing an entry affects both items; amount, total
      // and quantity above are shared references as well.
      loyaltyDiscounts = new ArrayList<LoyaltyDiscount>(i.loyaltyDiscounts);
      loyaltyCoupons = new ArrayList<LoyaltyCoupon>(i.loyaltyCoupons);
      // Display info is duplicated through its own copy constructor when set and stays null
      // otherwise.
      displayProductInfo = i.displayProductInfo != null ? new DisplayProductInfo(i.displayProductInfo) : null;
   }

   public Amount getAmount() {
      return amount;
   }

   public Amount getAmountTotal() {
      return amountTotal;
   }

   public DisplayProductInfo getDisplayProductInfo() {
      return displayProductInfo;
   }

   public String getItemId() {
      return itemId;
   }

   public ItemQuantity getItemQuantity() {
      return itemQuantity;
   }

   public List<LoyaltyCoupon> getLoyaltyCoupons() {
      return loyaltyCoupons;
   }

   public List<LoyaltyDiscount> getLoyaltyDiscounts() {
      return loyaltyDiscounts;
   }

   public String getProdDescription() {
      return prodDescription;
   }

   public void setAmount(Amount amount) {
      this.amount = amount;
   }

   public void setAmountTotal(Amount amountTotal) {
      this.amountTotal = amountTotal;
   }

   public void setDisplayProductInfo(DisplayProductInfo displayProductInfo) {
      this.displayProductInfo = displayProductInfo;
   }

   public void setItemId(String itemId) {
      this.itemId = itemId;
   }

   public void setItemQuantity(ItemQuantity itemQuantity) {
      this.itemQuantity = itemQuantity;
   }

   public void setProdDescription(String prodDescription) {
      this.prodDescription = prodDescription;
   }
}
