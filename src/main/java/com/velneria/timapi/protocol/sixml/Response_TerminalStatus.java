/*
 * Holds the reply to a Status/TerminalStatus request and converts it to and from an XmlNode tree.
 * The header values (function group, function, sequence number, result code, timestamp) travel as
 * attributes of the root element. The terminal state travels as child elements: DisplayContent and
 * CardData are nested structures handled by their own classes, and the status values are plain
 * text. Three values are Booleans carried as the text "1" or "0". A message comes from the preset
 * no-argument constructor, from a copy, or from a parsed node through the XML constructor or the
 * nested Factory. toXmlNode emits only the non-null fields, so absence is preserved across a read
 * and write.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Response message of the Status/TerminalStatus function
 */
public class Response_TerminalStatus extends SixmlMessage {

	/**
	 * Factory for Response_TerminalStatus messages
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		/* (non-Javadoc)
		 * @see com.velneria.timapi.protocol.sixml.SixmlMessageFactories.Factory#createMessage(com.velneria.timapi.protocol.XmlNode)
		 */
		public SixmlMessage createMessage(XmlNode node) {
			// Delegates to the XML constructor, so a malformed SequenceNumber or ResultCode
			// attribute throws from here as well.
			return new Response_TerminalStatus(node);
		}
	}
    
	/**
	 * A null field means the attribute or child element is absent, and toXmlNode leaves it out of
	 * the output.
	 */
	private String 			m_FunctionGroup;
	private String 			m_Function;
	private Long   			m_SequenceNumber;
	private Long   			m_ResultCode;
	private TimeDate   	m_TimeStamp;
	private DisplayContent  m_DisplayContent;
	private String 			m_CardReaderStatus;
	private String 			m_TransactionStatus;
	private String 			m_ConnectionStatus;
	private String 			m_ManagementStatus;
	private String 			m_SleepModeStatus;
	/**
	 * This and the other two Boolean fields are tri-state: null omits the element, false is
	 * written as "0" and true as "1".
	 */
	private Boolean    	m_ReceiptInformation;
	private CardData		m_CardData;
	private Boolean    	m_SwUpdateAvailable;
	private Boolean    	m_OwnRisk2ActivationStatus;
	private String 			m_TerminalId;
	
	public Response_TerminalStatus() {
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_DisplayContent = null;
		m_CardReaderStatus = null;
		m_TransactionStatus = null;
		m_ConnectionStatus = null;
		m_ManagementStatus = null;
		m_SleepModeStatus = null;
		m_ReceiptInformation = null;
		m_CardData = null;
		m_SwUpdateAvailable = null;
		m_OwnRisk2ActivationStatus = null;
		m_TerminalId = null;
		// Only this constructor presets the identifiers; a message parsed from XML carries
		// whatever the node holds, possibly nothing.
		setFunctionGroup("Status");
		setFunction("TerminalStatus");
	}

	/** 
	 * creates Response_TerminalStatus object from a given one
	 */
	public Response_TerminalStatus(final Response_TerminalStatus other) {
		super(other);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_DisplayContent = null;
		m_CardReaderStatus = null;
		m_TransactionStatus = null;
		m_ConnectionStatus = null;
		m_ManagementStatus = null;
		m_SleepModeStatus = null;
		m_ReceiptInformation = null;
		m_CardData = null;
		m_SwUpdateAvailable = null;
		m_OwnRisk2ActivationStatus = null;
		m_TerminalId = null;
	
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ResultCode = other.m_ResultCode;
		m_TimeStamp = other.m_TimeStamp;
		// DisplayContent and CardData get independent copies through their copy constructors. The
		// strings, Longs and Booleans are immutable, so sharing them is equivalent to copying. The
		// TimeDate instance is shared by reference with the source.
		m_DisplayContent = other.m_DisplayContent != null ? new DisplayContent(other.m_DisplayContent) : null; 
		m_CardReaderStatus = other.m_CardReaderStatus;		
		m_TransactionStatus = other.m_TransactionStatus;				
		m_ConnectionStatus = other.m_ConnectionStatus;						
		m_ManagementStatus = other.m_ManagementStatus;								
		m_SleepModeStatus = other.m_SleepModeStatus;										
		m_ReceiptInformation = other.m_ReceiptInformation;												
		m_CardData = other.m_CardData != null ? new CardData(other.m_CardData) : null; 
		m_SwUpdateAvailable = other.m_SwUpdateAvailable;														
		m_OwnRisk2ActivationStatus = other.m_OwnRisk2ActivationStatus;																
		m_TerminalId = other.m_TerminalId;																				
	}
	
	/** 
	 * creates Response_TerminalStatus object from XML node
	 */
	public Response_TerminalStatus(XmlNode node) {
		super();
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_ResultCode = null;
		m_TimeStamp = null;
		m_DisplayContent = null;
		m_CardReaderStatus = null;
		m_TransactionStatus = null;
		m_ConnectionStatus = null;
		m_ManagementStatus = null;
		m_SleepModeStatus = null;
		m_ReceiptInformation = null;
		m_CardData = null;
		m_SwUpdateAvailable = null;
		m_OwnRisk2ActivationStatus = null;
		m_TerminalId = null;
		
		if (xmlHasAttribute(node, "FunctionGroup"))	
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");					
		if (xmlHasAttribute(node, "Function"))	
			m_Function = xmlGetAttribute(node, "Function");					
		// An empty attribute yields 0 and not null. Otherwise Long.parseLong runs, so "7" gives 7
		// and text such as "abc" throws NumberFormatException; ResultCode below follows the same
		// rule.
		if (xmlHasAttribute(node, "SequenceNumber"))	
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));					
		if (xmlHasAttribute(node, "ResultCode"))	
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));					
		// The pattern matches the one toXmlNode uses for formatting, keeping the timestamp layout
		// stable across a round trip.
		if (xmlHasAttribute(node, "TimeStamp"))	
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));					
		// Nested structures are parsed by their own XML constructors, while the status fields
		// below keep the child's raw text content.
		if (xmlHasChild(node, "sixml:DisplayContent"))
			m_DisplayContent = new DisplayContent(xmlGetChild(node,"sixml:DisplayContent"));			
		// Status strings are stored verbatim with no check against any set of allowed values, so
		// unknown values pass through unchanged.
		if (xmlHasChild(node, "sixml:CardReaderStatus"))
			m_CardReaderStatus = xmlGetChild(node, "sixml:CardReaderStatus").getTextContent();
		if (xmlHasChild(node, "sixml:TransactionStatus"))
			m_TransactionStatus = xmlGetChild(node, "sixml:TransactionStatus").getTextContent();
		if (xmlHasChild(node, "sixml:ConnectionStatus"))
			m_ConnectionStatus = xmlGetChild(node, "sixml:ConnectionStatus").getTextContent();
		if (xmlHasChild(node, "sixml:ManagementStatus"))
			m_ManagementStatus = xmlGetChild(node, "sixml:ManagementStatus").getTextContent();
		if (xmlHasChild(node, "sixml:SleepModeStatus"))
			m_SleepModeStatus = xmlGetChild(node, "sixml:SleepModeStatus").getTextContent();
		// Only the exact text "1" gives true. "0", "true", " 1" or an empty element all give
		// false. Because toXmlNode writes "1" or "0", a child whose text is "true" comes back out
		// as "0".
		if (xmlHasChild(node, "sixml:ReceiptInformation"))
			m_ReceiptInformation = xmlGetChild(node, "sixml:ReceiptInformation").getTextContent().equals("1");
		if (xmlHasChild(node, "sixml:CardData"))
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
		// Same rule as ReceiptInformation: exactly "1" is true, any other text is false.
		if (xmlHasChild(node, "sixml:SwUpdateAvailable"))
			m_SwUpdateAvailable = xmlGetChild(node, "sixml:SwUpdateAvailable").getTextContent().equals("1");
		if (xmlHasChild(node, "sixml:OwnRisk2ActivationStatus"))
			m_OwnRisk2ActivationStatus = xmlGetChild(node, "sixml:OwnRisk2ActivationStatus").getTextContent().equals("1");
		// The terminal id is kept as text, so leading zeros or other formatting in the element
		// survive unchanged.
		if (xmlHasChild(node, "sixml:TerminalId"))
			m_TerminalId = xmlGetChild(node, "sixml:TerminalId").getTextContent();
	}
	
	public CardData getCardData() {
		return m_CardData;				
	}

	public String getCardReaderStatus() {
		return m_CardReaderStatus;				
	}

	public String getConnectionStatus() {
		return m_ConnectionStatus;				
	}

	public DisplayContent getDisplayContent() {
		return m_DisplayContent;				
	}

	public String getFunction() {
		return m_Function;				
	}

	public String getFunctionGroup() {
		return m_FunctionGroup;				
	}

	public String getManagementStatus() {
		return m_ManagementStatus;				
	}

	public Boolean getOwnRisk2ActivationStatus() {
		return m_OwnRisk2ActivationStatus;				
	}

	public Boolean getReceiptInformation() {
		return m_ReceiptInformation;				
	}

	public Long getResultCode() {
		return m_ResultCode;				
	}

	public Long getSequenceNumber() {
		return m_SequenceNumber;				
	}

	public String getSleepModeStatus() {
		return m_SleepModeStatus;				
	}

	public Boolean getSwUpdateAvailable() {
		return m_SwUpdateAvailable;				
	}

	public String getTerminalId() {
		return m_TerminalId;				
	}

	public TimeDate getTimeStamp() {
		return m_TimeStamp;				
	}

	public String getTransactionStatus() {
		return m_TransactionStatus;				
	}

	/**
	 * Stores the given object by reference; later changes to it show up in this message and in
	 * toXmlNode output.
	 */
	public void setCardData(final CardData cardData) {
		m_CardData = cardData;
	}

	public void setCardReaderStatus(final String cardReaderStatus) {
		m_CardReaderStatus = cardReaderStatus;
	}

	public void setConnectionStatus(final String connectionStatus) {
		m_ConnectionStatus = connectionStatus;
	}

	public void setDisplayContent(final DisplayContent displayContent) {
		m_DisplayContent = displayContent;
	}

	public void setFunction(final String function) {
		m_Function = function;
	}

	public void setFunctionGroup(final String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	public void setManagementStatus(final String managementStatus) {
		m_ManagementStatus = managementStatus;
	}

	/**
	 * Passing null, rather than false, removes the element from toXmlNode output entirely.
	 */
	public void setOwnRisk2ActivationStatus(
			final Boolean ownRisk2ActivationStatus) {
		m_OwnRisk2ActivationStatus = ownRisk2ActivationStatus;
	}

	public void setReceiptInformation(final Boolean receiptInformation) {
		m_ReceiptInformation = receiptInformation;
	}

	public void setResultCode(final Long resultCode) {
		m_ResultCode = resultCode;
	}

	public void setSequenceNumber(final Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	public void setSleepModeStatus(final String sleepModeStatus) {
		m_SleepModeStatus = sleepModeStatus;
	}

	public void setSwUpdateAvailable(final Boolean swUpdateAvailable) {
		m_SwUpdateAvailable = swUpdateAvailable;
	}

	public void setTerminalId(final String terminalId) {
		m_TerminalId = terminalId;
	}

	public void setTimeStamp(final TimeDate timeStamp) {
		m_TimeStamp = timeStamp;
	}

	public void setTransactionStatus(final String transactionStatus) {
		m_TransactionStatus = transactionStatus;
	}
	
    @Override
    public XmlNode toXmlNode() {
		XmlNode rootXmlNode =  new XmlNode( "sixml:Response");
		// The root declares the namespace for the sixml prefix used by the root and by every child
		// element added below.
		xmlSetAttribute(rootXmlNode, "xmlns:sixml", "http://www.worldline.com/");
		
		if (m_FunctionGroup != null)
			xmlSetAttribute(rootXmlNode, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(rootXmlNode, "Function", m_Function);				
		if (m_SequenceNumber != null)
			xmlSetAttribute(rootXmlNode, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null)
			xmlSetAttribute(rootXmlNode, "ResultCode", m_ResultCode.toString());				
		if (m_TimeStamp != null)
			xmlSetAttribute(rootXmlNode, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));				
		// Child elements are appended in this fixed order, following the field order, while the
		// XML constructor looks each child up by name.
		if (m_DisplayContent != null)
			xmlAddChild(rootXmlNode, "sixml:DisplayContent", m_DisplayContent);
		// The string form of xmlAddChild writes the value as element text, matching the
		// getTextContent call used when parsing.
		if (m_CardReaderStatus != null)
			xmlAddChild(rootXmlNode, "sixml:CardReaderStatus", m_CardReaderStatus);
		if (m_TransactionStatus != null)
			xmlAddChild(rootXmlNode, "sixml:TransactionStatus", m_TransactionStatus);				
		if (m_ConnectionStatus != null)
			xmlAddChild(rootXmlNode, "sixml:ConnectionStatus", m_ConnectionStatus);				
		if (m_ManagementStatus != null)
			xmlAddChild(rootXmlNode, "sixml:ManagementStatus", m_ManagementStatus);				
		if (m_SleepModeStatus != null)
			xmlAddChild(rootXmlNode, "sixml:SleepModeStatus", m_SleepModeStatus);				
		// The Boolean is turned back into "1" or "0", the only forms the XML constructor
		// distinguishes.
		if (m_ReceiptInformation != null)
			xmlAddChild(rootXmlNode, "sixml:ReceiptInformation", m_ReceiptInformation ? "1" : "0");				
		if (m_CardData != null)
			xmlAddChild(rootXmlNode, "sixml:CardData", m_CardData);
		if (m_SwUpdateAvailable != null)
			xmlAddChild(rootXmlNode, "sixml:SwUpdateAvailable", m_SwUpdateAvailable ? "1" : "0");				
		if (m_OwnRisk2ActivationStatus != null)
			xmlAddChild(rootXmlNode, "sixml:OwnRisk2ActivationStatus", m_OwnRisk2ActivationStatus ? "1" : "0");				
		if (m_TerminalId != null)
			xmlAddChild(rootXmlNode, "sixml:TerminalId", m_TerminalId);
		
		// The tree is built fresh on every call, so editing the returned node does not affect the
		// message.
		return rootXmlNode;		
	}	
}
