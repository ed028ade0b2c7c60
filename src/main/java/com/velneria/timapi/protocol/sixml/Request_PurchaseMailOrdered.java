/*
 * Models a purchase ordered by mail as a message that turns into and back from an XmlNode, with
 * the fields of the forced-acceptance request minus the tip amount. The default constructor names
 * the operation, the setters add optional parts, and toXmlNode writes each part that is not null.
 * The XmlNode constructor restores them, and the nested Factory creates instances from parsed
 * nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseMailOrdered extends SixmlMessage {

  /**
   * A null field means the matching attribute or child element is left out when serializing.
   */
  private String m_FunctionGroup;
  private String m_Function;
  /**
   * SequenceNumber becomes an attribute, while UsrId becomes a child element.
   */
  private Long m_SequenceNumber;
  private Long m_UsrId;
  private Amount m_Amount;
  private TransactionData m_TransactionData;
  private MerchantOptionList m_MerchantOptionList;
  private CustomerData m_CustomerData;
  private String m_Language;
  private Basket m_Basket;


  /**
   * After clearing the fields it sets FunctionGroup FinTransaction and Function
   * PurchaseMailOrdered, so these attributes appear in the XML unless a setter replaces them.
   */
  public Request_PurchaseMailOrdered() {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_UsrId = null;
    m_Amount = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_CustomerData = null;
    m_Language = null;
    m_Basket = null;
    setFunctionGroup("FinTransaction");
    setFunction("PurchaseMailOrdered");
  }

  public Amount getAmount() {
    return m_Amount;
  }  

  public Basket getBasket() {
    return m_Basket;
  }  

  public CustomerData getCustomerData() {
    return m_CustomerData;
  }  

  public String getFunction() {
    return m_Function;
  }  

  public String getFunctionGroup() {
    return m_FunctionGroup;
  }  

  public String getLanguage() {
    return m_Language;
  }  

  public MerchantOptionList getMerchantOptionList() {
    return m_MerchantOptionList;
  }  

  public Long getSequenceNumber() {
    return m_SequenceNumber;
  }  

  public TransactionData getTransactionData() {
    return m_TransactionData;
  }  

  public Long getUsrId() {
    return m_UsrId;
  }  


  public void setAmount(Amount arg) {
    m_Amount = arg;
  }

  public void setBasket(Basket arg) {
    m_Basket = arg;
  }

  public void setCustomerData(CustomerData arg) {
    m_CustomerData = arg;
  }

  public void setFunction(String arg) {
    m_Function = arg;
  }

  public void setFunctionGroup(String arg) {
    m_FunctionGroup = arg;
  }

  public void setLanguage(String arg) {
    m_Language = arg;
  }

  public void setMerchantOptionList(MerchantOptionList arg) {
    m_MerchantOptionList = arg;
  }

  public void setSequenceNumber(Long arg) {
    m_SequenceNumber = arg;
  }

  public void setTransactionData(TransactionData arg) {
    m_TransactionData = arg;
  }

  public void setUsrId(Long arg) {
    m_UsrId = arg;
  }



  /**
   * The first three fields become attributes. Children follow in fixed order: UsrId, Amount,
   * TransactionData, MerchantOptionList, CustomerData, Language, Basket. No AmountTip element is
   * ever produced here.
   */
  @Override
    public XmlNode toXmlNode() {
    XmlNode result = new XmlNode("sixml:Request");
    // The namespace declaration is added on every call, whatever the fields hold.
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    // The Long is written as decimal text, so a UsrId of 7 gives the element text 7.
    if (m_UsrId != null)
      xmlAddChild(result, "sixml:UsrId", m_UsrId.toString());
    if (m_Amount != null)
      xmlAddChild(result, "sixml:Amount", m_Amount);
    if (m_TransactionData != null)
      xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
    if (m_MerchantOptionList != null)
      xmlAddChild(result, "sixml:MerchantOptionList", m_MerchantOptionList);
    if (m_CustomerData != null)
      xmlAddChild(result, "sixml:CustomerData", m_CustomerData);
    if (m_Language != null)
      xmlAddChild(result, "sixml:Language", m_Language);
    if (m_Basket != null)
      xmlAddChild(result, "sixml:Basket", m_Basket);
    return result;
  }



  /**
   * Immutable strings and Long values are shared, while Amount, TransactionData,
   * MerchantOptionList, CustomerData and Basket are each rebuilt with their copy constructors, so
   * the two requests do not share those objects.
   */
  public Request_PurchaseMailOrdered(Request_PurchaseMailOrdered other) {
    super(other);
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_UsrId = null;
    m_Amount = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_CustomerData = null;
    m_Language = null;
    m_Basket = null;
    
    m_FunctionGroup = other.m_FunctionGroup;
    m_Function = other.m_Function;
    m_SequenceNumber = other.m_SequenceNumber;
    m_UsrId = other.m_UsrId;
    if (other.m_Amount != null)
      m_Amount = new Amount(other.m_Amount);
    else
      m_Amount = null;
    if (other.m_TransactionData != null)
      m_TransactionData = new TransactionData(other.m_TransactionData);
    else
      m_TransactionData = null;
    if (other.m_MerchantOptionList != null)
      m_MerchantOptionList = new MerchantOptionList(other.m_MerchantOptionList);
    else
      m_MerchantOptionList = null;
    if (other.m_CustomerData != null)
      m_CustomerData = new CustomerData(other.m_CustomerData);
    else
      m_CustomerData = null;
    m_Language = other.m_Language;
    if (other.m_Basket != null)
      m_Basket = new Basket(other.m_Basket);
    else
      m_Basket = null;
  }

  /**
   * Mirrors toXmlNode. Since nothing is preset, missing FunctionGroup or Function attributes stay
   * null instead of taking the defaults of the no-argument constructor.
   */
  public Request_PurchaseMailOrdered(XmlNode node) {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_UsrId = null;
    m_Amount = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_CustomerData = null;
    m_Language = null;
    m_Basket = null;
    
    if(xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if(xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // Empty attribute text maps to 0, so SequenceNumber="" gives 0 and "5" gives 5. Text that is
    // not a number makes Long.parseLong throw NumberFormatException.
    if(xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = (xmlGetAttribute(node, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
    // An empty UsrId element likewise becomes 0 rather than null.
    if(xmlHasChild(node, "sixml:UsrId"))
      m_UsrId = (xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty()) ? 0 : Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent());
    if(xmlHasChild(node, "sixml:Amount"))
      m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
    if(xmlHasChild(node, "sixml:TransactionData"))
      m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
    if(xmlHasChild(node, "sixml:MerchantOptionList"))
      m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
    if(xmlHasChild(node, "sixml:CustomerData"))
      m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
    // The text of the Language element is taken unchanged, so an empty element gives an empty
    // string.
    if(xmlHasChild(node, "sixml:Language"))
      m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
    if(xmlHasChild(node, "sixml:Basket"))
      m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
  }


  /**
   * Lets generic parsing create this request type from a node by calling the XmlNode constructor.
   */
  public static class Factory implements SixmlMessageFactories.Factory {

    public SixmlMessage createMessage(XmlNode node) {
      return new Request_PurchaseMailOrdered(node);  
    }

  };

};
