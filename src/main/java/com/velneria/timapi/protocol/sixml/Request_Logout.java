/*
 * Models a logout request that carries only the function group, the function and the sequence
 * number, all as attributes of a sixml:Request element. The no-argument constructor presets
 * "Admin" and "Logout". toXmlNode writes the non-null values, the XmlNode constructor reads them
 * back, and the nested Factory routes parsing through that constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Logout extends SixmlMessage {
	private String         m_FunctionGroup;
	private String         m_Function;
	private Long           m_SequenceNumber;

	public Request_Logout() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		setFunctionGroup("Admin");
		setFunction("Logout");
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
		// The element never gets child elements; if all three fields are null, only the namespace
		// declaration is written.
		XmlNode n = new XmlNode("sixml:Request");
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
		return n;
	}

	public Request_Logout(Request_Logout o) {
		super(o);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		// All three fields are immutable values, so copying their references gives an independent
		// copy.
		m_FunctionGroup = o.m_FunctionGroup;
		m_Function = o.m_Function;
		m_SequenceNumber = o.m_SequenceNumber;
	}

	/**
	 * Absent attributes leave fields null, with no defaults applied.
	 */
	public Request_Logout(XmlNode n) {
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
			// An empty SequenceNumber gives 0L; non-numeric text makes Long.parseLong throw
			// NumberFormatException.
			m_SequenceNumber = (xmlGetAttribute(n,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(n,"SequenceNumber")));
		}
	}

	public static class Factory implements SixmlMessageFactories.Factory {

		@Override
		public SixmlMessage createMessage(XmlNode n) {
			return new Request_Logout(n);
		}
	}
}
