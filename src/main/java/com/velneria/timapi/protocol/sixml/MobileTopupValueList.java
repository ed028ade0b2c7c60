/*
 * Holds an ordered, mutable list of MobileTopupValue entries and maps it to a
 * sixml:MobileTopupValueList node with one sixml:MobileTopupValue child per entry, read back by
 * the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * \brief implements a (dynamic) list of MobileTopupValue objects
 */
public class MobileTopupValueList
    extends SixmlContainer
{
    private final List<MobileTopupValue> m_MobileTopupValue = new ArrayList<MobileTopupValue>();

    /** default ctor */
    public MobileTopupValueList() {
    }
    /** getter for attribute MobileTopupValue */
    public List<MobileTopupValue> getMobileTopupValue() {
        // Returns the list field itself, which is the only way to change the entries.
        return m_MobileTopupValue;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:MobileTopupValueList");
        for (MobileTopupValue v : m_MobileTopupValue) {
            xmlAddChild(n, "sixml:MobileTopupValue", v);
        }
        return n;
    }
    /** copy ctor */
    public MobileTopupValueList(final MobileTopupValueList src) {
        super(src);
        for (MobileTopupValue v : src.m_MobileTopupValue) {
            // Each non-null entry becomes a separate copy through the MobileTopupValue copy
            // constructor, which also copies its Amount list; a null entry is carried over as
            // null.
            m_MobileTopupValue.add(v != null ? new MobileTopupValue(v) : null);
        }
    }
    /** ctor from XmlNode */
    public MobileTopupValueList(final XmlNode n) {
        for (XmlNode v : xmlGetChildren(n, "sixml:MobileTopupValue")) {
            // Each child is parsed by the MobileTopupValue XmlNode constructor, which also
            // collects that child's Amount elements.
            m_MobileTopupValue.add(new MobileTopupValue(v));
        }
    }
}
