package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class represents the Request_Reversal.Request_Reversal defines the XML code for a 'Reversal' Request. If transactions were unsuccessful due to the authorization not being sent to the financial institution (e.g. connection error during transaction), the Reversal request undoes the pre-authorized amount on customer's card. It triggers a 'Response' in return.if no UsrId is present or the value is 0 all transactions of the whole register period will be reversed. 
 */
public class Request_Reversal extends SixmlMessage {
    /**
     * Class represents the Factory.Factory creates a Request_Reversal SixMl message from an XML Node. 
     */
    public static class Factory implements SixmlMessageFactories.Factory{
        /**
         * createMessage Creates a Request_Reversal SixMl message from an XML Node.
         * @param xml The XML node to create the request.
         * @return A new request.
         */
        @Override
		public SixmlMessage createMessage(XmlNode xml)
        {
            // Delegates to the XML constructor. The node's Function and FunctionGroup attributes
            // are not checked.
            return new Request_Reversal(xml);
        }
    }

    /**
     * Child part of the Reversal Request. Parameters regarding the customer and his card.
     */
    private CustomerData m_CustomerData;

    /**
     * Attribute part of the SixML message. Name of the message function.
     */
    private String m_Function;

    /**
     * Attribute part of the SixML message. Name of the message's function group.
     */
    private String m_FunctionGroup;

    /**
     * Child part of the Reversal Request. Message-specific settings.
     */
    private MerchantOptionList m_MerchantOptionList;

    /**
     * Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     */
    private Long m_SequenceNumber;

    /**
     * Child part of the Reversal Request. Contains all parameters for the transaction.
     */
    private TransactionData m_TransactionData;

    /**
     * Child part of the Reversal Request. This UsrId is returned during the authorization and can be used later on to reverse the exact transaction.
     */
    private Long m_UsrId;

    /**
     * Initializes a new instance of the Request_Reversal class.
     */
    public Request_Reversal() {
        /**
         * Attribute part of the SixML message. Name of the message's function group.
         */
        this.m_FunctionGroup = null;
        /**
         * Attribute part of the SixML message. Name of the message function.
         */
        this.m_Function = null;
        /**
         * Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
         */
        this.m_SequenceNumber = null;
        /**
         * Child part of the Reversal Request. This UsrId is returned during the authorization and can be used later on to reverse the exact transaction.
         */
        this.m_UsrId = null;
        /**
         * Child part of the Reversal Request. Contains all parameters for the transaction.
         */
        this.m_TransactionData = null;
        /**
         * Child part of the Reversal Request. Message-specific settings.
         */
        this.m_MerchantOptionList = null;
        /**
         * Child part of the Reversal Request. Parameters regarding the customer and his card.
         */
        this.m_CustomerData = null;
        // These defaults are set only by this constructor. A request parsed from XML keeps the
        // node's own attributes, or null where the node has none.
        setFunctionGroup("FinTransaction");
        setFunction("Reversal");
    }

    /**
     * Clones an instance of the Request_Reversal class.
     * @param other The other Request_Reversal instance to clone.
     */
    public Request_Reversal(Request_Reversal other) {
        // The base-class state is copied first. The fields are then cleared and refilled, so the
        // clone matches the source field by field, including nulls.
        super(other);
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_UsrId = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        // Long and String values cannot change once created, so they are shared. The complex
        // children below are deep-copied through their copy constructors.
        this.m_UsrId = other.m_UsrId;
        this.m_TransactionData = (other.m_TransactionData != null) ? new TransactionData(other.m_TransactionData) : null;
        this.m_MerchantOptionList = (other.m_MerchantOptionList != null) ? new MerchantOptionList(other.m_MerchantOptionList) : null;
        this.m_CustomerData = (other.m_CustomerData != null) ? new CustomerData(other.m_CustomerData) : null;
    }

