/*
 * Represents a BalanceInquiry request with optional transaction data, customer data and a
 * language, converted to and from an XmlNode tree. The no-argument constructor sets the function
 * group and function. The XmlNode constructor fills only the fields whose attribute or child is
 * present. toXmlNode emits only non-null fields under a sixml:Request root. Function group,
 * function and sequence number are root attributes; the other three fields are child elements. A
 * copy constructor duplicates nested objects, and the nested Factory turns an XmlNode into this
 * message.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * BalanceInquiry request of function group NonFinTransaction.
 */
public class Request_BalanceInquiry extends SixmlMessage {

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private TransactionData m_TransactionData = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;

    public Request_BalanceInquiry() {
        super();
        // Only this constructor presets these; a message parsed from XML keeps null for any
        // attribute it lacks.
        setFunctionGroup("NonFinTransaction");
        setFunction("BalanceInquiry");
    }

    public Request_BalanceInquiry(Request_BalanceInquiry xmlMessage) {
        super(xmlMessage);
        this.m_FunctionGroup = xmlMessage.m_FunctionGroup;
        this.m_Function = xmlMessage.m_Function;
        this.m_SequenceNumber = xmlMessage.m_SequenceNumber;
        // Nested TransactionData and CustomerData are rebuilt with their copy constructors, so the
        // copy does not hold the source's instances; a null field stays null.
        this.m_TransactionData = (xmlMessage.m_TransactionData != null) ? new TransactionData(xmlMessage.m_TransactionData) : null;
        this.m_CustomerData = (xmlMessage.m_CustomerData != null) ? new CustomerData(xmlMessage.m_CustomerData) : null;
        this.m_Language = xmlMessage.m_Language;
    }

    public Request_BalanceInquiry(XmlNode xmlMessage) {
        super();
        if (xmlHasAttribute(xmlMessage, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xmlMessage, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlMessage, "Function")) {
            this.m_Function = xmlGetAttribute(xmlMessage, "Function");
        }
        if (xmlHasAttribute(xmlMessage, "SequenceNumber")) {
            // An empty value maps to 0 and any other value is parsed as a long. For example, "3"
            // gives 3, while "x3" throws NumberFormatException and no message is built.
            this.m_SequenceNumber = (xmlGetAttribute(xmlMessage, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(xmlGetAttribute(xmlMessage, "SequenceNumber"));
        }
        if (xmlHasChild(xmlMessage, "sixml:TransactionData")) {
            this.m_TransactionData = new TransactionData(xmlGetChild(xmlMessage, "sixml:TransactionData"));
        }
        if (xmlHasChild(xmlMessage, "sixml:CustomerData")) {
            // CustomerData reads its own subtree; when the child is missing the field stays null.
            this.m_CustomerData = new CustomerData(xmlGetChild(xmlMessage, "sixml:CustomerData"));
        }
        if (xmlHasChild(xmlMessage, "sixml:Language")) {
            // Language is stored as the child's text content only.
            this.m_Language = xmlGetChild(xmlMessage, "sixml:Language").getTextContent();
        }
    }

    /**
    * @return property: CustomerData
    */
    public CustomerData getCustomerData() {
        return this.m_CustomerData;
    }
    
    /**
    * @return property: Function
    */
    @Override
    public String getFunction() {
        return this.m_Function;
    }
    
    /**
    * @return property: FunctionGroup
    */
    @Override
    public String getFunctionGroup() {
        return this.m_FunctionGroup;
    }
    
    /**
    * @return property: Language
    */
    public String getLanguage() {
        return this.m_Language;
    }
    
    /**
    * @return property: SequenceNumber
    */
    @Override
    public Long getSequenceNumber() {
        return this.m_SequenceNumber;
    }
    
    /**
    * @return property: TransactionData
    */
    public TransactionData getTransactionData() {
        return this.m_TransactionData;
    }
    
    @Override
    public XmlNode toXmlNode() {
        
        // A fresh root per call means the returned node matches the fields as they are at this
        // moment.
        XmlNode root = new XmlNode("sixml:Request"); 
        // Set regardless of the fields, so an empty message still carries the namespace
        // declaration.
        xmlSetAttribute(root, "xmlns:sixml", "http://www.worldline.com/");

        
        if (m_FunctionGroup != null) {
            xmlSetAttribute(root, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(root, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(root, "SequenceNumber", String.valueOf(m_SequenceNumber));
        }
        // Children are appended as TransactionData, CustomerData, Language, and any null field is
        // omitted instead of written empty.
        if (m_TransactionData != null) {
            xmlAddChild(root, "sixml:TransactionData", m_TransactionData);
        }
        if (m_CustomerData != null) {
            xmlAddChild(root, "sixml:CustomerData", m_CustomerData);
        }
        if (m_Language != null) {
            xmlAddChild(root, "sixml:Language", m_Language);
        }
        return root;
    }
    
    /**
    * @param customerData property: CustomerData
    */
    public void setCustomerData(CustomerData customerData) {
        this.m_CustomerData = customerData;
    }
    
    /**
    * @param function property: Function
    */
    public void setFunction(String function) {
        this.m_Function = function;
    }
    
    /**
    * @param functionGroup property: FunctionGroup
    */
    public void setFunctionGroup(String functionGroup) {
        this.m_FunctionGroup = functionGroup;
    }
    
    /**
    * @param language property: Language
    */
    public void setLanguage(String language) {
        this.m_Language = language;
    }
    
    /**
     * Stored without checks; null means the SequenceNumber attribute is not written.
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.m_SequenceNumber = sequenceNumber;
    }
    
    /**
    * @param transactionData property: TransactionData
    */
    public void setTransactionData(TransactionData transactionData) {
        this.m_TransactionData = transactionData;
    }
    
    public static class Factory implements SixmlMessageFactories.Factory {
        
        @Override
        public SixmlMessage createMessage(XmlNode xmlMessage) {
            // Goes through the XmlNode constructor, so missing parts are null and an unparsable
            // SequenceNumber throws.
            return new Request_BalanceInquiry(xmlMessage);
        }
    }
}
