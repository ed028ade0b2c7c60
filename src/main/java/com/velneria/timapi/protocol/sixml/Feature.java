package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * A feature of the terminal, given as text with an optional feature type.
 */
public class Feature extends SixmlContainer {
    /**
     * Defaults to an empty string so toXmlNode always has text to write, while the feature type
     * stays null, meaning absent.
     */
    private String m_value = "";
    private String m_FeatureType = null;

    public String getFeatureType() {
        return m_FeatureType;
    }

    public String getValue() {
        return m_value;
    }

    public void setFeatureType(String value) {
        m_FeatureType = value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    /**
     * Compose an xml node from this object.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Feature");
        node.setTextContent(m_value);
        // Only a null type omits the attribute; an empty string is still written as
        // FeatureType="".
        if (m_FeatureType != null)
            xmlSetAttribute(node, "FeatureType", m_FeatureType);
        return node;
    }

    /**
     * Create a deep copy of the specified object.
     */
    public Feature(Feature o) {
        super(o);
        // Both fields are immutable strings, so copying the references gives an independent copy.
        m_value = o.m_value;
        m_FeatureType = o.m_FeatureType;
    }

    /**
     * Initialize this object from the specified xml node.
     */
    public Feature(XmlNode node) {
        super();
        m_value = node.getTextContent();

        if (xmlHasAttribute(node, "FeatureType"))
            m_FeatureType = xmlGetAttribute(node, "FeatureType");
    }

    /**
     * Create a new empty Feature.
     */
    public Feature() {
    }
}
