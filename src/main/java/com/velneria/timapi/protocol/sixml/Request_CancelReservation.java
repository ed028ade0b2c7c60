/*
 * Models a cancel-reservation request message. It can be built in code, copied, or read from an
 * XML node, and it is written back out as a "sixml:Request" element. The no-argument constructor
 * presets the function group and function, and setters fill in the rest. toXmlNode writes only the
 * non-null fields, and the XmlNode constructor reads that same layout back. The nested Factory
 * lets callers create the message from received XML without naming this class.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CancelReservation extends SixmlMessage {
	
	public Request_CancelReservation() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_TransactionData = null;
		m_MerchantOptionList = null;
		m_Language = null;
		
		// These presets mean a request built in code already carries "NonFinTransaction" and
		// "CancelReservation", while both stay settable afterwards.
		setFunctionGroup("NonFinTransaction");
		setFunction("CancelReservation");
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
	
	/**
	 * The three scalar values become attributes, and transaction data, merchant options and
	 * language become child elements in that order. A null field produces nothing, so an unset
	 * sequence number is absent from the output rather than written as 0.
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
		if (null != m_TransactionData)
			xmlAddChild(result, "sixml:TransactionData", m_TransactionData);
		if (null != m_MerchantOptionList)
			xmlAddChild(result, "sixml:MerchantOptionList", m_MerchantOptionList);
		if (null != m_Language)
			xmlAddChild(result, "sixml:Language", m_Language);
		return result;
	}
	
	/**
	 * The nested TransactionData and MerchantOptionList are copied through their own copy
	 * constructors, so changing the copy does not reach the source. The String and Long fields are
	 * shared, which is harmless because those types are immutable.
	 */
	public Request_CancelReservation(Request_CancelReservation source) {
		super(source);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_TransactionData = null;
		m_MerchantOptionList = null;
		m_Language = null;
		
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_TransactionData = (null == source.m_TransactionData ? null : new TransactionData(source.m_TransactionData));
		m_MerchantOptionList = (null == source.m_MerchantOptionList ? null : new MerchantOptionList(source.m_MerchantOptionList));
		m_Language = source.m_Language;
	}
	
	/**
	 * Unlike the no-argument constructor, this one applies no defaults, so a node without a
	 * FunctionGroup or Function attribute leaves that field null.
	 */
	public Request_CancelReservation(XmlNode xmlNode) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_TransactionData = null;
		m_MerchantOptionList = null;
		m_Language = null;
		
		if (xmlHasAttribute(xmlNode, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		if (xmlHasAttribute(xmlNode, "Function"))
			m_Function = xmlGetAttribute(xmlNode, "Function");
		// An empty attribute reads as 0, so SequenceNumber="" gives 0L and "17" gives 17L. Any
		// other non-numeric text makes Long.parseLong throw NumberFormatException out of the
		// constructor.
		if (xmlHasAttribute(xmlNode, "SequenceNumber"))
			m_SequenceNumber = (xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")));
		if (xmlHasChild(xmlNode, "sixml:TransactionData"))
			m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
		if (xmlHasChild(xmlNode, "sixml:MerchantOptionList"))
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
		if (xmlHasChild(xmlNode, "sixml:Language"))
			m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
	}
	
	/**
	 * Parsing and its failures belong to the XML constructor, which this method calls directly.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode messageData) {
			return new Request_CancelReservation(messageData);
		}
	}
		
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private TransactionData m_TransactionData;
	private MerchantOptionList m_MerchantOptionList;
	private String m_Language;
}
