/*
 * Carries one currency entry as element text with an optional CurrencyType attribute, converted to
 * and from XmlNode; the copy constructor copies both fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CurrencyItem extends SixmlContainer {

  /**
   * Starts as an empty string, so an item built with the no-arg constructor still writes empty
   * text content.
   */
  private String m_value = "";
  private String m_CurrencyType = null;

  public CurrencyItem(){}
  
  public String getCurrencyType() {
    return m_CurrencyType;
  }

  public String getValue() {
    return m_value;
  }

  public void setCurrencyType(String m_CurrencyType) {
    this.m_CurrencyType = m_CurrencyType;
  }

  public void setValue(String m_value) {
    this.m_value = m_value;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:CurrencyItem");

    node.setTextContent(m_value);
    
    if (m_CurrencyType != null) {
      xmlSetAttribute(node, "CurrencyType", m_CurrencyType);
    }

    return node;
  }

  public CurrencyItem(CurrencyItem origin) {
    super(origin);
    m_value = origin.m_value;
    m_CurrencyType = origin.m_CurrencyType;
  }

  public CurrencyItem(XmlNode node) {

    m_value = node.getTextContent();
    
    // Without the attribute m_CurrencyType stays null and toXmlNode omits it again; an empty
    // attribute is kept as an empty string.
    if (xmlHasAttribute(node, "CurrencyType")) {
      m_CurrencyType = xmlGetAttribute(node, "CurrencyType");
    }

  }
}
