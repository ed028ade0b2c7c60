/*
 * Wraps an ordered list of CurrencyItem children. The XmlNode constructor builds one item per
 * sixml:CurrencyItem child, and toXmlNode writes them back in list order. The copy constructor
 * copies each item and keeps null entries as null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CurrencyList extends SixmlContainer {


  private final List<CurrencyItem> m_CurrencyItem = new ArrayList<>();

  public CurrencyList()
  {
  }
  
  /**
   * Returns the live list, which is the only way to add or remove items.
   */
  public List<CurrencyItem> getCurrencyItem() {
    return m_CurrencyItem;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:CurrencyList");

    for (CurrencyItem b : m_CurrencyItem) {
      xmlAddChild(node, "sixml:CurrencyItem", b);
    }

    return node;
  }

  public CurrencyList(CurrencyList origin) {
    super(origin);
    for (CurrencyItem b : origin.m_CurrencyItem) {
      m_CurrencyItem.add(b != null ? new CurrencyItem(b) : null);
    }
  }

  public CurrencyList(XmlNode node) {

    for (XmlNode nodeB : xmlGetChildren(node, "sixml:CurrencyItem")) {
      m_CurrencyItem.add(new CurrencyItem(nodeB));
    }
  }
}
