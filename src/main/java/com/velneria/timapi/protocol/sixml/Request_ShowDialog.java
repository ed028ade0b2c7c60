/*
 * Holds a Dialog/ShowDialog request and converts it to and from an XmlNode tree. The no-argument
 * constructor presets the function group and function. toXmlNode writes each non-null field as an
 * attribute or child of a sixml:Request element, and the XmlNode constructor reads each one back
 * only when it is present. The copy constructor duplicates another instance, and Factory turns a
 * parsed node into this message through the SixmlMessageFactories.Factory interface. Sequence
 * number, resource parameters, resource data and brand bar start null and stay unset until a
 * setter or the XML constructor fills them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ShowDialog extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    /**
     * Null means no SequenceNumber attribute is written; the XML constructor turns an empty
     * attribute into 0 rather than null.
     */
    private Long m_SequenceNumber = null;
    private ResourceParameterList m_ResourceParameterList = null;
    private ResourceData m_ResourceData = null;
    private BrandBar m_BrandBar = null;

    /**
     * Create empty Request_ShowDialog.
     */
    public Request_ShowDialog() {
        // Only this constructor presets these two values; the XML constructor leaves them null
        // when the attributes are absent.
        setFunctionGroup("Dialog");
        setFunction("ShowDialog");
    }

    public BrandBar getBrandBar() {
        return m_BrandBar;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public ResourceData getResourceData() {
        return m_ResourceData;
    }

    public ResourceParameterList getResourceParameterList() {
        return m_ResourceParameterList;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setBrandBar(BrandBar V) {
        m_BrandBar = V;
    }

    public void setFunction(String V) {
        m_Function = V;
    }

    public void setFunctionGroup(String V) {
        m_FunctionGroup = V;
    }

    public void setResourceData(ResourceData V) {
        m_ResourceData = V;
    }

    public void setResourceParameterList(ResourceParameterList V) {
        m_ResourceParameterList = V;
    }

    public void setSequenceNumber(Long V) {
        m_SequenceNumber = V;
    }

    @Override
    public XmlNode toXmlNode() {
        // Attributes are written in the order namespace, FunctionGroup, Function, SequenceNumber,
        // and children in the order ResourceParameterList, ResourceData, BrandBar. A freshly
        // constructed instance yields only the namespace, FunctionGroup and Function attributes
        // and no children.
        XmlNode xmlNode = new XmlNode("sixml:Request");
        // The namespace declaration is written unconditionally; no field holds it, and the XML
        // constructor does not read it back.
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            // A sequence number of 42 is written as the attribute text "42" through Long.toString.
            xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
        }
        if (m_ResourceParameterList != null) {
            xmlAddChild(xmlNode, "sixml:ResourceParameterList", m_ResourceParameterList);
        }
        if (m_ResourceData != null) {
            xmlAddChild(xmlNode, "sixml:ResourceData", m_ResourceData);
        }
        if (m_BrandBar != null) {
            xmlAddChild(xmlNode, "sixml:BrandBar", m_BrandBar);
        }
        return xmlNode;
    }

    /**
     * Create ShowDialog from another ShowDialog, deep copy.
     * 
     * @param orig
     *            the other ShowDialog
     */
    public Request_ShowDialog(Request_ShowDialog orig) {
        super(orig);
        // String and Long are immutable, so sharing these references is enough. The three nested
        // objects below are rebuilt through their own copy constructors, so the copy never holds
        // the same ResourceParameterList, ResourceData or BrandBar instance as orig.
        m_FunctionGroup = orig.m_FunctionGroup;
        m_Function = orig.m_Function;
        m_SequenceNumber = orig.m_SequenceNumber;
        m_ResourceParameterList = (orig.m_ResourceParameterList != null) ? new ResourceParameterList(
                orig.m_ResourceParameterList) : null;
        m_ResourceData = (orig.m_ResourceData != null) ? new ResourceData(orig.m_ResourceData) : null;
        m_BrandBar = (orig.m_BrandBar != null) ? new BrandBar(orig.m_BrandBar) : null;
    }

    /**
     * Create ShowDialog from its XML-representation.
     * 
     * @param xmlNode
     *            XML-representation
     */
    public Request_ShowDialog(XmlNode xmlNode) {
        // Each attribute and child is assigned only when present, and no defaults are applied
        // here, so a node without FunctionGroup yields getFunctionGroup() == null.
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // An empty attribute maps to 0 and "17" becomes 17, while a non-numeric value such as
            // "abc" makes Long.parseLong throw NumberFormatException out of this constructor.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long
                    .parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:ResourceParameterList")) {
            m_ResourceParameterList = new ResourceParameterList(xmlGetChild(xmlNode, "sixml:ResourceParameterList"));
        }
        if (xmlHasChild(xmlNode, "sixml:ResourceData")) {
            m_ResourceData = new ResourceData(xmlGetChild(xmlNode, "sixml:ResourceData"));
        }
        if (xmlHasChild(xmlNode, "sixml:BrandBar")) {
            m_BrandBar = new BrandBar(xmlGetChild(xmlNode, "sixml:BrandBar"));
        }
    }

    /**
     * Factory for Request_ShowDialog.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode) {
            // Delegates to the XML constructor, so the same presence rules and SequenceNumber
            // parsing apply to every message this factory creates.
            return new Request_ShowDialog(xmlNode);
        }
    }

}
