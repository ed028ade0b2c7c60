/*
 * Carries a terminal status report and converts it to and from a sixml:Notification element. The
 * report holds display content, card data and a final amount as nested objects, several status
 * strings, three yes/no flags and a terminal id. The no-arg constructor presets FunctionGroup
 * "Status" and Function "TerminalStatus". toXmlNode writes the attributes first and then each
 * non-null field as a child, and the XmlNode constructor reads each attribute and child back by
 * the same names, with flags travelling as the text "1" or "0". The nested Factory wraps the
 * XmlNode constructor behind the common factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_TerminalStatus
extends SixmlMessage
{

	private String m_FunctionGroup;
	private String m_Function;
	private DisplayContent m_DisplayContent;
	private String m_CardReaderStatus;
	private String m_TransactionStatus;
	private String m_ConnectionStatus;
	private String m_ManagementStatus;
	private String m_SleepModeStatus;
	/**
	 * Flags are boxed Booleans so that null can mean absent: null keeps the element out of the
	 * XML, while false writes "0".
	 */
	private Boolean m_ReceiptInformation;
	private CardData m_CardData;
	private Boolean m_SwUpdateAvailable;
	private Boolean m_OwnRisk2ActivationStatus;
	private String m_TerminalId;
	private FinalAmount m_FinalAmount;


/**
 * Every field starts null and only the two identifying attributes are set, so a new report
 * serialises with just those until setters add content.
 */
public Notification_TerminalStatus()
{
	m_FunctionGroup = null;
	m_Function = null;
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
	m_FinalAmount = null;
	setFunctionGroup("Status");
	setFunction("TerminalStatus");
}

/**
 * Getters for nested objects return the stored object itself, not a copy.
 */
public CardData getCardData()
{
	return m_CardData;
}

public String getCardReaderStatus()
{
	return m_CardReaderStatus;
}

public String getConnectionStatus()
{
	return m_ConnectionStatus;
}

public DisplayContent getDisplayContent()
{
	return m_DisplayContent;
}

public FinalAmount getFinalAmount()
{
	return m_FinalAmount;
}

public String getFunction()
{
	return m_Function;
}

public String getFunctionGroup()
{
	return m_FunctionGroup;
}

public String getManagementStatus()
{
	return m_ManagementStatus;
}

public Boolean getOwnRisk2ActivationStatus()
{
	return m_OwnRisk2ActivationStatus;
}

public Boolean getReceiptInformation()
{
	return m_ReceiptInformation;
}

public String getSleepModeStatus()
{
	return m_SleepModeStatus;
}

public Boolean getSwUpdateAvailable()
{
	return m_SwUpdateAvailable;
}

public String getTerminalId()
{
	return m_TerminalId;
}

public String getTransactionStatus()
{
	return m_TransactionStatus;
}

/**
 * Setters store the given reference as is, and passing null removes the matching element from
 * later output.
 */
public void setCardData(CardData CardData)
{
	m_CardData = CardData;
}

public void setCardReaderStatus(String CardReaderStatus)
{
	m_CardReaderStatus = CardReaderStatus;
}

public void setConnectionStatus(String ConnectionStatus)
{
	m_ConnectionStatus = ConnectionStatus;
}

public void setDisplayContent(DisplayContent DisplayContent)
{
	m_DisplayContent = DisplayContent;
}

public void setFinalAmount(FinalAmount FinalAmount)
{
	m_FinalAmount = FinalAmount;
}

public void setFunction(String Function)
{
	m_Function = Function;
}

public void setFunctionGroup(String FunctionGroup)
{
	m_FunctionGroup = FunctionGroup;
}

public void setManagementStatus(String ManagementStatus)
{
	m_ManagementStatus = ManagementStatus;
}

public void setOwnRisk2ActivationStatus(Boolean OwnRisk2ActivationStatus)
{
	m_OwnRisk2ActivationStatus = OwnRisk2ActivationStatus;
}

public void setReceiptInformation(Boolean ReceiptInformation)
{
	m_ReceiptInformation = ReceiptInformation;
}

public void setSleepModeStatus(String SleepModeStatus)
{
	m_SleepModeStatus = SleepModeStatus;
}

