/*
 * Basket maps a sixml:Basket XML element to a list of Item children and an optional
 * LoyaltyAuthResult number, and back again. A Basket can be built empty, copied from another
 * Basket, or parsed from an XmlNode, and toXmlNode rebuilds the element from the current fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Basket extends SixmlContainer {
    /**
     * The list is final and getItem hands it out directly, so callers fill the basket by adding to
     * the returned list.
     */
    private final List<Item> m_Item;
    private Long m_LoyaltyAuthResult;

    public Basket() {
        m_Item = new ArrayList<Item>();

        m_LoyaltyAuthResult = null;
    }

    public List<Item> getItem() {
        return m_Item;
    }

    public Long getLoyaltyAuthResult() {
        return m_LoyaltyAuthResult;
    }

    public void setLoyaltyAuthResult(Long aLoyaltyAuthResult) {
        m_LoyaltyAuthResult = aLoyaltyAuthResult;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode xNode = new XmlNode("sixml:Basket");

        // Each Item becomes one sixml:Item child, in list order, and all of them are written
        // before LoyaltyAuthResult; an empty list writes no Item children.
        for (Item x : m_Item) {
            xmlAddChild(xNode, "sixml:Item", x);
        }

        if (m_LoyaltyAuthResult != null) {
            xmlAddChild(xNode, "sixml:LoyaltyAuthResult", m_LoyaltyAuthResult.toString());
        }

        return xNode;
    }

    public Basket(Basket aBasket) {
        super(aBasket);

        m_Item = new ArrayList<Item>();
        for (Item x : aBasket.m_Item) {
            // Null entries stay null and all other items are copied through Item's copy
            // constructor, so the new list keeps the source's size and order.
            m_Item.add((x != null) ? new Item(x) : null);
        }
        m_LoyaltyAuthResult = aBasket.m_LoyaltyAuthResult;
    }

    public Basket(XmlNode xNode) {
        m_Item = new ArrayList<Item>();
        m_LoyaltyAuthResult = null;

        for (XmlNode x : xmlGetChildren(xNode, "sixml:Item")) {
            m_Item.add(new Item(x));
        }

        if (xmlHasChild(xNode, "sixml:LoyaltyAuthResult")) {
            // Empty text yields 0 rather than null, and text that is not a number makes
            // Long.parseLong throw NumberFormatException.
            m_LoyaltyAuthResult = ("".equals(xmlGetChild(xNode, "sixml:LoyaltyAuthResult").getTextContent())) ? 0 : Long.parseLong(xmlGetChild(xNode, "sixml:LoyaltyAuthResult").getTextContent());
        }
    }

}
