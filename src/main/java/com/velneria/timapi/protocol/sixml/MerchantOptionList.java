/*
 * Keeps an ordered, mutable list of MerchantOption entries and converts it to and from a
 * sixml:MerchantOptionList node holding one sixml:MerchantOption child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * \brief implements a (dynamic) list of MerchantOption objects
 */
public class MerchantOptionList
    extends SixmlContainer
{
    private final List<MerchantOption> m_MerchantOption = new ArrayList<MerchantOption>();

    /** default ctor */
    public MerchantOptionList() {
    }
    /** getter for attribute MerchantOption */
    public List<MerchantOption> getMerchantOption() {
        // Returns the list field itself; callers fill or change the list through it, since there
        // is no setter.
        return m_MerchantOption;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:MerchantOptionList");
        for (MerchantOption v : m_MerchantOption) {
            xmlAddChild(n, "sixml:MerchantOption", v);
        }
        return n;
    }
    /** copy ctor */
    public MerchantOptionList(final MerchantOptionList src) {
        super(src);
        for (MerchantOption v : src.m_MerchantOption) {
            // Null entries are kept as null at their position, and every other entry is copied
            // with the MerchantOption copy constructor, so the new list holds its own entry
            // objects.
            m_MerchantOption.add(v != null ? new MerchantOption(v) : null);
        }
    }
    /** ctor from XmlNode */
    public MerchantOptionList(final XmlNode n) {
        for (XmlNode v : xmlGetChildren(n, "sixml:MerchantOption")) {
            // Only children requested under the sixml:MerchantOption name are read, and they are
            // added in the order xmlGetChildren yields them.
            m_MerchantOption.add(new MerchantOption(v));
        }
    }
}