public void setSwUpdateAvailable(Boolean SwUpdateAvailable)
{
	m_SwUpdateAvailable = SwUpdateAvailable;
}

public void setTerminalId(String TerminalId)
{
	m_TerminalId = TerminalId;
}

public void setTransactionStatus(String TransactionStatus)
{
	m_TransactionStatus = TransactionStatus;
}


	public XmlNode toXmlNode()
	{
		XmlNode xn = new XmlNode("sixml:Notification");
		// The namespace declaration is written on every output, whatever the other fields hold, so
		// the sixml prefix used in the element and child names is always declared.
		xmlSetAttribute(xn, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xn, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xn, "Function", m_Function);
		}
		// Children are added in the order below, and the XmlNode constructor finds each one by
		// name, so reordering here does not change how this class parses its own output.
		if (m_DisplayContent != null) {
			xmlAddChild(xn, "sixml:DisplayContent", m_DisplayContent);
		}
		if (m_CardReaderStatus != null) {
			xmlAddChild(xn, "sixml:CardReaderStatus", m_CardReaderStatus);
		}
		if (m_TransactionStatus != null) {
			xmlAddChild(xn, "sixml:TransactionStatus", m_TransactionStatus);
		}
		if (m_ConnectionStatus != null) {
			xmlAddChild(xn, "sixml:ConnectionStatus", m_ConnectionStatus);
		}
		if (m_ManagementStatus != null) {
			xmlAddChild(xn, "sixml:ManagementStatus", m_ManagementStatus);
		}
		if (m_SleepModeStatus != null) {
			xmlAddChild(xn, "sixml:SleepModeStatus", m_SleepModeStatus);
		}
		if (m_ReceiptInformation != null) {
			// The null check above guarantees unboxing never meets null here; true is written as
			// "1" and false as "0".
			xmlAddChild(xn, "sixml:ReceiptInformation", m_ReceiptInformation ? "1" : "0");
		}
		if (m_CardData != null) {
			xmlAddChild(xn, "sixml:CardData", m_CardData);
		}
		if (m_SwUpdateAvailable != null) {
			xmlAddChild(xn, "sixml:SwUpdateAvailable", m_SwUpdateAvailable ? "1" : "0");
		}
		if (m_OwnRisk2ActivationStatus != null) {
			xmlAddChild(xn, "sixml:OwnRisk2ActivationStatus", m_OwnRisk2ActivationStatus ? "1" : "0");
		}
		if (m_TerminalId != null) {
			xmlAddChild(xn, "sixml:TerminalId", m_TerminalId);
		}
		if (m_FinalAmount != null) {
			xmlAddChild(xn, "sixml:FinalAmount", m_FinalAmount);
		}
		return xn;
	}

/**
 * Display content, card data and final amount are copied with their own copy constructors, so the
 * new report owns separate instances. Strings and Booleans are immutable, so sharing them is
 * enough.
 */
public Notification_TerminalStatus(final Notification_TerminalStatus o)
{
	super(o);
	m_FunctionGroup = null;
	m_Function = null;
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
	m_FinalAmount = null;
	m_FunctionGroup = o.m_FunctionGroup;
	m_Function = o.m_Function;
	m_DisplayContent = o.m_DisplayContent != null ? new DisplayContent(o.m_DisplayContent) : null;
	m_CardReaderStatus = o.m_CardReaderStatus;
	m_TransactionStatus = o.m_TransactionStatus;
	m_ConnectionStatus = o.m_ConnectionStatus;
	m_ManagementStatus = o.m_ManagementStatus;
	m_SleepModeStatus = o.m_SleepModeStatus;
	m_ReceiptInformation = o.m_ReceiptInformation;
	m_CardData = o.m_CardData != null ? new CardData(o.m_CardData) : null;
	m_SwUpdateAvailable = o.m_SwUpdateAvailable;
	m_OwnRisk2ActivationStatus = o.m_OwnRisk2ActivationStatus;
	m_TerminalId = o.m_TerminalId;
	m_FinalAmount = o.m_FinalAmount != null ? new FinalAmount(o.m_FinalAmount) : null;
}

