package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * This class represents a BankAccount 
 */
public class BankAccount extends SaferpayContainer
{
   // International bank account number (IBAN)
   private String m_Iban = null;
   // Bank account holder's name 
   private String m_HolderName = null;
   // Bank Identifier Code (BIC)
   private String m_Bic = null;
   // Bank name
   private String m_BankName = null;

   /**
    * Creates a new BankAccount
    */
   public BankAccount()
   {
      super();
   }
   
   /**
    * Returns the bank's name
    * @return String containing the bank's name
    */
   public String getBankName()
   {
      return m_BankName;
   }

   /**
    * Returns the Bank Identifier Code (BIC)
    * @return String containing the Bank Identifier Code (BIC)
    */
   public String getBic()
   {
      return m_Bic;
   }

   /**
    * Returns the Bank account holder's name
    * @return String containing the Bank account holder's name
    */
   public String getHolderName()
   {
      return m_HolderName;
   }

   /**
    * Returns the International bank account number (IBAN)
    * @return String containing the International bank account number (IBAN)
    */
   public String getIban()
   {
      return m_Iban;
   }

   /**
    * Sets the bank's name 
    * @param bankName String containing the bank's name
    */
   public void setBankName(String bankName)
   {
      m_BankName = bankName;
   }

   /**
    * Sets the BIC 
    * @param bic String containing the BIC
    */
   public void setBic(String bic)
   {
      m_Bic = bic;
   }

   /**
    * Sets the Bank account holder's name
    * @param holderName String containing the Bank account holder's name
    */
   public void setHolderName(String holderName)
   {
      m_HolderName = holderName;
   }

   /**
    * Sets the IBAN
    * @param iban String containing the IBAN
    */
   public void setIban(String iban)
   {
      m_Iban = iban;
   }

   /**
    * Returns the Json representation of the BankAccount object
    */
   @Override
   public JsonNode toJsonNode()
   {
      // IBAN is always written, even when null. HolderName, BIC and BankName are added only when
      // set, so an unset optional field is absent from the JSON rather than present as null.
      JsonNode childNode = new JsonNode("BankAccount");
      
   	  // IBAN
      jsonAddChild(childNode, "IBAN", m_Iban);
      if( m_HolderName != null )
   	     jsonAddChild(childNode, "HolderName", m_HolderName);
      if( m_Bic != null )
   	     jsonAddChild(childNode, "BIC", m_Bic);
      // the bank name
      if( m_BankName != null )
   	     jsonAddChild(childNode, "BankName", m_BankName);

      return childNode;
   }

   /**
    * Returns a deep copy of the BankAccount Object param
    * @param copy The BankAccount object to be deep copied
    */
	public BankAccount(BankAccount copy)
	{	super(copy);
		
		// All four fields are immutable Strings, so copying the references is enough for an
		// independent copy.
		m_Iban = copy.m_Iban;
		m_HolderName = copy.m_HolderName;
		m_Bic = copy.m_Bic;
		m_BankName = copy.m_BankName;
	}

	/**
	 * Parses an BankAccount JsonNode and creates an object of class BankAccount
	 * @param node The JsonNode that will be parsed
	 */
   public BankAccount(JsonNode node)  
   {
   	// IBAN
   	m_Iban = (String)jsonGetChild(node,"IBAN").getValue();
   	// IBAN is read unconditionally and is the only required key. Each optional key is read only
   	// when present, so a missing one leaves its field null and toJsonNode will leave it out again.
   	if(jsonHasChild(node,"HolderName"))
   	   m_HolderName = (String)jsonGetChild(node,"HolderName").getValue();

   	// BIC
   	if(jsonHasChild(node,"BIC"))
   	   m_Bic = (String)jsonGetChild(node,"BIC").getValue();
   	// the bank name
   	if(jsonHasChild(node,"BankName"))   
   	   m_BankName = (String)jsonGetChild(node,"BankName").getValue();
   }
}
