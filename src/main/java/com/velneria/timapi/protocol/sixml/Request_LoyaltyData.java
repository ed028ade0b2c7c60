/*
 * Models a non-financial request carrying loyalty data and an optional retain-card flag, and
 * converts those fields to and from a sixml:Request element. The no-argument constructor presets
 * "NonFinTransaction" and "LoyaltyData". toXmlNode writes the header values as attributes and the
 * two payload fields as children, skipping nulls, and the XmlNode constructor reverses this. The
 * flag travels as the text "1" or "0".
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_LoyaltyData extends SixmlMessage {
	private String      m_FunctionGroup;
	private String      m_Function;
	private Long        m_SequenceNumber;
	private LoyaltyData m_LoyaltyData;
	/**
	 * The flag has three states: null omits the element, true sends "1" and false sends "0".
	 */
	private Boolean     m_RetainCardFlag;

	public Request_LoyaltyData() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_LoyaltyData = null;
		m_RetainCardFlag = null;
		setFunctionGroup("NonFinTransaction");
		setFunction("LoyaltyData");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public LoyaltyData getLoyaltyData() {
		return m_LoyaltyData;
	}

	public Boolean getRetainCardFlag() {
		return m_RetainCardFlag;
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

	public void setLoyaltyData(LoyaltyData loyaltyData) {
		m_LoyaltyData = loyaltyData;
	}

	public void setRetainCardFlag(Boolean retainCardFlag) {
		m_RetainCardFlag = retainCardFlag;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode n = new XmlNode("sixml:Request");
		// Declared whatever the fields hold, so the sixml prefix resolves for the element and both
		// possible children.
		xmlSetAttribute(n,"xmlns:sixml","http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(n,"FunctionGroup",m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(n,"Function",m_Function);
		}
		if (m_SequenceNumber != null) {
			xmlSetAttribute(n,"SequenceNumber",m_SequenceNumber.toString());
		}
		if (m_LoyaltyData != null) {
			// LoyaltyData is passed as an object, so its own serialisation decides what the child
			// contains.
			xmlAddChild(n,"sixml:LoyaltyData",m_LoyaltyData);
		}
		if (m_RetainCardFlag != null) {
			// Boolean.TRUE writes the text "1" and Boolean.FALSE writes "0"; the value is never
			// written as "true" or "false".
			xmlAddChild(n,"sixml:RetainCardFlag",m_RetainCardFlag ? "1" : "0");
		}
		return n;
	}

	public Request_LoyaltyData(Request_LoyaltyData o) {
		super(o);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_LoyaltyData = null;
		m_RetainCardFlag = null;
		m_FunctionGroup = o.m_FunctionGroup;
		m_Function = o.m_Function;
		m_SequenceNumber = o.m_SequenceNumber;
		// The LoyaltyData is rebuilt through its copy constructor, so the copy holds its own
		// instance; the Boolean is immutable and is shared.
		m_LoyaltyData = (o.m_LoyaltyData == null ? null : new LoyaltyData(o.m_LoyaltyData));
		m_RetainCardFlag = o.m_RetainCardFlag;
	}

	public Request_LoyaltyData(XmlNode n) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_LoyaltyData = null;
		m_RetainCardFlag = null;
		// Missing attributes stay null; the no-argument constructor's defaults do not apply here.
		if (xmlHasAttribute(n,"FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(n,"FunctionGroup");
		}
		if (xmlHasAttribute(n,"Function")) {
			m_Function = xmlGetAttribute(n,"Function");
		}
		if (xmlHasAttribute(n,"SequenceNumber")) {
			// An empty attribute gives 0L, "8" gives 8, and non-numeric text throws
			// NumberFormatException.
			m_SequenceNumber = (xmlGetAttribute(n,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(n,"SequenceNumber")));
		}
		if (xmlHasChild(n,"sixml:LoyaltyData")) {
			m_LoyaltyData = new LoyaltyData(xmlGetChild(n, "sixml:LoyaltyData"));
		}
		if (xmlHasChild(n,"sixml:RetainCardFlag")) {
			// Only the exact text "1" gives true; "0", "", "true" or " 1" all give false. This
			// parse therefore never throws, unlike the numeric fields.
			m_RetainCardFlag = xmlGetChild(n,"sixml:RetainCardFlag").getTextContent().equals("1");
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode n) {
			return new Request_LoyaltyData(n);
		}
	}
}
