/*
 * Builds and parses a "Funding" request in the "FinTransaction" group, made of header attributes
 * plus optional Amount, TransactionData, MerchantOptionList and Language child elements. toXmlNode
 * and the XmlNode constructor mirror each other field by field, writing or reading only the parts
 * that are present. The copy constructor builds new child objects, so a copy and its source do not
 * hold the same Amount, TransactionData or MerchantOptionList instance. Outgoing requests should
 * start from the no-argument constructor, because the parsing constructor leaves group and
 * function null when the node lacks them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Funding extends SixmlMessage
{
	public Request_Funding()
	{
		super();
		
		this.setFunctionGroup("FinTransaction");
		this.setFunction(FUNCTION_FUNDING);
	}
	
	public Amount getAmount()
	{
		return m_Amount;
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
	
	public void setAmount(Amount Amount)
	{
		m_Amount = Amount;
	}
	
	public void setFunction(String Function)
	{
		m_Function = Function;
	}
	
	public void setFunctionGroup(String FunctionGroup)
	{
		m_FunctionGroup = FunctionGroup;
	}
	
	public void setLanguage(String Language)
	{
		m_Language = Language;
	}
	
	public void setMerchantOptionList(MerchantOptionList MerchantOptionList)
	{
		m_MerchantOptionList = MerchantOptionList;
	}
	
	public void setSequenceNumber(Long SequenceNumber)
	{
		m_SequenceNumber = SequenceNumber;
	}
	
	public void setTransactionData(TransactionData TransactionData)
	{
		m_TransactionData = TransactionData;
	}
	
	/**
	 * After the namespace and header attributes, the calls below add children in the order Amount,
	 * TransactionData, MerchantOptionList, Language, skipping each one whose field is null.
	 * Changing the order of these calls changes the order of elements in the output.
	 */
	@Override
	public XmlNode toXmlNode() 
	{
		XmlNode result = new XmlNode(NODE_REQUEST);
		
		this.xmlSetAttribute(result, ATTR_XMLNS_SIXML, XMLNS_SIXML);
		
		if (m_FunctionGroup != null)
			this.xmlSetAttribute(result, ATTR_FUNCTION_GROUP, m_FunctionGroup);
		
		if (m_Function != null)
			this.xmlSetAttribute(result, ATTR_FUNCTION, m_Function);
		
		if (m_SequenceNumber != null)
			this.xmlSetAttribute(result, ATTR_SEQUENCE_NUMBER, m_SequenceNumber.toString());
		
		if (m_Amount != null)
			this.xmlAddChild(result, NODE_AMOUNT, m_Amount);
		
		if (m_TransactionData != null)
			this.xmlAddChild(result, NODE_TRANSACTION_DATA, m_TransactionData);
		
		if (m_MerchantOptionList != null)
			this.xmlAddChild(result, NODE_MERCHANT_OPTION_LIST, m_MerchantOptionList);
		
		// Language is passed as a plain String rather than a message object, and the parsing
		// constructor reads it back as the element's text content.
		if (m_Language != null)
			this.xmlAddChild(result, NODE_LANGUAGE, m_Language);
			
		return result;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(final XmlNode xmlNode)
        {
            return new Request_Funding(xmlNode);
        }
    }
	
	/**
	 * Header strings and the Long are immutable and shared as they are. Each non-null child object
	 * is replaced by a new instance from its own copy constructor, and a null child stays null.
	 */
	public Request_Funding(Request_Funding other)
    {
        super(other);

        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;

        this.m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        this.m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
        this.m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
        this.m_Language = other.m_Language;
    }

    public Request_Funding(final XmlNode xmlNode)
    {
        if (this.xmlHasAttribute(xmlNode, ATTR_FUNCTION_GROUP))
            this.m_FunctionGroup = this.xmlGetAttribute(xmlNode, ATTR_FUNCTION_GROUP);

        if (this.xmlHasAttribute(xmlNode, ATTR_FUNCTION))
            this.m_Function = this.xmlGetAttribute(xmlNode, ATTR_FUNCTION);

        // Three cases arise: an absent attribute leaves the field null, an empty one gives 0, and
        // "305" gives 305. Non-numeric text makes Long.parseLong throw NumberFormatException and
        // aborts the whole parse.
        if (this.xmlHasAttribute(xmlNode, ATTR_SEQUENCE_NUMBER))
            this.m_SequenceNumber = !this.xmlGetAttribute(xmlNode, ATTR_SEQUENCE_NUMBER).isEmpty() ? 
               Long.parseLong(this.xmlGetAttribute(xmlNode, ATTR_SEQUENCE_NUMBER)) : 0L;

        if (this.xmlHasChild(xmlNode, NODE_AMOUNT))
            this.m_Amount = new Amount(this.xmlGetChild(xmlNode, NODE_AMOUNT));

        if (this.xmlHasChild(xmlNode, NODE_TRANSACTION_DATA))
            this.m_TransactionData = new TransactionData(this.xmlGetChild(xmlNode, NODE_TRANSACTION_DATA));

        if (this.xmlHasChild(xmlNode, NODE_MERCHANT_OPTION_LIST))
            this.m_MerchantOptionList = new MerchantOptionList(this.xmlGetChild(xmlNode, NODE_MERCHANT_OPTION_LIST));

        // Only the text content of the Language element is stored, not the node itself.
        if (this.xmlHasChild(xmlNode, NODE_LANGUAGE))
            this.m_Language = this.xmlGetChild(xmlNode, NODE_LANGUAGE).getTextContent();

    }
	

    private static final String NODE_REQUEST = "sixml:Request";
    private static final String NODE_AMOUNT = "sixml:Amount";
    private static final String NODE_TRANSACTION_DATA = "sixml:TransactionData";
    private static final String NODE_MERCHANT_OPTION_LIST = "sixml:MerchantOptionList";
    private static final String NODE_LANGUAGE = "sixml:Language";

    private static final String ATTR_XMLNS_SIXML = "xmlns:sixml";
    private static final String ATTR_FUNCTION_GROUP = "FunctionGroup";
    private static final String ATTR_FUNCTION = "Function";
    private static final String ATTR_SEQUENCE_NUMBER = "SequenceNumber";

    private static final String XMLNS_SIXML = "http://www.worldline.com/";

    private static final String FUNCTION_FUNDING = "Funding";

    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;

    private Amount m_Amount;
    private TransactionData m_TransactionData;
    private MerchantOptionList m_MerchantOptionList;
    private String m_Language;

    {
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;

        this.m_Amount = null;
        this.m_TransactionData = null;
        this.m_MerchantOptionList = null;
        this.m_Language = null;
    };
}
