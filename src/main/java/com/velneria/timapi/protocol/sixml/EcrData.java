/*
 * Wraps an ordered list of EcrInfo children. The XmlNode constructor makes one EcrInfo per
 * sixml:EcrInfo child, and toXmlNode writes them in list order. The copy constructor copies each
 * entry and keeps nulls.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class EcrData extends SixmlContainer {

  private final List<EcrInfo> m_EcrInfo = new ArrayList<>();

  public EcrData()
  {
  }
  
  /**
   * Returns the live list, with no setter, for direct editing.
   */
  public List<EcrInfo> getEcrInfo() {
    return m_EcrInfo;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:EcrData");

    for (EcrInfo b : m_EcrInfo) {
      xmlAddChild(node, "sixml:EcrInfo", b);
    }

    return node;
  }

  public EcrData(EcrData origin) {
    super(origin);
    for (EcrInfo b : origin.m_EcrInfo) {
      m_EcrInfo.add(b != null ? new EcrInfo(b) : null);
    }
  }

  public EcrData(XmlNode node) {

    for (XmlNode nodeB : xmlGetChildren(node, "sixml:EcrInfo")) {
      m_EcrInfo.add(new EcrInfo(nodeB));
    }
  }
}
