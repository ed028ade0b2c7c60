/*
 * Holds an amount as a whole number plus three optional attributes, and converts it to and from a
 * sixml:FinalAmount XML node. The value travels as the node's text, while Currency, Exponent and
 * AdjustmentResult travel as attributes. Those attributes are written only when non-null and read
 * only when present, so null means absent in both directions.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Amount value with optional currency, exponent and adjustment result.
 */
public class FinalAmount extends SixmlContainer {
    private Long m_value = 0L;
    private String m_Currency = null;
    private Long m_Exponent = null;
    private Integer m_AdjustmentResult = null;

    public Integer getAdjustmentResult() {
        return m_AdjustmentResult;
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

    public void setAdjustmentResult(Integer value) {
        m_AdjustmentResult = value;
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

    /**
     * Compose an xml node from this object.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:FinalAmount");
        node.setTextContent(m_value.toString());
        if (m_Currency != null)
            xmlSetAttribute(node, "Currency", m_Currency);
        if (m_Exponent != null)
            xmlSetAttribute(node, "Exponent", m_Exponent.toString());
        if (m_AdjustmentResult != null)
            xmlSetAttribute(node, "AdjustmentResult", m_AdjustmentResult.toString());
        return node;
    }

    /**
     * Create a deep copy of the specified object.
     */
    public FinalAmount(FinalAmount o) {
        super(o);
        m_value = o.m_value;
        m_Currency = o.m_Currency;
        m_Exponent = o.m_Exponent;
        m_AdjustmentResult = o.m_AdjustmentResult;
    }

    /**
     * Initialize this object from the specified xml node.
     */
    public FinalAmount(XmlNode node) {
        super();
        // Empty text yields 0 instead of a parse error. Any other text must be a decimal integer
        // that fits a long, or Long.parseLong throws NumberFormatException; for example, text
        // "1250" gives 1250.
        m_value = !node.getTextContent().isEmpty()
                ? Long.parseLong(node.getTextContent())
                : 0;

        if (xmlHasAttribute(node, "Currency"))
            m_Currency = xmlGetAttribute(node, "Currency");

        // A present but empty attribute becomes 0 rather than staying null, so Exponent="" read
        // here is written back by toXmlNode as Exponent="0". AdjustmentResult below follows the
        // same rule, using Integer.parseInt.
        if (xmlHasAttribute(node, "Exponent"))
            m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty()
                    ? Long.parseLong(xmlGetAttribute(node, "Exponent"))
                    : 0L;

        if (xmlHasAttribute(node, "AdjustmentResult"))
            m_AdjustmentResult = !xmlGetAttribute(node, "AdjustmentResult").isEmpty()
                    ? Integer.parseInt(xmlGetAttribute(node, "AdjustmentResult"))
                    : 0;
    }

    /**
     * Create a new empty FinalAmount.
     */
    public FinalAmount() {
    }
}
