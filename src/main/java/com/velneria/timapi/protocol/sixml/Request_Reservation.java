package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class represents the Request_Reservation.Request_Reservation defines the XML code for a 'Reservation' Request.This call reserves a certain amount on the card and 'books' it on the merchant's account. Like any other Request, it triggers a 'Response' in return.The 'Reservation' function is contained within the 'NonFinTransaction'.
 */
public class Request_Reservation extends SixmlMessage {
    /**
     * Class represents the Factory.Factory creates a Request_Reservation SixMl message from an XML Node. 
     */
    public static class Factory implements SixmlMessageFactories.Factory{
        /**
         * createMessage Creates a Request_Reservation SixMl message from an XML Node.
         * @param xml The XML Request_Reservation node.
         */
        @Override
		public SixmlMessage createMessage(XmlNode xml)
        {
            // Delegates to the XML constructor. The Function and FunctionGroup attributes are not
            // checked here, so any node passed in becomes a Request_Reservation.
            return new Request_Reservation(xml);
        }
    }

    /**
     * Child part of the Reservation Request. Contains the amount either in the smallest currency element or as a floating point number.
     */
    private Amount m_Amount;

    /**
     * Child part of the Reservation Request. Contains the parameter for the card terminal (acceptances of card types,...).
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
     * Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
     */
    private String m_Language;

    /**
     * Child part of the Reservation Request. Message-specific settings.
     */
    private MerchantOptionList m_MerchantOptionList;

    /**
     * Attribute part of the SixML message. SequenceNumber of a request. This number is unique and incremented for every new framework transaction. The first request in a transaction has an odd SequenceNumber (starting with 1), the response a part of the request. This mechanism is used to ensure integrity of the message order between Terminal and POS System.
     */
    private Long m_SequenceNumber;

    /**
     * Child part of the Reservation Request. Contains all parameters for the transaction.
     */
    private TransactionData m_TransactionData;

    /**
     * Initializes a new instance of the Request_Reservation class.
     */
    public Request_Reservation() {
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
         * Child part of the Reservation Request. Contains the amount either in the smallest currency element or as a floating point number.
         */
        this.m_Amount = null;
        /**
         * Child part of the Reservation Request. Contains all parameters for the transaction.
         */
        this.m_TransactionData = null;
        /**
         * Child part of the Reservation Request. Message-specific settings.
         */
        this.m_MerchantOptionList = null;
        /**
         * Child part of the Reservation Request. Contains the parameter for the card terminal (acceptances of card types,...).
         */
        this.m_CustomerData = null;
        /**
         * Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
         */
        this.m_Language = null;
        // Only this constructor fills in the function group and function. A message built from XML
        // keeps whatever attributes the node had, and keeps null where they are absent. These two
        // values are written as attributes by toXmlNode, so clearing either one with a setter
        // drops that attribute from the output.
        setFunctionGroup("NonFinTransaction");
        setFunction("Reservation");
    }

    /**
     * Clones an instance of the Request_Reservation class.
     * @param other The other Request_Reservation instance to clone.
     */
    public Request_Reservation(Request_Reservation other) {
        // The base-class state is copied first. The fields are then cleared and refilled from the
        // other instance, so every field ends up equal to the source's value, including null.
        super(other);
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_Amount = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        this.m_Language = null;
        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;
        // The nested children are copied through their own copy constructors, so a change to the
        // clone's Amount, TransactionData, MerchantOptionList or CustomerData does not reach the
        // original. A null child stays null.
        this.m_Amount = (other.m_Amount != null) ? new Amount(other.m_Amount) : null;
        this.m_TransactionData = (other.m_TransactionData != null) ? new TransactionData(other.m_TransactionData) : null;
        this.m_MerchantOptionList = (other.m_MerchantOptionList != null) ? new MerchantOptionList(other.m_MerchantOptionList) : null;
        this.m_CustomerData = (other.m_CustomerData != null) ? new CustomerData(other.m_CustomerData) : null;
        // A String cannot change once created, so the clone and the original can share the same
        // Language value.
        this.m_Language = other.m_Language;
    }

