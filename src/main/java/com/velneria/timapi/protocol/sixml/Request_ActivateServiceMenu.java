/*
 * Models the "Admin"/"ActivateServiceMenu" request, which carries only the three header values
 * FunctionGroup, Function and SequenceNumber and no payload. It is built with setters and
 * serialized by toXmlNode, or rebuilt from a received node via the XmlNode constructor or the
 * nested Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ActivateServiceMenu extends SixmlMessage
{
  public Request_ActivateServiceMenu()
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    setFunctionGroup("Admin");
    setFunction("ActivateServiceMenu");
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

  @Override
  public XmlNode toXmlNode()
  {
    // Each header value becomes an attribute of the "sixml:Request" element only when it is
    // non-null, so an unset sequence number is left out rather than written as empty.
    XmlNode result = new XmlNode("sixml:Request");
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    return result;
  }

  public Request_ActivateServiceMenu(Request_ActivateServiceMenu src)
  {
    // All three fields are immutable types, so copying the references is enough.
    super(src);
    m_FunctionGroup = src.m_FunctionGroup;
    m_Function = src.m_Function;
    m_SequenceNumber = src.m_SequenceNumber;
  }

  public static class Factory implements SixmlMessageFactories.Factory
  {
    @Override
    public SixmlMessage createMessage(XmlNode node)
    {
      return new Request_ActivateServiceMenu(node);
    }
  }

  /**
   * No defaults are applied here, and absent attributes leave their fields null.
   */
  public Request_ActivateServiceMenu(XmlNode node)
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    if (xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if (xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // An empty attribute yields 0L and "5" yields 5L. Non-numeric text throws
    // NumberFormatException.
    if (xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
  }

  private String m_FunctionGroup;
  private String m_Function;
  private Long m_SequenceNumber;
}
