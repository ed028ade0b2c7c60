/*
 * Models a NonFinTransaction/StartCheckout request that can also carry a language string. Default
 * construction presets the function group and function. toXmlNode adds FunctionGroup, Function and
 * SequenceNumber as attributes and the language as a sixml:Language child, each only when
 * non-null. The XmlNode constructor reads the attributes and the child's text back, and the copy
 * constructor and Factory follow the same pattern as the other request types.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_StartCheckout extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Unlike the other optional fields, this is a plain String carried as the text of a
     * sixml:Language child, not as an attribute or a nested object.
     */
    private String m_Language = null;

    /**
     * Create empty Request_StartCheckout.
     */
    public Request_StartCheckout() {
        // Only new, empty requests get these presets; the XML and copy constructors take their
        // values from the source.
        setFunctionGroup("NonFinTransaction");
        setFunction("StartCheckout");
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public String getLanguage() {
        return m_Language;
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

    public void setLanguage(String V) {
        m_Language = V;
    }

    public void setSequenceNumber(Long V) {
        m_SequenceNumber = V;
    }

    @Override
    public XmlNode toXmlNode() {
        // Attributes come first, then the optional Language child; a null language writes no child
        // at all.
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
        if (m_Language != null) {
            xmlAddChild(xmlNode, "sixml:Language", m_Language);
        }
        return xmlNode;
    }

    /**
     * Create StartCheckout from another StartCheckout, deep copy.
     * 
     * @param orig
     *            the other StartCheckout
     */
    public Request_StartCheckout(Request_StartCheckout orig) {
        super(orig);
        m_FunctionGroup = orig.m_FunctionGroup;
        m_Function = orig.m_Function;
        m_SequenceNumber = orig.m_SequenceNumber;
        // Every field is an immutable String or Long, so sharing references is enough for the
        // copy.
        m_Language = orig.m_Language;
    }

    /**
     * Create StartCheckout from its XML-representation.
     * 
     * @param xmlNode
     *            XML-representation
     */
    public Request_StartCheckout(XmlNode xmlNode) {
        // Absent attributes leave their fields null, with no defaults applied.
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // An empty attribute yields 0, digits such as "9" yield 9, and other text throws
            // NumberFormatException from Long.parseLong.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long
                    .parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:Language")) {
            // The language is taken from the child's text content, mirroring how toXmlNode writes
            // it; an empty child gives whatever text getTextContent returns for it.
            m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
        }
    }

    /**
     * Factory for Request_StartCheckout.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode) {
            // Uses the XML constructor to build the request.
            return new Request_StartCheckout(xmlNode);
        }
    }

}
