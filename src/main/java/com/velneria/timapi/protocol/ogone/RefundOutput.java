/*
 * Aggregates the result of a refund: the refunded amount, merchant parameters, references, the
 * amount paid, the payment method name and up to three method-specific outputs for card, redirect
 * and e-wallet refunds. The JSON constructor hands each nested object to its type's JsonNode
 * constructor. toJsonNode writes children in field order under the same keys that parsing reads.
 * The copy constructor deep-copies every non-null nested container and shares the immutable
 * strings and Longs.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class RefundOutput extends OgoneContainer {

   /**
    * This is the only field that the JSON constructor reads without a presence check and that
    * toJsonNode writes without a null check; every other field is optional.
    */
   private AmountOfMoney m_AmountOfMoney;
   private String m_MerchantParameters;
   private References m_References;
   private Long m_AmountPaid;
   private CardRefundMethodSpecificOutput m_CardRefundMethodSpecificOutput;
   private RedirectRefundMethodSpecificOutput m_RedirectRefundMethodSpecificOutput;
   private EWalletRefundMethodSpecificOutput m_EWalletRefundMethodSpecificOutput;
   private String m_PaymentMethod;

   public RefundOutput() {
      m_AmountOfMoney = null;
      m_MerchantParameters = null;
      m_References = null;
      m_AmountPaid = null;
      m_CardRefundMethodSpecificOutput = null;
      m_RedirectRefundMethodSpecificOutput = null;
      m_EWalletRefundMethodSpecificOutput = null;
      m_PaymentMethod = null;
   }

   /**
    * Fields are reset to null first, so any key absent from the node leaves its field null.
    */
   public RefundOutput(JsonNode jsonNode) {
      m_AmountOfMoney = null;
      m_MerchantParameters = null;
      m_References = null;
      m_AmountPaid = null;
      m_CardRefundMethodSpecificOutput = null;
      m_RedirectRefundMethodSpecificOutput = null;
      m_EWalletRefundMethodSpecificOutput = null;
      m_PaymentMethod = null;
      // amountOfMoney is parsed without a jsonHasChild check, so the input node is expected to
      // contain it.
      m_AmountOfMoney = new AmountOfMoney(jsonGetChild(jsonNode, "amountOfMoney"));
      if (jsonHasChild(jsonNode, "merchantParameters")) m_MerchantParameters = (String)(jsonGetChild(jsonNode, "merchantParameters").getValue());
      if (jsonHasChild(jsonNode, "references")) m_References = new References(jsonGetChild(jsonNode, "references"));
      // The amount paid must be stored in the node as a Long for the cast to succeed.
      if (jsonHasChild(jsonNode, "amountPaid")) m_AmountPaid = (Long)(jsonGetChild(jsonNode, "amountPaid").getValue());
      if (jsonHasChild(jsonNode, "cardRefundMethodSpecificOutput")) m_CardRefundMethodSpecificOutput = new CardRefundMethodSpecificOutput(jsonGetChild(jsonNode, "cardRefundMethodSpecificOutput"));
      // Hands the child node to RedirectRefundMethodSpecificOutput, which reads both of its totals
      // unconditionally. A redirect block that is present must therefore carry totalAmountPaid and
      // totalAmountRefunded.
      if (jsonHasChild(jsonNode, "redirectRefundMethodSpecificOutput")) m_RedirectRefundMethodSpecificOutput = new RedirectRefundMethodSpecificOutput(jsonGetChild(jsonNode, "redirectRefundMethodSpecificOutput"));
      // The key begins with a lowercase e followed by Wallet, matching the key written in
      // toJsonNode, and the two must be kept identical.
      if (jsonHasChild(jsonNode, "eWalletRefundMethodSpecificOutput")) m_EWalletRefundMethodSpecificOutput = new EWalletRefundMethodSpecificOutput(jsonGetChild(jsonNode, "eWalletRefundMethodSpecificOutput"));
      if (jsonHasChild(jsonNode, "paymentMethod")) m_PaymentMethod = (String)(jsonGetChild(jsonNode, "paymentMethod").getValue());
   }

   public AmountOfMoney getAmountOfMoney() {
      return m_AmountOfMoney;
   }

   public Long getAmountPaid() {
      return m_AmountPaid;
   }

   public CardRefundMethodSpecificOutput getCardRefundMethodSpecificOutput() {
      return m_CardRefundMethodSpecificOutput;
   }

   public EWalletRefundMethodSpecificOutput getEWalletRefundMethodSpecificOutput() {
      return m_EWalletRefundMethodSpecificOutput;
   }

   public String getMerchantParameters() {
      return m_MerchantParameters;
   }

   public String getPaymentMethod() {
      return m_PaymentMethod;
   }

   public RedirectRefundMethodSpecificOutput getRedirectRefundMethodSpecificOutput() {
      return m_RedirectRefundMethodSpecificOutput;
   }

   public References getReferences() {
      return m_References;
   }

   public void setAmountOfMoney(AmountOfMoney amountOfMoney) {
      m_AmountOfMoney = amountOfMoney;
   }

   public void setAmountPaid(Long amountPaid) {
      m_AmountPaid = amountPaid;
   }

   public void setCardRefundMethodSpecificOutput(CardRefundMethodSpecificOutput cardRefundMethodSpecificOutput) {
      m_CardRefundMethodSpecificOutput = cardRefundMethodSpecificOutput;
   }

   public void setEWalletRefundMethodSpecificOutput(EWalletRefundMethodSpecificOutput eWalletRefundMethodSpecificOutput) {
      m_EWalletRefundMethodSpecificOutput = eWalletRefundMethodSpecificOutput;
   }

   public void setMerchantParameters(String merchantParameters) {
      m_MerchantParameters = merchantParameters;
   }

   public void setPaymentMethod(String paymentMethod) {
      m_PaymentMethod = paymentMethod;
   }

   public void setRedirectRefundMethodSpecificOutput(RedirectRefundMethodSpecificOutput redirectRefundMethodSpecificOutput) {
      m_RedirectRefundMethodSpecificOutput = redirectRefundMethodSpecificOutput;
   }

   public void setReferences(References references) {
      m_References = references;
   }

   /**
    * Builds a node named refundOutput and hands nested containers to jsonAddChild as objects. Only
    * amountOfMoney is added whether or not it is null.
    */
   public JsonNode toJsonNode() {

      // Create the node.
      JsonNode jsonNode = new JsonNode("refundOutput");

      // Add all children.
      jsonAddChild(jsonNode, "amountOfMoney", m_AmountOfMoney);
      // Each optional field is skipped when null, so keys absent on parse stay absent on output.
      if (m_MerchantParameters != null) jsonAddChild(jsonNode, "merchantParameters", m_MerchantParameters);
      if (m_References != null) jsonAddChild(jsonNode, "references", m_References);
      if (m_AmountPaid != null) jsonAddChild(jsonNode, "amountPaid", m_AmountPaid);
      if (m_CardRefundMethodSpecificOutput != null) jsonAddChild(jsonNode, "cardRefundMethodSpecificOutput", m_CardRefundMethodSpecificOutput);
      if (m_RedirectRefundMethodSpecificOutput != null) jsonAddChild(jsonNode, "redirectRefundMethodSpecificOutput", m_RedirectRefundMethodSpecificOutput);
      if (m_EWalletRefundMethodSpecificOutput != null) jsonAddChild(jsonNode, "eWalletRefundMethodSpecificOutput", m_EWalletRefundMethodSpecificOutput);
      if (m_PaymentMethod != null) jsonAddChild(jsonNode, "paymentMethod", m_PaymentMethod);

      // Done.
      return jsonNode;
   }

   /**
    * Passes the source to the OgoneContainer copy constructor, then resets and refills this
    * class's own fields.
    */
   public RefundOutput(RefundOutput refundOutput) {
      super(refundOutput);
      m_AmountOfMoney = null;
      m_MerchantParameters = null;
      m_References = null;
      m_AmountPaid = null;
      m_CardRefundMethodSpecificOutput = null;
      m_RedirectRefundMethodSpecificOutput = null;
      m_EWalletRefundMethodSpecificOutput = null;
      m_PaymentMethod = null;

      // Clone all complex attributes.
      m_AmountOfMoney = (refundOutput.m_AmountOfMoney != null) ? new AmountOfMoney(refundOutput.m_AmountOfMoney) : null;
      // Merchant parameters, amount paid and payment method are immutable String and Long values,
      // so sharing them cannot let one object change the other's value.
      m_MerchantParameters = refundOutput.m_MerchantParameters;
      m_References = (refundOutput.m_References != null) ? new References(refundOutput.m_References) : null;
      m_AmountPaid = refundOutput.m_AmountPaid;
      m_CardRefundMethodSpecificOutput = (refundOutput.m_CardRefundMethodSpecificOutput != null) ? new CardRefundMethodSpecificOutput(refundOutput.m_CardRefundMethodSpecificOutput) : null;
      m_RedirectRefundMethodSpecificOutput = (refundOutput.m_RedirectRefundMethodSpecificOutput != null) ? new RedirectRefundMethodSpecificOutput(refundOutput.m_RedirectRefundMethodSpecificOutput) : null;
      m_EWalletRefundMethodSpecificOutput = (refundOutput.m_EWalletRefundMethodSpecificOutput != null) ? new EWalletRefundMethodSpecificOutput(refundOutput.m_EWalletRefundMethodSpecificOutput) : null;
      m_PaymentMethod = refundOutput.m_PaymentMethod;
   }
}
