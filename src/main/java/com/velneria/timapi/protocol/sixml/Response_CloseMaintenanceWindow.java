/*
 * Models the response to closing a maintenance window, in the Admin group, and serialises it to or
 * parses it from a sixml:Response node. Outgoing instances get their function group and function
 * from the no-argument constructor. Incoming ones receive only the attributes the node holds.
 * toXmlNode omits every null field, and the parser leaves a field null when its attribute is
 * missing, so an absent attribute survives a round trip as absent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_CloseMaintenanceWindow extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	/**
	 * Boxed rather than primitive so that "absent" can be told apart from 0.
	 */
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;

	public Response_CloseMaintenanceWindow() {
		super();
		setFunctionGroup("Admin");
		setFunction("CloseMaintenanceWindow");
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

		// Always emitted first, regardless of which other fields are set.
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
			// The format here and the parse pattern in the XmlNode constructor must match for a
			// written timestamp to be read back.
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		return node;
	}

	public Response_CloseMaintenanceWindow(Response_CloseMaintenanceWindow source) {
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_ResultCode = source.m_ResultCode;
		// Copies the reference only, so both objects point to the same TimeDate.
		m_TimeStamp = source.m_TimeStamp;
	}

	public Response_CloseMaintenanceWindow(XmlNode node) {
		// Function group and function are not preset on this path; missing attributes keep them
		// null.
		super();

		if (xmlHasAttribute(node, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if (xmlHasAttribute(node, "Function")) {
			m_Function = xmlGetAttribute(node, "Function");
		}
		if (xmlHasAttribute(node, "SequenceNumber")) {
			// An empty value becomes 0 instead of throwing: SequenceNumber="" gives 0 and "300"
			// gives 300. Any non-numeric text still reaches Long.parseLong and throws
			// NumberFormatException.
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
	 * Gives callers that hold only the factory interface a way to create this response from a
	 * node.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode node) {
			return new Response_CloseMaintenanceWindow(node);
		}
	}

}
