/*
 * Models the "NonFinTransaction"/"AgeCheck" request, whose only payload is an optional
 * TransactionData child beside the header attributes. Instances are built with defaults and
 * setters and serialized by toXmlNode, or rebuilt from a received node through the XmlNode
 * constructor or the nested Factory. Null fields are skipped on output, and fields missing from
 * the input stay null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_AgeCheck extends SixmlMessage
{
  public Request_AgeCheck()
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_TransactionData = null;
    setFunctionGroup("NonFinTransaction");
    setFunction("AgeCheck");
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
    XmlNode result = new XmlNode("sixml:Request");
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    // TransactionData is the only possible child element, so without it the request is just the
    // root element with its attributes.
    if (m_TransactionData != null)
      xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
    return result;
  }

  public Request_AgeCheck(Request_AgeCheck src)
  {
    super(src);
    m_FunctionGroup = src.m_FunctionGroup;
    m_Function = src.m_Function;
    m_SequenceNumber = src.m_SequenceNumber;
    // Only TransactionData needs a new object, because the other fields are immutable values
    // shared with src.
    m_TransactionData = (src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null);
  }

  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode node)
    {
      return new Request_AgeCheck(node);
    }
  }

  /**
   * No defaults are set here, so missing FunctionGroup or Function attributes leave those fields
   * null.
   */
  public Request_AgeCheck(XmlNode node)
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    m_TransactionData = null;
    if (xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if (xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // "" becomes 0L and "9" becomes 9L. Anything else that is non-numeric throws
    // NumberFormatException from Long.parseLong.
    if (xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
    if (xmlHasChild(node, "sixml:TransactionData"))
      m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
  }

  private String m_FunctionGroup;
  private String m_Function;
  private Long m_SequenceNumber;
  private TransactionData m_TransactionData;
}
