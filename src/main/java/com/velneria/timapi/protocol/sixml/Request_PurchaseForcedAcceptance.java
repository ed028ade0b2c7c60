/*
 * Models a mail-ordered purchase as a message that turns into and back from an XmlNode, with the
 * same layout as the forced-acceptance request except that it has no tip amount. The no-argument
 * constructor presets the operation names, setters fill the optional parts, and toXmlNode writes
 * each field that is not null. The XmlNode constructor reads those fields back. The nested Factory
 * builds an instance from a parsed node, and the copy constructor gives the copy its own nested
 * parts.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseForcedAcceptance extends SixmlMessage {

  /**
   * Each field stays null until it is set or parsed, and toXmlNode writes an attribute or element
   * only for a field that is not null.
   */
  private String m_FunctionGroup;
  private String m_Function;
  /**
   * SequenceNumber is written as an attribute of the request element, while UsrId below becomes a
   * child element.
   */
  private Long m_SequenceNumber;
  private Long m_UsrId;
  private Amount m_Amount;
  private AmountTip m_AmountTip;
  private TransactionData m_TransactionData;
  private MerchantOptionList m_MerchantOptionList;
  private CustomerData m_CustomerData;
  private String m_Language;
  private Basket m_Basket;


  /**
   * Clears every field and then names the operation, so a new request already carries
   * FunctionGroup FinTransaction and Function PurchaseForcedAcceptance. The setters can overwrite
   * both.
   */
  public Request_PurchaseForcedAcceptance() {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_UsrId = null;
    m_Amount = null;
    m_AmountTip = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_CustomerData = null;
    m_Language = null;
    m_Basket = null;
    setFunctionGroup("FinTransaction");
    setFunction("PurchaseForcedAcceptance");
  }

  public Amount getAmount() {
    return m_Amount;
  }  

  public AmountTip getAmountTip() {
    return m_AmountTip;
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

  public void setAmountTip(AmountTip arg) {
    m_AmountTip = arg;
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
   * FunctionGroup, Function and SequenceNumber become attributes of sixml:Request. The other
   * fields become child elements in this fixed order: UsrId, Amount, AmountTip, TransactionData,
   * MerchantOptionList, CustomerData, Language, Basket. A request made only with the default
   * constructor yields the namespace declaration plus the two name attributes.
   */
  @Override
    public XmlNode toXmlNode() {
    XmlNode result = new XmlNode("sixml:Request");
    // The namespace attribute is set on every call, even when all fields are null.
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    // Long values are written as decimal text, so a UsrId of 42 becomes the element text 42.
    if (m_UsrId != null)
      xmlAddChild(result, "sixml:UsrId", m_UsrId.toString());
    if (m_Amount != null)
      xmlAddChild(result, "sixml:Amount", m_Amount);
    if (m_AmountTip != null)
      xmlAddChild(result, "sixml:AmountTip", m_AmountTip);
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
   * Strings and Long values are shared by reference, which is sound because both types are
   * immutable. Each nested part is rebuilt through its own copy constructor, so the copy does not
   * hold the source's nested objects.
   */
  public Request_PurchaseForcedAcceptance(Request_PurchaseForcedAcceptance other) {
    super(other);
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_UsrId = null;
    m_Amount = null;
    m_AmountTip = null;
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
    if (other.m_AmountTip != null)
      m_AmountTip = new AmountTip(other.m_AmountTip);
    else
      m_AmountTip = null;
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
   * Reverses toXmlNode. It presets nothing, unlike the default constructor, so a node without
   * FunctionGroup or Function attributes leaves those fields null.
   */
  public Request_PurchaseForcedAcceptance(XmlNode node) {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_UsrId = null;
    m_Amount = null;
    m_AmountTip = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_CustomerData = null;
    m_Language = null;
    m_Basket = null;
    
    if(xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if(xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // An attribute that is present but empty becomes 0 rather than null: SequenceNumber="" gives 0
    // and "17" gives 17. Non-numeric text makes Long.parseLong throw NumberFormatException.
    if(xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = (xmlGetAttribute(node, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
    // The same rule applies to the UsrId element text: an empty element gives 0 and other text
    // must parse as a long.
    if(xmlHasChild(node, "sixml:UsrId"))
      m_UsrId = (xmlGetChild(node, "sixml:UsrId").getTextContent().isEmpty()) ? 0 : Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent());
    if(xmlHasChild(node, "sixml:Amount"))
      m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
    if(xmlHasChild(node, "sixml:AmountTip"))
      m_AmountTip = new AmountTip(xmlGetChild(node, "sixml:AmountTip"));
    if(xmlHasChild(node, "sixml:TransactionData"))
      m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
    if(xmlHasChild(node, "sixml:MerchantOptionList"))
      m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
    if(xmlHasChild(node, "sixml:CustomerData"))
      m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
    // Language keeps the element text as it is, so an empty element yields an empty string rather
    // than null.
    if(xmlHasChild(node, "sixml:Language"))
      m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
    if(xmlHasChild(node, "sixml:Basket"))
      m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
  }


  /**
   * Gives generic message parsing a way to build this request type from a node, through the
   * XmlNode constructor.
   */
  public static class Factory implements SixmlMessageFactories.Factory {

    public SixmlMessage createMessage(XmlNode node) {
      return new Request_PurchaseForcedAcceptance(node);  
    }

  };

};
