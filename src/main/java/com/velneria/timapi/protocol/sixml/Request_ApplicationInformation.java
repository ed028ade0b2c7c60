/*
 * Models the "Status"/"ApplicationInformation" request, made only of FunctionGroup, Function and
 * SequenceNumber attributes on a "sixml:Request" element. toXmlNode writes it for sending, and the
 * XmlNode constructor, also reached through the nested Factory, reads one back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ApplicationInformation extends SixmlMessage
{
  public Request_ApplicationInformation()
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    setFunctionGroup("Status");
    setFunction("ApplicationInformation");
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
    XmlNode result = new XmlNode("sixml:Request");
    xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null)
      xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
    if (m_Function != null)
      xmlSetAttribute(result, "Function", m_Function);
    // SequenceNumber is written in its decimal toString form, which the parsing constructor reads
    // back with Long.parseLong.
    if (m_SequenceNumber != null)
      xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
    return result;
  }

  public Request_ApplicationInformation(Request_ApplicationInformation src)
  {
    // Copying references is enough because String and Long are immutable.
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
      return new Request_ApplicationInformation(node);
    }
  }

  /**
   * Fields start null and are set only for attributes that are present, with no "Status" default
   * applied.
   */
  public Request_ApplicationInformation(XmlNode node)
  {
    m_FunctionGroup = null;
    m_Function = null;
    m_SequenceNumber = null;
    if (xmlHasAttribute(node, "FunctionGroup"))
      m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
    if (xmlHasAttribute(node, "Function"))
      m_Function = xmlGetAttribute(node, "Function");
    // An empty attribute gives 0L, so "" becomes 0 and "31" becomes 31. Non-numeric text throws
    // NumberFormatException.
    if (xmlHasAttribute(node, "SequenceNumber"))
      m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
  }

  private String m_FunctionGroup;
  private String m_Function;
  private Long m_SequenceNumber;
}
