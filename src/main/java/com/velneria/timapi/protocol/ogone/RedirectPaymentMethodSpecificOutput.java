/*
 * Models the method-specific result of a redirect payment: a numeric product id, a payment option,
 * a token, fraud results and three product-specific nested outputs. The JSON constructor parses
 * each child only when its key exists, and builds nested objects through their own JsonNode
 * constructors. toJsonNode mirrors this by writing only non-null fields under the same keys. The
 * copy constructor deep-copies the nested objects and shares the immutable Long and String values,
 * so a copy can be edited without touching the source.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class RedirectPaymentMethodSpecificOutput extends OgoneContainer {

   /**
    * A null here means the key was absent on input, and it keeps the key out of the output.
    */
   private Long m_PaymentProductId;
   private FraudResults m_FraudResults;
   private PaymentProduct840specificOutput m_PaymentProduct840specificOutput;
   private Paymentproduct5500specificOutput m_Paymentproduct5500specificOutput;
   private PaymentProduct5402specificOutput m_PaymentProduct5402specificOutput;
   private String m_PaymentOption;
   private String m_Token;

   public RedirectPaymentMethodSpecificOutput() {
      m_PaymentProductId = null;
      m_FraudResults = null;
      m_PaymentProduct840specificOutput = null;
      m_Paymentproduct5500specificOutput = null;
      m_PaymentProduct5402specificOutput = null;
      m_PaymentOption = null;
      m_Token = null;
   }

   public RedirectPaymentMethodSpecificOutput(JsonNode jsonNode) {
      m_PaymentProductId = null;
      m_FraudResults = null;
      m_PaymentProduct840specificOutput = null;
      m_Paymentproduct5500specificOutput = null;
      m_PaymentProduct5402specificOutput = null;
      m_PaymentOption = null;
      m_Token = null;
      // The cast needs the parsed value to be a Long, so a value stored in the node as any other
      // type fails here with a ClassCastException.
      if (jsonHasChild(jsonNode, "paymentProductId")) m_PaymentProductId = (Long)(jsonGetChild(jsonNode, "paymentProductId").getValue());
      // Each nested object receives the child node itself and parses its own keys from it.
      if (jsonHasChild(jsonNode, "fraudResults")) m_FraudResults = new FraudResults(jsonGetChild(jsonNode, "fraudResults"));
      // The JSON key spells SpecificOutput with a capital S while the field and class names do
      // not. toJsonNode writes the same key, and both sides must change together or a written node
      // will no longer parse back into this field.
      if (jsonHasChild(jsonNode, "paymentProduct840SpecificOutput")) m_PaymentProduct840specificOutput = new PaymentProduct840specificOutput(jsonGetChild(jsonNode, "paymentProduct840SpecificOutput"));
      // This key starts with a lowercase paymentproduct, unlike its siblings. It matches the key
      // used in toJsonNode and must stay identical there.
      if (jsonHasChild(jsonNode, "paymentproduct5500SpecificOutput")) m_Paymentproduct5500specificOutput = new Paymentproduct5500specificOutput(jsonGetChild(jsonNode, "paymentproduct5500SpecificOutput"));
      if (jsonHasChild(jsonNode, "paymentProduct5402SpecificOutput")) m_PaymentProduct5402specificOutput = new PaymentProduct5402specificOutput(jsonGetChild(jsonNode, "paymentProduct5402SpecificOutput"));
      if (jsonHasChild(jsonNode, "paymentOption")) m_PaymentOption = (String)(jsonGetChild(jsonNode, "paymentOption").getValue());
      if (jsonHasChild(jsonNode, "token")) m_Token = (String)(jsonGetChild(jsonNode, "token").getValue());
   }

   public FraudResults getFraudResults() {
      return m_FraudResults;
   }

   public String getPaymentOption() {
      return m_PaymentOption;
   }

   public PaymentProduct5402specificOutput getPaymentProduct5402specificOutput() {
      return m_PaymentProduct5402specificOutput;
   }

   public PaymentProduct840specificOutput getPaymentProduct840specificOutput() {
      return m_PaymentProduct840specificOutput;
   }

   public Long getPaymentProductId() {
      return m_PaymentProductId;
   }

   public Paymentproduct5500specificOutput getPaymentproduct5500specificOutput() {
      return m_Paymentproduct5500specificOutput;
   }

   public String getToken() {
      return m_Token;
   }

   public void setFraudResults(FraudResults fraudResults) {
      m_FraudResults = fraudResults;
   }

   public void setPaymentOption(String paymentOption) {
      m_PaymentOption = paymentOption;
   }

   public void setPaymentProduct5402specificOutput(PaymentProduct5402specificOutput paymentProduct5402specificOutput) {
      m_PaymentProduct5402specificOutput = paymentProduct5402specificOutput;
   }

   public void setPaymentProduct840specificOutput(PaymentProduct840specificOutput paymentProduct840specificOutput) {
      m_PaymentProduct840specificOutput = paymentProduct840specificOutput;
   }

   public void setPaymentProductId(Long paymentProductId) {
      m_PaymentProductId = paymentProductId;
   }

   public void setPaymentproduct5500specificOutput(Paymentproduct5500specificOutput paymentproduct5500specificOutput) {
      m_Paymentproduct5500specificOutput = paymentproduct5500specificOutput;
   }

   public void setToken(String token) {
      m_Token = token;
   }

   /**
    * Produces a node named redirectPaymentMethodSpecificOutput whose children are added in field
    * order. Nested objects are passed to jsonAddChild as containers rather than being converted
    * here first.
    */
   public JsonNode toJsonNode() {

      // Create the node.
      JsonNode jsonNode = new JsonNode("redirectPaymentMethodSpecificOutput");

      // Add all children.
      if (m_PaymentProductId != null) jsonAddChild(jsonNode, "paymentProductId", m_PaymentProductId);
      // Nothing is added for a null field, so an object from the no-argument constructor yields a
      // named node with no children.
      if (m_FraudResults != null) jsonAddChild(jsonNode, "fraudResults", m_FraudResults);
      if (m_PaymentProduct840specificOutput != null) jsonAddChild(jsonNode, "paymentProduct840SpecificOutput", m_PaymentProduct840specificOutput);
      if (m_Paymentproduct5500specificOutput != null) jsonAddChild(jsonNode, "paymentproduct5500SpecificOutput", m_Paymentproduct5500specificOutput);
      if (m_PaymentProduct5402specificOutput != null) jsonAddChild(jsonNode, "paymentProduct5402SpecificOutput", m_PaymentProduct5402specificOutput);
      if (m_PaymentOption != null) jsonAddChild(jsonNode, "paymentOption", m_PaymentOption);
      if (m_Token != null) jsonAddChild(jsonNode, "token", m_Token);

      // Done.
      return jsonNode;
   }

   /**
    * Each field is first reset to null and then overwritten from the source.
    */
   public RedirectPaymentMethodSpecificOutput(RedirectPaymentMethodSpecificOutput redirectPaymentMethodSpecificOutput) {
      super(redirectPaymentMethodSpecificOutput);
      m_PaymentProductId = null;
      m_FraudResults = null;
      m_PaymentProduct840specificOutput = null;
      m_Paymentproduct5500specificOutput = null;
      m_PaymentProduct5402specificOutput = null;
      m_PaymentOption = null;
      m_Token = null;

      // Clone all complex attributes.
      m_PaymentProductId = redirectPaymentMethodSpecificOutput.m_PaymentProductId;
      // A null nested object stays null. A non-null one is copied through its own copy
      // constructor, so later changes to the copy's nested objects do not reach the source.
      m_FraudResults = (redirectPaymentMethodSpecificOutput.m_FraudResults != null) ? new FraudResults(redirectPaymentMethodSpecificOutput.m_FraudResults) : null;
      m_PaymentProduct840specificOutput = (redirectPaymentMethodSpecificOutput.m_PaymentProduct840specificOutput != null) ? new PaymentProduct840specificOutput(redirectPaymentMethodSpecificOutput.m_PaymentProduct840specificOutput) : null;
      m_Paymentproduct5500specificOutput = (redirectPaymentMethodSpecificOutput.m_Paymentproduct5500specificOutput != null) ? new Paymentproduct5500specificOutput(redirectPaymentMethodSpecificOutput.m_Paymentproduct5500specificOutput) : null;
      m_PaymentProduct5402specificOutput = (redirectPaymentMethodSpecificOutput.m_PaymentProduct5402specificOutput != null) ? new PaymentProduct5402specificOutput(redirectPaymentMethodSpecificOutput.m_PaymentProduct5402specificOutput) : null;
      // Strings and Longs are immutable, so sharing them works the same as copying them.
      m_PaymentOption = redirectPaymentMethodSpecificOutput.m_PaymentOption;
      m_Token = redirectPaymentMethodSpecificOutput.m_Token;
   }
}
