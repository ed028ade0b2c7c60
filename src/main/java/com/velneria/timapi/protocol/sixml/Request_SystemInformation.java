/*
 * Represents a Status/SystemInformation request that may carry EcrData as a nested child. The
 * default constructor presets the group and function. toXmlNode writes the non-null attributes and
 * an optional sixml:EcrData child. The XmlNode constructor builds EcrData from that child when it
 * exists, and the copy constructor gives the copy its own EcrData object. Factory exposes XML
 * construction to SixmlMessageFactories.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_SystemInformation extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Optional; when null, no sixml:EcrData child is written, and a node without that child leaves
     * it null.
     */
    private EcrData m_EcrData = null;

    /**
     * Create empty Request_SystemInformation.
     */
    public Request_SystemInformation() {
        // Presets apply only to empty construction; the XML constructor does not supply them.
        setFunctionGroup("Status");
        setFunction("SystemInformation");
    }

    public EcrData getEcrData() {
        return m_EcrData;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setEcrData(EcrData V) {
        m_EcrData = V;
    }

    public void setFunction(String V) {
        m_Function = V;
    }

    public void setFunctionGroup(String V) {
        m_FunctionGroup = V;
    }

    public void setSequenceNumber(Long V) {
        m_SequenceNumber = V;
    }

    @Override
    public XmlNode toXmlNode() {
        // The element holds the namespace and the non-null attributes, plus one sixml:EcrData
        // child when m_EcrData is set.
        XmlNode xmlNode = new XmlNode("sixml:Request");
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
        }
        if (m_EcrData != null) {
            xmlAddChild(xmlNode, "sixml:EcrData", m_EcrData);
        }
        return xmlNode;
    }

    /**
     * Create SystemInformation from another SystemInformation, deep copy.
     * 
     * @param orig
     *            the other SystemInformation
     */
    public Request_SystemInformation(Request_SystemInformation orig) {
        super(orig);
        m_FunctionGroup = orig.m_FunctionGroup;
        m_Function = orig.m_Function;
        m_SequenceNumber = orig.m_SequenceNumber;
        // A new EcrData is built from the original's through its copy constructor, so the two
        // requests do not share that object; null is carried over as null.
        m_EcrData = (orig.m_EcrData != null) ? new EcrData(orig.m_EcrData) : null;
    }

    /**
     * Create SystemInformation from its XML-representation.
     * 
     * @param xmlNode
     *            XML-representation
     */
    public Request_SystemInformation(XmlNode xmlNode) {
        // Fields are filled only from what the node contains, so a partial node gives a partially
        // null request.
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // An empty string gives 0, "3" gives 3, and non-numeric text throws
            // NumberFormatException.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long
                    .parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:EcrData")) {
            // EcrData builds itself from the child node through its own XmlNode constructor.
            m_EcrData = new EcrData(xmlGetChild(xmlNode, "sixml:EcrData"));
        }
    }

    /**
     * Factory for Request_SystemInformation.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode) {
            // Creates the request through the XML constructor.
            return new Request_SystemInformation(xmlNode);
        }
    }

}
