/*
 * Wraps an ordered, mutable list of LoyaltyInformation entries and maps it to a
 * sixml:LoyaltyInformationList node with one sixml:LoyaltyInformation child per entry, reading
 * those children back in the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * \brief implements a (dynamic) list of LoyaltyInformation objects
 */
public class LoyaltyInformationList
    extends SixmlContainer
{
    private final List<LoyaltyInformation> m_LoyaltyInformation = new ArrayList<LoyaltyInformation>();

    /** default ctor */
    public LoyaltyInformationList() {
    }
    /** getter for attribute LoyaltyInformation */
    public List<LoyaltyInformation> getLoyaltyInformation() {
        // Returns the live list field itself, which is the only way to add or remove entries,
        // since there is no setter.
        return m_LoyaltyInformation;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:LoyaltyInformationList");
        for (LoyaltyInformation v : m_LoyaltyInformation) {
            xmlAddChild(n, "sixml:LoyaltyInformation", v);
        }
        return n;
    }
    /** copy ctor */
    public LoyaltyInformationList(final LoyaltyInformationList src) {
        super(src);
        for (LoyaltyInformation v : src.m_LoyaltyInformation) {
            // Non-null entries are copied through the LoyaltyInformation copy constructor; null
            // entries stay null at the same position.
            m_LoyaltyInformation.add(v != null ? new LoyaltyInformation(v) : null);
        }
    }
    /** ctor from XmlNode */
    public LoyaltyInformationList(final XmlNode n) {
        for (XmlNode v : xmlGetChildren(n, "sixml:LoyaltyInformation")) {
            m_LoyaltyInformation.add(new LoyaltyInformation(v));
        }
    }
}
