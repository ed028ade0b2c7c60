/*
 * Holds one sixml:AmountDiscount element as Java fields: the whole number in its text content,
 * plus optional Currency, Exponent and DiscountId attributes. The XmlNode constructor reads the
 * element once, the setters change fields, and toXmlNode builds a fresh element from the fields as
 * they are at the time of the call. It writes each attribute only when its field is non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountDiscount extends SixmlContainer {

    private Long m_value;
    private String m_Currency;
    private Long m_Exponent;
    private String m_DiscountId;

    /**
     * Every field is taken from src, and the defaults set just before are overwritten. String and
     * Long are immutable, so the copy stays independent of later setter calls on src.
     */
    public AmountDiscount(AmountDiscount src) {
        super(src);

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;
        m_DiscountId = null;

        m_value = src.m_value;
        m_Currency = src.m_Currency;
        m_Exponent = src.m_Exponent;
        m_DiscountId = src.m_DiscountId;
    }

    public AmountDiscount(XmlNode src) {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;
        m_DiscountId = null;

        // Empty text gives 0. Text that Long.parseLong cannot read, such as "12.5" or a number
        // beyond the long range, throws NumberFormatException. For example, "1250" gives 1250.
        m_value = !src.getTextContent().isEmpty() ? Long.parseLong(src.getTextContent()) : 0L;

        if (xmlHasAttribute(src, "Currency"))
            m_Currency = xmlGetAttribute(src, "Currency");

        // An absent Exponent stays null and is left out of toXmlNode output. A present but empty
        // Exponent becomes 0 and is written back as Exponent="0".
        if (xmlHasAttribute(src, "Exponent"))
            m_Exponent = !xmlGetAttribute(src, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "Exponent"))
                    : 0L;

        if (xmlHasAttribute(src, "DiscountId"))
            m_DiscountId = xmlGetAttribute(src, "DiscountId");

    }

    public AmountDiscount() {

        m_value = 0L;
        m_Currency = null;
        m_Exponent = null;
        m_DiscountId = null;
    }

    public String getCurrency() {

        return m_Currency;
    }

    public String getDiscountId() {

        return m_DiscountId;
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

    public void setDiscountId(String value) {

        m_DiscountId = value;
    }

    public void setExponent(Long value) {

        m_Exponent = value;
    }

    public void setValue(Long value) {

        m_value = value;
    }

    public XmlNode toXmlNode() {

        XmlNode result = new XmlNode("sixml:AmountDiscount");
        result.setTextContent(m_value.toString());

        if (m_Currency != null)
            xmlSetAttribute(result, "Currency", m_Currency);

        if (m_Exponent != null)
            xmlSetAttribute(result, "Exponent", m_Exponent.toString());

        if (m_DiscountId != null)
            xmlSetAttribute(result, "DiscountId", m_DiscountId);

        return result;
    }
}
