/*
 * Models a card-activation request, preset to function group "FinTransaction" and function
 * "ActivateCard", and converts it to and from an XmlNode tree. Callers either build one with the
 * no-argument constructor and setters and then call toXmlNode, or get one from a received node
 * through the XmlNode constructor or the nested Factory. Optional fields stay null until set, and
 * toXmlNode leaves out every null field. The copy constructor gives a second instance whose
 * TransactionData and MerchantOptionList are new objects.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ActivateCard extends SixmlMessage
{
  public Request_ActivateCard()
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_Language = null;
    setFunctionGroup("FinTransaction");
    setFunction("ActivateCard");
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
    // The root is always "sixml:Request" with the namespace declaration set first. Header values
    // become attributes and payload fields become child elements, in the order TransactionData,
    // MerchantOptionList, Language.
    XmlNode result = new XmlNode("sixml:Request");
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    if (m_TransactionData != null)
      xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
    if (m_MerchantOptionList != null)
      xmlAddChild(result, "sixml:MerchantOptionList", m_MerchantOptionList);
    if (m_Language != null)
      xmlAddChild(result, "sixml:Language", m_Language);
    return result;
  }

  public Request_ActivateCard(Request_ActivateCard src)
  {
    // Strings and the Long are immutable, so sharing them with src is harmless. The two compound
    // fields are rebuilt through their own copy constructors, so setting fields on the copy's
    // objects does not touch the objects src holds.
    super(src);
    m_FunctionGroup = src.m_FunctionGroup;
    m_Function = src.m_Function;
    m_SequenceNumber = src.m_SequenceNumber;
    m_TransactionData = (src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null);
    m_MerchantOptionList = (src.m_MerchantOptionList != null ? new MerchantOptionList(src.m_MerchantOptionList) : null);
    m_Language = src.m_Language;
  }

  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode node)
    {
      return new Request_ActivateCard(node);
    }
  }

  /**
   * Unlike the no-argument constructor this sets no defaults, so a node without FunctionGroup or
   * Function attributes leaves those fields null.
   */
  public Request_ActivateCard(XmlNode node)
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_TransactionData = null;
    m_MerchantOptionList = null;
    m_Language = null;
    if (xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if (xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // An empty attribute becomes 0, so SequenceNumber="" gives 0L and "17" gives 17L. Any other
    // non-numeric text makes Long.parseLong throw NumberFormatException.
    if (xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
    if (xmlHasChild(node, "sixml:TransactionData"))
      m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
    if (xmlHasChild(node, "sixml:MerchantOptionList"))
      m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
    // Language is read from the child element's text content rather than from an attribute.
    if (xmlHasChild(node, "sixml:Language"))
      m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
  }

  private String m_FunctionGroup;
  private String m_Function;
  private Long m_SequenceNumber;
  private TransactionData m_TransactionData;
  private MerchantOptionList m_MerchantOptionList;
  private String m_Language;
}
