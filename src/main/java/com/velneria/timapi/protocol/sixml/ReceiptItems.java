/*
 * Groups ReceiptItem containers under one optional ReceiptType attribute and maps them to and from
 * a sixml:ReceiptItems element. There is no setter for the items: callers fill the final list
 * through getReceiptItem. toXmlNode emits one sixml:ReceiptItem child per list entry in list
 * order. The XmlNode constructor rebuilds the list from those children in document order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The ReceiptItems container holds a list of ReceiptItem containers.
 *
 */
public class ReceiptItems extends SixmlContainer {

    ////////////////////////////////////////////////////////////////////////////

    /**
     * XML attribute 'ReceiptType' Optional.
     * The data format of the receipt items inside of this ReceiptItems container.
     */
    private String m_ReceiptType = null;

    /**
     * Optional, multiple occurance.
     * Receipt data containers to be printed
     */
    private final List<ReceiptItem> m_ReceiptItem = new ArrayList<ReceiptItem>();

    ////////////////////////////////////////////////////////////////////////////

    public ReceiptItems() {
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries here changes what toXmlNode
     * writes.
     */
    public List<ReceiptItem> getReceiptItem() {
        return m_ReceiptItem;
    }

    public String getReceiptType() {
        return m_ReceiptType;
    }

    public void setReceiptType(String ReceiptType) {
        m_ReceiptType = ReceiptType;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:ReceiptItems");

        if (null != m_ReceiptType) {
            xmlSetAttribute(ret,"ReceiptType",m_ReceiptType);
        }

        // An empty list yields an element with no children.
        for (ReceiptItem child : m_ReceiptItem) {
            xmlAddChild(ret, "sixml:ReceiptItem", child);
        }

        return ret;
    }

    public ReceiptItems(ReceiptItems src) {
        super(src);
        m_ReceiptType = src.m_ReceiptType;

        // Each item is cloned through the ReceiptItem copy constructor, and null entries stay null
        // in the same positions, so the copy matches src in size and order.
        for (ReceiptItem child : src.m_ReceiptItem) {
            m_ReceiptItem.add((null != child) ? new ReceiptItem(child) : null);
        }
    }

    public ReceiptItems(XmlNode src) {
        if (xmlHasAttribute(src, "ReceiptType")) {
            m_ReceiptType = xmlGetAttribute(src, "ReceiptType");
        }

        // Each child found under the sixml:ReceiptItem name is parsed into a new item and
        // appended.
        for (XmlNode childNode : xmlGetChildren(src, "sixml:ReceiptItem")) {
            m_ReceiptItem.add(new ReceiptItem(childNode));
        }

    }

}
