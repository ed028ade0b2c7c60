/*
 * Models a SIXML request with function group FinTransaction and function FinalizePurchase that
 * carries optional transaction data, amount, basket and additional info list. The no-arg
 * constructor presets group and function, setters fill the rest, and toXmlNode writes every
 * non-null field into a sixml:Request node. The XmlNode constructor parses each nested element
 * through that type's own XmlNode constructor. The nested Factory exposes that parsing. The copy
 * constructor builds fresh nested objects through their copy constructors.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * A null field means "absent": toXmlNode skips it and the XML constructor leaves it null when the
 * element is missing.
 */
public class Request_FinalizePurchase extends SixmlMessage
{
	// Attributes
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

	// Elements
    private TransactionData m_TransactionData = null;
    private Amount m_Amount = null;
    private Basket m_Basket = null;
    private AdditionalInfoList m_AdditionalInfoList = null;

    //
    // Constructor
    //
    public Request_FinalizePurchase()
    {
    	// These values are set only on this path; a message built from XML has null group or
    	// function if the node lacks the attribute.
    	setFunctionGroup("FinTransaction");
    	setFunction("FinalizePurchase");
    }

	//
    // Getters
    //

    public AdditionalInfoList getAdditionalInfoList()
    {
        return m_AdditionalInfoList;
    }
    public Amount getAmount()
    {
        return m_Amount;
    }
    public Basket getBasket()
    {
        return m_Basket;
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
	
	@Override
	public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }
    public TransactionData getTransactionData()
    {
        return m_TransactionData;
    }

    //
    // Setters
    //

    public void setAdditionalInfoList(AdditionalInfoList value)
    {
        m_AdditionalInfoList = value;
    }
    public void setAmount(Amount value)
    {
        m_Amount = value;
    }
    public void setBasket(Basket value)
    {
        m_Basket = value;
    }
    public void setFunction(String value)
    {
        m_Function = value;
    }
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }
    public void setTransactionData(TransactionData value)
    {
        m_TransactionData = value;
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
        if (m_FunctionGroup != null) { xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup); }
        if (m_Function != null) { xmlSetAttribute(xmlNode, "Function", m_Function); }
        // The namespace attribute is always set first; the others follow only when non-null, with
        // a sequence number of 3 written as "3".
        if (m_SequenceNumber != null) { xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString()); }

        // Sub-elements
        if (m_TransactionData != null) { xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData); }
        if (m_Amount != null) { xmlAddChild(xmlNode, "sixml:Amount", m_Amount); }
        if (m_Basket != null) { xmlAddChild(xmlNode, "sixml:Basket", m_Basket); }
        if (m_AdditionalInfoList != null) { xmlAddChild(xmlNode, "sixml:AdditionalInfoList", m_AdditionalInfoList); }
        
        return xmlNode;
    }
    
    //
    // Clone
    //

    public Request_FinalizePurchase(Request_FinalizePurchase obj)
    {
        // super(obj) copies base state first; the immutable header values can then be shared
        // safely.
        super(obj);
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        m_TransactionData = null;
        m_Amount = null;
        m_Basket = null;
        m_AdditionalInfoList = null;
        m_FunctionGroup = obj.m_FunctionGroup; 
        m_Function = obj.m_Function;
        m_SequenceNumber = obj.m_SequenceNumber;
        // Each nested object is rebuilt through its own copy constructor, so editing the copy's
        // basket or amount does not alter the source; null stays null.
        m_TransactionData = obj.m_TransactionData != null ? new TransactionData(obj.m_TransactionData) : null;
        m_Amount = obj.m_Amount != null ? new Amount(obj.m_Amount) : null;
        m_Basket = obj.m_Basket != null ? new Basket(obj.m_Basket) : null;
        m_AdditionalInfoList = obj.m_AdditionalInfoList != null ? new AdditionalInfoList(obj.m_AdditionalInfoList) : null;
    }

    //
    // Constructor
    //

    public Request_FinalizePurchase(XmlNode xmlNode)
    {
        
    	// Attributes
    	if (xmlHasAttribute(xmlNode, "FunctionGroup")) { m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup"); }
    	if (xmlHasAttribute(xmlNode, "Function")) { m_Function = xmlGetAttribute(xmlNode, "Function"); }
        // An empty attribute becomes 0; other text goes to Long.parseLong, which throws
        // NumberFormatException if it is not a number.
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) { m_SequenceNumber = xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")); }

        // Sub-elements
        if (xmlHasChild(xmlNode, "sixml:TransactionData")) { m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData")); }
        if (xmlHasChild(xmlNode, "sixml:Amount")) { m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount")); }
        if (xmlHasChild(xmlNode, "sixml:Basket")) { m_Basket = new Basket(xmlGetChild(xmlNode, "sixml:Basket")); }
        if (xmlHasChild(xmlNode, "sixml:AdditionalInfoList")) { m_AdditionalInfoList = new AdditionalInfoList(xmlGetChild(xmlNode, "sixml:AdditionalInfoList")); }
    }

	//
	// Factory
	//

    public static class Factory implements SixmlMessageFactories.Factory
    {
    	@Override
    	public SixmlMessage createMessage(XmlNode xmlNode)
    	{
    		// Builds the typed message straight from the node, so its group and function are
    		// whatever the node carried.
    		return new Request_FinalizePurchase(xmlNode);
    	}
    }
}
