/*
 * Holds a block of loyalty bytes with optional LoyaltyDataType and LoyaltyFunctionType attributes,
 * written as a "sixml:LoyaltyData" element whose text is the bytes in hex form. ConversionHelper
 * turns the bytes into hex when writing and the hex back into bytes when reading. Both attributes
 * are written only when set and read only when present.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyData
  extends SixmlContainer
{

  public LoyaltyData()
  {

  }


  public String getLoyaltyDataType()
  {
    return m_LoyaltyDataType;
  }


  public String getLoyaltyFunctionType()
  {
    return m_LoyaltyFunctionType;
  }


  /**
   * Returns the stored array itself, so writing into it changes this object's contents.
   */
  public byte[] getValue()
  {
    return m_value;
  }


  public void setLoyaltyDataType(String value)
  {
    m_LoyaltyDataType = value;
  }


  public void setLoyaltyFunctionType(String value)
  {
    m_LoyaltyFunctionType = value;
  }


  public void setValue(byte[] value)
  {
    m_value = value;
  }

  private String m_LoyaltyDataType;

  private String m_LoyaltyFunctionType;

  private byte[] m_value;

  {
    // This instance initializer runs before every constructor body, so the no-argument constructor
    // yields an empty byte array and two null attributes.
    m_value = new byte[]{};
    m_LoyaltyDataType = null;
    m_LoyaltyFunctionType = null;
  }

  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyData");
    // The value is always written through byteToHexString, even when the array is empty, so
    // m_value must not be null here.
    node.setTextContent(ConversionHelper.byteToHexString(m_value));

    if (m_LoyaltyDataType != null)
    {
      xmlSetAttribute(node, "LoyaltyDataType", m_LoyaltyDataType);
    }

    if (m_LoyaltyFunctionType != null)
    {
      xmlSetAttribute(node, "LoyaltyFunctionType", m_LoyaltyFunctionType);
    }
    return node;
  }

  public LoyaltyData(final LoyaltyData original)
  {
    super(original);
    m_value = new byte[]{};
    m_LoyaltyDataType = null;
    m_LoyaltyFunctionType = null;
    // The byte array is assigned, not cloned, so the copy and the original share one array and
    // in-place changes show in both.
    this.m_value = original.m_value;
    this.m_LoyaltyDataType = original.m_LoyaltyDataType;
    this.m_LoyaltyFunctionType = original.m_LoyaltyFunctionType;
  }

  public LoyaltyData(final XmlNode node)
  {
    this.m_value = new byte[]{};
    this.m_LoyaltyDataType = null;
    this.m_LoyaltyFunctionType = null;
    // The whole text content goes to hexStringToByte, replacing the empty default set just above.
    this.m_value = ConversionHelper.hexStringToByte(node.getTextContent());
    if (xmlHasAttribute(node, "LoyaltyDataType"))
    {
      this.m_LoyaltyDataType = xmlGetAttribute(node, "LoyaltyDataType");
    }

    if (xmlHasAttribute(node, "LoyaltyFunctionType"))
    {
      this.m_LoyaltyFunctionType = xmlGetAttribute(
        node,
        "LoyaltyFunctionType");
    }
  }
}
