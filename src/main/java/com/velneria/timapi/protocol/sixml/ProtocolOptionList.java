package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class ProtocolOptionList extends SixmlContainer {

	private final List<ProtocolOption> m_ProtocolOption = new ArrayList<>();

	public ProtocolOptionList() {
	}

	/**
	 * This returns the live list. There is no setter, so callers add options to it directly.
	 */
	public List<ProtocolOption> getProtocolOption() {
		return m_ProtocolOption;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:ProtocolOptionList");
		for (ProtocolOption protocolOption : m_ProtocolOption) {
			xmlAddChild(node, "sixml:ProtocolOption", protocolOption);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public ProtocolOptionList(ProtocolOptionList other) {
		super(other);
		for (ProtocolOption protocolOption : other.m_ProtocolOption) {
			// Each option is copied, so the new list can change without affecting the source. Null
			// entries remain null.
			m_ProtocolOption.add(protocolOption != null ? new ProtocolOption(protocolOption) : null);
		}
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public ProtocolOptionList(XmlNode xmlTag) {
		// Only sixml:ProtocolOption children are collected.
		for (XmlNode p_ProtocolOption : xmlGetChildren(xmlTag, "sixml:ProtocolOption")) {
			m_ProtocolOption.add(new ProtocolOption(p_ProtocolOption));
		}
	}
}
