/*
 * Carries product display data: a byte payload held as element text, plus five optional attributes
 * for image format, width, height, display name and background colour. toXmlNode turns the bytes
 * into text with ConversionHelper.byteToBase64String and writes only the non-null attributes. The
 * XmlNode constructor reverses this with base64StringToByte and parses the two size attributes as
 * longs. The copy constructor copies every field by reference.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class DisplayProductInfo extends SixmlContainer {

  /**
   * Starts as an empty array, so a default instance has a non-null payload to encode.
   */
  private byte[] m_value = new byte[]{};
  private String m_ImageFileFormat = null;
  private Long m_ImageWidth = null;
  private Long m_ImageHeight = null;
  private String m_ProductDisplayName = null;
  private String m_BackgroundColor = null;

  public DisplayProductInfo()
  {
  }
  
  public String getBackgroundColor() {
    return m_BackgroundColor;
  }

  public String getImageFileFormat() {
    return m_ImageFileFormat;
  }

  public Long getImageHeight() {
    return m_ImageHeight;
  }

  public Long getImageWidth() {
    return m_ImageWidth;
  }

  public String getProductDisplayName() {
    return m_ProductDisplayName;
  }

  /**
   * Returns the stored array itself, not a copy, so changes to its contents alter what toXmlNode
   * later encodes.
   */
  public byte[] getValue() {
    return m_value;
  }

  public void setBackgroundColor(String m_BackgroundColor) {
    this.m_BackgroundColor = m_BackgroundColor;
  }

  public void setImageFileFormat(String m_ImageFileFormat) {
    this.m_ImageFileFormat = m_ImageFileFormat;
  }

  public void setImageHeight(Long m_ImageHeight) {
    this.m_ImageHeight = m_ImageHeight;
  }

  public void setImageWidth(Long m_ImageWidth) {
    this.m_ImageWidth = m_ImageWidth;
  }

  public void setProductDisplayName(String m_ProductDisplayName) {
    this.m_ProductDisplayName = m_ProductDisplayName;
  }

  public void setValue(byte[] m_value) {
    this.m_value = m_value;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:DisplayProductInfo");

    node.setTextContent(ConversionHelper.byteToBase64String(m_value));

    if (m_ImageFileFormat != null) {
      xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
    }
    if (m_ImageWidth != null) {
      xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());
    }
    if (m_ImageHeight != null) {
      xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());
    }
    if (m_ProductDisplayName != null) {
      xmlSetAttribute(node, "ProductDisplayName", m_ProductDisplayName);
    }
    if (m_BackgroundColor != null) {
      xmlSetAttribute(node, "BackgroundColor", m_BackgroundColor);
    }

    return node;
  }

  public DisplayProductInfo(DisplayProductInfo origin) {
    super(origin);

    // The copy refers to the same byte array as origin, so a change to the contents through either
    // object is seen by both. The other fields are immutable String and Long values.
    m_value = origin.m_value;

    m_ImageFileFormat = origin.m_ImageFileFormat;
    m_ImageWidth = origin.m_ImageWidth;
    m_ImageHeight = origin.m_ImageHeight;
    m_ProductDisplayName = origin.m_ProductDisplayName;
    m_BackgroundColor = origin.m_BackgroundColor;
  }

  public DisplayProductInfo(XmlNode node) {

    m_value = ConversionHelper.base64StringToByte(node.getTextContent());

    if (xmlHasAttribute(node, "ImageFileFormat")) {
      m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
    }

    if (xmlHasAttribute(node, "ImageWidth")) {
      // Width and height follow the same rule: an empty attribute gives 0L, and other text goes
      // through Long.parseLong, which throws NumberFormatException if it is not numeric.
      // ImageWidth="" therefore comes back out as "0".
      m_ImageWidth = xmlGetAttribute(node, "ImageWidth").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "ImageWidth"));
    }

    if (xmlHasAttribute(node, "ImageHeight")) {
      m_ImageHeight = xmlGetAttribute(node, "ImageHeight").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "ImageHeight"));
    }

    if (xmlHasAttribute(node, "ProductDisplayName")) {
      m_ProductDisplayName = xmlGetAttribute(node, "ProductDisplayName");
    }

    if (xmlHasAttribute(node, "BackgroundColor")) {
      m_BackgroundColor = xmlGetAttribute(node, "BackgroundColor");
    }
  }
}
