/*
 * Wraps an ordered list of DisplayLine children. The XmlNode constructor builds one line per
 * sixml:DisplayLine child, and toXmlNode writes them back in list order. The copy constructor
 * copies each line and keeps null entries as null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class DisplayContent extends SixmlContainer {

  private final List<DisplayLine> m_DisplayLine = new ArrayList<>();

  public DisplayContent()
  {
  }
  
  /**
   * Returns the live list, which is the only way to add or reorder lines.
   */
  public List<DisplayLine> getDisplayLine() {
    return m_DisplayLine;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:DisplayContent");

    for (DisplayLine b : m_DisplayLine) {
      xmlAddChild(node, "sixml:DisplayLine", b);
    }

    return node;
  }

  public DisplayContent(DisplayContent origin) {
    super(origin);
    for (DisplayLine b : origin.m_DisplayLine) {
      m_DisplayLine.add(b != null ? new DisplayLine(b) : null);
    }
  }

  public DisplayContent(XmlNode node) {

    for (XmlNode nodeB : xmlGetChildren(node, "sixml:DisplayLine")) {
      m_DisplayLine.add(new DisplayLine(nodeB));
    }
  }
}