    /**
     * Creates a new request from its XML representation.
     * @param xml The XML that is represented by the request.
     */
    public Request_Reservation(XmlNode xml) {
        // Every field starts as null, so an attribute or child that is missing from the XML stays
        // null. toXmlNode then leaves it out again.
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_Amount = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_CustomerData = null;
        this.m_Language = null;
        if (xmlHasAttribute(xml, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        }
        if (xmlHasAttribute(xml, "Function")) {
            this.m_Function = xmlGetAttribute(xml, "Function");
        }
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // An empty SequenceNumber attribute becomes 0, not null. For example, "" gives 0 and
            // "17" gives 17. Text that is not a number, or a number beyond the range of a long,
            // throws NumberFormatException from Long.parseLong. An empty value therefore comes
            // back as "0" when serialized.
            this.m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xml, "sixml:Amount")) {
            // Parsing of the child element's content is left to Amount. The same holds for the
            // other complex children below.
            this.m_Amount = new Amount(xmlGetChild(xml, "sixml:Amount"));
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
        if (xmlHasChild(xml, "sixml:Language")) {
            // An empty Language element gives an empty string, not null. It is then written back
            // as an empty child element.
            this.m_Language = xmlGetChild(xml, "sixml:Language").getTextContent();
        }
    }

    /**
     * getAmount Child part of the Reservation Request. Contains the amount either in the smallest currency element or as a floating point number.
     * @return the Amount
     */
    public Amount getAmount() {
        // Returns the stored object itself, not a copy, so changes made by the caller alter this
        // request. Returns null when the child is absent.
        return m_Amount;
    }

    /**
     * getCustomerData Child part of the Reservation Request. Contains the parameter for the card terminal (acceptances of card types,...).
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
     * getLanguage Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
     * @return the Language
     */
    public String getLanguage() {
        return m_Language;
    }

    /**
     * getMerchantOptionList Child part of the Reservation Request. Message-specific settings.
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
     * getTransactionData Child part of the Reservation Request. Contains all parameters for the transaction.
     * @return the TransactionData
     */
    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    /**
     * setAmount Child part of the Reservation Request. Contains the amount either in the smallest currency element or as a floating point number.
     * @param amount the Amount to set
     */
    public void setAmount(Amount amount) {
        // Stores the reference without copying it. Passing null removes the Amount element from
        // the serialized request.
        this.m_Amount = amount;
    }

    /**
     * setCustomerData Child part of the Reservation Request. Contains the parameter for the card terminal (acceptances of card types,...).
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
     * setLanguage Child part of the SixML message. Language string to be used for display during transaction. Use CardEvents 'LanguageVector' to query the supported languages.
     * @param language the Language to set
     */
    public void setLanguage(String language) {
        this.m_Language = language;
    }

    /**
     * setMerchantOptionList Child part of the Reservation Request. Message-specific settings.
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
     * setTransactionData Child part of the Reservation Request. Contains all parameters for the transaction.
     * @param transactionData the TransactionData to set
     */
    public void setTransactionData(TransactionData transactionData) {
        this.m_TransactionData = transactionData;
    }

    /**
     * toXmlNode Serializes the Request to an XML representation.
     * @return The Request XML.
     */
    @Override
	public XmlNode toXmlNode()
    {
        // Builds the root element with the namespace declaration for the sixml prefix, then the
        // attributes, then the children in a fixed order: Amount, TransactionData,
        // MerchantOptionList, CustomerData, Language. This order does not depend on the order
        // found when parsing. Reordering these blocks changes the XML that is produced. Null
        // fields are skipped.
        XmlNode xml = new XmlNode("sixml:Request");
        xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
         if (this.m_FunctionGroup != null) {
             xmlSetAttribute(xml, "FunctionGroup", this.m_FunctionGroup);
        }
         if (this.m_Function != null) {
             xmlSetAttribute(xml, "Function", this.m_Function);
        }
         if (this.m_SequenceNumber != null) {
             // The sequence number is written in decimal. A value that was parsed from an empty
             // attribute is written as "0".
             xmlSetAttribute(xml, "SequenceNumber", this.m_SequenceNumber.toString());
        }
         if (this.m_Amount != null) {
             xmlAddChild(xml, "sixml:Amount", this.m_Amount);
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
         if (this.m_Language != null) {
             // Language is written as a child element that holds the text, not as an attribute.
             xmlAddChild(xml, "sixml:Language", this.m_Language);
        }
        return xml;
    }
}
