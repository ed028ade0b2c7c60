/*
 * Wraps an ordered list of LoyaltyItem entries as a "sixml:LoyaltyBasket" element, writing one
 * "sixml:LoyaltyItem" child per entry in list order; reading builds one entry per matching child,
 * and copying deep-copies each entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyBasket
  extends SixmlContainer
{

  public LoyaltyBasket()
  {

  }


  /**
   * Returns the live list itself; callers fill the basket through it, and the final field means
   * the list object never changes.
   */
  public List<LoyaltyItem> getLoyaltyItem()
  {
    return m_LoyaltyItem;
  }

  private final List<LoyaltyItem> m_LoyaltyItem = new ArrayList<>();

  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LoyaltyBasket");

    for (LoyaltyItem item : m_LoyaltyItem)
    {
      xmlAddChild(node, "sixml:LoyaltyItem", item);
    }

    return node;
  }

  public LoyaltyBasket(final LoyaltyBasket original)
  {
    super(original);

    // Entries are copied one by one through the LoyaltyItem copy constructor, and null entries are
    // kept as null so positions line up with the original.
    for (LoyaltyItem item : original.m_LoyaltyItem)
    {
      m_LoyaltyItem.add(item != null
        ? new LoyaltyItem(item)
        : null);
    }
  }

  public LoyaltyBasket(final XmlNode node)
  {
    for (XmlNode item : xmlGetChildren(node, "sixml:LoyaltyItem"))
    {
      m_LoyaltyItem.add(new LoyaltyItem(item));
    }
  }
}
