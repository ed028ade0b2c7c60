/*
 * Holds one customer data value as element text with an optional CustomerDataType attribute, read
 * from and written to XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CustomerDataItem extends SixmlContainer {
  /**
   * Defaults to an empty string, so the element always gets text content even when no value was
   * set.
   */
  private String m_value = "";
  private String m_CustomerDataType = null;

  public CustomerDataItem()
  {
  }
  
  public String getCustomerDataType() {
    return m_CustomerDataType;
  }

  public String getValue() {
    return m_value;
  }

  public void setCustomerDataType(String m_CustomerDataType) {
    this.m_CustomerDataType = m_CustomerDataType;
  }

  public void setValue(String m_value) {
    this.m_value = m_value;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:CustomerDataItem");

    node.setTextContent(m_value);

    if (m_CustomerDataType != null) {
      xmlSetAttribute(node, "CustomerDataType", m_CustomerDataType);
    }

    return node;
  }

  public CustomerDataItem(CustomerDataItem origin) {
    super(origin);
    m_value = origin.m_value;
    m_CustomerDataType = origin.m_CustomerDataType;
  }

  public CustomerDataItem(XmlNode node) {

    m_value = node.getTextContent();

    // The attribute text is stored as given. When it is absent the field stays null and toXmlNode
    // skips it, so a parse and rebuild keeps it absent.
    if (xmlHasAttribute(node, "CustomerDataType")) {
      m_CustomerDataType = xmlGetAttribute(node, "CustomerDataType");
    }

  }
}
