package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Message class for Response/CollectPoints.
 */
public class Response_CollectPoints extends SixmlMessage
{
	/** 
	 * Initialize a Response_CollectPoints instance with default values.
	 */
	public Response_CollectPoints()
	{
		super();
	
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_TransactionInformation = null;
		m_Amount = null;
		m_AmountSaldo = null;
		m_Disclaimer = null;
		m_CardData = null;
		m_PrintData = null;

		// This fixed FinTransaction/CollectPoints pair identifies the response. The XmlNode
		// constructor does not apply it, so a parsed message carries only the attribute values it
		// was given.
		setFunctionGroup( "FinTransaction" );
		setFunction( "CollectPoints" );
	}

	/**
	 * Get Response_CollectPoints field 'FunctionGroup'.
	 * 
	 * @return Response_CollectPoints field 'FunctionGroup'.
	 */
	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	/**
	 * Set Response_CollectPoints field 'FunctionGroup'.
	 *
	 * @param FunctionGroup Response_CollectPoints field 'FunctionGroup'.
	 */
	public void setFunctionGroup(final String FunctionGroup)
	{
		m_FunctionGroup = FunctionGroup;
	}
	
	private String	m_FunctionGroup;

	/**
	 * Get Response_CollectPoints field 'Function'.
	 * 
	 * @return Response_CollectPoints field 'Function'.
	 */
	@Override
	public String getFunction()
	{
		return m_Function;
	}

	/**
	 * Set Response_CollectPoints field 'Function'.
	 *
	 * @param Function Response_CollectPoints field 'Function'.
	 */
	public void setFunction(final String Function)
	{
		m_Function = Function;
	}
	
	private String	m_Function;

	/**
	 * Get Response_CollectPoints field 'SequenceNumber'.
	 * 
	 * @return Response_CollectPoints field 'SequenceNumber'.
	 */
	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	/**
	 * Set Response_CollectPoints field 'SequenceNumber'.
	 *
	 * @param SequenceNumber Response_CollectPoints field 'SequenceNumber'.
	 */
	public void setSequenceNumber(final Long SequenceNumber)
	{
		m_SequenceNumber = SequenceNumber;
	}
	
	private Long	m_SequenceNumber;

	/**
	 * Get Response_CollectPoints field 'ResultCode'.
	 * 
	 * @return Response_CollectPoints field 'ResultCode'.
	 */
	@Override
	public Long getResultCode()
	{
		return m_ResultCode;
	}

	/**
	 * Set Response_CollectPoints field 'ResultCode'.
	 *
	 * @param ResultCode Response_CollectPoints field 'ResultCode'.
	 */
	public void setResultCode(final Long ResultCode)
	{
		m_ResultCode = ResultCode;
	}
	
	private Long	m_ResultCode;

