/*
 * Represents a gross amount as an element whose text is a whole number, with Currency and Exponent
 * carried as optional attributes. The XmlNode constructor, toXmlNode and the copy constructor
 * convert between this object and that element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class UnitAmountGross extends SixmlContainer {
    
    /**
     * Defaults to 0 instead of null because toXmlNode always writes it as the element text.
     */
    private Long m_value = (long) 0;
    
    private String m_Currency = null;
    
    private Long m_Exponent = null;
    
    
    public String getCurrency() {
        return m_Currency;
    }
    
    public Long getExponent() {
        return m_Exponent;
    }
    
    public Long getValue() {
        return m_value;
    }
    
    public void setCurrency(final String currency) {
        m_Currency = currency;
    }
    
    public void setExponent(final Long exponent) {
        m_Exponent = exponent;
    }
    
    public void setValue(final Long _value) {
        m_value = _value;
    }
    
    public UnitAmountGross() {
        
    }
    
    public UnitAmountGross(final XmlNode _xNode) {
        // Empty text reads as 0 and is later written back as "0". Text that is not a valid long
        // makes Long.parseLong throw NumberFormatException.
        m_value = (!_xNode.getTextContent().isEmpty() ? Long.parseLong(_xNode.getTextContent()) : (long) 0);
        if (xmlHasAttribute(_xNode, "Currency")) {
            m_Currency = xmlGetAttribute(_xNode, "Currency");
        }
        if (xmlHasAttribute(_xNode, "Exponent")) {
            m_Exponent = (!xmlGetAttribute(_xNode, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "Exponent")) : (long) 0);
        }
    }
    
    @Override
    public XmlNode toXmlNode() {
        final XmlNode _xNode = new XmlNode("sixml:UnitAmountGross");
        _xNode.setTextContent(m_value.toString());
        if (m_Currency != null) {
            this.xmlSetAttribute(_xNode, "Currency", m_Currency);
        }
        if (m_Exponent != null) {
            this.xmlSetAttribute(_xNode, "Exponent", m_Exponent.toString());
        }
        return _xNode;
    }
    
    /**
     * All fields are immutable String or Long values, so copying the references is enough.
     */
    public UnitAmountGross(final UnitAmountGross _other) {
        super(_other);
        m_value = _other.m_value;
        m_Currency = _other.m_Currency;
        m_Exponent = _other.m_Exponent;
    }
}
