/*
 * Holds two optional text values, eligibility and type, which are read from and written back to a
 * JSON node named protectionEligibility. Each field is read only if its key is present and written
 * only if it is non-null, so an absent key stays absent after parsing and writing again.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class ProtectionEligibility extends OgoneContainer {

   private String m_Eligibility;
   private String m_Type;

   public ProtectionEligibility() {
      m_Eligibility = null;
      m_Type = null;
   }

   /**
    * A field whose key is missing keeps Java's default null, and a value that is not a String
    * fails the cast.
    */
   public ProtectionEligibility(JsonNode jsonNode) {
      if (jsonHasChild(jsonNode, "eligibility")) m_Eligibility = (String)(jsonGetChild(jsonNode, "eligibility").getValue());
      if (jsonHasChild(jsonNode, "type")) m_Type = (String)(jsonGetChild(jsonNode, "type").getValue());
   }

   public String getEligibility() {
      return m_Eligibility;
   }

   public String getType() {
      return m_Type;
   }

   public void setEligibility(String eligibility) {
      m_Eligibility = eligibility;
   }

   public void setType(String type) {
      m_Type = type;
   }

   public JsonNode toJsonNode() {

      // Create the node.
      JsonNode jsonNode = new JsonNode("protectionEligibility");

      // Add all children.
      if (m_Eligibility != null) jsonAddChild(jsonNode, "eligibility", m_Eligibility);
      if (m_Type != null) jsonAddChild(jsonNode, "type", m_Type);

      // Done.
      return jsonNode;
   }

   /**
    * Strings are immutable, so sharing the references is enough for an independent copy.
    */
   public ProtectionEligibility(ProtectionEligibility protectionEligibility) {
      super(protectionEligibility);
      m_Eligibility = protectionEligibility.m_Eligibility;
      m_Type = protectionEligibility.m_Type;
   }
}
