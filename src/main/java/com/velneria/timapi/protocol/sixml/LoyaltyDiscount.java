/*
 * Holds one loyalty discount: a whole-number value as element text plus optional
 * DiscountDescription, Currency and Exponent attributes, read from and written to a
 * "sixml:LoyaltyDiscount" element. The value defaults to 0 and the attributes to null. toXmlNode
 * writes only attributes that are set, and the XmlNode constructor reads only attributes that are
 * present. A discount read from XML and written back keeps the same attribute set, except that an
 * empty Exponent is written as "0".
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyDiscount
  extends SixmlContainer
{

  public LoyaltyDiscount()
  {
    m_value = 0L;
    m_DiscountDescription = null;
    m_Currency = null;
    m_Exponent = null;
  }


  public String getCurrency()
  {
    return m_Currency;
  }


  public String getDiscountDescription()
  {
    return m_DiscountDescription;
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


  public void setDiscountDescription(String value)
  {
    m_DiscountDescription = value;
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

  private String m_DiscountDescription;

  private Long m_Exponent;

  private Long m_value;

  /**
   * The value is written unconditionally, so m_value must not be null; attributes follow in the
   * order description, currency, exponent, each only when set.
   */
  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyDiscount");
    node.setTextContent(m_value.toString());

    if (m_DiscountDescription != null)
    {
      xmlSetAttribute(node, "DiscountDescription", m_DiscountDescription);
    }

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

  /**
   * All fields are immutable Long or String, so copying the references gives an independent
   * discount.
   */
  public LoyaltyDiscount(final LoyaltyDiscount original)
  {
    super(original);
    m_value = 0L;
    m_DiscountDescription = null;
    m_Currency = null;
    m_Exponent = null;
    this.m_value = original.m_value;
    this.m_DiscountDescription = original.m_DiscountDescription;
    this.m_Currency = original.m_Currency;
    this.m_Exponent = original.m_Exponent;
  }

  public LoyaltyDiscount(final XmlNode node)
  {
    this.m_value = 0L;
    this.m_DiscountDescription = null;
    this.m_Currency = null;
    this.m_Exponent = null;
    // Empty text gives 0, and text that is not a decimal long makes Long.parseLong throw
    // NumberFormatException; for example, "75" gives value 75.
    this.m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node
      .getTextContent()) : 0;
    if (xmlHasAttribute(node, "DiscountDescription"))
    {
      this.m_DiscountDescription = xmlGetAttribute(
        node,
        "DiscountDescription");
    }

    if (xmlHasAttribute(node, "Currency"))
    {
      this.m_Currency = xmlGetAttribute(node, "Currency");
    }

    // An empty Exponent attribute becomes 0, while a missing one leaves the field null and it is
    // then omitted on output.
    if (xmlHasAttribute(node, "Exponent"))
    {
      this.m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty()
        ? Long.parseLong(xmlGetAttribute(node, "Exponent"))
        : 0;
    }
  }
}
