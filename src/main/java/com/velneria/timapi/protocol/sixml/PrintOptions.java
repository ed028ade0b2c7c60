/*
 * Bundles five optional print settings and converts them to and from a sixml:PrintOptions XML
 * node. A null field stands for an attribute that is not present. Serialization skips null fields,
 * and deserialization assigns only the attributes that exist. The copy constructor first delegates
 * to SixmlContainer and then copies every field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class PrintOptions extends SixmlContainer {

	private String m_Recipient = null;

	private String m_PrintFormat = null;

	/**
	 * This and the following two fields are numeric. Each is stored as a Long, written with
	 * toString and read with Long.parseLong.
	 */
	private Long m_PrintWidth = null;

	/**
	 * The flag value is kept as a plain number. Nothing here splits it into individual bits.
	 */
	private Long m_PrintFlags = null;

	private Long m_ReceiptItemsVersion = null;

	public PrintOptions() {
	}

	public Long getPrintFlags() {
		return m_PrintFlags;
	}

	public String getPrintFormat() {
		return m_PrintFormat;
	}

	public Long getPrintWidth() {
		return m_PrintWidth;
	}

	public Long getReceiptItemsVersion() {
		return m_ReceiptItemsVersion;
	}

	public String getRecipient() {
		return m_Recipient;
	}

	public void setPrintFlags(Long p_PrintFlags) {
		m_PrintFlags = p_PrintFlags;
	}

	public void setPrintFormat(String p_PrintFormat) {
		m_PrintFormat = p_PrintFormat;
	}

	public void setPrintWidth(Long p_PrintWidth) {
		m_PrintWidth = p_PrintWidth;
	}

	public void setReceiptItemsVersion(Long p_ReceiptItemsVersion) {
		m_ReceiptItemsVersion = p_ReceiptItemsVersion;
	}

	public void setRecipient(String p_Recipient) {
		m_Recipient = p_Recipient;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		// Attributes are added in the order Recipient, PrintFormat, PrintWidth, PrintFlags,
		// ReceiptItemsVersion, and a null field produces no attribute.
		XmlNode node = new XmlNode("sixml:PrintOptions");
		if (m_Recipient != null) {
			xmlSetAttribute(node, "Recipient", m_Recipient);
		}
		if (m_PrintFormat != null) {
			xmlSetAttribute(node, "PrintFormat", m_PrintFormat);
		}
		if (m_PrintWidth != null) {
			xmlSetAttribute(node, "PrintWidth", m_PrintWidth.toString());
		}
		if (m_PrintFlags != null) {
			xmlSetAttribute(node, "PrintFlags", m_PrintFlags.toString());
		}
		if (m_ReceiptItemsVersion != null) {
			xmlSetAttribute(node, "ReceiptItemsVersion", m_ReceiptItemsVersion.toString());
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PrintOptions(PrintOptions other) {
		// The immutable String and Long references are shared, so no deeper copy is needed.
		super(other);
		m_Recipient = other.m_Recipient;
		m_PrintFormat = other.m_PrintFormat;
		m_PrintWidth = other.m_PrintWidth;
		m_PrintFlags = other.m_PrintFlags;
		m_ReceiptItemsVersion = other.m_ReceiptItemsVersion;
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PrintOptions(XmlNode xmlTag) {
		// Attribute Recipient
		if (xmlHasAttribute(xmlTag, "Recipient")) {
			m_Recipient = xmlGetAttribute(xmlTag, "Recipient");
		}
		// Attribute PrintFormat
		if (xmlHasAttribute(xmlTag, "PrintFormat")) {
			m_PrintFormat = xmlGetAttribute(xmlTag, "PrintFormat");
		}
		// Attribute PrintWidth
		if (xmlHasAttribute(xmlTag, "PrintWidth")) {
			// An empty PrintWidth becomes 0 rather than null, so "" is written back later as "0".
			// Non-numeric text such as "wide" makes Long.parseLong throw NumberFormatException.
			m_PrintWidth = xmlGetAttribute(xmlTag, "PrintWidth").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "PrintWidth"));
		}
		// Attribute PrintFlags
		if (xmlHasAttribute(xmlTag, "PrintFlags")) {
			m_PrintFlags = xmlGetAttribute(xmlTag, "PrintFlags").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "PrintFlags"));
		}
		// Attribute ReceiptItemsVersion
		if (xmlHasAttribute(xmlTag, "ReceiptItemsVersion")) {
			// The same empty-to-0 rule applies here, so the same round-trip change from "" to "0"
			// follows.
			m_ReceiptItemsVersion = xmlGetAttribute(xmlTag, "ReceiptItemsVersion").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "ReceiptItemsVersion"));
		}
	}
}
