package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_PreAuthorization extends SixmlMessage {
	private String m_FunctionGroup = null;
	@Override
	public String getFunctionGroup() { return m_FunctionGroup; }
	private String m_Function = null;
	@Override
	public String getFunction() { return m_Function; }
	private Long m_SequenceNumber = null;
	@Override
	public Long getSequenceNumber() { return m_SequenceNumber; }
	private Long m_ResultCode = null;
	@Override
	public Long getResultCode() { return m_ResultCode; }
	private TimeDate m_TimeStamp = null;
	public TimeDate getTimeStamp() { return m_TimeStamp; }
	/**
	 * Each nested part is null when the response carried no matching child element, so callers
	 * must check before use.
	 */
	private Amount m_Amount = null;
	public Amount getAmount() { return m_Amount; }
	private AmountDcc m_AmountDcc = null;
	public AmountDcc getAmountDcc() { return m_AmountDcc; }
	private Basket m_Basket = null;
	public Basket getBasket() { return m_Basket; }
	private AdditionalInfoList m_AdditionalInfoList = null;
	public AdditionalInfoList getAdditionalInfoList() { return m_AdditionalInfoList; }
	private PrintData m_PrintData = null;
	public PrintData getPrintData() { return m_PrintData; }
	/**
	 * Kept as plain text: it is read from the child's text content and written back as a text
	 * child rather than as a nested object.
	 */
	private String m_DccDisclaimer = null;
	public String getDccDisclaimer() { return m_DccDisclaimer; }
	private String m_Disclaimer = null;
	public String getDisclaimer() { return m_Disclaimer; }
	private AmountSaldo m_AmountSaldo = null;
	public AmountSaldo getAmountSaldo() { return m_AmountSaldo; }
	private CardData m_CardData = null;
	public CardData getCardData() { return m_CardData; }
	private TransactionInformation m_TransactionInformation = null;
	public TransactionInformation getTransactionInformation() { return m_TransactionInformation; }
	private CustomerData m_CustomerData = null;
	public CustomerData getCustomerData() { return m_CustomerData; }
	
	public void setFunction(String value) {
		m_Function = value;
	}
	
	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}
	
	public void setResultCode(Long value) {
		m_ResultCode = value;
	}
	
	public void setSequenceNumber(Long value) {
		m_SequenceNumber = value;
	}
	
	public void setTimeStamp(TimeDate value) {
		m_TimeStamp = value;
	}
	
	public void setAmount(Amount value) {
		m_Amount = value;
	}
	
	public void setAmountDcc(AmountDcc value) {
		m_AmountDcc = value;
	}
	
	public void setBasket(Basket value) {
		m_Basket = value;
	}
	
	public void setAdditionalInfoList(AdditionalInfoList value) {
		m_AdditionalInfoList = value;
	}
	
	public void setPrintData(PrintData value) {
		m_PrintData = value;
	}
	
	public void setDccDisclaimer(String value) {
		m_DccDisclaimer = value;
	}
	
	public void setDisclaimer(String value) {
		m_Disclaimer = value;
	}
	
	public void setAmountSaldo(AmountSaldo value) {
		m_AmountSaldo = value;
	}
	
	public void setCardData(CardData value) {
		m_CardData = value;
	}
	
	public void setTransactionInformation(TransactionInformation value) {
		m_TransactionInformation = value;
	}
	
	public void setCustomerData(CustomerData value) {
		m_CustomerData = value;
	}
	
	/**
	 * Presets the identifiers for an outgoing reply; every other field starts null and is omitted
	 * from the XML until a setter fills it.
	 */
	public Response_PreAuthorization() {
		setFunctionGroup("FinTransaction");
		setFunction("PreAuthorization");
	}
	
	@Override
	public XmlNode toXmlNode() {
		// Header values become attributes of this root element, and the payload becomes child
		// elements.
		XmlNode retval = new XmlNode("sixml:Response");
		xmlSetAttribute(retval, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) xmlSetAttribute(retval, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(retval, "Function", m_Function);
		if (m_SequenceNumber != null) xmlSetAttribute(retval, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null) xmlSetAttribute(retval, "ResultCode", m_ResultCode.toString());
		if (m_TimeStamp != null) xmlSetAttribute(retval, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		// Children are appended in the order of these statements, so moving a line changes the
		// element order in the output. The XmlNode constructor reads each child by its name.
		if (m_Amount != null) xmlAddChild(retval, "sixml:Amount", m_Amount);
		if (m_AmountDcc != null) xmlAddChild(retval, "sixml:AmountDcc", m_AmountDcc);
		if (m_Basket != null) xmlAddChild(retval, "sixml:Basket", m_Basket);
		if (m_AdditionalInfoList != null) xmlAddChild(retval, "sixml:AdditionalInfoList", m_AdditionalInfoList);
		if (m_PrintData != null) xmlAddChild(retval, "sixml:PrintData", m_PrintData);
		if (m_DccDisclaimer != null) xmlAddChild(retval, "sixml:DccDisclaimer", m_DccDisclaimer);
		if (m_Disclaimer != null) xmlAddChild(retval, "sixml:Disclaimer", m_Disclaimer);
		if (m_AmountSaldo != null) xmlAddChild(retval, "sixml:AmountSaldo", m_AmountSaldo);
		if (m_CardData != null) xmlAddChild(retval, "sixml:CardData", m_CardData);
		if (m_TransactionInformation != null) xmlAddChild(retval, "sixml:TransactionInformation", m_TransactionInformation);
		if (m_CustomerData != null) xmlAddChild(retval, "sixml:CustomerData", m_CustomerData);
		return retval;
	}	
	
	/**
	 * Implements SixmlMessageFactories.Factory by passing the node straight to the XmlNode
	 * constructor, so the parsing rules live in one place.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode node) {
			return new Response_PreAuthorization(node);
		}
	}
	
	public Response_PreAuthorization(Response_PreAuthorization msg) {
		super(msg);
		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;
		m_ResultCode = msg.m_ResultCode;
		// TimeDate and the two disclaimer strings are copied as references. Each nested part below
		// gets a new instance through its copy constructor when present, and a null part stays
		// null.
		m_TimeStamp = msg.m_TimeStamp;
		m_Amount = msg.m_Amount != null ? new Amount(msg.m_Amount) : null;
		m_AmountDcc = msg.m_AmountDcc != null ? new AmountDcc(msg.m_AmountDcc) : null;
		m_Basket = msg.m_Basket != null ? new Basket(msg.m_Basket) : null;
		m_AdditionalInfoList = msg.m_AdditionalInfoList != null ? new AdditionalInfoList(msg.m_AdditionalInfoList) : null;
		m_PrintData = msg.m_PrintData != null ? new PrintData(msg.m_PrintData) : null;
		m_DccDisclaimer = msg.m_DccDisclaimer;
		m_Disclaimer = msg.m_Disclaimer;
		m_AmountSaldo = msg.m_AmountSaldo != null ? new AmountSaldo(msg.m_AmountSaldo) : null;
		m_CardData = msg.m_CardData != null ? new CardData(msg.m_CardData) : null;
		m_TransactionInformation = msg.m_TransactionInformation != null ? new TransactionInformation(msg.m_TransactionInformation) : null;
		m_CustomerData = msg.m_CustomerData != null ? new CustomerData(msg.m_CustomerData) : null;
	}
	/**
	 * Does not call the no-argument constructor, so FunctionGroup and Function stay null when the
	 * node lacks those attributes, and toXmlNode then leaves them out.
	 */
	public Response_PreAuthorization(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute maps to 0 instead of null: ResultCode="" becomes 0 and is written
		// back as "0", while an absent attribute stays null and is not written. Text that is not a
		// number makes Long.parseLong throw NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber")) 
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : (long) 0;
		if (xmlHasAttribute(node, "ResultCode")) 
			m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : (long) 0;
		if (xmlHasAttribute(node, "TimeStamp")) 
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		if(xmlHasChild(node, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if(xmlHasChild(node, "sixml:AmountDcc"))
			m_AmountDcc = new AmountDcc(xmlGetChild(node, "sixml:AmountDcc"));
		if(xmlHasChild(node, "sixml:Basket"))
			m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
		if(xmlHasChild(node, "sixml:AdditionalInfoList"))
			m_AdditionalInfoList = new AdditionalInfoList(xmlGetChild(node, "sixml:AdditionalInfoList"));
		if(xmlHasChild(node, "sixml:PrintData"))
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
		if(xmlHasChild(node, "sixml:DccDisclaimer"))
			m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
		if(xmlHasChild(node, "sixml:Disclaimer"))
			m_Disclaimer = xmlGetChild(node, "sixml:Disclaimer").getTextContent();
		if(xmlHasChild(node, "sixml:AmountSaldo"))
			m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
		if(xmlHasChild(node, "sixml:CardData"))
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
		if(xmlHasChild(node, "sixml:TransactionInformation"))
			m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
		if(xmlHasChild(node, "sixml:CustomerData"))
			m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
	}
}
