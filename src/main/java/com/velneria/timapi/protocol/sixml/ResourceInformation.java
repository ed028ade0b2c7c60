/*
 * Carries a reason, optional card data and an input value, serialized as a
 * sixml:ResourceInformation element. Reason is written as an attribute and the other two as child
 * elements. Null fields are left out when writing, and a field stays null when its attribute or
 * child is missing on reading.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ResourceInformation extends SixmlContainer {

  private String m_Reason = null;
  private CardData m_CardData = null;
  private String m_InputValue = null;

  public ResourceInformation() {
  }

  public CardData getCardData() {
    return m_CardData;
  }

  public String getInputValue() {
    return m_InputValue;
  }

  public String getReason() {
    return m_Reason;
  }

  public void setCardData(CardData p_CardData) {
    m_CardData = p_CardData;
  }

  public void setInputValue(String p_InputValue) {
    m_InputValue = p_InputValue;
  }

  public void setReason(String p_Reason) {
    m_Reason = p_Reason;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:ResourceInformation");
    if (m_Reason != null) {
      xmlSetAttribute(xml, "Reason", m_Reason);
    }
    if (m_CardData != null) {
      xmlAddChild(xml, "sixml:CardData", m_CardData);
    }
    if (m_InputValue != null) {
      xmlAddChild(xml, "sixml:InputValue", m_InputValue);
    }

    return xml;
  }

  public ResourceInformation(ResourceInformation p_that) {
    super(p_that);
    m_Reason = p_that.m_Reason;
    // CardData is copied through its own copy constructor so the copy owns separate card data,
    // while the two strings are shared.
    m_CardData = p_that.m_CardData != null ? new CardData(p_that.m_CardData) : null;
    m_InputValue = p_that.m_InputValue;
  }

  public ResourceInformation(XmlNode p_xml) {
    if (xmlHasAttribute(p_xml, "Reason")) {
      m_Reason = xmlGetAttribute(p_xml, "Reason");
    }
    if (xmlHasChild(p_xml, "sixml:CardData")) {
      m_CardData = new CardData(xmlGetChild(p_xml, "sixml:CardData"));
    }
    if (xmlHasChild(p_xml, "sixml:InputValue")) {
      // InputValue is stored as the child's text content with no parsing, matching the plain
      // string that toXmlNode writes for it.
      m_InputValue = xmlGetChild(p_xml, "sixml:InputValue").getTextContent();
    }
  }
}
