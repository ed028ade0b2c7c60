/*
 * Translates a sixml:AmountTip element into fields and back: a long from the text content and
 * nullable Currency and Exponent from the attributes. The XmlNode constructor parses the element,
 * and the setters modify the fields. toXmlNode then creates a new element whose text is the
 * current value, and it includes an attribute only when that field is non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountTip extends SixmlContainer {

    private Long m_value;
    private String m_Currency;
    private Long m_Exponent;

    public AmountTip(AmountTip src) {
        super(src);

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        m_value = src.m_value;
        m_Currency = src.m_Currency;
        m_Exponent = src.m_Exponent;
    }

    public AmountTip(XmlNode src) {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        // Long.parseLong handles signed text, so "+75" gives 75. Empty text gives 0, and anything
        // unparsable throws NumberFormatException.
        m_value = !src.getTextContent().isEmpty() ? Long.parseLong(src.getTextContent()) : 0L;

        if (xmlHasAttribute(src, "Currency"))
            m_Currency = xmlGetAttribute(src, "Currency");

        // Present-but-empty gives 0, which round-trips as "0". Absent gives null, which
        // round-trips as absent.
        if (xmlHasAttribute(src, "Exponent"))
            m_Exponent = !xmlGetAttribute(src, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "Exponent"))
                    : 0L;

    }

    public AmountTip() {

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

        XmlNode result = new XmlNode("sixml:AmountTip");
        // The value is written with toString and no null check, so it must be set to a non-null
        // Long before this call.
        result.setTextContent(m_value.toString());

        if (m_Currency != null)
            xmlSetAttribute(result, "Currency", m_Currency);

        if (m_Exponent != null)
            xmlSetAttribute(result, "Exponent", m_Exponent.toString());

        return result;
    }
}
