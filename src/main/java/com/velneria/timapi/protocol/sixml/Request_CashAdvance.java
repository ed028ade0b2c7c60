/*
 * Models a cash-advance financial request carrying a user id, an amount, transaction data,
 * merchant options, customer data, language and a basket. The message can be built through
 * setters, deep-copied, or parsed from an XmlNode. toXmlNode turns it into a "sixml:Request"
 * element with header attributes and optional child elements. Reading and writing use the same
 * element names, so a message written by toXmlNode and parsed by the XmlNode constructor comes
 * back with the same non-null fields. The nested Factory exposes the XML constructor through the
 * common factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CashAdvance extends SixmlMessage {
	
	public Request_CashAdvance() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_UsrId = null;
		m_Amount = null;
		m_TransactionData = null;
		m_MerchantOptionList = null;
		m_CustomerData = null;
		m_Language = null;
		m_Basket = null;
		
		// These defaults apply only to objects built in code. The copy and XML constructors take
		// these values from their source instead.
		setFunctionGroup("FinTransaction");
		setFunction("CashAdvance");
	}
	
	public Amount getAmount() {
		return m_Amount;
	}
	
	public Basket getBasket() {
		return m_Basket;
	}
	
	public CustomerData getCustomerData() {
		return m_CustomerData;
	}
	
	public String getFunction() {
		return m_Function;
	}
	
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	
	public String getLanguage() {
		return m_Language;
	}
	
	public MerchantOptionList getMerchantOptionList() {
		return m_MerchantOptionList;
	}
	
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}
	
	public TransactionData getTransactionData() {
		return m_TransactionData;
	}
	
	public Long getUsrId() {
		return m_UsrId;
	}

	public void setAmount(Amount amount) {
		m_Amount = amount;
	}
	
	public void setBasket(Basket basket) {
		m_Basket = basket;
	}
	
	public void setCustomerData(CustomerData customerData) {
		m_CustomerData = customerData;
	}
	
	public void setFunction(String function) {
		m_Function = function;
	}
	
	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}
	
	public void setLanguage(String language) {
		m_Language = language;
	}
	
	public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
		m_MerchantOptionList = merchantOptionList;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	public void setTransactionData(TransactionData transactionData) {
		m_TransactionData = transactionData;
	}
	
	public void setUsrId(Long usrId) {
		m_UsrId = usrId;
	}
	
	/**
	 * Header values become attributes. Every other field becomes a child element, appended in the
	 * fixed order below and skipped when null, so an unset amount or basket leaves no element at
	 * all.
	 */
	public XmlNode toXmlNode() {
		XmlNode result = new XmlNode("sixml:Request");
		xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
		if (null != m_FunctionGroup)
			xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
		if (null != m_Function)
			xmlSetAttribute(result, "Function", m_Function);
		if (null != m_SequenceNumber)
			xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
		// The user id goes into a child element as decimal text, unlike the sequence number, which
		// is an attribute. A value of 1234 is written as the text "1234".
		if (null != m_UsrId)
			xmlAddChild(result, "sixml:UsrId", m_UsrId.toString());
		if (null != m_Amount)
			xmlAddChild(result, "sixml:Amount", m_Amount);
		if (null != m_TransactionData)
			xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
		if (null != m_MerchantOptionList)
			xmlAddChild(result, "sixml:MerchantOptionList", m_MerchantOptionList);
		if (null != m_CustomerData)
			xmlAddChild(result, "sixml:CustomerData", m_CustomerData);
		if (null != m_Language)
			xmlAddChild(result, "sixml:Language", m_Language);
		if (null != m_Basket)
			xmlAddChild(result, "sixml:Basket", m_Basket);
		return result;
	}
	
	/**
	 * The five structured fields (Amount, TransactionData, MerchantOptionList, CustomerData,
	 * Basket) are copied through their copy constructors, so the copy owns separate instances. The
	 * Longs and Strings are shared because they are immutable.
	 */
	public Request_CashAdvance(Request_CashAdvance source) {
		super(source);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_UsrId = null;
		m_Amount = null;
		m_TransactionData = null;
		m_MerchantOptionList = null;
		m_CustomerData = null;
		m_Language = null;
		m_Basket = null;
		
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_UsrId = source.m_UsrId;
		m_Amount = (null == source.m_Amount ? null : new Amount(source.m_Amount));
		m_TransactionData = (null == source.m_TransactionData ? null : new TransactionData(source.m_TransactionData));
		m_MerchantOptionList = (null == source.m_MerchantOptionList ? null : new MerchantOptionList(source.m_MerchantOptionList));
		m_CustomerData = (null == source.m_CustomerData ? null : new CustomerData(source.m_CustomerData));
		m_Language = source.m_Language;
		m_Basket = (null == source.m_Basket ? null : new Basket(source.m_Basket));
	}
	
	/**
	 * Each field starts null and is set only when the matching attribute or child is present. No
	 * function defaults are applied here.
	 */
	public Request_CashAdvance(XmlNode xmlNode) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_UsrId = null;
		m_Amount = null;
		m_TransactionData = null;
		m_MerchantOptionList = null;
		m_CustomerData = null;
		m_Language = null;
		m_Basket = null;
		
		if (xmlHasAttribute(xmlNode, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		if (xmlHasAttribute(xmlNode, "Function"))
			m_Function = xmlGetAttribute(xmlNode, "Function");
		// An empty SequenceNumber attribute reads as 0L. Text such as "abc" makes Long.parseLong
		// throw NumberFormatException.
		if (xmlHasAttribute(xmlNode, "SequenceNumber"))
			m_SequenceNumber = (xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")));
		// The UsrId text follows the same rule. An empty element gives 0L, "1234" gives 1234L, and
		// non-numeric text throws NumberFormatException.
		if (xmlHasChild(xmlNode, "sixml:UsrId"))
			m_UsrId = (xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty() ? 0L : Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()));
		if (xmlHasChild(xmlNode, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		if (xmlHasChild(xmlNode, "sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
		if (xmlHasChild(xmlNode, "sixml:MerchantOptionList"))
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
		if (xmlHasChild(xmlNode, "sixml:CustomerData"))
			m_CustomerData = new CustomerData(xmlGetChild(xmlNode, "sixml:CustomerData"));
		// The language is stored as the child's raw text content, so an empty element yields an
		// empty string rather than null.
		if (xmlHasChild(xmlNode, "sixml:Language"))
			m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
		if (xmlHasChild(xmlNode, "sixml:Basket"))
			m_Basket = new Basket(xmlGetChild(xmlNode, "sixml:Basket"));
	}
	
	/**
	 * Creation is delegated to the XML constructor, which means malformed numbers surface here as
	 * NumberFormatException.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode messageData) {
			return new Request_CashAdvance(messageData);
		}
	}
		
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private Long m_UsrId;
	private Amount m_Amount;
	private TransactionData m_TransactionData;
	private MerchantOptionList m_MerchantOptionList;
	private CustomerData m_CustomerData;
	private String m_Language;
	private Basket m_Basket;
}
