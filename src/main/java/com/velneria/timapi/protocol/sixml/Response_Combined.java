package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Message class for Response/Combined.
 */
public class Response_Combined extends SixmlMessage
{
	/** 
	 * Initialize a Response_Combined instance with default values.
	 */
	public Response_Combined()
	{
		super();
	
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_Amount = null;
		m_AmountSaldo = null;
		m_Disclaimer = null;
		m_PrintData = null;
		m_TransactionInformation = null;
		m_CardData = null;

		// This fixed FinTransaction/Combined pair identifies the response. It is set only here,
		// not when the message is built from an XmlNode.
		setFunctionGroup( "FinTransaction" );
		setFunction( "Combined" );
	}

	/**
	 * Get Response_Combined field 'FunctionGroup'.
	 * 
	 * @return Response_Combined field 'FunctionGroup'.
	 */
	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	/**
	 * Set Response_Combined field 'FunctionGroup'.
	 *
	 * @param FunctionGroup Response_Combined field 'FunctionGroup'.
	 */
	public void setFunctionGroup(String FunctionGroup)
	{
		m_FunctionGroup = FunctionGroup;
	}
	
	private String	m_FunctionGroup;

	/**
	 * Get Response_Combined field 'Function'.
	 * 
	 * @return Response_Combined field 'Function'.
	 */
	@Override
	public String getFunction()
	{
		return m_Function;
	}

	/**
	 * Set Response_Combined field 'Function'.
	 *
	 * @param Function Response_Combined field 'Function'.
	 */
	public void setFunction(String Function)
	{
		m_Function = Function;
	}
	
	private String	m_Function;

	/**
	 * Get Response_Combined field 'SequenceNumber'.
	 * 
	 * @return Response_Combined field 'SequenceNumber'.
	 */
	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	/**
	 * Set Response_Combined field 'SequenceNumber'.
	 *
	 * @param SequenceNumber Response_Combined field 'SequenceNumber'.
	 */
	public void setSequenceNumber(Long SequenceNumber)
	{
		m_SequenceNumber = SequenceNumber;
	}
	
	private Long	m_SequenceNumber;

	/**
	 * Get Response_Combined field 'ResultCode'.
	 * 
	 * @return Response_Combined field 'ResultCode'.
	 */
	@Override
	public Long getResultCode()
	{
		return m_ResultCode;
	}

	/**
	 * Set Response_Combined field 'ResultCode'.
	 *
	 * @param ResultCode Response_Combined field 'ResultCode'.
	 */
	public void setResultCode(Long ResultCode)
	{
		m_ResultCode = ResultCode;
	}
	
	private Long	m_ResultCode;

