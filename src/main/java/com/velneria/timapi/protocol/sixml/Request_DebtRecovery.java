/*
 * Models a SIXML request whose function group defaults to FinTransaction and function to
 * DebtRecovery, with optional user id, amount, transaction data, merchant options, customer data
 * and language. Callers create it with the no-arg constructor, fill fields through setters, then
 * call toXmlNode, which writes every non-null field as an attribute or child of a sixml:Request
 * node. The XmlNode constructor reads the same names back. The nested Factory exposes that
 * constructor so a parsed node can become this typed message. The copy constructor rebuilds nested
 * objects so that the copy and the source do not share them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Every field starts as null, and null means the matching attribute or element is left out of
 * toXmlNode's output, so passing null to a setter drops that value.
 */
public class Request_DebtRecovery extends SixmlMessage
{
	// Attributes
    private String m_FunctionGroup = null;
    private String m_Function = null;
    /**
     * Boxed so that null can mean absent; the XML constructor stores 0 when the attribute exists
     * but is empty.
     */
    private Long m_SequenceNumber = null;

	// Elements
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;

    //
    // Constructor
    //
    public Request_DebtRecovery()
    {
    	// Only this constructor presets group and function; the XmlNode and copy constructors take
    	// them from their source.
    	setFunctionGroup("FinTransaction");
    	setFunction("DebtRecovery");
    }

	//
    // Getters
    //

    public Amount getAmount()
    {
        return m_Amount;
    }
    public CustomerData getCustomerData()
    {
        return m_CustomerData;
    }
    
	@Override
	public String getFunction()
    {
        return m_Function;
    }
	
	@Override
	public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }
    public String getLanguage()
    {
        return m_Language;
    }
    public MerchantOptionList getMerchantOptionList()
    {
        return m_MerchantOptionList;
    }
	
	@Override
	public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }
    public TransactionData getTransactionData()
    {
        return m_TransactionData;
    }
    public Long getUsrId()
    {
        return m_UsrId;
    }

    //
    // Setters
    //

    public void setAmount(Amount value)
    {
        m_Amount = value;
    }
    public void setCustomerData(CustomerData value)
    {
        m_CustomerData = value;
    }
    public void setFunction(String value)
    {
        m_Function = value;
    }
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }
    public void setLanguage(String value)
    {
        m_Language = value;
    }
    public void setMerchantOptionList(MerchantOptionList value)
    {
        m_MerchantOptionList = value;
    }
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }
    public void setTransactionData(TransactionData value)
    {
        m_TransactionData = value;
    }
    public void setUsrId(Long value)
    {
        m_UsrId = value;
    }
    
    //
    // Public methods
    //

    @Override
    public XmlNode toXmlNode()
    {
    	// Root
    	XmlNode xmlNode = new XmlNode("sixml:Request");

        // Attributes
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        // The namespace declaration is always written, and the other attributes only when
        // non-null; a sequence number of 42 is written as the text "42".
        if (m_FunctionGroup != null) { xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup); }
        if (m_Function != null) { xmlSetAttribute(xmlNode, "Function", m_Function); }
        if (m_SequenceNumber != null) { xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString()); }

        // Sub-elements
        if (m_UsrId != null) { xmlAddChild(xmlNode, "sixml:UsrId", m_UsrId.toString()); }
        // Children are appended in the fixed order UsrId, Amount, TransactionData,
        // MerchantOptionList, CustomerData, Language; nested objects are handed whole to
        // xmlAddChild.
        if (m_Amount != null) { xmlAddChild(xmlNode, "sixml:Amount", m_Amount); }
        if (m_TransactionData != null) { xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData); }
        if (m_MerchantOptionList != null) { xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList); }
        if (m_CustomerData != null) { xmlAddChild(xmlNode, "sixml:CustomerData", m_CustomerData); }
        if (m_Language != null) { xmlAddChild(xmlNode, "sixml:Language", m_Language); }
        
        return xmlNode;
    }
    
    //
    // Clone
    //

    public Request_DebtRecovery(Request_DebtRecovery obj)
    {
        // super(obj) runs first. Boxed numbers and Strings are then shared by reference, which is
        // harmless because they are immutable.
        super(obj);
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        m_UsrId = obj.m_UsrId;
        m_Amount = null;
        m_TransactionData = null;
        m_MerchantOptionList = null;
        m_CustomerData = null;
        m_Language = null;
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        m_UsrId = obj.m_UsrId;
        // Each nested object is rebuilt through its own copy constructor, so changing the copy's
        // amount or lists leaves the source's objects untouched; a null source field stays null.
        m_Amount = obj.m_Amount != null ? new Amount(obj.m_Amount) : null;
        m_TransactionData = obj.m_TransactionData != null ? new TransactionData(obj.m_TransactionData) : null;
        m_MerchantOptionList = obj.m_MerchantOptionList != null ? new MerchantOptionList(obj.m_MerchantOptionList) : null;
        m_CustomerData = obj.m_CustomerData != null ? new CustomerData(obj.m_CustomerData) : null;
        m_Language = obj.m_Language; 
    }

    //
    // Constructor
    //

    public Request_DebtRecovery(XmlNode xmlNode)
    {
        
    	// Attributes
    	if (xmlHasAttribute(xmlNode, "FunctionGroup")) { m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup"); }
    	if (xmlHasAttribute(xmlNode, "Function")) { m_Function = xmlGetAttribute(xmlNode, "Function"); }
        // An empty attribute gives 0 instead of an error, while non-numeric text makes
        // Long.parseLong throw NumberFormatException; SequenceNumber="7" gives 7.
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) { m_SequenceNumber = xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")); }

        // Sub-elements
        if (xmlHasChild(xmlNode, "sixml:UsrId")) { m_UsrId = xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty() ? 0 : Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()); }
        // Each nested element is parsed by its type's XmlNode constructor, and an absent element
        // leaves the field null.
        if (xmlHasChild(xmlNode, "sixml:Amount")) { m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount")); }
        if (xmlHasChild(xmlNode, "sixml:TransactionData")) { m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData")); }
        if (xmlHasChild(xmlNode, "sixml:MerchantOptionList")) { m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList")); }
        if (xmlHasChild(xmlNode, "sixml:CustomerData")) { m_CustomerData = new CustomerData(xmlGetChild(xmlNode, "sixml:CustomerData")); }
        if (xmlHasChild(xmlNode, "sixml:Language")) { m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent(); }
    }

	//
	// Factory
	//

    public static class Factory implements SixmlMessageFactories.Factory
    {
    	@Override
    	public SixmlMessage createMessage(XmlNode xmlNode)
    	{
    		// Group and function come only from the node's attributes, not from the no-arg
    		// defaults.
    		return new Request_DebtRecovery(xmlNode);
    	}
    }
}
