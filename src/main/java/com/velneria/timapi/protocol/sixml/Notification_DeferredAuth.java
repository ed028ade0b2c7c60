/*
 * Models a sixml Notification whose default FunctionGroup and Function are FinTransaction and
 * DeferredAuth, with optional transaction, amount, disclaimer, card, print and customer data. An
 * instance is filled through setters, parsed from an incoming XmlNode, or copied from another
 * instance, and toXmlNode turns it back into a node. A null field means the matching attribute or
 * child is left out on write and stays null when parsing finds none. The nested Factory lets
 * generic code build this type from a node without calling its constructor directly.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_DeferredAuth extends SixmlMessage {

	// Attributes
	private String m_FunctionGroup = null;
	private String m_Function = null;

	// Child Elements
	private TransactionInformation m_TransactionInformation = null;
	private Amount m_Amount = null;
	private AmountDue m_AmountDue = null;
	private AmountSaldo m_AmountSaldo = null;
	private String m_Disclaimer = null;
	private CardData m_CardData = null;
	private PrintData m_PrintData = null;
	private CustomerData m_CustomerData = null;

	/**
	 * Only this constructor applies the FinTransaction/DeferredAuth defaults; the copy and XmlNode
	 * constructors do not, so a parsed node lacking those attributes leaves both fields null.
	 */
	public Notification_DeferredAuth() {
		setFunctionGroup("FinTransaction");
		setFunction("DeferredAuth");
	}
	
	public Amount getAmount() {
		return m_Amount;
	}

	public AmountDue getAmountDue() {
		return m_AmountDue;
	}

	public AmountSaldo getAmountSaldo() {
		return m_AmountSaldo;
	}

	public CardData getCardData() {
		return m_CardData;
	}

	public CustomerData getCustomerData() {
		return m_CustomerData;
	}

	public String getDisclaimer() {
		return m_Disclaimer;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public PrintData getPrintData() {
		return m_PrintData;
	}

	public TransactionInformation getTransactionInformation() {
		return m_TransactionInformation;
	}

	public void setAmount(Amount _amount) {
		m_Amount = _amount;
	}

	public void setAmountDue(AmountDue _amountDue) {
		m_AmountDue = _amountDue;
	}

	public void setAmountSaldo(AmountSaldo _amountSaldo) {
		m_AmountSaldo = _amountSaldo;
	}

	public void setCardData(CardData _cardData) {
		m_CardData = _cardData;
	}

	public void setCustomerData(CustomerData _customerData) {
		m_CustomerData = _customerData;
	}

	public void setDisclaimer(String _disclaimer) {
		m_Disclaimer = _disclaimer;
	}

	public void setFunction(String _function) {
		m_Function = _function;
	}

	public void setFunctionGroup(String _functionGroup) {
		m_FunctionGroup = _functionGroup;
	}

	public void setPrintData(PrintData _printData) {
		m_PrintData = _printData;
	}

	public void setTransactionInformation(TransactionInformation _transactionInformation) {
		m_TransactionInformation = _transactionInformation;
	}

	@Override
	public XmlNode toXmlNode() {
		// The root is always sixml:Notification with the sixml namespace declared on it; only the
		// FunctionGroup and Function attributes written below carry this message's kind.
		XmlNode xml = new XmlNode("sixml:Notification");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");

		// Attributes
		if (null != m_FunctionGroup) {
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		}
		if (null != m_Function) {
			xmlSetAttribute(xml, "Function", m_Function);
		}

		// Child Elements
		if (null != m_TransactionInformation) {
			xmlAddChild(xml, "sixml:TransactionInformation", m_TransactionInformation);
		}
		if (null != m_Amount) {
			xmlAddChild(xml, "sixml:Amount", m_Amount);
		}
		if (null != m_AmountDue) {
			xmlAddChild(xml, "sixml:AmountDue", m_AmountDue);
		}
		if (null != m_AmountSaldo) {
			xmlAddChild(xml, "sixml:AmountSaldo", m_AmountSaldo);
		}
		// The disclaimer is a plain String, so it is added as a text child rather than as a nested
		// message object.
		if (null != m_Disclaimer) {
			xmlAddChild(xml, "sixml:Disclaimer", m_Disclaimer);
		}
		if (null != m_CardData) {
			xmlAddChild(xml, "sixml:CardData", m_CardData);
		}
		if (null != m_PrintData) {
			xmlAddChild(xml, "sixml:PrintData", m_PrintData);
		}
		if (null != m_CustomerData) {
			xmlAddChild(xml, "sixml:CustomerData", m_CustomerData);
		}

		return xml;
	}

	/**
	 * Strings are shared because they are immutable, while each non-null nested object gets a new
	 * instance through its own copy constructor instead of sharing the reference; null children
	 * stay null.
	 */
	public Notification_DeferredAuth(Notification_DeferredAuth _other) {
		super(_other);

		// Attributes
		m_FunctionGroup = _other.m_FunctionGroup;
		m_Function = _other.m_Function;

		// Child Elements
		m_TransactionInformation = _other.m_TransactionInformation != null ? new TransactionInformation(_other.m_TransactionInformation) : null;
		m_Amount = _other.m_Amount != null ? new Amount(_other.m_Amount) : null;
		m_AmountDue = _other.m_AmountDue != null ? new AmountDue(_other.m_AmountDue) : null;
		m_AmountSaldo = _other.m_AmountSaldo != null ? new AmountSaldo(_other.m_AmountSaldo) : null;
		m_Disclaimer = _other.m_Disclaimer;
		m_CardData = _other.m_CardData != null ? new CardData(_other.m_CardData) : null;
		m_PrintData = _other.m_PrintData != null ? new PrintData(_other.m_PrintData) : null;
		m_CustomerData = _other.m_CustomerData != null ? new CustomerData(_other.m_CustomerData) : null;

	}

	/**
	 * Fills only what the node holds: an absent attribute or child leaves its field null, and each
	 * present child element is handed to the matching type's XmlNode constructor for its own
	 * parsing.
	 */
	public Notification_DeferredAuth(XmlNode _xml) {
		super();

		// Attributes
		if (xmlHasAttribute(_xml, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(_xml, "FunctionGroup");
		}
		if (xmlHasAttribute(_xml, "Function")) {
			m_Function = xmlGetAttribute(_xml, "Function");
		}

		// Child Elements
		if (xmlHasChild(_xml, "sixml:TransactionInformation")) {
			m_TransactionInformation = new TransactionInformation(xmlGetChild(_xml, "sixml:TransactionInformation"));
		}
		if (xmlHasChild(_xml, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(_xml, "sixml:Amount"));
		}
		if (xmlHasChild(_xml, "sixml:AmountDue")) {
			m_AmountDue = new AmountDue(xmlGetChild(_xml, "sixml:AmountDue"));
		}
		if (xmlHasChild(_xml, "sixml:AmountSaldo")) {
			m_AmountSaldo = new AmountSaldo(xmlGetChild(_xml, "sixml:AmountSaldo"));
		}
		if (xmlHasChild(_xml, "sixml:Disclaimer")) {
			m_Disclaimer = xmlGetChild(_xml, "sixml:Disclaimer").getTextContent();
		}
		if (xmlHasChild(_xml, "sixml:CardData")) {
			m_CardData = new CardData(xmlGetChild(_xml, "sixml:CardData"));
		}
		if (xmlHasChild(_xml, "sixml:PrintData")) {
			m_PrintData = new PrintData(xmlGetChild(_xml, "sixml:PrintData"));
		}
		if (xmlHasChild(_xml, "sixml:CustomerData")) {
			m_CustomerData = new CustomerData(xmlGetChild(_xml, "sixml:CustomerData"));
		}

	}

	/**
	 * Builds the message through the XmlNode constructor, so a node without FunctionGroup or
	 * Function gets null for them rather than the defaults.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode _msgNode) {
			return new Notification_DeferredAuth(_msgNode);
		}
	}
}
