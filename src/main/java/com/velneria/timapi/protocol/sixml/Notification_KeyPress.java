/*
 * Models a sixml Notification with default FunctionGroup Status and Function KeyPress, plus an
 * optional text Reason child. Instances are filled by setters, copied, or parsed from an XmlNode,
 * and toXmlNode writes the attributes and Reason back, skipping any that are null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_KeyPress extends SixmlMessage {

	// Attributes
	private String m_FunctionGroup = null;
	private String m_Function = null;

	// Child Elements
	private String m_Reason = null;

	/**
	 * Only this constructor supplies the Status/KeyPress defaults; Reason stays null, and so is
	 * not written, until it is set.
	 */
	public Notification_KeyPress() {
		setFunctionGroup("Status");
		setFunction("KeyPress");
	}
	
	@Override
	public String getFunction() {
		return m_Function;
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public String getReason() {
		return m_Reason;
	}

	public void setFunction(String _function) {
		m_Function = _function;
	}

	public void setFunctionGroup(String _functionGroup) {
		m_FunctionGroup = _functionGroup;
	}

	public void setReason(String _reason) {
		m_Reason = _reason;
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

		// Child Elements
		if (null != m_Reason) {
			// Reason is a String, so it goes out as a text child rather than as a nested message
			// object.
			xmlAddChild(xml, "sixml:Reason", m_Reason);
		}

		return xml;
	}

	/**
	 * Copying the references is enough here, because all three fields are immutable Strings.
	 */
	public Notification_KeyPress(Notification_KeyPress _other) {
		super(_other);

		// Attributes
		m_FunctionGroup = _other.m_FunctionGroup;
		m_Function = _other.m_Function;

		// Child Elements
		m_Reason = _other.m_Reason;

	}

	public Notification_KeyPress(XmlNode _xml) {
		super();

		// Attributes
		if (xmlHasAttribute(_xml, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(_xml, "FunctionGroup");
		}
		if (xmlHasAttribute(_xml, "Function")) {
			m_Function = xmlGetAttribute(_xml, "Function");
		}

		// Child Elements
		if (xmlHasChild(_xml, "sixml:Reason")) {
			// Reason is taken as the element's plain text content.
			m_Reason = xmlGetChild(_xml, "sixml:Reason").getTextContent();
		}

	}

	public static class Factory implements SixmlMessageFactories.Factory {
		@Override
		public SixmlMessage createMessage(XmlNode _msgNode) {
			return new Notification_KeyPress(_msgNode);
		}
	}
}
