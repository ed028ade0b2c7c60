/*
 * Holds a cashback amount as a whole number with optional Currency and Exponent, written as a
 * "sixml:LoyaltyCashbackAmount" element whose text is the number and whose attributes carry the
 * other two. Value defaults to 0 and the attributes to null, which toXmlNode leaves out.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyCashbackAmount
  extends SixmlContainer
{

  public LoyaltyCashbackAmount()
  {
    m_value = 0L;
    m_Currency = null;
    m_Exponent = null;
  }


  public String getCurrency()
  {
    return m_Currency;
  }


  public Long getExponent()
  {
    return m_Exponent;
  }


  public Long getValue()
  {
    return m_value;
  }


  public void setCurrency(String value)
  {
    m_Currency = value;
  }


  public void setExponent(Long value)
  {
    m_Exponent = value;
  }


  public void setValue(Long value)
  {
    m_value = value;
  }

  private String m_Currency;

  private Long m_Exponent;

  private Long m_value;

  /**
   * m_value is dereferenced without a check, so it must not be null when this runs; currency and
   * exponent are written only when set.
   */
  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyCashbackAmount");
    node.setTextContent(m_value.toString());

    if (m_Currency != null)
    {
      xmlSetAttribute(node, "Currency", m_Currency);
    }

    if (m_Exponent != null)
    {
      xmlSetAttribute(node, "Exponent", m_Exponent.toString());
    }
    return node;
  }

  public LoyaltyCashbackAmount(final LoyaltyCashbackAmount original)
  {
    // Long and String are immutable, so sharing the original's field values leaves the two objects
    // independent.
    super(original);
    m_value = 0L;
    m_Currency = null;
    m_Exponent = null;
    this.m_value = original.m_value;
    this.m_Currency = original.m_Currency;
    this.m_Exponent = original.m_Exponent;
  }

  public LoyaltyCashbackAmount(final XmlNode node)
  {
    this.m_value = 0L;
    m_Currency = null;
    m_Exponent = null;
    // Empty text gives 0; otherwise the text must be a decimal long, or Long.parseLong throws
    // NumberFormatException. For example, text "1250" with Exponent="2" gives value 1250 and
    // exponent 2.
    this.m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node
      .getTextContent()) : 0;
    if (xmlHasAttribute(node, "Currency"))
    {
      this.m_Currency = xmlGetAttribute(node, "Currency");
    }

    // An absent Exponent stays null, but a present and empty one becomes 0, so the two cases write
    // out differently.
    if (xmlHasAttribute(node, "Exponent"))
    {
      this.m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty()
        ? Long.parseLong(xmlGetAttribute(node, "Exponent"))
        : 0;
    }
  }
}
