/*
 * Holds a Dialog/ShowSignatureCapture request with optional signature data and brand bar, and maps
 * it to and from a sixml:Request XmlNode. The default constructor fixes the function group and
 * function, and toXmlNode emits only the fields that are non-null. The XmlNode constructor
 * restores whatever attributes and children the node carries, and the copy constructor rebuilds
 * the nested objects. The nested Factory creates instances from parsed nodes for
 * SixmlMessageFactories.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ShowSignatureCapture extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Written as a sixml:SignatureData child only when non-null; setting it back to null removes
     * that child from later output.
     */
    private SignatureData m_SignatureData = null;
    private BrandBar m_BrandBar = null;

    /**
     * Create empty Request_ShowSignatureCapture.
     */
    public Request_ShowSignatureCapture() {
        // These presets exist only on this path; building from XML or copying takes the values
        // from the source instead.
        setFunctionGroup("Dialog");
        setFunction("ShowSignatureCapture");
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

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public SignatureData getSignatureData() {
        return m_SignatureData;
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

    public void setSequenceNumber(Long V) {
        m_SequenceNumber = V;
    }

    public void setSignatureData(SignatureData V) {
        m_SignatureData = V;
    }

    @Override
    public XmlNode toXmlNode() {
        // Output order is namespace, FunctionGroup, Function and SequenceNumber attributes, then
        // the SignatureData and BrandBar children. Any null field is simply left out, so the
        // output only carries what has been set.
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
        if (m_SignatureData != null) {
            xmlAddChild(xmlNode, "sixml:SignatureData", m_SignatureData);
        }
        if (m_BrandBar != null) {
            xmlAddChild(xmlNode, "sixml:BrandBar", m_BrandBar);
        }
        return xmlNode;
    }

    /**
     * Create ShowSignatureCapture from another ShowSignatureCapture, deep copy.
     * 
     * @param orig
     *            the other ShowSignatureCapture
     */
    public Request_ShowSignatureCapture(Request_ShowSignatureCapture orig) {
        super(orig);
        m_FunctionGroup = orig.m_FunctionGroup;
        m_Function = orig.m_Function;
        m_SequenceNumber = orig.m_SequenceNumber;
        // A new SignatureData and a new BrandBar are built from the original's objects, while the
        // immutable strings and Long are shared as references; null stays null.
        m_SignatureData = (orig.m_SignatureData != null) ? new SignatureData(orig.m_SignatureData) : null;
        m_BrandBar = (orig.m_BrandBar != null) ? new BrandBar(orig.m_BrandBar) : null;
    }

    /**
     * Create ShowSignatureCapture from its XML-representation.
     * 
     * @param xmlNode
     *            XML-representation
     */
    public Request_ShowSignatureCapture(XmlNode xmlNode) {
        // Missing attributes leave their fields null here instead of falling back to
        // "Dialog"/"ShowSignatureCapture".
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // The attribute text is parsed twice, once for the emptiness test and once for
            // Long.parseLong; "" gives 0 and "5" gives 5, and text that is not a number throws
            // NumberFormatException.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long
                    .parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:SignatureData")) {
            m_SignatureData = new SignatureData(xmlGetChild(xmlNode, "sixml:SignatureData"));
        }
        if (xmlHasChild(xmlNode, "sixml:BrandBar")) {
            m_BrandBar = new BrandBar(xmlGetChild(xmlNode, "sixml:BrandBar"));
        }
    }

    /**
     * Factory for Request_ShowSignatureCapture.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode) {
            // Builds the message through the XML constructor.
            return new Request_ShowSignatureCapture(xmlNode);
        }
    }

}
