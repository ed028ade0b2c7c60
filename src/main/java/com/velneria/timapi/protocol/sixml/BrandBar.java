/*
 * BrandBar pairs the text content of a sixml:BrandBar element with an optional BrandMode attribute
 * and converts them in both directions.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class BrandBar extends SixmlContainer {
    private String m_value;
    private String m_BrandMode;

    public BrandBar() {
        // The text value defaults to the empty string rather than null, and toXmlNode always
        // writes it, while BrandMode is written only when it is set.
        m_value = "";
        m_BrandMode = null;
    }

    public String getBrandMode() {
        return m_BrandMode;
    }

    public String getValue() {
        return m_value;
    }

    public void setBrandMode(String aBrandMode) {
        m_BrandMode = aBrandMode;
    }

    public void setValue(String aValue) {
        m_value = aValue;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode xNode = new XmlNode("sixml:BrandBar");

        xNode.setTextContent(m_value);

        if (m_BrandMode != null) {
            xmlSetAttribute(xNode, "BrandMode", m_BrandMode);
        }

        return xNode;
    }

    public BrandBar(BrandBar aBrandBar) {
        super(aBrandBar);

        m_value = aBrandBar.m_value;
        m_BrandMode = aBrandBar.m_BrandMode;
    }

    public BrandBar(XmlNode xNode) {
        // The text content is taken as returned, with no null or empty check, unlike the optional
        // attribute below.
        m_value = xNode.getTextContent();
        m_BrandMode = null;

        if (xmlHasAttribute(xNode, "BrandMode")) {
            m_BrandMode = xmlGetAttribute(xNode, "BrandMode");
        }
    }

}
