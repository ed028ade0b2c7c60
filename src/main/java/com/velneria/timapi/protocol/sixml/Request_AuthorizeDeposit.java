/*
 * Represents an AuthorizeDeposit request and moves it between an XmlNode tree and typed fields.
 * Building it with no arguments presets the function group and function. Parsing from an XmlNode
 * sets only what the element carries. toXmlNode emits a sixml:Request root that carries only the
 * non-null fields. A copy constructor rebuilds the nested objects, and the nested Factory exposes
 * parsing through the SixmlMessageFactories.Factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * AuthorizeDeposit request of function group FinTransaction.
 */
public class Request_AuthorizeDeposit extends SixmlMessage {

    /**
     * The first three fields map to root attributes; Amount, Language, TransactionData and
     * MerchantOptionList map to child elements.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Amount m_Amount = null;
    private String m_Language = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;

    public Request_AuthorizeDeposit() {
        super();
        // The XmlNode constructor does not apply these defaults, so a parsed message without these
        // attributes reports null for both.
        setFunctionGroup("FinTransaction");
        setFunction("AuthorizeDeposit");
    }

    public Request_AuthorizeDeposit(Request_AuthorizeDeposit xmlMessage) {
        super(xmlMessage);
        this.m_FunctionGroup = xmlMessage.m_FunctionGroup;
        this.m_Function = xmlMessage.m_Function;
        this.m_SequenceNumber = xmlMessage.m_SequenceNumber;
        // Each non-null nested object gets a fresh instance from its copy constructor. Null stays
        // null. Strings and the Long are immutable, so their references are reused.
        this.m_Amount = (xmlMessage.m_Amount != null) ? new Amount(xmlMessage.m_Amount) : null;
        this.m_Language = xmlMessage.m_Language;
        this.m_TransactionData = (xmlMessage.m_TransactionData != null) ? new TransactionData(xmlMessage.m_TransactionData) : null;
        this.m_MerchantOptionList = (xmlMessage.m_MerchantOptionList != null) ? new MerchantOptionList(xmlMessage.m_MerchantOptionList) : null;
    }

    public Request_AuthorizeDeposit(XmlNode xmlMessage) {
        super();
        if (xmlHasAttribute(xmlMessage, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xmlMessage, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlMessage, "Function")) {
            this.m_Function = xmlGetAttribute(xmlMessage, "Function");
        }
        if (xmlHasAttribute(xmlMessage, "SequenceNumber")) {
            // An empty SequenceNumber becomes 0. "7" becomes 7 through Long.parseLong, and text
            // that is not a valid long throws NumberFormatException. The int 0 is widened to long
            // and boxed to Long.
            this.m_SequenceNumber = (xmlGetAttribute(xmlMessage, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(xmlGetAttribute(xmlMessage, "SequenceNumber"));
        }
        if (xmlHasChild(xmlMessage, "sixml:Amount")) {
            this.m_Amount = new Amount(xmlGetChild(xmlMessage, "sixml:Amount"));
        }
        if (xmlHasChild(xmlMessage, "sixml:Language")) {
            // Only the text content of the Language child is kept.
            this.m_Language = xmlGetChild(xmlMessage, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(xmlMessage, "sixml:TransactionData")) {
            // TransactionData parses its own subtree from the child node; without the child the
            // field stays null.
            this.m_TransactionData = new TransactionData(xmlGetChild(xmlMessage, "sixml:TransactionData"));
        }
        if (xmlHasChild(xmlMessage, "sixml:MerchantOptionList")) {
            this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlMessage, "sixml:MerchantOptionList"));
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
        
        // Each call creates a new root, so later setter calls do not alter an already returned
        // root element.
        XmlNode root = new XmlNode("sixml:Request"); 
        // Written unconditionally, so even an all-null message produces a root with this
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
        // Output order here is Amount, Language, TransactionData, MerchantOptionList, which
        // differs from the credit request. Null fields produce no element at all.
        if (m_Amount != null) {
            xmlAddChild(root, "sixml:Amount", m_Amount);
        }
        if (m_Language != null) {
            xmlAddChild(root, "sixml:Language", m_Language);
        }
        if (m_TransactionData != null) {
            xmlAddChild(root, "sixml:TransactionData", m_TransactionData);
        }
        if (m_MerchantOptionList != null) {
            xmlAddChild(root, "sixml:MerchantOptionList", m_MerchantOptionList);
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
     * The value is stored unchecked; null removes the attribute from later output.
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
            // A missing attribute or child leaves the matching field null, and a bad
            // SequenceNumber throws from here.
            return new Request_AuthorizeDeposit(xmlMessage);
        }
    }
}
