/*
 * Holds one loyalty coupon: a whole-number value as element text plus optional CouponId, Currency,
 * Exponent and CouponRejectionReason attributes, read from and written to a "sixml:LoyaltyCoupon"
 * element. The value defaults to 0 and every attribute field to null; only attributes that are set
 * are written, and only attributes that are present are read.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyCoupon
  extends SixmlContainer
{

  public LoyaltyCoupon()
  {
    m_value = 0L;
    m_CouponId = null;
    m_Currency = null;
    m_Exponent = null;
    m_CouponRejectionReason = null;
  }


  public String getCouponId()
  {
    return m_CouponId;
  }


  public String getCouponRejectionReason()
  {
    return m_CouponRejectionReason;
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


  public void setCouponId(String value)
  {
    m_CouponId = value;
  }


  public void setCouponRejectionReason(String value)
  {
    m_CouponRejectionReason = value;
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

  private String m_CouponId;

  private String m_CouponRejectionReason;

  private String m_Currency;

  private Long m_Exponent;

  private Long m_value;

  /**
   * The value is always written as text, so m_value must not be null here; attributes are added in
   * the order id, currency, exponent, rejection reason, each only when set.
   */
  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyCoupon");
    node.setTextContent(m_value.toString());

    if (m_CouponId != null)
    {
      xmlSetAttribute(node, "CouponId", m_CouponId);
    }

    if (m_Currency != null)
    {
      xmlSetAttribute(node, "Currency", m_Currency);
    }

    if (m_Exponent != null)
    {
      xmlSetAttribute(node, "Exponent", m_Exponent.toString());
    }

    if (m_CouponRejectionReason != null)
    {
      xmlSetAttribute(node, "CouponRejectionReason", m_CouponRejectionReason);
    }
    return node;
  }

  /**
   * Fields are reset to their defaults and then overwritten with the original's values; all are
   * immutable Long or String, so the copy shares nothing that can change.
   */
  public LoyaltyCoupon(final LoyaltyCoupon original)
  {
    super(original);
    m_value = 0L;
    m_CouponId = null;
    m_Currency = null;
    m_Exponent = null;
    m_CouponRejectionReason = null;
    this.m_value = original.m_value;
    this.m_CouponId = original.m_CouponId;
    this.m_Currency = original.m_Currency;
    this.m_Exponent = original.m_Exponent;
    this.m_CouponRejectionReason = original.m_CouponRejectionReason;
  }

  /**
   * Parsing starts from the same defaults as the no-argument constructor, so any attribute missing
   * from the node leaves its field null.
   */
  public LoyaltyCoupon(final XmlNode node)
  {
    this.m_value = 0L;
    this.m_CouponId = null;
    this.m_Currency = null;
    this.m_Exponent = null;
    this.m_CouponRejectionReason = null;
    // Empty text yields 0, while non-numeric text makes Long.parseLong throw
    // NumberFormatException; for example, text "300" gives value 300.
    this.m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node
      .getTextContent()) : 0;
    if (xmlHasAttribute(node, "CouponId"))
    {
      this.m_CouponId = xmlGetAttribute(node, "CouponId");
    }

    if (xmlHasAttribute(node, "Currency"))
    {
      this.m_Currency = xmlGetAttribute(node, "Currency");
    }

    // Exponent is read twice through xmlGetAttribute; an empty attribute becomes 0, whereas an
    // absent one keeps the field null.
    if (xmlHasAttribute(node, "Exponent"))
    {
      this.m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty()
        ? Long.parseLong(xmlGetAttribute(node, "Exponent"))
        : 0;
    }

    if (xmlHasAttribute(node, "CouponRejectionReason"))
    {
      this.m_CouponRejectionReason = xmlGetAttribute(
        node,
        "CouponRejectionReason");
    }
  }
}
