/*
 * Holds one piece of text as an element's content, tagged with an optional VasInfoType attribute,
 * and converts it to and from an XmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class VasInformation extends SixmlContainer {
    
    /**
     * Starts as the empty string, so toXmlNode on a fresh instance writes an empty element body
     * instead of passing null.
     */
    private String m_value = "";
    
    private String m_VasInfoType = null;
    
    
    public String getValue() {
        return m_value;
    }
    
    public String getVasInfoType() {
        return m_VasInfoType;
    }
    
    public void setValue(final String _value) {
        m_value = _value;
    }
    
    public void setVasInfoType(final String vasInfoType) {
        m_VasInfoType = vasInfoType;
    }
    
    public VasInformation() {
        
    }
    
    public VasInformation(final XmlNode _xNode) {
        // The text is kept as getTextContent returns it, with no numeric conversion, so an empty
        // body stays an empty string.
        m_value = _xNode.getTextContent();
        if (xmlHasAttribute(_xNode, "VasInfoType")) {
            m_VasInfoType = xmlGetAttribute(_xNode, "VasInfoType");
        }
    }
    
    @Override
    public XmlNode toXmlNode() {
        final XmlNode _xNode = new XmlNode("sixml:VasInformation");
        _xNode.setTextContent(m_value);
        if (m_VasInfoType != null) {
            this.xmlSetAttribute(_xNode, "VasInfoType", m_VasInfoType);
        }
        return _xNode;
    }
    
    /**
     * Both fields are immutable Strings, so copying the references is enough.
     */
    public VasInformation(final VasInformation _other) {
        super(_other);
        m_value = _other.m_value;
        m_VasInfoType = _other.m_VasInfoType;
    }
}
