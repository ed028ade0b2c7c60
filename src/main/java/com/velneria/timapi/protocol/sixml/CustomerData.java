/*
 * Wraps an ordered list of CustomerDataItem children. The XmlNode constructor makes one item per
 * sixml:CustomerDataItem child, and toXmlNode emits them in list order. The copy constructor
 * duplicates each item and keeps null entries as null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CustomerData extends SixmlContainer {

  private final List<CustomerDataItem> m_CustomerDataItem = new ArrayList<>();

  public CustomerData()
  {
  }
  
  /**
   * Returns the live list with no setter, so callers populate customer data by adding to it
   * directly.
   */
  public List<CustomerDataItem> getCustomerDataItem() {
    return m_CustomerDataItem;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:CustomerData");

    for (CustomerDataItem b : m_CustomerDataItem) {
      xmlAddChild(node, "sixml:CustomerDataItem", b);
    }

    return node;
  }

  public CustomerData(CustomerData origin) {
    super(origin);
    for (CustomerDataItem b : origin.m_CustomerDataItem) {
      m_CustomerDataItem.add(b != null ? new CustomerDataItem(b) : null);
    }
  }

  public CustomerData(XmlNode node) {

    for (XmlNode nodeB : xmlGetChildren(node, "sixml:CustomerDataItem")) {
      m_CustomerDataItem.add(new CustomerDataItem(nodeB));
    }
  }
}
