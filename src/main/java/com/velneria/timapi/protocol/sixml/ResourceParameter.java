/*
 * Wraps one text value with an optional ResourceParameterType attribute as a
 * sixml:ResourceParameter element, where the value is the element's text content.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ResourceParameter extends SixmlContainer {

  /**
   * Starts as the empty string rather than null because toXmlNode writes it as text content with
   * no null check.
   */
  private String m_value = "";
  private String m_ResourceParameterType = null;

  public ResourceParameter() {
  }

  public String getResourceParameterType() {
    return m_ResourceParameterType;
  }

  public String getValue() {
    return m_value;
  }

  public void setResourceParameterType(String p_ResourceParameterType) {
    m_ResourceParameterType = p_ResourceParameterType;
  }

  public void setValue(String p_value) {
    m_value = p_value;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:ResourceParameter");
    // Text content is set unconditionally, so a parameter whose value was never set still produces
    // an element with empty text.
    xml.setTextContent(m_value);
    if (m_ResourceParameterType != null) {
      xmlSetAttribute(xml, "ResourceParameterType", m_ResourceParameterType);
    }

    return xml;
  }

  public ResourceParameter(ResourceParameter p_that) {
    super(p_that);
    m_value = p_that.m_value;
    m_ResourceParameterType = p_that.m_ResourceParameterType;
  }

  public ResourceParameter(XmlNode p_xml) {
    // The text is read without a presence check, unlike the type attribute below, which stays null
    // when absent.
    m_value = p_xml.getTextContent();
    if (xmlHasAttribute(p_xml, "ResourceParameterType")) {
      m_ResourceParameterType = xmlGetAttribute(p_xml, "ResourceParameterType");
    }
  }
}
