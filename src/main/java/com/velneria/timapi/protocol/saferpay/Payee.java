package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Payee bank details. Iban is mandatory and the other fields are optional.
 */
public class Payee extends SaferpayContainer
{
  private String m_Iban = null;     // mandatory
  private String m_HolderName = null;     // optional
  private String m_Bic = null;     // optional
  private String m_BankName = null;     // optional


  /**
   * Creates a new Payee instance.
   */
  public Payee()
  {
    super();
  }


  /**
   * Creates a new Payee instance.
   *
   * @param other  Properties have the same values as in the specified instance.
   */
  public Payee(Payee other)
  {
    super(other);
    // All fields are Strings, so plain assignment leaves the copy independent of the original.
    m_Iban = other.m_Iban;
    m_HolderName = other.m_HolderName;
    m_Bic = other.m_Bic;
    m_BankName = other.m_BankName;
  }


  /**
   * Creates a new Payee instance.
   *
   * @param node  The JSON node.
   */
  public Payee(JsonNode node)
  {
    super();
    // The JSON keys are "IBAN" and "BIC" in upper case, unlike the field names, and toJsonNode
    // uses the same keys. IBAN is read unconditionally, so the node must contain it.
    m_Iban = (String)(jsonGetChild(node, "IBAN").getValue());
    if (jsonHasChild(node, "HolderName"))
      m_HolderName = (String)(jsonGetChild(node, "HolderName").getValue());
    if (jsonHasChild(node, "BIC"))
      m_Bic = (String)(jsonGetChild(node, "BIC").getValue());
    if (jsonHasChild(node, "BankName"))
      m_BankName = (String)(jsonGetChild(node, "BankName").getValue());
  }


  /**
   * Gets the object as JSON node. It can be encoded.
   *
   * @return  The object as JSON node.
   */
  @Override
  public JsonNode toJsonNode()
  {
    JsonNode node = new JsonNode("Payee");
    // This is added without a null check, unlike the optional fields below, so set Iban before
    // serializing.
    jsonAddChild(node, "IBAN", m_Iban);
    if (m_HolderName != null)
      jsonAddChild(node, "HolderName", m_HolderName);
    if (m_Bic != null)
      jsonAddChild(node, "BIC", m_Bic);
    if (m_BankName != null)
      jsonAddChild(node, "BankName", m_BankName);
    return node;
  }


  /**
   * Gets the value of Iban. 
   *
   * @return  The current value of Iban.
   */
  public String getIban()
  {
    return m_Iban;
  }


  /**
   * Gets the value of HolderName. 
   *
   * @return  The current value of HolderName.
   */
  public String getHolderName()
  {
    return m_HolderName;
  }


  /**
   * Gets the value of Bic. 
   *
   * @return  The current value of Bic.
   */
  public String getBic()
  {
    return m_Bic;
  }


  /**
   * Gets the value of BankName. 
   *
   * @return  The current value of BankName.
   */
  public String getBankName()
  {
    return m_BankName;
  }


  /**
   * Sets the value of Iban. 
   *
   * @param v  The new value of Iban.
   */
  public void setIban(String v)
  {
    m_Iban = v;
  }


  /**
   * Sets the value of HolderName. 
   *
   * @param v  The new value of HolderName.
   */
  public void setHolderName(String v)
  {
    m_HolderName = v;
  }


  /**
   * Sets the value of Bic. 
   *
   * @param v  The new value of Bic.
   */
  public void setBic(String v)
  {
    m_Bic = v;
  }


  /**
   * Sets the value of BankName. 
   *
   * @param v  The new value of BankName.
   */
  public void setBankName(String v)
  {
    m_BankName = v;
  }

}
