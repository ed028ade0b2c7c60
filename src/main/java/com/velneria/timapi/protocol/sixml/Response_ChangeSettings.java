/*
 * Holds a settings-change response of the Admin group and converts it to and from a sixml:Response
 * XML node. A new instance already names its function group and function. A parsed instance takes
 * only the attributes present in the node, and every other field stays null. toXmlNode and the
 * XmlNode constructor use the same attribute names and timestamp pattern, so a node written by one
 * is read back by the other.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ChangeSettings extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Boxed so that null can mean "attribute absent"; toXmlNode writes an attribute only for
	 * non-null fields.
	 */
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;

	public Response_ChangeSettings() {
		super();
		setFunctionGroup("Admin");
		setFunction("ChangeSettings");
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

	public TimeDate getTimeStamp() {
		return m_TimeStamp;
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

	public void setTimeStamp(TimeDate timeStamp) {
		m_TimeStamp = timeStamp;
	}

	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Response");

		// The namespace declaration is written even when every field is null, so the smallest
		// output is a bare sixml:Response with this one attribute.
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
		if (m_TimeStamp != null) {
			// This pattern must stay identical to the one the XmlNode constructor parses with, or
			// a written timestamp would no longer read back.
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		return node;
	}

	public Response_ChangeSettings(Response_ChangeSettings source) {
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_ResultCode = source.m_ResultCode;
		// Only the reference is copied, so the copy and the source share one TimeDate instance.
		m_TimeStamp = source.m_TimeStamp;
	}

	public Response_ChangeSettings(XmlNode node) {
		// No defaults are set here, unlike the no-argument constructor, so a node without
		// FunctionGroup or Function leaves those fields null.
		super();

		if (xmlHasAttribute(node, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if (xmlHasAttribute(node, "Function")) {
			m_Function = xmlGetAttribute(node, "Function");
		}
		if (xmlHasAttribute(node, "SequenceNumber")) {
			// An empty attribute yields 0 rather than failing: SequenceNumber="" gives 0 and "42"
			// gives 42. Non-numeric text makes Long.parseLong throw NumberFormatException.
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		}
		if (xmlHasAttribute(node, "ResultCode")) {
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		}
		if (xmlHasAttribute(node, "TimeStamp")) {
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		}
	}

	/**
	 * Builds this response from a node for callers that hold only the factory interface.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode node) {
			return new Response_ChangeSettings(node);
		}
	}

}
