package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class PlaceholderItem extends SixmlContainer {

	/**
	 * This starts as empty text so toXmlNode always has a body, even when no value was set.
	 */
	private String m_value = "";
	private Long m_PlaceholderNumber = null;

	public PlaceholderItem() {
	}

	public Long getPlaceholderNumber() {
		return m_PlaceholderNumber;
	}

	public String getValue() {
		return m_value;
	}

	public void setPlaceholderNumber(Long p_PlaceholderNumber) {
		m_PlaceholderNumber = p_PlaceholderNumber;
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
		XmlNode node = new XmlNode("sixml:PlaceholderItem");
		node.setTextContent(m_value);
		if (m_PlaceholderNumber != null) {
			xmlSetAttribute(node, "PlaceholderNumber", m_PlaceholderNumber.toString());
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PlaceholderItem(PlaceholderItem other) {
		super(other);
		m_value = other.m_value;
		m_PlaceholderNumber = other.m_PlaceholderNumber;
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PlaceholderItem(XmlNode xmlTag) {
	// Text content is read unconditionally; only the attribute is optional.
	m_value = xmlTag.getTextContent();
		// Attribute PlaceholderNumber
		if (xmlHasAttribute(xmlTag, "PlaceholderNumber")) {
			// An empty PlaceholderNumber becomes 0. For example, "" gives 0L and "3" gives 3L.
			// Non-numeric text throws NumberFormatException.
			m_PlaceholderNumber = xmlGetAttribute(xmlTag, "PlaceholderNumber").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "PlaceholderNumber"));
		}
	}
}
