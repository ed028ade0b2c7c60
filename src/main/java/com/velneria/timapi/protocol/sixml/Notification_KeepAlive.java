/*
 * Models a sixml Notification with default FunctionGroup Status and Function KeepAlive whose whole
 * content is those two attributes. It can be created with the defaults, copied from another
 * instance, or read from an XmlNode, and toXmlNode writes it back, skipping any attribute that is
 * null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_KeepAlive extends SixmlMessage {

	// Attributes
	private String m_FunctionGroup = null;
	private String m_Function = null;

	/**
	 * Defaults come only from this constructor; a parsed or copied instance keeps whatever the
	 * source held, including null.
	 */
	public Notification_KeepAlive() {
		setFunctionGroup("Status");
		setFunction("KeepAlive");
	}
	
	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunction(String _function) {
		m_Function = _function;
	}

	public void setFunctionGroup(String _functionGroup) {
		m_FunctionGroup = _functionGroup;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode xml = new XmlNode("sixml:Notification");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");

		// Attributes
		if (null != m_FunctionGroup) {
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		}
		if (null != m_Function) {
			xmlSetAttribute(xml, "Function", m_Function);
		}

		return xml;
	}

	public Notification_KeepAlive(Notification_KeepAlive _other) {
		super(_other);

		// Attributes
		m_FunctionGroup = _other.m_FunctionGroup;
		m_Function = _other.m_Function;

	}

	/**
	 * Any child elements are ignored; only FunctionGroup and Function are taken from the node.
	 */
	public Notification_KeepAlive(XmlNode _xml) {
		super();

		// Attributes
		if (xmlHasAttribute(_xml, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(_xml, "FunctionGroup");
		}
		if (xmlHasAttribute(_xml, "Function")) {
			m_Function = xmlGetAttribute(_xml, "Function");
		}

	}

	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode _msgNode) {
			return new Notification_KeepAlive(_msgNode);
		}
	}
}
