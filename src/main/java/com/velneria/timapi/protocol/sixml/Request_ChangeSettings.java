/*
 * Models an administrative change-settings request whose only payload is a settings list. The
 * no-argument constructor presets "Admin" and "ChangeSettings", and setters assign the sequence
 * number and settings list. toXmlNode writes these as a "sixml:Request" element. The XmlNode
 * constructor parses that layout, and the copy constructor duplicates the settings list so the
 * copies stay independent.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ChangeSettings extends SixmlMessage {
	
	public Request_ChangeSettings() {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_SettingsList = null;
		
		setFunctionGroup("Admin");
		setFunction("ChangeSettings");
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
	
	public SettingsList getSettingsList() {
		return m_SettingsList;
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
	
	public void setSettingsList(SettingsList settingsList) {
		m_SettingsList = settingsList;
	}
	
	/**
	 * The settings list becomes the only possible child element and is omitted when null. Header
	 * values go out as attributes only when set.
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
		if (null != m_SettingsList)
			xmlAddChild(result, "sixml:SettingsList", m_SettingsList);
		return result;
	}
	
	/**
	 * The SettingsList is copied through its own copy constructor, so editing the copy's list
	 * leaves the source untouched. The other fields are immutable and shared.
	 */
	public Request_ChangeSettings(Request_ChangeSettings source) {
		super(source);
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_SettingsList = null;
		
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_SettingsList = (null == source.m_SettingsList ? null : new SettingsList(source.m_SettingsList));
	}
	
	/**
	 * When an attribute or child is missing, its field stays null. No defaults are applied, so
	 * FunctionGroup is null if the node lacks that attribute.
	 */
	public Request_ChangeSettings(XmlNode xmlNode) {
		m_FunctionGroup = null;
		m_Function = null;
		m_SequenceNumber = null;
		m_SettingsList = null;
		
		if (xmlHasAttribute(xmlNode, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		if (xmlHasAttribute(xmlNode, "Function"))
			m_Function = xmlGetAttribute(xmlNode, "Function");
		// An empty attribute is taken as 0L, while "8" gives 8L. Non-numeric text throws
		// NumberFormatException from Long.parseLong.
		if (xmlHasAttribute(xmlNode, "SequenceNumber"))
			m_SequenceNumber = (xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")));
		if (xmlHasChild(xmlNode, "sixml:SettingsList"))
			m_SettingsList = new SettingsList(xmlGetChild(xmlNode, "sixml:SettingsList"));
	}
	
	/**
	 * Passes the received node straight to the XML constructor.
	 */
	public static class Factory implements SixmlMessageFactories.Factory {
		public SixmlMessage createMessage(XmlNode messageData) {
			return new Request_ChangeSettings(messageData);
		}
	}
		
	private String m_FunctionGroup;
	private String m_Function;
	private Long m_SequenceNumber;
	private SettingsList m_SettingsList;
}