    /**
     * Creates a new request from its XML representation.
     * @param xml The XML that is represented by the request.
     */
    public Request_Reversal(XmlNode xml) {
        // All fields start as null, so anything the XML lacks stays null and is not written again
        // by toXmlNode.
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_UsrId = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        if (xmlHasAttribute(xml, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        }
        if (xmlHasAttribute(xml, "Function")) {
            this.m_Function = xmlGetAttribute(xml, "Function");
        }
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // An empty SequenceNumber attribute becomes 0. Text that is not a number, or that is
            // beyond the range of a long, throws NumberFormatException.
            this.m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xml, "sixml:UsrId")) {
            // An empty UsrId element becomes 0, not null. By the class description, a UsrId of 0,
            // like a missing one, reverses all transactions of the register period. An empty
            // element therefore has that same wide effect. Text that is not a number throws
            // NumberFormatException.
            this.m_UsrId = !xmlGetChild(xml, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(xml, "sixml:UsrId").getTextContent()) : 0;
        }
        if (xmlHasChild(xml, "sixml:TransactionData")) {
            this.m_TransactionData = new TransactionData(xmlGetChild(xml, "sixml:TransactionData"));
        }
        if (xmlHasChild(xml, "sixml:MerchantOptionList")) {
            this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xml, "sixml:MerchantOptionList"));
        }
        if (xmlHasChild(xml, "sixml:CustomerData")) {
            this.m_CustomerData = new CustomerData(xmlGetChild(xml, "sixml:CustomerData"));
        }
    }

    /**
     * getCustomerData Child part of the Reversal Request. Parameters regarding the customer and his card.
     * @return the CustomerData
     */
    public CustomerData getCustomerData() {
        return m_CustomerData;
    }

    /**
     * getFunction Attribute part of the SixML message. Name of the message function.
     * @return the Function
     */
    @Override
	public String getFunction() {
        return m_Function;
    }

    /**
     * getFunctionGroup Attribute part of the SixML message. Name of the message's function group.
     * @return the FunctionGroup
     */
    @Override
	public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * getMerchantOptionList Child part of the Reversal Request. Message-specific settings.
     * @return the MerchantOptionList
     */
    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    /**
     * getSequenceNumber Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     * @return the SequenceNumber
     */
    @Override
	public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * getTransactionData Child part of the Reversal Request. Contains all parameters for the transaction.
     * @return the TransactionData
     */
    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    /**
     * getUsrId Child part of the Reversal Request. This UsrId is returned during the authorization and can be used later on to reverse the exact transaction.
     * @return the UsrId
     */
    public Long getUsrId() {
        // Returns null when the request carried no UsrId element. Callers need to tell this apart
        // from 0, because the serialized form differs.
        return m_UsrId;
    }

    /**
     * setCustomerData Child part of the Reversal Request. Parameters regarding the customer and his card.
     * @param customerData the CustomerData to set
     */
    public void setCustomerData(CustomerData customerData) {
        this.m_CustomerData = customerData;
    }

    /**
     * setFunction Attribute part of the SixML message. Name of the message function.
     * @param function the Function to set
     */
    public void setFunction(String function) {
        this.m_Function = function;
    }

    /**
     * setFunctionGroup Attribute part of the SixML message. Name of the message's function group.
     * @param functionGroup the FunctionGroup to set
     */
    public void setFunctionGroup(String functionGroup) {
        this.m_FunctionGroup = functionGroup;
    }

    /**
     * setMerchantOptionList Child part of the Reversal Request. Message-specific settings.
     * @param merchantOptionList the MerchantOptionList to set
     */
    public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
        this.m_MerchantOptionList = merchantOptionList;
    }

    /**
     * setSequenceNumber Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     * @param sequenceNumber the SequenceNumber to set
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.m_SequenceNumber = sequenceNumber;
    }

    /**
     * setTransactionData Child part of the Reversal Request. Contains all parameters for the transaction.
     * @param transactionData the TransactionData to set
     */
    public void setTransactionData(TransactionData transactionData) {
        this.m_TransactionData = transactionData;
    }

    /**
     * setUsrId Child part of the Reversal Request. This UsrId is returned during the authorization and can be used later on to reverse the exact transaction.
     * @param usrId the UsrId to set
     */
    public void setUsrId(Long usrId) {
        // null leaves the UsrId element out of the serialized request, while 0 writes "0". Per the
        // class description, both ask for a reversal of the whole register period.
        this.m_UsrId = usrId;
    }

    /**
     * toXmlNode Serializes the Request to an XML representation.
     * @return The Request XML.
     */
    @Override
	public XmlNode toXmlNode()
    {
        // Children are emitted in a fixed order: UsrId, TransactionData, MerchantOptionList,
        // CustomerData. Null fields are skipped. Reordering these blocks changes the XML that is
        // produced.
        XmlNode xml = new XmlNode("sixml:Request");
        xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
         if (this.m_FunctionGroup != null) {
             xmlSetAttribute(xml, "FunctionGroup", this.m_FunctionGroup);
        }
         if (this.m_Function != null) {
             xmlSetAttribute(xml, "Function", this.m_Function);
        }
         if (this.m_SequenceNumber != null) {
             xmlSetAttribute(xml, "SequenceNumber", this.m_SequenceNumber.toString());
        }
         if (this.m_UsrId != null) {
             // UsrId is written as child element text in decimal, not as an attribute.
             xmlAddChild(xml, "sixml:UsrId", this.m_UsrId.toString());
        }
         if (this.m_TransactionData != null) {
             xmlAddChild(xml, "sixml:TransactionData", this.m_TransactionData);
        }
         if (this.m_MerchantOptionList != null) {
             xmlAddChild(xml, "sixml:MerchantOptionList", this.m_MerchantOptionList);
        }
         if (this.m_CustomerData != null) {
             xmlAddChild(xml, "sixml:CustomerData", this.m_CustomerData);
        }
        return xml;
    }
}
