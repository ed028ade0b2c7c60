/*
 * Represents the reply to an admin open-reader call as five header fields, and converts it to and
 * from an XmlNode. The no-argument constructor presets the function group and function for
 * outgoing replies. The XmlNode constructor fills only the fields whose attributes are present and
 * leaves the rest null. toXmlNode writes back only non-null fields, so a parsed message that
 * lacked an attribute is serialized without it.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_OpenReader extends SixmlMessage {
	private String m_FunctionGroup = null;
	@Override
	public String getFunctionGroup() { return m_FunctionGroup; }
	private String m_Function = null;
	@Override
	public String getFunction() { return m_Function; }
	private Long m_SequenceNumber = null;
	@Override
	public Long getSequenceNumber() { return m_SequenceNumber; }
	private Long m_ResultCode = null;
	@Override
	public Long getResultCode() { return m_ResultCode; }
	private TimeDate m_TimeStamp = null;
	public TimeDate getTimeStamp() { return m_TimeStamp; }
	
	public void setFunction(String value) {
		m_Function = value;
	}
	
	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}
	
	public void setResultCode(Long value) {
		m_ResultCode = value;
	}
	
	public void setSequenceNumber(Long value) {
		m_SequenceNumber = value;
	}
	
	public void setTimeStamp(TimeDate value) {
		m_TimeStamp = value;
	}
	
	/**
	 * Presets the values that identify this reply; sequence number, result code and timestamp stay
	 * null and are left out of the XML until set.
	 */
	public Response_OpenReader() {
		setFunctionGroup("Admin");
		setFunction("OpenReader");
	}
	
	@Override
	public XmlNode toXmlNode() {
		XmlNode retval = new XmlNode("sixml:Response");
		xmlSetAttribute(retval, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null) xmlSetAttribute(retval, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(retval, "Function", m_Function);
		if (m_SequenceNumber != null) xmlSetAttribute(retval, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null) xmlSetAttribute(retval, "ResultCode", m_ResultCode.toString());
		// The XmlNode constructor parses with the same pattern string, so a timestamp written here
		// reads back with the same layout.
		if (m_TimeStamp != null) xmlSetAttribute(retval, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		return retval;
	}	
	
	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode node) {
			return new Response_OpenReader(node);
		}
	}
	
	/**
	 * Copies field references one by one, so the TimeDate instance is shared with msg rather than
	 * duplicated.
	 */
	public Response_OpenReader(Response_OpenReader msg) {
		super(msg);
		m_FunctionGroup = msg.m_FunctionGroup;
		m_Function = msg.m_Function;
		m_SequenceNumber = msg.m_SequenceNumber;
		m_ResultCode = msg.m_ResultCode;
		m_TimeStamp = msg.m_TimeStamp;
	}
	public Response_OpenReader(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
		// An empty attribute yields 0 rather than null, so SequenceNumber="" comes back out as
		// "0". Text such as "42" parses to 42, and non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber")) 
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : (long) 0;
		if (xmlHasAttribute(node, "ResultCode")) 
			m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : (long) 0;
		if (xmlHasAttribute(node, "TimeStamp")) 
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
	}
}
