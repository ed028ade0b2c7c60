/*
 * Wraps an ordered list of LoyaltyDiscount entries as a "sixml:LoyaltyDiscountList" element,
 * writing one "sixml:LoyaltyDiscount" child per entry in list order; reading creates one discount
 * per matching child, and copying deep-copies each discount.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyDiscountList
  extends SixmlContainer
{

  public LoyaltyDiscountList()
  {

  }


  /**
   * Returns the live list rather than a copy; callers add discounts through it, and the final
   * field keeps the same list object for the instance's lifetime.
   */
  public List<LoyaltyDiscount> getLoyaltyDiscount()
  {
    return m_LoyaltyDiscount;
  }

  private final List<LoyaltyDiscount> m_LoyaltyDiscount = new ArrayList<>();

  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyDiscountList");

    for (LoyaltyDiscount item : m_LoyaltyDiscount)
    {
      xmlAddChild(node, "sixml:LoyaltyDiscount", item);
    }

    return node;
  }

  public LoyaltyDiscountList(final LoyaltyDiscountList original)
  {
    super(original);

    // Discounts are copied one by one through the LoyaltyDiscount copy constructor, and null
    // entries are carried over as null so sizes and positions match.
    for (LoyaltyDiscount item : original.m_LoyaltyDiscount)
    {
      m_LoyaltyDiscount.add(item != null
        ? new LoyaltyDiscount(item)
        : null);
    }
  }

  public LoyaltyDiscountList(final XmlNode node)
  {
    for (XmlNode item : xmlGetChildren(node, "sixml:LoyaltyDiscount"))
    {
      m_LoyaltyDiscount.add(new LoyaltyDiscount(item));
    }
  }
}
