/*
 * Carries the result of a client identification in the NonFinTransaction group and maps it to and
 * from a sixml:Response node. Four scalar values travel as attributes. AmountSaldo,
 * TransactionInformation and CardData each travel as a named child element. Serialising writes
 * only the non-null parts. Parsing sets a part only when its attribute or child is present, so
 * absent parts stay null. The copy constructor gives the copy its own nested objects instead of
 * sharing the source's.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ClientIdentification extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Boxed so null marks an absent attribute, which toXmlNode then omits.
	 */
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	/**
	 * Each nested part is optional; null means its child element is neither written nor was found
	 * when parsing.
	 */
	private AmountSaldo m_AmountSaldo = null;
	private TransactionInformation m_TransactionInformation = null;
	private CardData m_CardData = null;

	public Response_ClientIdentification() {
		super();
		setFunctionGroup("NonFinTransaction");
		setFunction("ClientIdentification");
	}

	public AmountSaldo getAmountSaldo() {
		return m_AmountSaldo;
	}

	public CardData getCardData() {
		return m_CardData;
	}

	public String getFunction() {
		return m_Function;
	}

	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public Long getResultCode() {
		return m_ResultCode;
	}

	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public TransactionInformation getTransactionInformation() {
		return m_TransactionInformation;
	}

	public void setAmountSaldo(AmountSaldo amountSaldo) {
		m_AmountSaldo = amountSaldo;
	}

	public void setCardData(CardData cardData) {
		m_CardData = cardData;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	public void setResultCode(Long resultCode) {
		m_ResultCode = resultCode;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	public void setTransactionInformation(TransactionInformation transactionInformation) {
		m_TransactionInformation = transactionInformation;
	}

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Response");

		// The namespace declaration is always added, before any optional attribute or child.
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(node, "Function", m_Function);
		}
		if (m_SequenceNumber != null) {
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		if (m_ResultCode != null) {
			xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
		}
		// Children are appended in the order AmountSaldo, TransactionInformation, CardData, so
		// reordering these blocks changes the element order of the output.
		if (m_AmountSaldo != null) {
			xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
		}
		if (m_TransactionInformation != null) {
			xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
		}
		if (m_CardData != null) {
			xmlAddChild(node, "sixml:CardData", m_CardData);
		}
		return node;
	}

	public Response_ClientIdentification(Response_ClientIdentification source) {
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_ResultCode = source.m_ResultCode;
		// Each nested part gets a new instance built by its own copy constructor, and a null part
		// stays null. This keeps the copy from holding the source's AmountSaldo,
		// TransactionInformation or CardData objects.
		m_AmountSaldo = source.m_AmountSaldo != null ? new AmountSaldo(source.m_AmountSaldo) : null;
		m_TransactionInformation = source.m_TransactionInformation != null ? new TransactionInformation(source.m_TransactionInformation) : null;
		m_CardData = source.m_CardData != null ? new CardData(source.m_CardData) : null;
	}

	public Response_ClientIdentification(XmlNode node) {
		// FunctionGroup and Function are not defaulted here, so they stay null when the node lacks
		// them.
		super();

		if (xmlHasAttribute(node, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if (xmlHasAttribute(node, "Function")) {
			m_Function = xmlGetAttribute(node, "Function");
		}
		if (xmlHasAttribute(node, "SequenceNumber")) {
			// A present but empty attribute becomes 0, so SequenceNumber="" yields 0 and "7"
			// yields 7. Text that is not a number makes Long.parseLong throw
			// NumberFormatException.
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		}
		if (xmlHasAttribute(node, "ResultCode")) {
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		}
		// Each child element is handed to the nested type's own XmlNode constructor, which reads
		// its contents.
		if (xmlHasChild(node, "sixml:AmountSaldo")) {
			m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
		}
		if (xmlHasChild(node, "sixml:TransactionInformation")) {
			m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
		}
		if (xmlHasChild(node, "sixml:CardData")) {
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
		}
	}

	/**
	 * Creates this response from a parsed node through the shared factory interface.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode node) {
			return new Response_ClientIdentification(node);
		}
	}

}
