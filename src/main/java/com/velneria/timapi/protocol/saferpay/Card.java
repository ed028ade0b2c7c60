package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents an Card
 */
public class Card extends SaferpayContainer
{
   // Masked credit card number consisting of first 6 numbers (defining the credit card type 
   // according to the BIN range), some 6 ‘X’ and the last 4 original credit card numbers (reference)
   private String m_MaskedNumber = null;
   // Year of the credit card expiry date
   private Long m_ExpYear = null;
   // Month of the credit card expiry date
   private Long m_ExpMonth = null;
   // Card holder's name
   private String m_HolderName    = null;
   // Verification code of the card (stored bank accounts and invoices only have Id). 3 digits right 
    // of the credit card number on the signature strip for VISA, MasterCard, 4 digits at the top right
    // of the card front for American Express  
   private String m_VerificationCode = null;

   /**
    * Creates a new Card
    */
   public Card()
   {
      super();
   }

   /**
    * Returns the month of the credit card expiry date
    * @return Long containing the month of the credit card expiry date
    */
   public Long getExpMonth()
   {
      return m_ExpMonth;
   }

   /**
    * Returns the year of the credit card expiry date
    * @return Long containing the year of the credit card expiry date
    */
   public Long getExpYear()
   {
      return m_ExpYear;
   }

   /**
    * Returns the card holder's name
    * @return String containing the card holder's name
    */
   public String getHolderName()
   {
      return m_HolderName;
   }

   /**
    * Returns the masked credit card number consisting of first 6 numbers (defining the credit card type 
     * according to the BIN range), some 6 ‘X’ and the last 4 original credit card numbers (reference)
    * @return String containing the masked credit card number consisting of first 6 numbers (defining the credit card type 
     * according to the BIN range), some 6 ‘X’ and the last 4 original credit card numbers (reference)
    */
   public String getMaskedNumber()
   {
      return m_MaskedNumber;
   }

   /**
    * Returns the verification code of the card (3 digits right 
    * of the credit card number on the signature strip for VISA, MasterCard, 4 digits at the top right
    * of the card front for American Express)  
    * @return String containing the verification code of the card (3 digits right 
    * of the credit card number on the signature strip for VISA, MasterCard, 4 digits at the top right
    * of the card front for American Express)  
    */
   public String getVerificationCode()
   {
      return m_VerificationCode;
   }

   /**
    * Sets the month of the credit card expiry date
    * @param expMonth Long containing the month of the credit card expiry date
    */
   public void setExpMonth(Long expMonth)
   {
      m_ExpMonth = expMonth;
   }

   /**
    * Sets the Year of the credit card expiry date
    * @param expYear Long containing the Year of the credit card expiry date
    */
   public void setExpYear(Long expYear)
   {
      m_ExpYear = expYear;
   }

   /**
    * Sets the Card holder's name
    * @param holderName String containing the Card holder's name
    */
   public void setHolderName(String holderName)
   {
      m_HolderName = holderName;
   }

   /**
    * Sets the Masked credit card number consisting of first 6 numbers (defining the credit card type 
     * according to the BIN range), some 6 ‘X’ and the last 4 original credit card numbers (reference)
    * @param maskedNumber String containing the Masked credit card number consisting of first 6 numbers (defining the credit card type 
     * according to the BIN range), some 6 ‘X’ and the last 4 original credit card numbers (reference)
    */
   public void setMaskedNumber(String maskedNumber)
   {
      m_MaskedNumber = maskedNumber;
   }

   /**
    * Sets the verification code of the card (3 digits right 
    * of the credit card number on the signature strip for VISA, MasterCard, 4 digits at the top right
    * of the card front for American Express)  
    * @param verificationCode String containing the verification code of the card (3 digits right 
    * of the credit card number on the signature strip for VISA, MasterCard, 4 digits at the top right
    * of the card front for American Express)  
    */
   public void setVerificationCode(String verificationCode)
   {
      m_VerificationCode = verificationCode;
   }

   /**
    * Returns the Json representation of the Card object
    */
   @Override
   public JsonNode toJsonNode()
   {
   	 JsonNode childNode = new JsonNode("Card");
   	 
   	 // Add Card Data
   	 jsonAddChild(childNode, "MaskedNumber", m_MaskedNumber);
   	 // MaskedNumber, ExpYear and ExpMonth are always written, even when null. HolderName and
   	 // VerificationCode are written only when set. The expiry values go out as numbers, not
   	 // strings, and the month is not checked to lie in 1 to 12.
   	 jsonAddChild(childNode, "ExpYear", m_ExpYear);
     jsonAddChild(childNode, "ExpMonth", m_ExpMonth);
     // The holder name and verification code are optional; an unset value is left out rather than
     // sent as null.
     if( m_HolderName != null )
   	    jsonAddChild(childNode, "HolderName", m_HolderName);
     if( m_VerificationCode != null )
   	    jsonAddChild(childNode, "VerificationCode", m_VerificationCode);
     
     return childNode;
   }

	/**
    * Returns a deep copy of the Card Object param
    * @param copy The Card object to be deep copied
    */
	public Card(Card copy)
	{
		super(copy);
		
		// The Strings and Longs are all immutable, so sharing the references gives an independent
		// copy.
		m_MaskedNumber    = copy.m_MaskedNumber;
	    m_ExpYear         = copy.m_ExpYear;
        m_ExpMonth        = copy.m_ExpMonth;
	    m_HolderName      = copy.m_HolderName;
        m_VerificationCode = copy.m_VerificationCode;
	}

	/**
	 * Parses a Card JsonNode and creates an object of class Card
	 * @param node The JsonNode that will be parsed
	 */
   public Card(JsonNode node)
   {
   	 // Get Card Data
   	 m_MaskedNumber = (String)jsonGetChild(node,"MaskedNumber").getValue();
   	 // ExpYear and ExpMonth are required and must be Long values in the node. A missing child
   	 // fails on the lookup, and any other numeric type throws a ClassCastException on the cast.
   	 m_ExpYear = ((Long)jsonGetChild(node,"ExpYear").getValue()).longValue();
     m_ExpMonth = ((Long)jsonGetChild(node,"ExpMonth").getValue()).longValue();
     // HolderName and VerificationCode are optional and stay null when absent, matching what
     // toJsonNode leaves out.
     if(jsonHasChild(node,"HolderName") )
   	    m_HolderName = (String)jsonGetChild(node,"HolderName").getValue();
     if(jsonHasChild(node,"VerificationCode") )
   	    m_VerificationCode = (String)jsonGetChild(node,"VerificationCode").getValue();
   }
}
