/*
 * Holds a list of ReceiptHeader entries and an optional language string as a sixml:ConfigData
 * element. Headers are written first, one child each in list order, then the language child when
 * it is non-null. Parsing reads every header child, plus the language child if present.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class ConfigData extends SixmlContainer
{
  private final List<ReceiptHeader> m_ReceiptHeader = new ArrayList<ReceiptHeader>();

  private String m_Language;

  public ConfigData()
  {
    m_Language = null;
  }

  public String getLanguage()
  {
    return m_Language;
  }

  public List<ReceiptHeader> getReceiptHeader()
  {
    // Returns the live header list; entries are added through it because there is no setter.
    return m_ReceiptHeader;
  }

  public void setLanguage(String val)
  {
    m_Language = val;
  }

  @Override
  public XmlNode toXmlNode()
  {
    XmlNode node = new XmlNode("sixml:ConfigData");
    for (ReceiptHeader one : m_ReceiptHeader)
    {
      xmlAddChild(node, "sixml:ReceiptHeader", one);
    }
    if (m_Language != null)
      xmlAddChild(node, "sixml:Language", m_Language);
    return node;
  }

  public ConfigData(ConfigData data)
  {
    super(data);
    for (ReceiptHeader one : data.m_ReceiptHeader)
    {
      // Headers are deep-copied entry by entry, keeping null slots, while the immutable language
      // string is shared.
      m_ReceiptHeader.add(one != null ? new ReceiptHeader(one) : null);
    }
    m_Language = data.m_Language;
  }

  public ConfigData(XmlNode node)
  {
    for (XmlNode one : xmlGetChildren(node, "sixml:ReceiptHeader"))
    {
      m_ReceiptHeader.add(new ReceiptHeader(one));
    }
    if(xmlHasChild(node, "sixml:Language")) {
      m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
    }
  }
}
