/*
 * Carries the paid and refunded totals of a redirect refund as two Long values under a
 * redirectRefundMethodSpecificOutput JSON node. Unlike the optional fields of its sibling
 * containers, both values are read and written with no presence or null check.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class RedirectRefundMethodSpecificOutput extends OgoneContainer {

   private Long m_TotalAmountPaid;
   private Long m_TotalAmountRefunded;

   public RedirectRefundMethodSpecificOutput() {
      m_TotalAmountPaid = null;
      m_TotalAmountRefunded = null;
   }

   /**
    * Both children are fetched directly, so the input is expected to contain totalAmountPaid and
    * totalAmountRefunded, each stored as a Long.
    */
   public RedirectRefundMethodSpecificOutput(JsonNode jsonNode) {
      m_TotalAmountPaid = (Long)(jsonGetChild(jsonNode, "totalAmountPaid").getValue());
      m_TotalAmountRefunded = (Long)(jsonGetChild(jsonNode, "totalAmountRefunded").getValue());
   }

   public Long getTotalAmountPaid() {
      return m_TotalAmountPaid;
   }

   public Long getTotalAmountRefunded() {
      return m_TotalAmountRefunded;
   }

   public void setTotalAmountPaid(Long totalAmountPaid) {
      m_TotalAmountPaid = totalAmountPaid;
   }

   public void setTotalAmountRefunded(Long totalAmountRefunded) {
      m_TotalAmountRefunded = totalAmountRefunded;
   }

   /**
    * jsonAddChild is called for both fields even when they are null, so a default-constructed
    * instance still passes both keys with null values.
    */
   public JsonNode toJsonNode() {

      // Create the node.
      JsonNode jsonNode = new JsonNode("redirectRefundMethodSpecificOutput");

      // Add all children.
      jsonAddChild(jsonNode, "totalAmountPaid", m_TotalAmountPaid);
      jsonAddChild(jsonNode, "totalAmountRefunded", m_TotalAmountRefunded);

      // Done.
      return jsonNode;
   }

   public RedirectRefundMethodSpecificOutput(RedirectRefundMethodSpecificOutput redirectRefundMethodSpecificOutput) {
      super(redirectRefundMethodSpecificOutput);
      m_TotalAmountPaid = redirectRefundMethodSpecificOutput.m_TotalAmountPaid;
      m_TotalAmountRefunded = redirectRefundMethodSpecificOutput.m_TotalAmountRefunded;
   }
}
