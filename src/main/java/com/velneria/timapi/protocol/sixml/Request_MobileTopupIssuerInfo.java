/*
 * Models an administrative request for mobile top-up issuer information. It has no payload, only
 * the function group, the function and the sequence number, all written as attributes of a
 * sixml:Request element. The no-argument constructor presets "Admin" and "MobileTopupIssuerInfo".
 * toXmlNode and the XmlNode constructor convert those three values in each direction, and the
 * nested Factory exposes the parsing constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_MobileTopupIssuerInfo extends SixmlMessage {
	private String         m_FunctionGroup;
	private String         m_Function;
	private Long           m_SequenceNumber;

	public Request_MobileTopupIssuerInfo() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		setFunctionGroup("Admin");
		setFunction("MobileTopupIssuerInfo");
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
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

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode n = new XmlNode("sixml:Request");
		// Written unconditionally; with every field null, the element holds nothing but this
		// declaration.
		xmlSetAttribute(n,"xmlns:sixml","http://www.worldline.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(n,"FunctionGroup",m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(n,"Function",m_Function);
		}
		// A null sequence number leaves the attribute out rather than writing an empty one.
		if (m_SequenceNumber != null) {
			xmlSetAttribute(n,"SequenceNumber",m_SequenceNumber.toString());
		}
		return n;
	}

	public Request_MobileTopupIssuerInfo(Request_MobileTopupIssuerInfo o) {
		super(o);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		// Strings and Longs are immutable, so copying their references yields an independent copy.
		m_FunctionGroup = o.m_FunctionGroup;
		m_Function = o.m_Function;
		m_SequenceNumber = o.m_SequenceNumber;
	}

	/**
	 * A node lacking FunctionGroup or Function yields null fields here, not the defaults set by
	 * the no-argument constructor.
	 */
	public Request_MobileTopupIssuerInfo(XmlNode n) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		if (xmlHasAttribute(n,"FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(n,"FunctionGroup");
		}
		if (xmlHasAttribute(n,"Function")) {
			m_Function = xmlGetAttribute(n,"Function");
		}
		if (xmlHasAttribute(n,"SequenceNumber")) {
			// An empty value becomes 0L; non-numeric text makes Long.parseLong throw
			// NumberFormatException out of this constructor.
			m_SequenceNumber = (xmlGetAttribute(n,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(n,"SequenceNumber")));
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode n) {
			return new Request_MobileTopupIssuerInfo(n);
		}
	}
}
