/*
 * Holds a sixml request for a phone-authorized purchase reservation and maps it to and from an
 * XmlNode. The no-argument constructor fills in function group FinTransaction and function
 * PurchaseReservationPhoneAuthorized. The XmlNode constructor copies only the attributes and
 * children present, leaving all other fields null. Setters fill the optional transaction data,
 * amount, merchant options and language. toXmlNode then serializes each non-null field under a
 * sixml:Request element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseReservationPhoneAuthorized extends SixmlMessage {
	/**
	 * Only the two identifiers get values; every other field, including the sequence number,
	 * starts null and is skipped on output.
	 */
	public Request_PurchaseReservationPhoneAuthorized() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseReservationPhoneAuthorized");
	}

	/**
	 * After the base-class copy, immutable values are shared and each non-null nested object is
	 * recreated through its own copy constructor, so the two messages do not hold the same nested
	 * instances.
	 */
	public Request_PurchaseReservationPhoneAuthorized(Request_PurchaseReservationPhoneAuthorized other) {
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
	 * The identifiers are not defaulted here, so a node without a Function attribute produces a
	 * message whose getFunction returns null.
	 */
	public Request_PurchaseReservationPhoneAuthorized(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			this.m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			this.m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// Empty text maps to 0 rather than failing, for example "" gives 0 and "250" gives
			// 250, but any non-numeric text makes Long.parseLong throw NumberFormatException.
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
			// Takes the element's text exactly as it stands, with no check on its form.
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
		// Each call produces a separate tree from the current field values.
		XmlNode xmlNode = new XmlNode("sixml:Request");
		// This namespace attribute is added unconditionally, so even an otherwise empty message
		// declares the sixml prefix.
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
		// Child order here is fixed by the sequence of these checks, and the element names match
		// those read by the XML constructor.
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
	 * Turns a parsed node into this message through the XML constructor, inheriting its null and
	 * parsing behaviour.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode xmlNode) {
			return new Request_PurchaseReservationPhoneAuthorized(xmlNode);
		}
	}
}
