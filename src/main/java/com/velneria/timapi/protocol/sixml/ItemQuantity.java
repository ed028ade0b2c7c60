/*
 * Holds an item quantity as numeric element text with optional ItemQuantityType and Exponent
 * attributes, converting to and from an sixml:ItemQuantity XmlNode. Unlike the attributes, the
 * value defaults to 0 and is always written as the element text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ItemQuantity extends SixmlContainer {

    private String m_ItemQuantityType ;
    private Long m_value ;
    private Long m_Exponent ;

    public ItemQuantity() {
        m_value = 0L;
        m_ItemQuantityType = null;
        m_Exponent = null;
    }

    public Long getExponent() { return m_Exponent; }

    public String getItemQuantityType() { return m_ItemQuantityType; }

    public Long getValue() { return m_value; }

    public void setExponent( Long value ) { m_Exponent = value; }

    public void setItemQuantityType( String value ) { m_ItemQuantityType = value; }

    public void setValue( Long value ) { m_value = value; }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:ItemQuantity");

        // The text is written unconditionally through toString, so m_value must be non-null when
        // this runs; the default is 0.
        node.setTextContent(m_value.toString());
        if( m_ItemQuantityType !=null ) xmlSetAttribute( node, "ItemQuantityType", m_ItemQuantityType );
        if( m_Exponent !=null ) xmlSetAttribute( node, "Exponent", m_Exponent.toString() );


        return node;
    }

    public ItemQuantity(ItemQuantity other) {
        super(other);

        m_value = 0L;
        m_ItemQuantityType = null;
        m_Exponent = null;

        m_value = other.m_value;
        m_ItemQuantityType = other.m_ItemQuantityType;
        m_Exponent = other.m_Exponent;
    }

    public ItemQuantity(XmlNode xmlNode) {

        m_value = 0L;
        m_ItemQuantityType = null;
        m_Exponent = null;

        // Empty element text parses as 0; any other text must be a valid long, so for example 3
        // becomes 3L.
        m_value = xmlNode.getTextContent().isEmpty() ? 0 : Long.parseLong( xmlNode.getTextContent() );
        if ( xmlHasAttribute( xmlNode, "ItemQuantityType") )
            m_ItemQuantityType = xmlGetAttribute( xmlNode, "ItemQuantityType");
        // An empty Exponent attribute yields 0 rather than null, while a missing one leaves the
        // field null.
        if ( xmlHasAttribute( xmlNode, "Exponent") )
            m_Exponent = xmlGetAttribute( xmlNode, "Exponent").isEmpty() ? 0 : Long.parseLong( xmlGetAttribute( xmlNode, "Exponent") );

    }

}
