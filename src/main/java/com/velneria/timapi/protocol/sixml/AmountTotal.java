/*
 * Keeps a sixml:AmountTotal element as a long taken from its text content and optional Currency
 * and Exponent attributes. Reading happens in the XmlNode constructor, and fields may then be
 * changed through the setters. toXmlNode assembles a fresh node from the current values, leaving
 * out any attribute whose field is null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountTotal extends SixmlContainer {

    private Long m_value;
    private String m_Currency;
    private Long m_Exponent;

    public AmountTotal(AmountTotal src) {
        super(src);

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        m_value = src.m_value;
        m_Currency = src.m_Currency;
        m_Exponent = src.m_Exponent;
    }

    public AmountTotal(XmlNode src) {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        // Empty text becomes 0. Long.parseLong throws NumberFormatException on text it cannot
        // read, for example "9.99" or a number beyond the long range.
        m_value = !src.getTextContent().isEmpty() ? Long.parseLong(src.getTextContent()) : 0L;

        if (xmlHasAttribute(src, "Currency"))
            m_Currency = xmlGetAttribute(src, "Currency");

        // A missing Exponent leaves null, so none is written back. An empty Exponent becomes 0 and
        // is written back as "0".
        if (xmlHasAttribute(src, "Exponent"))
            m_Exponent = !xmlGetAttribute(src, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "Exponent"))
                    : 0L;

    }

    public AmountTotal() {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;
    }

    public String getCurrency() {

        return m_Currency;
    }

    public Long getExponent() {

        return m_Exponent;
    }

    public Long getValue() {

        return m_value;
    }

    public void setCurrency(String value) {

        m_Currency = value;
    }

    public void setExponent(Long value) {

        m_Exponent = value;
    }

    public void setValue(Long value) {

        m_value = value;
    }

    public XmlNode toXmlNode() {

        XmlNode result = new XmlNode("sixml:AmountTotal");
        result.setTextContent(m_value.toString());

        if (m_Currency != null)
            xmlSetAttribute(result, "Currency", m_Currency);

        // A default-constructed instance gives an element with text "0" and no attributes, since
        // both attribute fields stay null.
        if (m_Exponent != null)
            xmlSetAttribute(result, "Exponent", m_Exponent.toString());

        return result;
    }
}
