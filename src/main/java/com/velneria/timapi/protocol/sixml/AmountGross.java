/*
 * Maps one sixml:AmountGross element onto a long value, taken from the element text, and optional
 * Currency and Exponent attributes. Parsing happens in the XmlNode constructor. toXmlNode builds a
 * new node from the fields at call time, writing an attribute only when its field is non-null, so
 * an attribute missing on input also stays missing on output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountGross extends SixmlContainer {

    private Long m_value;
    private String m_Currency;
    private Long m_Exponent;

    /**
     * The copy shares the String and Long references with src. Because both types are immutable,
     * later setter calls on either object do not affect the other.
     */
    public AmountGross(AmountGross src) {
        super(src);

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        m_value = src.m_value;
        m_Currency = src.m_Currency;
        m_Exponent = src.m_Exponent;
    }

    public AmountGross(XmlNode src) {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        // Long.parseLong accepts a leading sign, so "-300" gives -300. Empty text gives 0, while
        // text such as "abc" throws NumberFormatException.
        m_value = !src.getTextContent().isEmpty() ? Long.parseLong(src.getTextContent()) : 0L;

        if (xmlHasAttribute(src, "Currency"))
            m_Currency = xmlGetAttribute(src, "Currency");

        // An empty Exponent attribute becomes 0 rather than null, so it is written back as
        // Exponent="0" instead of being dropped.
        if (xmlHasAttribute(src, "Exponent"))
            m_Exponent = !xmlGetAttribute(src, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "Exponent"))
                    : 0L;

    }

    public AmountGross() {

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

        XmlNode result = new XmlNode("sixml:AmountGross");
        result.setTextContent(m_value.toString());

        if (m_Currency != null)
            xmlSetAttribute(result, "Currency", m_Currency);

        if (m_Exponent != null)
            xmlSetAttribute(result, "Exponent", m_Exponent.toString());

        return result;
    }
}
