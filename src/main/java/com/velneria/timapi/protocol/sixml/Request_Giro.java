/*
 * Builds and parses a "Giro" request in the "FinTransaction" group, made of header attributes plus
 * optional Amount, Language, TransactionData and MerchantOptionList child elements. The
 * no-argument constructor sets group and function for an outgoing request, and toXmlNode turns the
 * non-null fields into attributes and children. The XmlNode constructor reads the same parts back,
 * leaving anything absent as null. The copy constructor gives the copy new child objects built
 * from the source's.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Giro  extends SixmlMessage
{
	public Request_Giro()
	{
		super();
		
		this.setFunctionGroup("FinTransaction");
		this.setFunction(FUNCTION_GIRO);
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
	 * Children are added in the order Amount, Language, TransactionData, MerchantOptionList, each
	 * only when its field is non-null. This sequence differs from the Funding request's, where
	 * Language comes last, and the parsing constructor below reads the children by name.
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
		
		// Language goes in as a plain String, and the parser reads it back through getTextContent.
		if (m_Language != null)
			this.xmlAddChild(result, NODE_LANGUAGE, m_Language);
		
		if (m_TransactionData != null)
			this.xmlAddChild(result, NODE_TRANSACTION_DATA, m_TransactionData);
		
		if (m_MerchantOptionList != null)
			this.xmlAddChild(result, NODE_MERCHANT_OPTION_LIST, m_MerchantOptionList);
		
			
		return result;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(final XmlNode xmlNode)
        {
            return new Request_Giro(xmlNode);
        }
    }
	
	/**
	 * Function group, function, sequence number and language are immutable values and are shared.
	 * Amount, TransactionData and MerchantOptionList are rebuilt through their copy constructors
	 * when non-null, so changing a child of the copy does not change the source's child object.
	 */
	public Request_Giro(Request_Giro other)
    {
        super(other);

        this.m_FunctionGroup = other.m_FunctionGroup;
        this.m_Function = other.m_Function;
        this.m_SequenceNumber = other.m_SequenceNumber;

        this.m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        this.m_Language = other.m_Language;
        this.m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
        this.m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
    }

    /**
     * Group and function get no defaults here, so a node without those attributes yields a request
     * whose getters return null and whose toXmlNode omits them.
     */
    public Request_Giro(final XmlNode xmlNode)
    {
        if (this.xmlHasAttribute(xmlNode, ATTR_FUNCTION_GROUP))
            this.m_FunctionGroup = this.xmlGetAttribute(xmlNode, ATTR_FUNCTION_GROUP);

        if (this.xmlHasAttribute(xmlNode, ATTR_FUNCTION))
            this.m_Function = this.xmlGetAttribute(xmlNode, ATTR_FUNCTION);

        // An empty attribute is read as 0 rather than null, so "" comes back from toXmlNode as
        // "0", while "12" gives 12. Text that is not a decimal number makes Long.parseLong throw
        // NumberFormatException.
        if (this.xmlHasAttribute(xmlNode, ATTR_SEQUENCE_NUMBER))
            this.m_SequenceNumber = !this.xmlGetAttribute(xmlNode, ATTR_SEQUENCE_NUMBER).isEmpty() ? 
                Long.parseLong(this.xmlGetAttribute(xmlNode, ATTR_SEQUENCE_NUMBER)) : 0L;

        if (this.xmlHasChild(xmlNode, NODE_AMOUNT))
            this.m_Amount = new Amount(this.xmlGetChild(xmlNode, NODE_AMOUNT));

        if (this.xmlHasChild(xmlNode, NODE_LANGUAGE))
            this.m_Language = this.xmlGetChild(xmlNode, NODE_LANGUAGE).getTextContent();

        // Each child object is built from its own element, so any parsing rules for these parts
        // live in their XmlNode constructors.
        if (this.xmlHasChild(xmlNode, NODE_TRANSACTION_DATA))
            this.m_TransactionData = new TransactionData(this.xmlGetChild(xmlNode, NODE_TRANSACTION_DATA));

        if (this.xmlHasChild(xmlNode, NODE_MERCHANT_OPTION_LIST))
            this.m_MerchantOptionList = new MerchantOptionList(this.xmlGetChild(xmlNode, NODE_MERCHANT_OPTION_LIST));
        
    }
	

    private static final String NODE_REQUEST = "sixml:Request";
    private static final String NODE_AMOUNT = "sixml:Amount";
    private static final String NODE_LANGUAGE = "sixml:Language";
    private static final String NODE_TRANSACTION_DATA = "sixml:TransactionData";
    private static final String NODE_MERCHANT_OPTION_LIST = "sixml:MerchantOptionList";

    private static final String ATTR_XMLNS_SIXML = "xmlns:sixml";
    private static final String ATTR_FUNCTION_GROUP = "FunctionGroup";
    private static final String ATTR_FUNCTION = "Function";
    private static final String ATTR_SEQUENCE_NUMBER = "SequenceNumber";

    private static final String XMLNS_SIXML = "http://www.worldline.com/";

    private static final String FUNCTION_GIRO = "Giro";

    /**
     * Field initializers run after super() and before the constructor body, so the values set in
     * the constructors are the ones that remain.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

    private Amount m_Amount = null;
    private String m_Language = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
}
