/*
 * Models an adjust-reservation request under function group "NonFinTransaction", with an optional
 * Amount, TransactionData, MerchantOptionList and Language alongside the header attributes.
 * Construction with defaults plus setters feeds toXmlNode for sending. The XmlNode constructor,
 * reached directly or through the nested Factory, rebuilds an instance from a received node. Only
 * non-null fields appear in the XML and only present attributes or children are read back, so a
 * field left null when writing is null again after parsing. The copy constructor creates new
 * Amount, TransactionData and MerchantOptionList objects from the source's.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_AdjustReservation extends SixmlMessage
{
  public Request_AdjustReservation()
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_Amount = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_Language = null;
    setFunctionGroup("NonFinTransaction");
    setFunction("AdjustReservation");
  }

  public Amount getAmount()
  {
    return m_Amount;
  }

  @Override
  public String getFunction()
  {
    return m_Function;
  }

  @Override
  public String getFunctionGroup()
  {
    return m_FunctionGroup;
  }

  public String getLanguage()
  {
    return m_Language;
  }

  public MerchantOptionList getMerchantOptionList()
  {
    return m_MerchantOptionList;
  }

  @Override
  public Long getSequenceNumber()
  {
    return m_SequenceNumber;
  }

  public TransactionData getTransactionData()
  {
    return m_TransactionData;
  }

  public void setAmount(Amount value)
  {
    m_Amount = value;
  }

  public void setFunction(String value)
  {
    m_Function = value;
  }

  public void setFunctionGroup(String value)
  {
    m_FunctionGroup = value;
  }

  public void setLanguage(String value)
  {
    m_Language = value;
  }

  public void setMerchantOptionList(MerchantOptionList value)
  {
    m_MerchantOptionList = value;
  }

  public void setSequenceNumber(Long value)
  {
    m_SequenceNumber = value;
  }

  public void setTransactionData(TransactionData value)
  {
    m_TransactionData = value;
  }

  @Override
  public XmlNode toXmlNode()
  {
    // Children are appended after the header attributes in the fixed order Amount,
    // TransactionData, MerchantOptionList, Language. Reordering these calls changes the order of
    // the emitted elements.
    XmlNode result = new XmlNode("sixml:Request");
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    if (m_Amount != null)
      xmlAddChild(result, "sixml:Amount", m_Amount);
    if (m_TransactionData != null)
      xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
    if (m_MerchantOptionList != null)
      xmlAddChild(result, "sixml:MerchantOptionList", m_MerchantOptionList);
    if (m_Language != null)
      xmlAddChild(result, "sixml:Language", m_Language);
    return result;
  }

  public Request_AdjustReservation(Request_AdjustReservation src)
  {
    // The String and Long fields are immutable and shared with src, while the three compound
    // fields get fresh instances. A null in src stays null instead of being passed to a copy
    // constructor.
    super(src);
    m_FunctionGroup = src.m_FunctionGroup;
    m_Function = src.m_Function;
    m_SequenceNumber = src.m_SequenceNumber;
    m_Amount = (src.m_Amount != null ? new Amount(src.m_Amount) : null);
    m_TransactionData = (src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null);
    m_MerchantOptionList = (src.m_MerchantOptionList != null ? new MerchantOptionList(src.m_MerchantOptionList) : null);
    m_Language = src.m_Language;
  }

  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode node)
    {
      return new Request_AdjustReservation(node);
    }
  }

  /**
   * This path applies no FunctionGroup or Function defaults, so those fields reflect only what the
   * node carries.
   */
  public Request_AdjustReservation(XmlNode node)
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_Amount = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_Language = null;
    if (xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if (xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // Empty SequenceNumber text maps to 0L, so "" gives 0 and "123" gives 123. Non-numeric text
    // makes Long.parseLong throw NumberFormatException.
    if (xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
    // Each child node that is present is passed to the matching type's XmlNode constructor.
    if (xmlHasChild(node, "sixml:Amount"))
      m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
    if (xmlHasChild(node, "sixml:TransactionData"))
      m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
    if (xmlHasChild(node, "sixml:MerchantOptionList"))
      m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
    // Language is taken from the child element's text content.
    if (xmlHasChild(node, "sixml:Language"))
      m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
  }

  private String m_FunctionGroup;
  private String m_Function;
  private Long m_SequenceNumber;
  private Amount m_Amount;
  private TransactionData m_TransactionData;
  private MerchantOptionList m_MerchantOptionList;
  private String m_Language;
}
