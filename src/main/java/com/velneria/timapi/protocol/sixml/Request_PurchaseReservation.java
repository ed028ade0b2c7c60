/*
 * Models a sixml request for a phone-free purchase reservation and converts it to and from an
 * XmlNode tree. A new instance is stamped with function group FinTransaction and function
 * PurchaseReservation. An instance read from XML takes only what the node carries. Callers set the
 * optional transaction data, amount, merchant options and language, then toXmlNode writes just the
 * non-null fields under a sixml:Request root.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseReservation extends SixmlMessage {
	/**
	 * The sequence number stays null here, so toXmlNode leaves it out until setSequenceNumber is
	 * called.
	 */
	public Request_PurchaseReservation() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseReservation");
	}

	/**
	 * Strings and the Long are immutable and are shared, but each non-null nested object is
	 * rebuilt through its copy constructor, so the copy does not hold the source's
	 * TransactionData, Amount or MerchantOptionList references.
	 */
	public Request_PurchaseReservation(Request_PurchaseReservation other) {
		super(other);
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		this.m_TransactionData = (other.m_TransactionData != null) ? new TransactionData(other.m_TransactionData) : null;
		this.m_Amount = (other.m_Amount != null) ? new Amount(other.m_Amount) : null;
		this.m_MerchantOptionList = (other.m_MerchantOptionList != null) ? new MerchantOptionList(other.m_MerchantOptionList) : null;
		m_Language = other.m_Language;
	}

	/**
	 * No defaults are set here: an attribute or child missing from the node leaves its field null,
	 * and toXmlNode then omits it as well.
	 */
	public Request_PurchaseReservation(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			this.m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			this.m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute yields 0 instead of a parse error, so "17" gives 17 and "" gives
			// 0, while a value such as "abc" makes Long.parseLong throw NumberFormatException out
			// of the constructor.
			this.m_SequenceNumber = xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber"));
		}
		if (xmlHasChild(xmlNode, "sixml:TransactionData")) {
			this.m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
		}
		if (xmlHasChild(xmlNode, "sixml:Amount")) {
			this.m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		}
		if (xmlHasChild(xmlNode, "sixml:MerchantOptionList")) {
			this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
		}
		if (xmlHasChild(xmlNode, "sixml:Language")) {
			// The language is stored as the raw text content, without trimming or validation.
			this.m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
		}
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value) {
		this.m_FunctionGroup = value;
	}

	private String m_FunctionGroup = null;

	@Override
	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String value) {
		this.m_Function = value;
	}

	private String m_Function = null;

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long value) {
		this.m_SequenceNumber = value;
	}

	private Long m_SequenceNumber = null;

	public TransactionData getTransactionData() {
		return m_TransactionData;
	}

	public void setTransactionData(TransactionData value) {
		this.m_TransactionData = value;
	}

	private TransactionData m_TransactionData = null;

	public Amount getAmount() {
		return m_Amount;
	}

	public void setAmount(Amount value) {
		this.m_Amount = value;
	}

	private Amount m_Amount = null;

	public MerchantOptionList getMerchantOptionList() {
		return m_MerchantOptionList;
	}

	public void setMerchantOptionList(MerchantOptionList value) {
		this.m_MerchantOptionList = value;
	}

	private MerchantOptionList m_MerchantOptionList = null;

	public String getLanguage() {
		return m_Language;
	}

	public void setLanguage(String value) {
		this.m_Language = value;
	}

	private String m_Language = null;

	@Override
	public XmlNode toXmlNode() {
		// A new element is built on each call, so field changes made afterwards only appear after
		// calling this again.
		XmlNode xmlNode = new XmlNode("sixml:Request");
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
		if (m_SequenceNumber != null) {
			xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
		}
		// Children are appended in this fixed order, under the same names the XML constructor
		// looks up.
		if (m_TransactionData != null) {
			xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
		}
		if (m_Amount != null) {
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}
		if (m_MerchantOptionList != null) {
			xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList);
		}
		if (m_Language != null) {
			xmlAddChild(xmlNode, "sixml:Language", m_Language);
		}
		return xmlNode;
	}

	/**
	 * Delegates to the XML constructor, so the same missing-field and number-parsing rules apply.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode xmlNode) {
			return new Request_PurchaseReservation(xmlNode);
		}
	}
}
