/*
 * Mutable holder for a mobile top-up offer: issuer name, card reference, expiration date and a
 * list of amounts, which has no setter and is filled through the list that getAmount returns.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

public class MobileTopupValue {

   private String issuerName = null;
   private String cardRef = null;
   private TimeDate appExpirationDate = null;
   private List<Amount> amount = new ArrayList<Amount>();

   public MobileTopupValue() {
   }

   public MobileTopupValue(MobileTopupValue mtv) {
      this.issuerName = mtv.issuerName;
      this.cardRef = mtv.cardRef;
      this.appExpirationDate = mtv.appExpirationDate;

      // Each amount is duplicated through its copy constructor, while the expiration date above is
      // shared with the source.
      for (Amount elem : mtv.amount) {
    	  this.amount.add(new Amount(elem));
      }
   }

   public List<Amount> getAmount() {
      return amount;
   }

   public TimeDate getAppExpirationDate() {
      return appExpirationDate;
   }

   public String getCardRef() {
      return cardRef;
   }

   public String getIssuerName() {
      return issuerName;
   }

   public void setAppExpirationDate(TimeDate appExpirationDate) {
      this.appExpirationDate = appExpirationDate;
   }

   public void setCardRef(String cardRef) {
      this.cardRef = cardRef;
   }

   public void setIssuerName(String issuerName) {
      this.issuerName = issuerName;
   }

}