/**
 * Fields whose attribute or child is missing stay null, so a parsed report does not pick up the
 * "Status" and "TerminalStatus" defaults of the no-arg constructor.
 */
public Notification_TerminalStatus(final XmlNode xn)
{
	m_FunctionGroup = null;
	m_Function = null;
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
	m_FinalAmount = null;
	// Reading attributes 
	if (xmlHasAttribute(xn, "FunctionGroup")) {
		m_FunctionGroup = xmlGetAttribute(xn, "FunctionGroup");
	}
	if (xmlHasAttribute(xn, "Function")) {
		m_Function = xmlGetAttribute(xn, "Function");
	}
	// Reading child elements 
	if (xmlHasChild(xn, "sixml:DisplayContent")) {
		// Each nested element is handed to its own type's XmlNode constructor, which parses that
		// element's content.
		XmlNode e = xmlGetChild(xn, "sixml:DisplayContent");
		m_DisplayContent = new DisplayContent(e);
	}
	if (xmlHasChild(xn, "sixml:CardReaderStatus")) {
		XmlNode e = xmlGetChild(xn, "sixml:CardReaderStatus");
		// Status values are taken as raw text content, and no check against a set of allowed
		// values happens here.
		m_CardReaderStatus = e.getTextContent();
	}
	if (xmlHasChild(xn, "sixml:TransactionStatus")) {
		XmlNode e = xmlGetChild(xn, "sixml:TransactionStatus");
		m_TransactionStatus = e.getTextContent();
	}
	if (xmlHasChild(xn, "sixml:ConnectionStatus")) {
		XmlNode e = xmlGetChild(xn, "sixml:ConnectionStatus");
		m_ConnectionStatus = e.getTextContent();
	}
	if (xmlHasChild(xn, "sixml:ManagementStatus")) {
		XmlNode e = xmlGetChild(xn, "sixml:ManagementStatus");
		m_ManagementStatus = e.getTextContent();
	}
	if (xmlHasChild(xn, "sixml:SleepModeStatus")) {
		XmlNode e = xmlGetChild(xn, "sixml:SleepModeStatus");
		m_SleepModeStatus = e.getTextContent();
	}
	if (xmlHasChild(xn, "sixml:ReceiptInformation")) {
		XmlNode e = xmlGetChild(xn, "sixml:ReceiptInformation");
		// Only the exact text "1" gives true, matching what toXmlNode writes. For example, "1"
		// reads as true, while "0", "true" or "yes" all read as false.
		m_ReceiptInformation = e.getTextContent().equals("1");
	}
	if (xmlHasChild(xn, "sixml:CardData")) {
		XmlNode e = xmlGetChild(xn, "sixml:CardData");
		m_CardData = new CardData(e);
	}
	if (xmlHasChild(xn, "sixml:SwUpdateAvailable")) {
		XmlNode e = xmlGetChild(xn, "sixml:SwUpdateAvailable");
		// Same rule as the receipt flag: any text other than "1" becomes false.
		m_SwUpdateAvailable = e.getTextContent().equals("1");
	}
	if (xmlHasChild(xn, "sixml:OwnRisk2ActivationStatus")) {
		XmlNode e = xmlGetChild(xn, "sixml:OwnRisk2ActivationStatus");
		m_OwnRisk2ActivationStatus = e.getTextContent().equals("1");
	}
	if (xmlHasChild(xn, "sixml:TerminalId")) {
		XmlNode e = xmlGetChild(xn, "sixml:TerminalId");
		m_TerminalId = e.getTextContent();
	}
	if (xmlHasChild(xn, "sixml:FinalAmount")) {
		XmlNode e = xmlGetChild(xn, "sixml:FinalAmount");
		m_FinalAmount = new FinalAmount(e);
	}
}


		/**
		 * Lets code holding only the factory interface build this report from a node through the
		 * XmlNode constructor.
		 */
		public static class Factory
			implements SixmlMessageFactories.Factory
		{
			@Override
			public SixmlMessage createMessage(XmlNode xn)
			{
				return new Notification_TerminalStatus(xn);
			}
		}

}
