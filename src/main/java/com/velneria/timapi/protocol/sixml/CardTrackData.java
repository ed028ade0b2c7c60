/*
 * Holds one card track as an optional track number plus its text, built empty, copied from another
 * instance, or read from an XML element, and written back as a sixml:CardTrackData element by
 * toXmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CardTrackData extends SixmlContainer {
    private Long m_TrackNum;
    private String m_Value;

    public CardTrackData() {
    }

    public CardTrackData(CardTrackData other) {
        super(other);
        m_TrackNum = other.m_TrackNum;
        m_Value = other.m_Value;
    }

    public CardTrackData(XmlNode node) {
        if (xmlHasAttribute(node, "TrackNum")) {
            // An empty TrackNum becomes 0L, so it is written back as "0". An absent attribute
            // leaves the field null, and no attribute is written. Non-numeric text makes
            // Long.parseLong throw NumberFormatException.
            m_TrackNum = !xmlGetAttribute(node, "TrackNum").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TrackNum")) : 0L;
        }
        m_Value = node.getTextContent();
    }

    public Long getTrackNum() {
        return m_TrackNum;
    }

    public void setTrackNum(Long value) {
        m_TrackNum = value;
    }

    public String getValue() {
        return m_Value;
    }

    public void setValue(String value) {
        m_Value = value;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:CardTrackData");
        if (m_TrackNum != null) {
            xmlSetAttribute(node, "TrackNum", String.valueOf(m_TrackNum));
        }
        if (m_Value != null) {
            node.setTextContent(m_Value);
        }
        return node;
    }
}
