/*
 * Represents a Status/TerminalStatus request made only of the function group, function and
 * sequence number. The default constructor sets the group and function. toXmlNode emits a
 * childless sixml:Request element with the non-null attributes, and the XmlNode constructor
 * restores whichever attributes exist. The copy constructor shares the immutable values, and
 * Factory builds instances from parsed nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_TerminalStatus extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    /**
     * Null until set; while null, the SequenceNumber attribute is not written.
     */
    private Long m_SequenceNumber = null;

    /**
     * Create empty Request_TerminalStatus.
     */
    public Request_TerminalStatus() {
        // Only this path sets these values; nodes lacking the attributes produce null fields.
        setFunctionGroup("Status");
        setFunction("TerminalStatus");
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
        // No children are ever added; the output is the namespace plus whichever of the three
        // attributes are non-null.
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
     * Create TerminalStatus from another TerminalStatus, deep copy.
     * 
     * @param orig
     *            the other TerminalStatus
     */
    public Request_TerminalStatus(Request_TerminalStatus orig) {
        super(orig);
        m_FunctionGroup = orig.m_FunctionGroup;
        m_Function = orig.m_Function;
        // String and Long are immutable, so the reference copies fully separate this instance's
        // state from orig's.
        m_SequenceNumber = orig.m_SequenceNumber;
    }

    /**
     * Create TerminalStatus from its XML-representation.
     * 
     * @param xmlNode
     *            XML-representation
     */
    public Request_TerminalStatus(XmlNode xmlNode) {
        // Each field is assigned only if its attribute exists, with no defaults.
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // Empty text maps to 0, "8" to 8, and non-numeric text throws NumberFormatException
            // from Long.parseLong.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long
                    .parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
    }

    /**
     * Factory for Request_TerminalStatus.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode) {
            // Delegates to the XML constructor.
            return new Request_TerminalStatus(xmlNode);
        }
    }

}
