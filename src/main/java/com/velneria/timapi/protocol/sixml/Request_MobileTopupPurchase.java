/*
 * Models a financial request to buy a mobile top-up, and converts it to and from a sixml:Request
 * element. The no-argument constructor presets "FinTransaction" and "MobileTopupPurchase", and the
 * caller supplies the MobileTopupValue through its setter. toXmlNode writes the header values as
 * attributes and the value as a child, skipping nulls. The XmlNode constructor reverses this, and
 * the nested Factory routes parsing through it. The copy constructor gives the copy its own
 * MobileTopupValue instance.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_MobileTopupPurchase extends SixmlMessage {
	private String           m_FunctionGroup;
	private String           m_Function;
	private Long             m_SequenceNumber;
	/**
	 * Null until set; while null, toXmlNode emits no MobileTopupValue child.
	 */
	private MobileTopupValue m_MobileTopupValue;

	public Request_MobileTopupPurchase() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_MobileTopupValue = null;
		// Set through the public setters, so a caller can still replace them before calling
		// toXmlNode.
		setFunctionGroup("FinTransaction");
		setFunction("MobileTopupPurchase");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public MobileTopupValue getMobileTopupValue() {
		return m_MobileTopupValue;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	public void setMobileTopupValue(MobileTopupValue mobileTopupValue) {
		m_MobileTopupValue = mobileTopupValue;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode n = new XmlNode("sixml:Request");
		xmlSetAttribute(n,"xmlns:sixml","http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(n,"FunctionGroup",m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(n,"Function",m_Function);
		}
		if (m_SequenceNumber != null) {
			// The sequence number is written in decimal; for example, 42 becomes "42".
			xmlSetAttribute(n,"SequenceNumber",m_SequenceNumber.toString());
		}
		if (m_MobileTopupValue != null) {
			// Passed as an object, so the content of this child comes from how MobileTopupValue
			// serialises itself.
			xmlAddChild(n,"sixml:MobileTopupValue",m_MobileTopupValue);
		}
		return n;
	}

	public Request_MobileTopupPurchase(Request_MobileTopupPurchase o) {
		super(o);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_MobileTopupValue = null;
		m_FunctionGroup = o.m_FunctionGroup;
		m_Function = o.m_Function;
		m_SequenceNumber = o.m_SequenceNumber;
		// Rebuilt through MobileTopupValue's copy constructor rather than shared by reference.
		m_MobileTopupValue = (o.m_MobileTopupValue == null ? null : new MobileTopupValue(o.m_MobileTopupValue));
	}

	public Request_MobileTopupPurchase(XmlNode n) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_MobileTopupValue = null;
		if (xmlHasAttribute(n,"FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(n,"FunctionGroup");
		}
		if (xmlHasAttribute(n,"Function")) {
			m_Function = xmlGetAttribute(n,"Function");
		}
		if (xmlHasAttribute(n,"SequenceNumber")) {
			// An empty attribute gives 0L, "3" gives 3, and non-numeric text throws
			// NumberFormatException.
			m_SequenceNumber = (xmlGetAttribute(n,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(n,"SequenceNumber")));
		}
		if (xmlHasChild(n,"sixml:MobileTopupValue")) {
			// Parsing of the child is handed to MobileTopupValue's XmlNode constructor.
			m_MobileTopupValue = new MobileTopupValue(xmlGetChild(n, "sixml:MobileTopupValue"));
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode n) {
			// Delegates to the XmlNode constructor, so any parsing exception comes out of this
			// call.
			return new Request_MobileTopupPurchase(n);
		}
	}
}
