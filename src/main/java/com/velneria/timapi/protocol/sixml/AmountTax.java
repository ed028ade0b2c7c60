/*
 * Wraps a sixml:AmountTax element: the element text is held as a long, and the optional Currency
 * and Exponent attributes are held as nullable fields. The XmlNode constructor fills the fields
 * from an element, and toXmlNode builds a new element from them. An attribute is written only when
 * its field is non-null, so absent attributes survive a round trip as absent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountTax extends SixmlContainer {

    private Long m_value;
    private String m_Currency;
    private Long m_Exponent;

    /**
     * The fields of src are reused directly. This is enough for an independent copy because String
     * and Long values are immutable.
     */
    public AmountTax(AmountTax src) {
        super(src);

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        m_value = src.m_value;
        m_Currency = src.m_Currency;
        m_Exponent = src.m_Exponent;
    }

    public AmountTax(XmlNode src) {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;

        // Text "0" and empty text both give 0. Unparsable text throws NumberFormatException from
        // Long.parseLong.
        m_value = !src.getTextContent().isEmpty() ? Long.parseLong(src.getTextContent()) : 0L;

        if (xmlHasAttribute(src, "Currency"))
            m_Currency = xmlGetAttribute(src, "Currency");

        // An empty Exponent becomes 0 and is therefore written as Exponent="0", whereas a missing
        // one stays null and is not written.
        if (xmlHasAttribute(src, "Exponent"))
            m_Exponent = !xmlGetAttribute(src, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "Exponent"))
                    : 0L;

    }

    public AmountTax() {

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

        XmlNode result = new XmlNode("sixml:AmountTax");
        result.setTextContent(m_value.toString());

        if (m_Currency != null)
            xmlSetAttribute(result, "Currency", m_Currency);

        if (m_Exponent != null)
            xmlSetAttribute(result, "Exponent", m_Exponent.toString());

        return result;
    }
}
