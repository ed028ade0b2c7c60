/*
 * Models a refunding request in the FinTransaction group. Its payload is up to five optional
 * children: Amount, TransactionData, MerchantOptionList and CustomerData as nested objects, and
 * Language as plain text. toXmlNode writes the three header attributes and then adds each non-null
 * child in a fixed sequence. The node constructor looks up each child by name, so it does not
 * depend on that order. The copy constructor rebuilds the four nested objects and shares the
 * strings and the Long.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Refunding extends SixmlMessage
{
	private String              m_FunctionGroup	= null;
	private String              m_Function	= null;
	private Long                m_SequenceNumber	= null;
	/**
	 * Each payload field defaults to null, which means its element is absent, and this class
	 * requires none of them.
	 */
	private Amount              m_Amount	= null;
	private TransactionData     m_TransactionData	= null;
	private MerchantOptionList  m_MerchantOptionList	= null;
	private CustomerData        m_CustomerData	= null;
	/**
	 * This is held as text and written as element content, not as a nested object.
	 */
	private String              m_Language	= null;

	public Request_Refunding()
	{
		this.setFunctionGroup("FinTransaction");
		this.setFunction("Refunding");
	}

	public Amount getAmount() {
		return m_Amount;
	}

	public CustomerData getCustomerData() {
		return m_CustomerData;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public String getLanguage() {
		return m_Language;
	}

	public MerchantOptionList getMerchantOptionList() {
		return m_MerchantOptionList;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public TransactionData getTransactionData() {
		return m_TransactionData;
	}

	public void setAmount(Amount m_Amount) {
		this.m_Amount = m_Amount;
	}

	public void setCustomerData(CustomerData m_CustomerData) {
		this.m_CustomerData = m_CustomerData;
	}

	public void setFunction(String m_Function) {
		this.m_Function = m_Function;
	}

	public void setFunctionGroup(String m_FunctionGroup) {
		this.m_FunctionGroup = m_FunctionGroup;
	}

	public void setLanguage(String m_Language) {
		this.m_Language = m_Language;
	}

	public void setMerchantOptionList(MerchantOptionList m_MerchantOptionList) {
		this.m_MerchantOptionList = m_MerchantOptionList;
	}

	public void setSequenceNumber(Long m_SequenceNumber) {
		this.m_SequenceNumber = m_SequenceNumber;
	}

	public void setTransactionData(TransactionData m_TransactionData) {
		this.m_TransactionData = m_TransactionData;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode xml = new XmlNode("sixml:Request");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
		if(m_FunctionGroup != null)
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		if(m_Function != null)
			xmlSetAttribute(xml, "Function", m_Function);
		if(m_SequenceNumber != null)
			xmlSetAttribute(xml, "SequenceNumber", m_SequenceNumber.toString());
		// Children are added in the order Amount, TransactionData, MerchantOptionList,
		// CustomerData, Language, and a null field is skipped without leaving a placeholder.
		if(m_Amount != null)
			xmlAddChild(xml, "sixml:Amount", m_Amount);
		if(m_TransactionData != null)
			xmlAddChild(xml, "sixml:TransactionData", m_TransactionData);
		if(m_MerchantOptionList != null)
			xmlAddChild(xml, "sixml:MerchantOptionList", m_MerchantOptionList);
		if(m_CustomerData != null)
			xmlAddChild(xml, "sixml:CustomerData", m_CustomerData);
		if(m_Language != null)
			xmlAddChild(xml, "sixml:Language", m_Language);

		return xml;
	}

	//copy constructor
	public Request_Refunding(Request_Refunding obj)
	{
		super(obj);

		m_FunctionGroup = obj.m_FunctionGroup;
		m_Function = obj.m_Function;
		m_SequenceNumber = obj.m_SequenceNumber;
		// Each nested object is rebuilt through its constructor that takes an instance of the same
		// type, so the copy does not reference the source's objects. Language is a String and is
		// shared.
		m_Amount = (obj.m_Amount != null ? new Amount(obj.m_Amount) : null);
		m_TransactionData = (obj.m_TransactionData != null ? new TransactionData(obj.m_TransactionData) : null);
		m_MerchantOptionList = (obj.m_MerchantOptionList != null ? new MerchantOptionList(obj.m_MerchantOptionList) : null);
		m_CustomerData = (obj.m_CustomerData != null ? new CustomerData(obj.m_CustomerData) : null);
		m_Language = obj.m_Language;

	}

	//node constructor
	public Request_Refunding(XmlNode xml)
	{
		// This uses super(), so unlike the no-argument constructor it presets neither
		// FunctionGroup nor Function. A node without them gives nulls, which toXmlNode then omits.
		super();

		if(xmlHasAttribute(xml, "FunctionGroup"))
			m_FunctionGroup = (xmlGetAttribute(xml, "FunctionGroup"));
		if(xmlHasAttribute(xml, "Function"))
			m_Function = (xmlGetAttribute(xml, "Function"));
		// An empty SequenceNumber gives 0, and non-numeric text throws NumberFormatException,
		// which aborts the whole parse.
		if(xmlHasAttribute(xml, "SequenceNumber"))
			m_SequenceNumber = (!(xmlGetAttribute(xml, "SequenceNumber")).isEmpty() ?
				Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L);

		if(xmlHasChild(xml, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(xml, "sixml:Amount"));
		if(xmlHasChild(xml, "sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(xml, "sixml:TransactionData"));
		if(xmlHasChild(xml, "sixml:MerchantOptionList"))
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xml, "sixml:MerchantOptionList"));
		if(xmlHasChild(xml, "sixml:CustomerData"))
			m_CustomerData = new CustomerData(xmlGetChild(xml, "sixml:CustomerData"));
		// Language comes from the child's text content, which matches how toXmlNode writes it.
		if(xmlHasChild(xml, "sixml:Language"))
			m_Language = (xmlGetChild(xml, "sixml:Language").getTextContent());
	}

	/**
	 * This builds a Request_Refunding through the node constructor, so any exception thrown while
	 * parsing surfaces from createMessage.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_Refunding(node);
		}
	}
}
