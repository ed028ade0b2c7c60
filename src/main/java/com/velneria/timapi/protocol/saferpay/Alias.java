package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents an Alias that is used as a means to identify a unique payment method
 */
public class Alias extends SaferpayContainer
{
   // Alias is a local identifier which identifies a client's payment method (leased credit card number, 
    // bank account) (unique, reference)
   private String m_Id = null;
   // Verification code of the card (stored bank accounts and invoices only have Id). 3 digits right 
    // of the credit card number on the signature strip for VISA, MasterCard, 4 digits at the top right
    // of the card front for American Express  
   private String m_VerificationCode = null;
   
   /**
    * Creates a new Alias
    */
   public Alias()
   {
      super();
   }
   
   /**
    * Returns the local identifier of the client's payment method
    * @return String containing the local identifier of the client's payment method
    */
   public String getId()
   {
      return m_Id;
   }

   /**
    * Returns the verification code of the card, bank accounts and invoices only have an ID 
    * @return String containing the verification code of the card, bank accounts and invoices only have an ID
    */
   public String getVerificationCode()
   {
      return m_VerificationCode;
   }

   /**
    * Sets the Local identifier to be the identifier of the client's payment method 
    * @param id String containing the Local identifier to be the identifier of the client's payment method
    */
   public void setId(String id)
   {
      m_Id = id;
   }

   /**
    * Sets the verification code of the card, bank accounts and invoices only have an ID 
    * @param verificationCode String containing the verification code of the card, bank accounts and invoices only have an ID
    */
   public void setVerificationCode(String verificationCode)
   {
      m_VerificationCode = verificationCode;
   }

   /**
    * Returns the Json representation of the Alias object
    */
   @Override
   public JsonNode toJsonNode()
   {
   	 // Id is always written, even when null. VerificationCode is left out when unset, so stored
   	 // bank accounts and invoices, which only have an Id, serialize without it.
   	 JsonNode childNode = new JsonNode("Alias");
   	 
   	 // Add Id and VerificationCode to the JsonNode
   	 jsonAddChild(childNode, "Id", m_Id);
   	 if( m_VerificationCode != null )
   	    jsonAddChild(childNode, "VerificationCode", m_VerificationCode);
     
     return childNode;
   }

   /**
    * Returns a deep copy of the Alias Object param
    * @param copy The Alias object to be deep copied
    */
	public Alias(Alias copy)
	{
		super(copy);
		
	    // Both fields are immutable Strings, so sharing the references still gives an independent
	    // copy.
	    m_Id = copy.m_Id;
	    m_VerificationCode = copy.m_VerificationCode;
	}

	/**
	 * Parses an Alias JsonNode and creates an object of class Alias
	 * @param node The JsonNode that will be parsed
	 */
   public Alias(JsonNode node)
   {
   	 // Id is required here, while VerificationCode is read only when the node has it and otherwise
   	 // stays null. This mirrors toJsonNode, so a parsed Alias serializes back to the same keys.
   	 m_Id = (String)jsonGetChild(node,"Id").getValue();
   	 
   	 if(jsonHasChild(node,"VerificationCode") )
   	    m_VerificationCode = (String)jsonGetChild(node,"VerificationCode").getValue();
   }
}
