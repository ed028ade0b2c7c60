/*
 * Models a client-identification request that carries only the header values and an optional
 * language. The no-argument constructor presets "NonFinTransaction" and "ClientIdentification".
 * toXmlNode writes the header as attributes of a "sixml:Request" element and the language as a
 * child element. The XmlNode constructor reads the same layout, and the copy constructor
 * duplicates the fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ClientIdentification extends SixmlMessage {
	
	public Request_ClientIdentification() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_Language = null;
		
		// These defaults are set only here. Messages built from XML or by copying take the values
		// from their source.
		setFunctionGroup("NonFinTransaction");
		setFunction("ClientIdentification");
	}
		
	public String getFunction() {
		return m_Function;
	}
	
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	
	public String getLanguage() {
		return m_Language;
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
	
	public void setLanguage(String language) {
		m_Language = language;
	}
	
	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	/**
	 * The language is written as a "sixml:Language" child element rather than an attribute, and
	 * only when non-null.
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
		if (null != m_Language)
			xmlAddChild(result, "sixml:Language", m_Language);
		return result;
	}
	
	/**
	 * Every field is a String or Long, both immutable, so sharing the references gives a fully
	 * independent copy.
	 */
	public Request_ClientIdentification(Request_ClientIdentification source) {
		super(source);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_Language = null;
		
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_Language = source.m_Language;
	}
	
	public Request_ClientIdentification(XmlNode xmlNode) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_Language = null;
		
		if (xmlHasAttribute(xmlNode, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		if (xmlHasAttribute(xmlNode, "Function"))
			m_Function = xmlGetAttribute(xmlNode, "Function");
		// An empty SequenceNumber attribute becomes 0L, "5" becomes 5L, and other non-numeric text
		// throws NumberFormatException.
		if (xmlHasAttribute(xmlNode, "SequenceNumber"))
			m_SequenceNumber = (xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")));
		// The child's text is taken as is, so an empty element sets an empty string, not null.
		if (xmlHasChild(xmlNode, "sixml:Language"))
			m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
	}
	
	/**
	 * Creation is handed to the XML constructor.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode messageData) {
			return new Request_ClientIdentification(messageData);
		}
	}
		
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private String m_Language;
}
