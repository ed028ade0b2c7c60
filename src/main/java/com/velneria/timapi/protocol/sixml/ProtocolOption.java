package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ProtocolOption extends SixmlContainer {

	/**
	 * This defaults to empty text so a fresh option still writes a body.
	 */
	private String m_value = "";
	private String m_OptionType = null;

	public ProtocolOption() {
	}

	public String getOptionType() {
		return m_OptionType;
	}

	public String getValue() {
		return m_value;
	}

	public void setOptionType(String p_OptionType) {
		m_OptionType = p_OptionType;
	}

	public void setValue(String p_value) {
		m_value = p_value;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ProtocolOption");
		// The text body is always written. Only OptionType is optional, and it is omitted when
		// null.
		node.setTextContent(m_value);
		if (m_OptionType != null) {
			xmlSetAttribute(node, "OptionType", m_OptionType);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public ProtocolOption(ProtocolOption other) {
		super(other);
		m_value = other.m_value;
		m_OptionType = other.m_OptionType;
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public ProtocolOption(XmlNode xmlTag) {
	// The text is read whether or not OptionType is present.
	m_value = xmlTag.getTextContent();
		// Attribute OptionType
		if (xmlHasAttribute(xmlTag, "OptionType")) {
			m_OptionType = xmlGetAttribute(xmlTag, "OptionType");
		}
	}
}
