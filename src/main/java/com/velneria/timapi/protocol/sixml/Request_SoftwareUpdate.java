/*
 * Represents an Admin/SoftwareUpdate request, which carries only the function group, function and
 * sequence number attributes. The default constructor presets the group and function. toXmlNode
 * writes a childless sixml:Request element containing the non-null attributes, and the XmlNode
 * constructor reads each attribute only if it is present. A copy constructor and a Factory for
 * SixmlMessageFactories complete the set.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_SoftwareUpdate extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    /**
     * Stays null until set; while null, the SequenceNumber attribute is omitted.
     */
    private Long m_SequenceNumber = null;

    /**
     * Create empty Request_SoftwareUpdate.
     */
    public Request_SoftwareUpdate() {
        setFunctionGroup("Admin");
        setFunction("SoftwareUpdate");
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
        // The element never gets children; only the namespace and the non-null attributes appear.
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
        return xmlNode;
    }

    /**
     * Create SoftwareUpdate from another SoftwareUpdate, deep copy.
     * 
     * @param orig
     *            the other SoftwareUpdate
     */
    public Request_SoftwareUpdate(Request_SoftwareUpdate orig) {
        // All three fields are immutable types, so copying the references yields an independent
        // copy of this class's state.
        super(orig);
        m_FunctionGroup = orig.m_FunctionGroup;
        m_Function = orig.m_Function;
        m_SequenceNumber = orig.m_SequenceNumber;
    }

    /**
     * Create SoftwareUpdate from its XML-representation.
     * 
     * @param xmlNode
     *            XML-representation
     */
    public Request_SoftwareUpdate(XmlNode xmlNode) {
        // No defaults here: a node lacking Function leaves getFunction() null.
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // An empty SequenceNumber attribute becomes 0 rather than null, so an empty attribute
            // and a missing attribute read back differently: 0 versus null.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long
                    .parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
    }

    /**
     * Factory for Request_SoftwareUpdate.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode) {
            // Parses the node with the XML constructor.
            return new Request_SoftwareUpdate(xmlNode);
        }
    }

}
