/*
 * Represents a sixml request for a purchase with cashback and handles its conversion to and from
 * an XmlNode. A default instance carries function group FinTransaction and function
 * PurchaseWithCashback. An instance built from XML sets only the fields whose attribute or child
 * element is present. Beyond the fields of the reservation requests, it carries a user id, a
 * second amount, customer data and a basket. toXmlNode writes every non-null one of these under a
 * sixml:Request root in a fixed order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchaseWithCashback extends SixmlMessage {
	/**
	 * The sequence number and all payload fields remain null, so a message built this way
	 * serializes to just the root with its namespace and the two identifiers until more setters
	 * are called.
	 */
	public Request_PurchaseWithCashback() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseWithCashback");
	}

	/**
	 * Scalars are immutable and shared, while every non-null nested object, from Amount through
	 * Basket, is rebuilt through its copy constructor so the copy owns separate instances.
	 */
	public Request_PurchaseWithCashback(Request_PurchaseWithCashback other) {
		super(other);
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_UsrId = other.m_UsrId;
		this.m_Amount = (other.m_Amount != null) ? new Amount(other.m_Amount) : null;
		this.m_AmountOther = (other.m_AmountOther != null) ? new AmountOther(other.m_AmountOther) : null;
		this.m_TransactionData = (other.m_TransactionData != null) ? new TransactionData(other.m_TransactionData) : null;
		this.m_MerchantOptionList = (other.m_MerchantOptionList != null) ? new MerchantOptionList(other.m_MerchantOptionList) : null;
		this.m_CustomerData = (other.m_CustomerData != null) ? new CustomerData(other.m_CustomerData) : null;
		m_Language = other.m_Language;
		this.m_Basket = (other.m_Basket != null) ? new Basket(other.m_Basket) : null;
	}

	/**
	 * Absent attributes and children leave their fields null; no default function group or
	 * function is applied on this path.
	 */
	public Request_PurchaseWithCashback(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			this.m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			this.m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// An empty attribute gives 0 instead of an error, so "" becomes 0 and "9" becomes 9;
			// non-numeric text makes Long.parseLong throw NumberFormatException and the
			// constructor fails.
			this.m_SequenceNumber = xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber"));
		}
		if (xmlHasChild(xmlNode, "sixml:UsrId")) {
			// The user id is read from the child's text content with the same rule: empty text
			// gives 0 and "1005" gives 1005, while text such as "x" throws NumberFormatException.
			this.m_UsrId = xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty() ? 0 : Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent());
		}
		if (xmlHasChild(xmlNode, "sixml:Amount")) {
			this.m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		}
		if (xmlHasChild(xmlNode, "sixml:AmountOther")) {
			this.m_AmountOther = new AmountOther(xmlGetChild(xmlNode, "sixml:AmountOther"));
		}
		if (xmlHasChild(xmlNode, "sixml:TransactionData")) {
			this.m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
		}
		if (xmlHasChild(xmlNode, "sixml:MerchantOptionList")) {
			this.m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
		}
		if (xmlHasChild(xmlNode, "sixml:CustomerData")) {
			this.m_CustomerData = new CustomerData(xmlGetChild(xmlNode, "sixml:CustomerData"));
		}
		if (xmlHasChild(xmlNode, "sixml:Language")) {
			// The language text is stored verbatim.
			this.m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
		}
		if (xmlHasChild(xmlNode, "sixml:Basket")) {
			this.m_Basket = new Basket(xmlGetChild(xmlNode, "sixml:Basket"));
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

	/**
	 * Returns null when the id was never set or was absent from the parsed XML, but 0 when the XML
	 * held an empty element.
	 */
	public Long getUsrId() {
		return m_UsrId;
	}

	public void setUsrId(Long value) {
		this.m_UsrId = value;
	}

	/**
	 * Null means absent; toXmlNode then emits no UsrId element at all.
	 */
	private Long m_UsrId = null;

	public Amount getAmount() {
		return m_Amount;
	}

	public void setAmount(Amount value) {
		this.m_Amount = value;
	}

	private Amount m_Amount = null;

	public AmountOther getAmountOther() {
		return m_AmountOther;
	}

	public void setAmountOther(AmountOther value) {
		this.m_AmountOther = value;
	}

	private AmountOther m_AmountOther = null;

	public TransactionData getTransactionData() {
		return m_TransactionData;
	}

	public void setTransactionData(TransactionData value) {
		this.m_TransactionData = value;
	}

	private TransactionData m_TransactionData = null;

	public MerchantOptionList getMerchantOptionList() {
		return m_MerchantOptionList;
	}

	public void setMerchantOptionList(MerchantOptionList value) {
		this.m_MerchantOptionList = value;
	}

	private MerchantOptionList m_MerchantOptionList = null;

	public CustomerData getCustomerData() {
		return m_CustomerData;
	}

	public void setCustomerData(CustomerData value) {
		this.m_CustomerData = value;
	}

	private CustomerData m_CustomerData = null;

	public String getLanguage() {
		return m_Language;
	}

	public void setLanguage(String value) {
		this.m_Language = value;
	}

	private String m_Language = null;

	public Basket getBasket() {
		return m_Basket;
	}

	public void setBasket(Basket value) {
		this.m_Basket = value;
	}

	private Basket m_Basket = null;

	@Override
	public XmlNode toXmlNode() {
		// A fresh element is built per call from the current fields.
		XmlNode xmlNode = new XmlNode("sixml:Request");
		// The namespace attribute is written on every call, whatever the other fields hold.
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
		if (m_UsrId != null) {
			// The id goes out as decimal text, which the XML constructor parses back with
			// Long.parseLong.
			xmlAddChild(xmlNode, "sixml:UsrId", m_UsrId.toString());
		}
		// Children follow this fixed order, Amount before AmountOther and Basket last, under the
		// same names the XML constructor reads.
		if (m_Amount != null) {
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}
		if (m_AmountOther != null) {
			xmlAddChild(xmlNode, "sixml:AmountOther", m_AmountOther);
		}
		if (m_TransactionData != null) {
			xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
		}
		if (m_MerchantOptionList != null) {
			xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList);
		}
		if (m_CustomerData != null) {
			xmlAddChild(xmlNode, "sixml:CustomerData", m_CustomerData);
		}
		if (m_Language != null) {
			xmlAddChild(xmlNode, "sixml:Language", m_Language);
		}
		if (m_Basket != null) {
			xmlAddChild(xmlNode, "sixml:Basket", m_Basket);
		}
		return xmlNode;
	}

	/**
	 * Builds the message through the XML constructor, so parse failures in the sequence number or
	 * user id propagate from createMessage.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode xmlNode) {
			return new Request_PurchaseWithCashback(xmlNode);
		}
	}
}
