/*
 * Carries an ordered list of VasInformation items under an optional VasInfoListType attribute. It
 * converts to and from an XmlNode by building each item with VasInformation's XmlNode constructor
 * and passing each item to xmlAddChild.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class VasInformationList extends SixmlContainer {
    
    private String m_VasInfoListType = null;
    
    /**
     * Never null. There is no setter, so callers add items through the live list that the getter
     * returns.
     */
    private final List<VasInformation> m_VasInformation = new ArrayList<VasInformation>();
    
    
    public String getVasInfoListType() {
        return m_VasInfoListType;
    }
    
    public List<VasInformation> getVasInformation() {
        return m_VasInformation;
    }
    
    public void setVasInfoListType(final String vasInfoListType) {
        m_VasInfoListType = vasInfoListType;
    }
    
    public VasInformationList() {
        
    }
    
    public VasInformationList(final XmlNode _xNode) {
        if (xmlHasAttribute(_xNode, "VasInfoListType")) {
            m_VasInfoListType = xmlGetAttribute(_xNode, "VasInfoListType");
        }
        // Items are appended in the order the children are returned, so their order survives
        // parsing. With no matching children the list stays empty.
        for (final XmlNode _xSubNode : this.xmlGetChildren(_xNode, "sixml:VasInformation")) {
            m_VasInformation.add(new VasInformation(_xSubNode));
        }
    }
    
    @Override
    public XmlNode toXmlNode() {
        final XmlNode _xNode = new XmlNode("sixml:VasInformationList");
        if (m_VasInfoListType != null) {
            this.xmlSetAttribute(_xNode, "VasInfoListType", m_VasInfoListType);
        }
        for (final VasInformation el : m_VasInformation) {
            this.xmlAddChild(_xNode, "sixml:VasInformation", el);
        }
        return _xNode;
    }
    
    public VasInformationList(final VasInformationList _other) {
        super(_other);
        m_VasInfoListType = _other.m_VasInfoListType;
        for (final VasInformation el : _other.m_VasInformation) {
            // Each item is copied through VasInformation's copy constructor, so edits to the copy
            // do not reach the source. Null items stay null.
            m_VasInformation.add(el != null ? new VasInformation(el) : null);
        }
    }
}
