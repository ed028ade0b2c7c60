/*
 * Carries counter data: brand name, payment protocol, card product type and the numeric AcqId,
 * Count, CountDcc and CountForeign as attributes of a sixml:Counter element, plus a list of Total
 * children. toXmlNode emits each non-null attribute, then one sixml:Total child per list entry.
 * The XmlNode constructor sets only the attributes that exist and rebuilds the list from every
 * Total child. The copy constructor shares the immutable scalar values and deep-copies each Total.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Counter extends SixmlContainer
{
  private String m_BrandName;

  private String m_PaymentProtocol;

  private Long m_AcqId;

  private Long m_Count;

  private Long m_CountDcc;

  private Long m_CountForeign;

  private String m_CardProductType;

  /**
   * The field is final and created with the object, so the list is never null and getTotal always
   * returns the same instance; there is no setter for it.
   */
  private final List<Total> m_Total = new ArrayList<Total>();

  public Counter()
  {
    // The scalar fields start null, so an unset value is left out of the XML.
    m_BrandName = null;
    m_PaymentProtocol = null;
    m_AcqId = null;
    m_Count = null;
    m_CountDcc = null;
    m_CountForeign = null;
    m_CardProductType = null;
  }

  public Long getAcqId()
  {
    return m_AcqId;
  }

  public String getBrandName()
  {
    return m_BrandName;
  }

  public String getCardProductType()
  {
    return m_CardProductType;
  }

  public Long getCount()
  {
    return m_Count;
  }

  public Long getCountDcc()
  {
    return m_CountDcc;
  }

  public Long getCountForeign()
  {
    return m_CountForeign;
  }

  public String getPaymentProtocol()
  {
    return m_PaymentProtocol;
  }

  public List<Total> getTotal()
  {
    return m_Total;
  }

  public void setAcqId(Long val)
  {
    m_AcqId = val;
  }

  public void setBrandName(String val)
  {
    m_BrandName = val;
  }

  public void setCardProductType(String val)
  {
    m_CardProductType = val;
  }

  public void setCount(Long val)
  {
    m_Count = val;
  }

  public void setCountDcc(Long val)
  {
    m_CountDcc = val;
  }

  public void setCountForeign(Long val)
  {
    m_CountForeign = val;
  }

  public void setPaymentProtocol(String val)
  {
    m_PaymentProtocol = val;
  }

  @Override
  public XmlNode toXmlNode()
  {
    // Attributes are written in a fixed order and the Total children follow them. A Counter with
    // an empty list still produces the element, with attributes only.
    XmlNode node = new XmlNode("sixml:Counter");
    if (m_BrandName != null)
      xmlSetAttribute(node, "BrandName", m_BrandName);
    if (m_PaymentProtocol != null)
      xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
    if (m_AcqId != null)
      xmlSetAttribute(node, "AcqId", m_AcqId.toString());
    if (m_Count != null)
      xmlSetAttribute(node, "Count", m_Count.toString());
    if (m_CountDcc != null)
      xmlSetAttribute(node, "CountDcc", m_CountDcc.toString());
    if (m_CountForeign != null)
      xmlSetAttribute(node, "CountForeign", m_CountForeign.toString());
    if (m_CardProductType != null)
      xmlSetAttribute(node, "CardProductType", m_CardProductType);
    for (Total one : m_Total)
    {
      xmlAddChild(node, "sixml:Total", one);
    }
    return node;
  }

  public Counter(Counter counter)
  {
    super(counter);
    m_BrandName = counter.m_BrandName;
    m_PaymentProtocol = counter.m_PaymentProtocol;
    m_AcqId = counter.m_AcqId;
    m_Count = counter.m_Count;
    m_CountDcc = counter.m_CountDcc;
    m_CountForeign = counter.m_CountForeign;
    m_CardProductType = counter.m_CardProductType;
    for (Total one : counter.m_Total)
    {
      // Each Total is copied through its copy constructor, so the two counters do not share
      // entries, and null entries stay null.
      m_Total.add(one != null ? new Total(one) : null);
    }
  }

  public Counter(XmlNode node)
  {
    if(xmlHasAttribute(node, "BrandName")) {
      m_BrandName = xmlGetAttribute(node, "BrandName");
    }
    if(xmlHasAttribute(node, "PaymentProtocol")) {
      m_PaymentProtocol = xmlGetAttribute(node, "PaymentProtocol");
    }
    if(xmlHasAttribute(node, "AcqId")) {
      // For numeric attributes, a present but empty value gives 0 and an absent one leaves null.
      // For example, Count="12" gives 12, Count="" gives 0, and a missing CountDcc stays null.
      // Non-numeric text throws NumberFormatException from Long.parseLong.
      m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
    }
    if(xmlHasAttribute(node, "Count")) {
      m_Count = !xmlGetAttribute(node, "Count").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Count")) : 0L;
    }
    if(xmlHasAttribute(node, "CountDcc")) {
      m_CountDcc = !xmlGetAttribute(node, "CountDcc").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "CountDcc")) : 0L;
    }
    if(xmlHasAttribute(node, "CountForeign")) {
      m_CountForeign = !xmlGetAttribute(node, "CountForeign").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "CountForeign")) : 0L;
    }
    if(xmlHasAttribute(node, "CardProductType")) {
      m_CardProductType = xmlGetAttribute(node, "CardProductType");
    }
    // Every sixml:Total child is parsed and appended; with none, the list stays empty.
    for (XmlNode one : xmlGetChildren(node, "sixml:Total"))
    {
      m_Total.add(new Total(one));
    }
  }
}