	/**
	 * Get Response_Combined field 'TimeStamp'.
	 * 
	 * @return Response_Combined field 'TimeStamp'.
	 */
	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}

	/**
	 * Set Response_Combined field 'TimeStamp'.
	 *
	 * @param TimeStamp Response_Combined field 'TimeStamp'.
	 */
	public void setTimeStamp(TimeDate TimeStamp)
	{
		m_TimeStamp = TimeStamp;
	}
	
	private TimeDate	m_TimeStamp;

	/**
	 * Get Response_Combined field 'Amount'.
	 *
	 *
	 * @return Response_Combined field 'Amount'.
	 */
	public Amount getAmount()
	{
		return m_Amount;
	}

	/**
	 * Set Response_Combined field 'Amount'.
	 *
	 * @param Amount Response_Combined field 'Amount'.
	 */
	public void setAmount(Amount Amount)
	{
		m_Amount = Amount;
	}
	
	private Amount	m_Amount;

	/**
	 * Get Response_Combined field 'AmountSaldo'.
	 * 
	 * @return Response_Combined field 'AmountSaldo'.
	 */
	public AmountSaldo getAmountSaldo()
	{
		return m_AmountSaldo;
	}

	/**
	 * Set Response_Combined field 'AmountSaldo'.
	 *
	 * @param AmountSaldo Response_Combined field 'AmountSaldo'.
	 */
	public void setAmountSaldo(AmountSaldo AmountSaldo)
	{
		m_AmountSaldo = AmountSaldo;
	}
	
	private AmountSaldo	m_AmountSaldo;

	/**
	 * Get Response_Combined field 'Disclaimer'.
	 * 
	 * @return Response_Combined field 'Disclaimer'.
	 */
	public String getDisclaimer()
	{
		return m_Disclaimer;
	}

	/**
	 * Set Response_Combined field 'Disclaimer'.
	 *
	 * @param Disclaimer Response_Combined field 'Disclaimer'.
	 */
	public void setDisclaimer(String Disclaimer)
	{
		m_Disclaimer = Disclaimer;
	}
	
	private String	m_Disclaimer;

		/**
	 * Get Response_Combined field 'PrintData'.
	 * 
	 * @return Response_Combined field 'PrintData'.
	 */
	public PrintData getPrintData()
	{
		return m_PrintData;
	}

	/**
	 * Set Response_Combined field 'PrintData'.
	 *
	 * @param PrintData Response_Combined field 'PrintData'.
	 */
	public void setPrintData(PrintData PrintData)
	{
		m_PrintData = PrintData;
	}
	
	private PrintData	m_PrintData;

	/**
	 * Get Response_Combined field 'TransactionInformation'.
	 *
	 *
	 * @return Response_Combined field 'TransactionInformation'.
	 */
	public TransactionInformation getTransactionInformation()
	{
		return m_TransactionInformation;
	}

	/**
	 * Set Response_Combined field 'TransactionInformation'.
	 *
	 * @param TransactionInformation Response_Combined field 'TransactionInformation'.
	 */
	public void setTransactionInformation(TransactionInformation TransactionInformation)
	{
		m_TransactionInformation = TransactionInformation;
	}
	
	private TransactionInformation	m_TransactionInformation;

	/**
	 * Get Response_Combined field 'CardData'.
	 * 
	 * @return Response_Combined field 'CardData'.
	 */
	public CardData getCardData()
	{
		return m_CardData;
	}

	/**
	 * Set Response_Combined field 'CardData'.
	 *
	 * @param CardData Response_Combined field 'CardData'.
	 */
	public void setCardData(CardData CardData)
	{
		m_CardData = CardData;
	}
	
	private CardData	m_CardData;

	/**
	 * Build the node that represents the Response_Combined.
	 *
	 * @return a xmlNode instance that represents the Response_Combined.
	 *
	 * @see XmlNode
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xmlNode = new XmlNode("sixml:Response");
	
		// The sixml prefix on the element and on its children needs this namespace declaration.
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
	
		// A null field is skipped entirely, so an unset value never appears as an empty attribute
		// or element.
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
	
		if (m_Function != null)
		{
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
	
		if (m_SequenceNumber != null)
		{
			xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
		}
	
		if (m_ResultCode != null)
		{
			xmlSetAttribute(xmlNode, "ResultCode", m_ResultCode.toString());
		}
	
		if (m_TimeStamp != null)
		{
			// This pattern must match the one used when parsing, or the TimeStamp will not survive
			// a round trip.
			xmlSetAttribute(xmlNode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
	
		// Children come after the attributes in this fixed order: Amount, AmountSaldo, Disclaimer,
		// PrintData, TransactionInformation, CardData.
		if (m_Amount != null)
		{
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}
	
		if (m_AmountSaldo != null)
		{
			xmlAddChild(xmlNode, "sixml:AmountSaldo", m_AmountSaldo);
		}
	
		// Disclaimer is written as text content of its own child element, not as an attribute.
		if (m_Disclaimer != null)
		{
			xmlAddChild(xmlNode, "sixml:Disclaimer", m_Disclaimer);
		}
		
		if (m_PrintData != null)
		{
			xmlAddChild(xmlNode, "sixml:PrintData", m_PrintData);
		}
	
		if (m_TransactionInformation != null)
		{
			xmlAddChild(xmlNode, "sixml:TransactionInformation", m_TransactionInformation);
		}
	
		if (m_CardData != null)
		{
			xmlAddChild(xmlNode, "sixml:CardData", m_CardData);
		}
	
		return xmlNode;
	}

	/**
	 * This is the copy constructor. Nested parts are duplicated, while String and Long fields and
	 * the TimeStamp object are shared with source.
	 */
	public Response_Combined(final Response_Combined source)
	{
		super(source);
	
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_ResultCode = source.m_ResultCode;
		m_TimeStamp = source.m_TimeStamp;
		// Each nested part goes through its own copy constructor, so the new message does not hold
		// source's instances. Null stays null.
		m_Amount = (source.m_Amount != null) ? new Amount(source.m_Amount) : null;
		m_AmountSaldo = (source.m_AmountSaldo != null) ? new AmountSaldo(source.m_AmountSaldo) : null;
		m_Disclaimer = source.m_Disclaimer;
		m_PrintData = (source.m_PrintData != null) ? new PrintData(source.m_PrintData) : null;
		m_TransactionInformation = (source.m_TransactionInformation != null) ? new TransactionInformation(source.m_TransactionInformation) : null;
		m_CardData = (source.m_CardData != null) ? new CardData(source.m_CardData) : null;
	}

	/**
	 * Build a Response_Combined instance from an XML node.
	 *
	 * @param xmlNode is the xml node which contains all the data of a Response_Combined
	 */
	public Response_Combined(XmlNode xmlNode)
	{
		// Missing attributes leave their fields null. FunctionGroup and Function are not defaulted
		// to FinTransaction/Combined here.
		if(xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if(xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if(xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute becomes 0. Non-numeric text makes Long.parseLong throw
			// NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : Long.valueOf(0);
		}
		if(xmlHasAttribute(xmlNode, "ResultCode")) {
			m_ResultCode = !xmlGetAttribute(xmlNode, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "ResultCode")) : Long.valueOf(0);
		}
		if(xmlHasAttribute(xmlNode, "TimeStamp")) {
			// This uses the same pattern as toXmlNode; keep the two in step.
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xmlNode,"TimeStamp"));
		}
	
		// A present child is parsed by the nested type's XmlNode constructor. An absent child
		// leaves the field null.
		if(xmlHasChild(xmlNode, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		}
		if(xmlHasChild(xmlNode, "sixml:AmountSaldo")) {
			m_AmountSaldo = new AmountSaldo(xmlGetChild(xmlNode, "sixml:AmountSaldo"));
		}
		if(xmlHasChild(xmlNode, "sixml:Disclaimer")) {
			// The text content of the Disclaimer child becomes the string, matching how toXmlNode
			// writes it.
			m_Disclaimer = xmlGetChild(xmlNode, "sixml:Disclaimer").getTextContent();
		}
		if(xmlHasChild(xmlNode, "sixml:PrintData")) {
			m_PrintData = new PrintData(xmlGetChild(xmlNode, "sixml:PrintData"));
		}
		if(xmlHasChild(xmlNode, "sixml:TransactionInformation")) {
			m_TransactionInformation = new TransactionInformation(xmlGetChild(xmlNode, "sixml:TransactionInformation"));
		}
		if(xmlHasChild(xmlNode, "sixml:CardData")) {
			m_CardData = new CardData(xmlGetChild(xmlNode, "sixml:CardData"));
		}
	
	}
	
	public static class Factory implements SixmlMessageFactories.Factory
	{
		/** 
		 * {@inheritDoc}
		 */
		@Override
		public SixmlMessage createMessage(XmlNode xmlNode)
		{
			return new Response_Combined(xmlNode);
		}
	}
}
