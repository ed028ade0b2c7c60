/*
 * Models a close-dialog-mode administrative request that has no body and carries only the function
 * group, function and sequence number. The no-argument constructor presets "Admin" and
 * "CloseDialogMode". toXmlNode writes only attributes, and the XmlNode constructor reads them
 * back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CloseDialogMode extends SixmlMessage {
	
	public Request_CloseDialogMode() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		
		setFunctionGroup("Admin");
		setFunction("CloseDialogMode");
	}
		
	public String getFunction() {
		return m_Function;
	}
	
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	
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

	/**
	 * Besides the namespace declaration, the element gets at most three attributes and no
	 * children. A null field is left out instead of being written empty.
	 */
	public XmlNode toXmlNode() {
		XmlNode result = new XmlNode("sixml:Request");
		xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
		if (null != m_FunctionGroup)
			xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
		if (null != m_Function)
			xmlSetAttribute(result, "Function", m_Function);
		if (null != m_SequenceNumber)
			xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
		return result;
	}
	
	/**
	 * All three fields are immutable types, so the source's references are copied directly.
	 */
	public Request_CloseDialogMode(Request_CloseDialogMode source) {
		super(source);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
	}
	
	/**
	 * Fields whose attribute is missing stay null, because this path applies no defaults.
	 */
	public Request_CloseDialogMode(XmlNode xmlNode) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		
		if (xmlHasAttribute(xmlNode, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		if (xmlHasAttribute(xmlNode, "Function"))
			m_Function = xmlGetAttribute(xmlNode, "Function");
		// An empty attribute gives 0L and "3" gives 3L. Text that is not a valid long throws
		// NumberFormatException.
		if (xmlHasAttribute(xmlNode, "SequenceNumber"))
			m_SequenceNumber = (xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")));
	}
	
	/**
	 * Delegates to the XML constructor, so its parsing rules and exceptions apply here.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode messageData) {
			return new Request_CloseDialogMode(messageData);
		}
	}
		
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
}
