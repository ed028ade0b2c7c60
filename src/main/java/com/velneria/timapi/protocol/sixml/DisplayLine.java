/*
 * Holds one display line: its text as element content and an optional numeric LineNum attribute.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class DisplayLine extends SixmlContainer {

  private String m_value = "";
  /**
   * Null means no line number, and toXmlNode then writes no LineNum attribute.
   */
  private Long m_LineNum = null;

  public DisplayLine()
  {
  }
  
  public Long getLineNum() {
    return m_LineNum;
  }

  public String getValue() {
    return m_value;
  }

  public void setLineNum(Long m_LineNum) {
    this.m_LineNum = m_LineNum;
  }

  public void setValue(String m_value) {
    this.m_value = m_value;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:DisplayLine");

    node.setTextContent(m_value);

    if (m_LineNum != null) {
      xmlSetAttribute(node, "LineNum", m_LineNum.toString());
    }

    return node;
  }

  public DisplayLine(DisplayLine origin) {
    super(origin);
    m_value = origin.m_value;
    m_LineNum = origin.m_LineNum;
  }

  public DisplayLine(XmlNode node) {

    m_value = node.getTextContent();

    if (xmlHasAttribute(node, "LineNum")) {
      // An empty LineNum reads as 0L, and other text goes through Long.parseLong, which throws
      // NumberFormatException on non-numbers. LineNum="" becomes 0 and is written back as "0",
      // while LineNum="3" stays 3.
      m_LineNum = xmlGetAttribute(node, "LineNum").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "LineNum"));
    }

  }
}
