/*
 * Wraps a single optional merchant reference string that is read from and written to a JSON node
 * named references. The key is written only when the value is non-null.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class References extends OgoneContainer {

   private String m_MerchantReference;

   public References() {
      m_MerchantReference = null;
   }

   /**
    * A missing key leaves the field at its default null.
    */
   public References(JsonNode jsonNode) {
      if (jsonHasChild(jsonNode, "merchantReference")) m_MerchantReference = (String)(jsonGetChild(jsonNode, "merchantReference").getValue());
   }

   public String getMerchantReference() {
      return m_MerchantReference;
   }

   public void setMerchantReference(String merchantReference) {
      m_MerchantReference = merchantReference;
   }

   public JsonNode toJsonNode() {

      // Create the node.
      JsonNode jsonNode = new JsonNode("references");

      // Add all children.
      if (m_MerchantReference != null) jsonAddChild(jsonNode, "merchantReference", m_MerchantReference);

      // Done.
      return jsonNode;
   }

   /**
    * Sharing the String reference is enough for an independent copy, since strings are immutable.
    */
   public References(References references) {
      super(references);
      m_MerchantReference = references.m_MerchantReference;
   }
}
