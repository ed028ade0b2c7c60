/*
 * Wraps an ordered list of LoyaltyCoupon entries as a "sixml:LoyaltyCouponList" element, writing
 * one "sixml:LoyaltyCoupon" child per entry in list order; reading builds one coupon per matching
 * child, and copying deep-copies each coupon.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyCouponList
  extends SixmlContainer
{

  public LoyaltyCouponList()
  {

  }


  /**
   * Returns the live list; callers add coupons to it directly, and toXmlNode reflects its contents
   * at call time.
   */
  public List<LoyaltyCoupon> getLoyaltyCoupon()
  {
    return m_LoyaltyCoupon;
  }

  private final List<LoyaltyCoupon> m_LoyaltyCoupon = new ArrayList<>();

  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyCouponList");

    for (LoyaltyCoupon item : m_LoyaltyCoupon)
    {
      xmlAddChild(node, "sixml:LoyaltyCoupon", item);
    }

    return node;
  }

  public LoyaltyCouponList(final LoyaltyCouponList original)
  {
    super(original);

    // Each coupon is copied through the LoyaltyCoupon copy constructor, while null entries stay
    // null so the list keeps the same length and order.
    for (LoyaltyCoupon item : original.m_LoyaltyCoupon)
    {
      m_LoyaltyCoupon.add(item != null
        ? new LoyaltyCoupon(item)
        : null);
    }
  }

  public LoyaltyCouponList(final XmlNode node)
  {
    for (XmlNode item : xmlGetChildren(node, "sixml:LoyaltyCoupon"))
    {
      m_LoyaltyCoupon.add(new LoyaltyCoupon(item));
    }
  }
}
