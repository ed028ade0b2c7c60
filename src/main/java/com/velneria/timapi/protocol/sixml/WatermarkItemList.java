/*
 * Keeps an ordered list of strings, each read from the text of a sixml:WatermarkItem child and
 * written back as such a child through xmlAddChild. The element has no attributes of its own.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class WatermarkItemList extends SixmlContainer {
    
    /**
     * Final and never null; callers change its contents through the list that getWatermarkItem
     * returns.
     */
    private final List<String> m_WatermarkItem = new ArrayList<String>();
    
    
    public List<String> getWatermarkItem() {
        return m_WatermarkItem;
    }
    
    public WatermarkItemList() {
        
    }
    
    public WatermarkItemList(final XmlNode _xNode) {
        for (final XmlNode _xSubNode : this.xmlGetChildren(_xNode, "sixml:WatermarkItem")) {
            m_WatermarkItem.add(_xSubNode.getTextContent());
        }
    }
    
    @Override
    public XmlNode toXmlNode() {
        final XmlNode _xNode = new XmlNode("sixml:WatermarkItemList");
        for (final String el : m_WatermarkItem) {
            this.xmlAddChild(_xNode, "sixml:WatermarkItem", el);
        }
        return _xNode;
    }
    
    public WatermarkItemList(final WatermarkItemList _other) {
        super(_other);
        // Strings are immutable, so copying the references gives an independent list with the same
        // entries in the same order.
        for (final String el : _other.m_WatermarkItem) {
            m_WatermarkItem.add(el);
        }
    }
}
