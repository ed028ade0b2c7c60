/*
 * Holds one AuthorizeCredit request message and converts it to and from an XmlNode tree. The
 * no-argument constructor presets the function group and function. The XmlNode constructor fills
 * only the fields whose attribute or child element is present. toXmlNode writes a sixml:Request
 * element and skips every null field, so null means "absent" in both directions. The nested
 * Factory lets callers that hold a parsed XmlNode get this message through the
 * SixmlMessageFactories.Factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * AuthorizeCredit request of function group FinTransaction.
 */
public class Request_AuthorizeCredit extends SixmlMessage {

    /**
     * FunctionGroup, Function and SequenceNumber travel as attributes of the root element; the
     * other four fields travel as child elements.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private String m_Language = null;

    public Request_AuthorizeCredit() {
        super();
        // Only this constructor presets these values; the XmlNode constructor leaves them null
        // when the incoming element lacks the attributes.
        setFunctionGroup("FinTransaction");
        setFunction("AuthorizeCredit");
    }

    public Request_AuthorizeCredit(Request_AuthorizeCredit xmlMessage) {
        super(xmlMessage);
        this.m_FunctionGroup = xmlMessage.m_FunctionGroup;
        this.m_Function = xmlMessage.m_Function;
        this.m_SequenceNumber = xmlMessage.m_SequenceNumber;
        // Strings and the Long are immutable and are shared as is. Each non-null nested object is
        // replaced by a new instance from its copy constructor, so the copy holds different
        // instances from the source.
        this.m_Amount = (xmlMessage.m_Amount != null) ? new Amount(xmlMessage.m_Amount) : null;
        this.m_TransactionData = (xmlMessage.m_TransactionData != null) ? new TransactionData(xmlMessage.m_TransactionData) : null;
        this.m_MerchantOptionList = (xmlMessage.m_MerchantOptionList != null) ? new MerchantOptionList(xmlMessage.m_MerchantOptionList) : null;
        this.m_Language = xmlMessage.m_Language;
    }

    public Request_AuthorizeCredit(XmlNode xmlMessage) {
        super();
        if (xmlHasAttribute(xmlMessage, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xmlMessage, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlMessage, "Function")) {
            this.m_Function = xmlGetAttribute(xmlMessage, "Function");
        }
        if (xmlHasAttribute(xmlMessage, "SequenceNumber")) {
            // An empty attribute yields 0 rather than a parse error. Other text goes through
            // Long.parseLong, so "42" gives 42 and "4x" throws NumberFormatException out of this
            // constructor.
            this.m_SequenceNumber = (xmlGetAttribute(xmlMessage, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(xmlGetAttribute(xmlMessage, "SequenceNumber"));
        }
        if (xmlHasChild(xmlMessage, "sixml:Amount")) {
            // The child node is parsed by Amount's own XmlNode constructor; a missing child leaves
            // the field null.
            this.m_Amount = new Amount(xmlGetChild(xmlMessage, "sixml:Amount"));
        }
        if (xmlHasChild(xmlMessage, "sixml:TransactionData")) {
            this.m_TransactionData = new TransactionData(xmlGetChild(xmlMessage, "sixml:TransactionData"));
        }
        if (xmlHasChild(xmlMessage, "sixml:MerchantOptionList")) {
            this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlMessage, "sixml:MerchantOptionList"));
        }
        if (xmlHasChild(xmlMessage, "sixml:Language")) {
            // Language is kept as the element's plain text, not as a nested object.
            this.m_Language = xmlGetChild(xmlMessage, "sixml:Language").getTextContent();
        }
    }

    /**
    * @return property: Amount
    */
    public Amount getAmount() {
        return this.m_Amount;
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
    * @return property: MerchantOptionList
    */
    public MerchantOptionList getMerchantOptionList() {
        return this.m_MerchantOptionList;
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
        
        // A new root is built on each call, so the node reflects the field values at call time.
        XmlNode root = new XmlNode("sixml:Request"); 
        // The namespace declaration is written even when all fields are null.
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
        // Children are appended as Amount, TransactionData, MerchantOptionList, Language, and a
        // null field is left out rather than written empty.
        if (m_Amount != null) {
            xmlAddChild(root, "sixml:Amount", m_Amount);
        }
        if (m_TransactionData != null) {
            xmlAddChild(root, "sixml:TransactionData", m_TransactionData);
        }
        if (m_MerchantOptionList != null) {
            xmlAddChild(root, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        if (m_Language != null) {
            xmlAddChild(root, "sixml:Language", m_Language);
        }
        return root;
    }
    
    /**
    * @param amount property: Amount
    */
    public void setAmount(Amount amount) {
        this.m_Amount = amount;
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
    * @param merchantOptionList property: MerchantOptionList
    */
    public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
        this.m_MerchantOptionList = merchantOptionList;
    }
    
    /**
     * Nothing is checked; passing null makes toXmlNode omit the SequenceNumber attribute.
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
            // Shares the XmlNode constructor's rules: missing parts stay null and a non-numeric
            // SequenceNumber throws.
            return new Request_AuthorizeCredit(xmlMessage);
        }
    }
}
