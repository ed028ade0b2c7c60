package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * List of features.
 */
public class Features extends SixmlContainer {
    private final List<Feature> m_Feature = new ArrayList<Feature>();

    public List<Feature> getFeature() {
        // Returns the live list, not a copy; adding to or removing from it changes what toXmlNode
        // writes.
        return m_Feature;
    }

    /**
     * Compose an xml node from this object.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Features");
        for (Feature o : m_Feature)
            xmlAddChild(node, "sixml:Feature", o);
        return node;
    }

    /**
     * Create a deep copy of the specified object.
     */
    public Features(Features o) {
        super(o);
        for (Feature item : o.m_Feature)
            m_Feature.add(item != null ? new Feature(item) : null);
    }

    /**
     * Initialize this object from the specified xml node.
     */
    public Features(XmlNode node) {
        super();
        // Only children named sixml:Feature are read, in document order; other children are
        // ignored.
        for (XmlNode childNode : xmlGetChildren(node, "sixml:Feature"))
            m_Feature.add(new Feature(childNode));
    }

    /**
     * Create a new empty Features.
     */
    public Features() {
    }
}
