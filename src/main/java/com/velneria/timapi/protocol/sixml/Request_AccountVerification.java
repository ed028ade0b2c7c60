/*
 * Models the account verification request: a sixml:Request element whose FunctionGroup and
 * Function the default constructor presets to NonFinTransaction and AccountVerification. It also
 * has an optional SequenceNumber attribute and optional TransactionData and CustomerData child
 * containers. toXmlNode writes the namespace declaration, then the non-null attributes, then each
 * non-null child through xmlAddChild. The XmlNode constructor reverses this and hands each child
 * element to that container's own XmlNode constructor. The copy constructor clones both
 * containers, so the copy shares no container instance with its source.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Account verification request.
 *
 */
public class Request_AccountVerification extends SixmlMessage {

    ////////////////////////////////////////////////////////////////////////////

    /**
     * XML attribute 'FunctionGroup'.
     * Fixed value. Function group.
     */
    private String m_FunctionGroup = null;

    /**
     * XML attribute 'Function' Optional.
     * Fixed value. Combined with the function group, this describes the desired functionality
     */
    private String m_Function = null;

    /**
     * XML attribute 'SequenceNumber' Optional.
     * Used to align Requests and Responses.
     */
    private Long m_SequenceNumber = null;

    /**
     * Single occurance.
     * TransactionData container
     */
    private TransactionData m_TransactionData = null;

    /**
     * Single occurance.
     * CustomerData container
     */
    private CustomerData m_CustomerData = null;

    ////////////////////////////////////////////////////////////////////////////

    public Request_AccountVerification() {

        // set fixed attributes
        setFunctionGroup("NonFinTransaction");
        // The fixed values are applied only here. The copy and XmlNode constructors take whatever
        // the source holds, and the setters can still overwrite the values afterwards.
        setFunction("AccountVerification");
    }

    public CustomerData getCustomerData() {
        return m_CustomerData;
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

    /**
     * Returns the held container itself, so changes made through it appear in later toXmlNode
     * output.
     */
    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setCustomerData(CustomerData CustomerData) {
        m_CustomerData = CustomerData;
    }

    public void setFunction(String Function) {
        m_Function = Function;
    }

    public void setFunctionGroup(String FunctionGroup) {
        m_FunctionGroup = FunctionGroup;
    }

    public void setSequenceNumber(Long SequenceNumber) {
        m_SequenceNumber = SequenceNumber;
    }

    public void setTransactionData(TransactionData TransactionData) {
        m_TransactionData = TransactionData;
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

        // Children come after the attributes, with TransactionData before CustomerData; a null
        // container is simply left out.
        if (null != m_TransactionData) {
            xmlAddChild(ret, "sixml:TransactionData", m_TransactionData);
        }

        if (null != m_CustomerData) {
            xmlAddChild(ret, "sixml:CustomerData", m_CustomerData);
        }

        return ret;
    }

    public Request_AccountVerification(Request_AccountVerification src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;

        // The nested containers are mutable, so they are cloned through their own copy
        // constructors instead of sharing references; a null container stays null.
        m_TransactionData = (null != src.m_TransactionData) ?
            new TransactionData(src.m_TransactionData) : null;

        m_CustomerData = (null != src.m_CustomerData) ?
            new CustomerData(src.m_CustomerData) : null;
    }

    public Request_AccountVerification(XmlNode src) {

        // Parsing applies no fixed values, so a node without FunctionGroup leaves this field null.
        if (xmlHasAttribute(src, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        }

        if (xmlHasAttribute(src, "Function")) {
            m_Function = xmlGetAttribute(src, "Function");
        }

        if (xmlHasAttribute(src, "SequenceNumber")) {
            // Empty text yields 0. Otherwise Long.parseLong is used, so "3" gives 3 and malformed
            // text throws NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(src, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(src, "SequenceNumber"));
        }

        // Each child container parses its own element; an absent child leaves the field null, and
        // toXmlNode then omits it again.
        if (xmlHasChild(src, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(src, "sixml:TransactionData"));
        }

        if (xmlHasChild(src, "sixml:CustomerData")) {
            m_CustomerData = new CustomerData(xmlGetChild(src, "sixml:CustomerData"));
        }
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        public Factory() {
            super();
        }

        @Override
        public SixmlMessage createMessage(XmlNode src) {
            // Builds the message directly from the node; any exception from attribute or child
            // parsing reaches the caller.
            return new Request_AccountVerification(src);
        }
    }
}
