/*
 * Holds a resource id, timeout, theme, language and placeholder item list, and maps them to and
 * from a sixml:ResourceData element. Id, timeout and theme travel as attributes; language and the
 * placeholder list travel as child elements. toXmlNode skips null fields, and the XmlNode
 * constructor leaves missing ones null. The copy constructor duplicates the placeholder list so
 * the copy can be changed independently.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ResourceData extends SixmlContainer {

  private Integer m_ResourceId = null;
  private Long m_Timeout = null;
  private String m_Theme = null;
  private String m_Language = null;
  private PlaceholderItemList m_PlaceholderItemList = null;

  public ResourceData() {
  }

  public String getLanguage() {
    return m_Language;
  }

  public PlaceholderItemList getPlaceholderItemList() {
    return m_PlaceholderItemList;
  }

  public Integer getResourceId() {
    return m_ResourceId;
  }

  public String getTheme() {
    return m_Theme;
  }

  public Long getTimeout() {
    return m_Timeout;
  }

  public void setLanguage(String p_Language) {
    m_Language = p_Language;
  }

  public void setPlaceholderItemList(PlaceholderItemList p_PlaceholderItemList) {
    m_PlaceholderItemList = p_PlaceholderItemList;
  }

  public void setResourceId(Integer p_ResourceId) {
    m_ResourceId = p_ResourceId;
  }

  public void setTheme(String p_Theme) {
    m_Theme = p_Theme;
  }

  public void setTimeout(Long p_Timeout) {
    m_Timeout = p_Timeout;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:ResourceData");
    if (m_ResourceId != null) {
      xmlSetAttribute(xml, "ResourceId", m_ResourceId.toString());
    }
    if (m_Timeout != null) {
      xmlSetAttribute(xml, "Timeout", m_Timeout.toString());
    }
    if (m_Theme != null) {
      xmlSetAttribute(xml, "Theme", m_Theme);
    }
    if (m_Language != null) {
      xmlAddChild(xml, "sixml:Language", m_Language);
    }
    if (m_PlaceholderItemList != null) {
      xmlAddChild(xml, "sixml:PlaceholderItemList", m_PlaceholderItemList);
    }

    return xml;
  }

  /**
   * Only the placeholder list is a mutable container, so it alone is deep-copied; the other fields
   * are immutable values whose references can be shared.
   */
  public ResourceData(ResourceData p_that) {
    super(p_that);
    m_ResourceId = p_that.m_ResourceId;
    m_Timeout = p_that.m_Timeout;
    m_Theme = p_that.m_Theme;
    m_Language = p_that.m_Language;
    m_PlaceholderItemList = p_that.m_PlaceholderItemList != null ? new PlaceholderItemList(p_that.m_PlaceholderItemList) : null;
  }

  public ResourceData(XmlNode p_xml) {
    if (xmlHasAttribute(p_xml, "ResourceId")) {
      // An empty ResourceId attribute yields 0. A value outside the int range, such as
      // "3000000000", makes Integer.parseInt throw NumberFormatException, whereas Timeout below
      // accepts long values.
      m_ResourceId = !xmlGetAttribute(p_xml, "ResourceId").isEmpty() ?
          Integer.parseInt(xmlGetAttribute(p_xml, "ResourceId")) : 0;
    }
    if (xmlHasAttribute(p_xml, "Timeout")) {
      // Timeout follows the same rule with Long: an empty attribute gives 0, so an empty value and
      // an explicit "0" read back the same, and toXmlNode then writes "0".
      m_Timeout = !xmlGetAttribute(p_xml, "Timeout").isEmpty() ?
          Long.parseLong(xmlGetAttribute(p_xml, "Timeout")) : 0;
    }
    if (xmlHasAttribute(p_xml, "Theme")) {
      m_Theme = xmlGetAttribute(p_xml, "Theme");
    }
    // Language is kept as the child's raw text content, mirroring the string form toXmlNode uses
    // to write it.
    if (xmlHasChild(p_xml, "sixml:Language")) {
      m_Language = xmlGetChild(p_xml, "sixml:Language").getTextContent();
    }
    if (xmlHasChild(p_xml, "sixml:PlaceholderItemList")) {
      m_PlaceholderItemList = new PlaceholderItemList(xmlGetChild(p_xml, "sixml:PlaceholderItemList"));
    }
  }
}
