/*
 * Models a card command request with an order number and card reader as attributes, and the
 * command text, a PositiveAnswerList and CommandResources as child elements. toXmlNode writes only
 * the non-null parts. The XmlNode constructor sets only the parts present and leaves the rest
 * null. The copy constructor copies nested containers deeply and shares the immutable Long and
 * String values.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandRequest extends SixmlContainer
{
  private Long m_OrderNumber;

  private String m_CardReader;

  private String m_CardCommand;

  private PositiveAnswerList m_PositiveAnswerList;

  private CommandResources m_CommandResources;

  public CommandRequest()
  {
    m_OrderNumber = null;
    m_CardReader = null;
    m_CardCommand = null;
    m_PositiveAnswerList = null;
    m_CommandResources = null;
  }

  public String getCardCommand()
  {
    return m_CardCommand;
  }

  public String getCardReader()
  {
    return m_CardReader;
  }

  public CommandResources getCommandResources()
  {
    return m_CommandResources;
  }

  public Long getOrderNumber()
  {
    return m_OrderNumber;
  }

  public PositiveAnswerList getPositiveAnswerList()
  {
    return m_PositiveAnswerList;
  }

  public void setCardCommand(String val)
  {
    m_CardCommand = val;
  }

  public void setCardReader(String val)
  {
    m_CardReader = val;
  }

  public void setCommandResources(CommandResources val)
  {
    m_CommandResources = val;
  }

  public void setOrderNumber(Long val)
  {
    m_OrderNumber = val;
  }

  public void setPositiveAnswerList(PositiveAnswerList val)
  {
    m_PositiveAnswerList = val;
  }

  @Override
  public XmlNode toXmlNode()
  {
    // Attributes are set first, then children are appended in the fixed order of command, answer
    // list, resources.
    XmlNode node = new XmlNode("sixml:CommandRequest");
    if (m_OrderNumber != null)
      xmlSetAttribute(node, "OrderNumber", m_OrderNumber.toString());
    if (m_CardReader != null)
      xmlSetAttribute(node, "CardReader", m_CardReader);
    if (m_CardCommand != null)
      xmlAddChild(node, "sixml:CardCommand", m_CardCommand);
    if (m_PositiveAnswerList != null)
      xmlAddChild(node, "sixml:PositiveAnswerList", m_PositiveAnswerList);
    if (m_CommandResources != null)
      xmlAddChild(node, "sixml:CommandResources", m_CommandResources);
    return node;
  }

  public CommandRequest(CommandRequest request)
  {
    super(request);
    m_OrderNumber = request.m_OrderNumber;
    m_CardReader = request.m_CardReader;
    m_CardCommand = request.m_CardCommand;
    // Nested containers are copied through their own copy constructors, so the copy can be edited
    // without touching the source.
    m_PositiveAnswerList = request.m_PositiveAnswerList != null ? new PositiveAnswerList(request.m_PositiveAnswerList) : null;
    m_CommandResources = request.m_CommandResources != null ? new CommandResources(request.m_CommandResources) : null;
  }

  public CommandRequest(XmlNode node)
  {
    if(xmlHasAttribute(node, "OrderNumber")) {
      // An attribute that is present but empty yields 0 rather than null. For example,
      // OrderNumber="42" gives 42, OrderNumber="" gives 0, and no attribute leaves null.
      // Non-numeric text makes Long.parseLong throw NumberFormatException.
      m_OrderNumber = !xmlGetAttribute(node, "OrderNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "OrderNumber")) : 0L;
    }
    if(xmlHasAttribute(node, "CardReader")) {
      m_CardReader = xmlGetAttribute(node, "CardReader");
    }
    if(xmlHasChild(node, "sixml:CardCommand")) {
      m_CardCommand = xmlGetChild(node, "sixml:CardCommand").getTextContent();
    }
    if(xmlHasChild(node, "sixml:PositiveAnswerList")) {
      // Nested elements are handed to the matching class's XmlNode constructor, which parses them
      // in turn.
      m_PositiveAnswerList = new PositiveAnswerList(xmlGetChild(node, "sixml:PositiveAnswerList"));
    }
    if(xmlHasChild(node, "sixml:CommandResources")) {
      m_CommandResources = new CommandResources(xmlGetChild(node, "sixml:CommandResources"));
    }
  }
}
