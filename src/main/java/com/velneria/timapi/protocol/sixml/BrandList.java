/*
 * BrandList is a thin wrapper around an ordered list of Brand entries. Each entry is written as
 * one sixml:Brand child and rebuilt the same way from XML.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class BrandList extends SixmlContainer {
    private final List<Brand> m_Brand;

    public BrandList() {
        m_Brand = new ArrayList<Brand>();
    }

    /**
     * This returns the live list, not a copy, so adding to it changes what toXmlNode writes.
     */
    public List<Brand> getBrand() {
        return m_Brand;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode xNode = new XmlNode("sixml:BrandList");

        for (Brand x : m_Brand) {
            xmlAddChild(xNode, "sixml:Brand", x);
        }

        return xNode;
    }

    public BrandList(BrandList aBrandList) {
        super(aBrandList);

        m_Brand = new ArrayList<Brand>();
        for (Brand x : aBrandList.m_Brand) {
            // Each Brand is copied through Brand's copy constructor, and null entries stay null.
            m_Brand.add((x != null) ? new Brand(x) : null);
        }
    }

    public BrandList(XmlNode xNode) {
        m_Brand = new ArrayList<Brand>();

        for (XmlNode x : xmlGetChildren(xNode, "sixml:Brand")) {
            m_Brand.add(new Brand(x));
        }
    }

}
