package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * List of hardware components.
 */
public class HardwareList extends SixmlContainer {
    private final List<Hardware> m_Hardware = new ArrayList<Hardware>();

    public List<Hardware> getHardware() {
        // Returns the live list, not a copy; changes to it are what toXmlNode writes.
        return m_Hardware;
    }

    /**
     * Compose an xml node from this object.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:HardwareList");
        for (Hardware o : m_Hardware)
            xmlAddChild(node, "sixml:Hardware", o);
        return node;
    }

    /**
     * Create a deep copy of the specified object.
     */
    public HardwareList(HardwareList o) {
        super(o);
        for (Hardware item : o.m_Hardware)
            m_Hardware.add(item != null ? new Hardware(item) : null);
    }

    /**
     * Initialize this object from the specified xml node.
     */
    public HardwareList(XmlNode node) {
        super();
        // Reads only sixml:Hardware children, keeping document order; other children are ignored.
        for (XmlNode childNode : xmlGetChildren(node, "sixml:Hardware"))
            m_Hardware.add(new Hardware(childNode));
    }

    /**
     * Create a new empty HardwareList.
     */
    public HardwareList() {
    }
}
