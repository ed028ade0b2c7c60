/*
 * Holds a byte payload plus an optional type string and converts it to and from a
 * sixml:CertificatonData XML element. The bytes travel as hex text content through
 * ConversionHelper. The type becomes an attribute only when set, so a null type is written as no
 * attribute at all.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CertificatonData extends SixmlContainer
{
  private byte[] m_value;

  private String m_CertificatonDataType;

  public CertificatonData()
  {
    // Starts as an empty array, not null, so a new instance already has a value to hex-encode.
    m_value = new byte[0];
    m_CertificatonDataType = null;
  }

  public String getCertificatonDataType()
  {
    return m_CertificatonDataType;
  }

  public byte[] getValue()
  {
    return m_value;
  }

  public void setCertificatonDataType(String val)
  {
    m_CertificatonDataType = val;
  }

  public void setValue(byte[] val)
  {
    m_value = val;
  }

  @Override
  public XmlNode toXmlNode()
  {
    XmlNode node = new XmlNode("sixml:CertificatonData");
    node.setTextContent(ConversionHelper.byteToHexString(m_value));
    if (m_CertificatonDataType != null)
      xmlSetAttribute(node, "CertificatonDataType", m_CertificatonDataType);
    return node;
  }

  public CertificatonData(CertificatonData data)
  {
    super(data);
    // The array reference is shared, not cloned, so writing into the bytes of one copy changes the
    // other.
    m_value = data.m_value;
    m_CertificatonDataType = data.m_CertificatonDataType;
  }

  public CertificatonData(XmlNode node)
  {
    m_value = ConversionHelper.hexStringToByte(node.getTextContent());

    if(xmlHasAttribute(node, "CertificatonDataType")) {
      m_CertificatonDataType = xmlGetAttribute(node, "CertificatonDataType");
    }
  }
}
