/*
 * Models the reply to a card command. The order number and response type are attributes, and the
 * card response, Uid and ATR are text child elements. Serialization skips null fields, and parsing
 * sets only fields whose attribute or child exists, so absent parts stay null after a round trip.
 * All fields hold immutable values, so the copy constructor's plain field copies are independent
 * of the source.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandResponse extends SixmlContainer
{
  private Long m_OrderNumber;

  private String m_ResponseType;

  private String m_CardResponse;

  private String m_Uid;

  private String m_ATR;

  public CommandResponse()
  {
    m_OrderNumber = null;
    m_ResponseType = null;
    m_CardResponse = null;
    m_Uid = null;
    m_ATR = null;
  }

  public String getATR()
  {
    return m_ATR;
  }

  public String getCardResponse()
  {
    return m_CardResponse;
  }

  public Long getOrderNumber()
  {
    return m_OrderNumber;
  }

  public String getResponseType()
  {
    return m_ResponseType;
  }

  public String getUid()
  {
    return m_Uid;
  }

  public void setATR(String val)
  {
    m_ATR = val;
  }

  public void setCardResponse(String val)
  {
    m_CardResponse = val;
  }

  public void setOrderNumber(Long val)
  {
    m_OrderNumber = val;
  }

  public void setResponseType(String val)
  {
    m_ResponseType = val;
  }

  public void setUid(String val)
  {
    m_Uid = val;
  }

  @Override
  public XmlNode toXmlNode()
  {
    // Attributes come first, then children in the fixed order of card response, Uid, ATR.
    XmlNode node = new XmlNode("sixml:CommandResponse");
    if (m_OrderNumber != null)
      xmlSetAttribute(node, "OrderNumber", m_OrderNumber.toString());
    if (m_ResponseType != null)
      xmlSetAttribute(node, "ResponseType", m_ResponseType);
    if (m_CardResponse != null)
      xmlAddChild(node, "sixml:CardResponse", m_CardResponse);
    if (m_Uid != null)
      xmlAddChild(node, "sixml:Uid", m_Uid);
    if (m_ATR != null)
      xmlAddChild(node, "sixml:ATR", m_ATR);
    return node;
  }

  public CommandResponse(CommandResponse response)
  {
    super(response);
    m_OrderNumber = response.m_OrderNumber;
    m_ResponseType = response.m_ResponseType;
    m_CardResponse = response.m_CardResponse;
    m_Uid = response.m_Uid;
    m_ATR = response.m_ATR;
  }

  public CommandResponse(XmlNode node)
  {
    if(xmlHasAttribute(node, "OrderNumber")) {
      // An OrderNumber that is present but empty gives 0, and a missing one leaves null.
      // Non-numeric text throws NumberFormatException from Long.parseLong.
      m_OrderNumber = !xmlGetAttribute(node, "OrderNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "OrderNumber")) : 0L;
    }
    if(xmlHasAttribute(node, "ResponseType")) {
      // The response type is kept as raw text, with no check against any set of values.
      m_ResponseType = xmlGetAttribute(node, "ResponseType");
    }
    if(xmlHasChild(node, "sixml:CardResponse")) {
      m_CardResponse = xmlGetChild(node, "sixml:CardResponse").getTextContent();
    }
    if(xmlHasChild(node, "sixml:Uid")) {
      m_Uid = xmlGetChild(node, "sixml:Uid").getTextContent();
    }
    if(xmlHasChild(node, "sixml:ATR")) {
      m_ATR = xmlGetChild(node, "sixml:ATR").getTextContent();
    }
  }
}