	/**
	 * Get Response_CollectPoints field 'TimeStamp'.
	 * 
	 * @return Response_CollectPoints field 'TimeStamp'.
	 */
	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}

	/**
	 * Set Response_CollectPoints field 'TimeStamp'.
	 *
	 * @param TimeStamp Response_CollectPoints field 'TimeStamp'.
	 */
	public void setTimeStamp(final TimeDate TimeStamp)
	{
		m_TimeStamp = TimeStamp;
	}
	
	private TimeDate	m_TimeStamp;

	/**
	 * Get Response_CollectPoints field 'TransactionInformation'.
	 * 
	 * @return Response_CollectPoints field 'TransactionInformation'.
	 */
	public TransactionInformation getTransactionInformation()
	{
		return m_TransactionInformation;
	}

	/**
	 * Set Response_CollectPoints field 'TransactionInformation'.
	 *
	 * @param TransactionInformation Response_CollectPoints field 'TransactionInformation'.
	 */
	public void setTransactionInformation(TransactionInformation TransactionInformation)
	{
		m_TransactionInformation = TransactionInformation;
	}
	
	private TransactionInformation	m_TransactionInformation;

	/**
	 * Get Response_CollectPoints field 'Amount'.
	 *
	 *
	 * @return Response_CollectPoints field 'Amount'.
	 */
	public Amount getAmount()
	{
		return m_Amount;
	}

	/**
	 * Set Response_CollectPoints field 'Amount'.
	 *
	 * @param Amount Response_CollectPoints field 'Amount'.
	 */
	public void setAmount(Amount Amount)
	{
		m_Amount = Amount;
	}
	
	private Amount	m_Amount;

	/**
	 * Get Response_CollectPoints field 'AmountSaldo'.
	 * 
	 * @return Response_CollectPoints field 'AmountSaldo'.
	 */
	public AmountSaldo getAmountSaldo()
	{
		return m_AmountSaldo;
	}

	/**
	 * Set Response_CollectPoints field 'AmountSaldo'.
	 *
	 * @param AmountSaldo Response_CollectPoints field 'AmountSaldo'.
	 */
	public void setAmountSaldo(AmountSaldo AmountSaldo)
	{
		m_AmountSaldo = AmountSaldo;
	}
	
	private AmountSaldo	m_AmountSaldo;

	/**
	 * Get Response_CollectPoints field 'Disclaimer'.
	 * 
	 * @return Response_CollectPoints field 'Disclaimer'.
	 */
	public String getDisclaimer()
	{
		return m_Disclaimer;
	}

	/**
	 * Set Response_CollectPoints field 'Disclaimer'.
	 *
	 * @param Disclaimer Response_CollectPoints field 'Disclaimer'.
	 */
	public void setDisclaimer(final String Disclaimer)
	{
		m_Disclaimer = Disclaimer;
	}
	
	private String	m_Disclaimer;

	/**
	 * Get Response_CollectPoints field 'CardData'.
	 * 
	 * @return Response_CollectPoints field 'CardData'.
	 */
	public CardData getCardData()
	{
		return m_CardData;
	}

	/**
	 * Set Response_CollectPoints field 'CardData'.
	 *
	 * @param CardData Response_CollectPoints field 'CardData'.
	 */
	public void setCardData(CardData CardData)
	{
		m_CardData = CardData;
	}
	
	private CardData	m_CardData;

	/**
	 * Get Response_CollectPoints field 'PrintData'.
	 * 
	 * @return Response_CollectPoints field 'PrintData'.
	 */
	public PrintData getPrintData()
	{
		return m_PrintData;
	}

	/**
	 * Set Response_CollectPoints field 'PrintData'.
	 *
	 * @param PrintData Response_CollectPoints field 'PrintData'.
	 */
	public void setPrintData(PrintData PrintData)
	{
		m_PrintData = PrintData;
	}
	
	private PrintData	m_PrintData;

	/**
	 * Build the node that represents the Response_CollectPoints.
	 *
	 * @return a xmlNode instance that represents the Response_CollectPoints.
	 *
	 * @see XmlNode
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xmlNode = new XmlNode("sixml:Response");
	
		// The sixml-prefixed element and child names depend on this namespace declaration being
		// present.
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
	
		// A null field is omitted from the output, not written as an empty attribute or element.
		// This holds for every optional field below.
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
			// This pattern must stay identical to the one in the XmlNode constructor so that a
			// serialized message reads back.
			xmlSetAttribute(xmlNode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
	
		// Structured parts follow the attributes as child elements, appended in this fixed order:
		// TransactionInformation, Amount, AmountSaldo, Disclaimer, CardData, PrintData.
		if (m_TransactionInformation != null)
		{
			xmlAddChild(xmlNode, "sixml:TransactionInformation", m_TransactionInformation);
		}
	
		if (m_Amount != null)
		{
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}
	
		if (m_AmountSaldo != null)
		{
			xmlAddChild(xmlNode, "sixml:AmountSaldo", m_AmountSaldo);
		}
		// Disclaimer is a plain string written as the text of a child element, not a nested object
		// like its neighbours.
		if (m_Disclaimer != null)
		{
			xmlAddChild(xmlNode, "sixml:Disclaimer", m_Disclaimer);
		}
	
		if (m_CardData != null)
		{
			xmlAddChild(xmlNode, "sixml:CardData", m_CardData);
		}
	
		if (m_PrintData != null)
		{
			xmlAddChild(xmlNode, "sixml:PrintData", m_PrintData);
		}
	
		return xmlNode;
	}

	/**
	 * Deep copy constructor.
	 *
	 * @param source Response_CollectPoints instance from which to copy attributes.
	 */
	public Response_CollectPoints(final Response_CollectPoints source)
	{
		super(source);
	
		// Strings and Longs are immutable and can be shared. The TimeStamp TimeDate object,
		// however, is shared with source, not duplicated.
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_ResultCode = source.m_ResultCode;
		m_TimeStamp = source.m_TimeStamp;
		// Each nested part is rebuilt through its own copy constructor, so the copy holds new
		// instances rather than source's objects. Null stays null.
		m_TransactionInformation = (source.m_TransactionInformation != null) ? new TransactionInformation(source.m_TransactionInformation) : null;
		m_Amount = (source.m_Amount != null) ? new Amount(source.m_Amount) : null;
		m_AmountSaldo = (source.m_AmountSaldo != null) ? new AmountSaldo(source.m_AmountSaldo) : null;
		// Disclaimer is an immutable String, so a plain assignment is enough here.
		m_Disclaimer = source.m_Disclaimer;
		m_CardData = (source.m_CardData != null) ? new CardData(source.m_CardData) : null;
		m_PrintData = (source.m_PrintData != null) ? new PrintData(source.m_PrintData) : null;
	}

	/**
	 * Build a Response_CollectPoints instance from an XML node.
	 *
	 * @param xmlNode is the xml node which contains all the data of a Response_CollectPoints
	 */
	public Response_CollectPoints(XmlNode xmlNode)
	{
		// Attributes missing from the node leave their fields null. FunctionGroup and Function do
		// not fall back to FinTransaction/CollectPoints.
		if(xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if(xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if(xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute yields 0. Non-numeric or out-of-range text makes Long.parseLong
			// throw NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : Long.valueOf(0);
		}
		if(xmlHasAttribute(xmlNode, "ResultCode")) {
			m_ResultCode = !xmlGetAttribute(xmlNode, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "ResultCode")) : Long.valueOf(0);
		}
		if(xmlHasAttribute(xmlNode, "TimeStamp")) {
			// This is the same pattern toXmlNode writes with; the two must change together.
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xmlNode,"TimeStamp"));
		}
	
		// Each child that is present is handed to the matching type's XmlNode constructor. An
		// absent child leaves the field null.
		if(xmlHasChild(xmlNode, "sixml:TransactionInformation")) {
			m_TransactionInformation = new TransactionInformation(xmlGetChild(xmlNode, "sixml:TransactionInformation"));
		}
		if(xmlHasChild(xmlNode, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		}
		if(xmlHasChild(xmlNode, "sixml:AmountSaldo")) {
			m_AmountSaldo = new AmountSaldo(xmlGetChild(xmlNode, "sixml:AmountSaldo"));
		}
		if(xmlHasChild(xmlNode, "sixml:Disclaimer")) {
			// Disclaimer is read back as the child's text content, mirroring how toXmlNode writes
			// it.
			m_Disclaimer = xmlGetChild(xmlNode, "sixml:Disclaimer").getTextContent();
		}
		if(xmlHasChild(xmlNode, "sixml:CardData")) {
			m_CardData = new CardData(xmlGetChild(xmlNode, "sixml:CardData"));
		}
		if(xmlHasChild(xmlNode, "sixml:PrintData")) {
			m_PrintData = new PrintData(xmlGetChild(xmlNode, "sixml:PrintData"));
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
			return new Response_CollectPoints(xmlNode);
		}
	}
}
