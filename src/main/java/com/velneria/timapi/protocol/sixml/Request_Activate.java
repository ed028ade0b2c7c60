/*
 * Models the Admin Activate request: a sixml:Request element whose default constructor presets
 * FunctionGroup to Admin and Function to Activate. It carries an optional SequenceNumber
 * attribute, a numeric UsrId child element and an optional MerchantOptionList container. Unlike
 * the attribute fields, UsrId travels as the text of its own sixml:UsrId child: it is written with
 * toString and parsed back as a long. toXmlNode emits the attributes first and the children after,
 * and the XmlNode constructor reads the same names back. The copy constructor deep-copies only the
 * MerchantOptionList, because the other fields are immutable.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Activate request, part of the functionality to configure the terminal.
 * Carries the user id and optionally the merchant options.
 *
 */
public class Request_Activate extends SixmlMessage {

    ////////////////////////////////////////////////////////////////////////////

    /** XML attribute 'FunctionGroup'. Fixed value. Function group. */
    private String m_FunctionGroup = null;

    /** XML attribute 'Function' Optional. Fixed value. Combined with the function group, this describes the desired functionality */
    private String m_Function = null;

    /**
     * XML attribute 'SequenceNumber' Optional.
     * Used to align Requests and Responses.
     */
    private Long m_SequenceNumber = null;

    /**
     * Single occurance. The ID for the logging in.
     */
    private Long m_UsrId = null;

    /**
     * Optional, single occurance.
     * Contains the attributes for the merchant activation.
     */
    private MerchantOptionList m_MerchantOptionList = null;

    ////////////////////////////////////////////////////////////////////////////

    public Request_Activate() {

        // set fixed attributes
        setFunctionGroup("Admin");
        // Only the no-argument constructor sets these values; parsed or copied messages keep the
        // source's values, including null.
        setFunction("Activate");
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * Returns the held list container itself, so changes made through it show in later toXmlNode
     * output.
     */
    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public Long getUsrId() {
        return m_UsrId;
    }

    public void setFunction(String Function) {
        m_Function = Function;
    }

    public void setFunctionGroup(String FunctionGroup) {
        m_FunctionGroup = FunctionGroup;
    }

    public void setMerchantOptionList(MerchantOptionList MerchantOptionList) {
        m_MerchantOptionList = MerchantOptionList;
    }

    public void setSequenceNumber(Long SequenceNumber) {
        m_SequenceNumber = SequenceNumber;
    }

    public void setUsrId(Long UsrId) {
        m_UsrId = UsrId;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:Request");

        xmlSetAttribute(ret,"xmlns:sixml","http://www.worldline.com/");

        if (null != m_FunctionGroup) {
            xmlSetAttribute(ret,"FunctionGroup",m_FunctionGroup);
        }

        if (null != m_Function) {
            xmlSetAttribute(ret,"Function",m_Function);
        }

        if (null != m_SequenceNumber) {
            xmlSetAttribute(ret,"SequenceNumber",m_SequenceNumber.toString());
        }

        // UsrId is written as a child element, not an attribute: a value of 42 becomes a
        // sixml:UsrId child built from the string "42".
        if (null != m_UsrId) {
            xmlAddChild(ret, "sixml:UsrId", m_UsrId.toString());
        }

        // The merchant options follow UsrId, and a null list is left out entirely.
        if (null != m_MerchantOptionList) {
            xmlAddChild(ret, "sixml:MerchantOptionList", m_MerchantOptionList);
        }

        return ret;
    }

    public Request_Activate(Request_Activate src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_UsrId = src.m_UsrId;

        // MerchantOptionList is mutable, so it is cloned through its copy constructor. The Long
        // and String fields are immutable and are shared by reference.
        m_MerchantOptionList = (null != src.m_MerchantOptionList) ?
            new MerchantOptionList(src.m_MerchantOptionList) : null;
    }

    public Request_Activate(XmlNode src) {

        if (xmlHasAttribute(src, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        }

        if (xmlHasAttribute(src, "Function")) {
            m_Function = xmlGetAttribute(src, "Function");
        }

        if (xmlHasAttribute(src, "SequenceNumber")) {
            m_SequenceNumber = xmlGetAttribute(src, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(src, "SequenceNumber"));
        }

        // Reads the child's text content: empty text gives 0, "42" gives 42, and non-numeric text
        // makes Long.parseLong throw NumberFormatException.
        if (xmlHasChild(src, "sixml:UsrId")) {
            m_UsrId = xmlGetChild(src, "sixml:UsrId").getTextContent().isEmpty() ? 0L : Long.parseLong(xmlGetChild(src, "sixml:UsrId").getTextContent());
        }

        // An absent MerchantOptionList child leaves the field null, so toXmlNode will omit it
        // again.
        if (xmlHasChild(src, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(src, "sixml:MerchantOptionList"));
        }
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        public Factory() {
            super();
        }

        @Override
        public SixmlMessage createMessage(XmlNode src) {
            // Builds the message directly from the node; a failing UsrId or SequenceNumber parse
            // throws to the caller.
            return new Request_Activate(src);
        }
    }
}
