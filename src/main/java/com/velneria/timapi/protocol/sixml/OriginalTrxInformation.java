/*
 * Holds six optional values describing an earlier transaction and converts them to and from a
 * sixml:OriginalTrxInformation XML node. A null field means the attribute is absent. toXmlNode
 * writes only non-null fields, and the XmlNode constructor sets only the attributes it finds, so a
 * round trip keeps missing attributes missing. The copy constructor lets the base class copy its
 * state, then copies each field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class OriginalTrxInformation extends SixmlContainer {

	/**
	 * Every field starts null, so a default-constructed object serializes to an element with no
	 * attributes at all.
	 */
	private String m_Aid = null;
	private String m_CardNumberPrintable = null;
	private String m_BrandName = null;
	private String m_AcqTransRef = null;
	private String m_TenderName = null;
	/**
	 * This is the only numeric field. toXmlNode writes it with Long.toString and the XmlNode
	 * constructor reads it back with Long.parseLong.
	 */
	private Long m_CardCountryCode = null;

	public OriginalTrxInformation() {
	}

	public String getAcqTransRef() {
		return m_AcqTransRef;
	}

	public String getAid() {
		return m_Aid;
	}

	public String getBrandName() {
		return m_BrandName;
	}

	public Long getCardCountryCode() {
		return m_CardCountryCode;
	}

	public String getCardNumberPrintable() {
		return m_CardNumberPrintable;
	}

	public String getTenderName() {
		return m_TenderName;
	}

	public void setAcqTransRef(String p_AcqTransRef) {
		m_AcqTransRef = p_AcqTransRef;
	}

	public void setAid(String p_Aid) {
		m_Aid = p_Aid;
	}

	public void setBrandName(String p_BrandName) {
		m_BrandName = p_BrandName;
	}

	public void setCardCountryCode(Long p_CardCountryCode) {
		m_CardCountryCode = p_CardCountryCode;
	}

	public void setCardNumberPrintable(String p_CardNumberPrintable) {
		m_CardNumberPrintable = p_CardNumberPrintable;
	}

	public void setTenderName(String p_TenderName) {
		m_TenderName = p_TenderName;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:OriginalTrxInformation");
		if (m_Aid != null) {
			xmlSetAttribute(node, "Aid", m_Aid);
		}
		if (m_CardNumberPrintable != null) {
			xmlSetAttribute(node, "CardNumberPrintable", m_CardNumberPrintable);
		}
		if (m_BrandName != null) {
			xmlSetAttribute(node, "BrandName", m_BrandName);
		}
		if (m_AcqTransRef != null) {
			xmlSetAttribute(node, "AcqTransRef", m_AcqTransRef);
		}
		if (m_TenderName != null) {
			xmlSetAttribute(node, "TenderName", m_TenderName);
		}
		if (m_CardCountryCode != null) {
			xmlSetAttribute(node, "CardCountryCode", m_CardCountryCode.toString());
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public OriginalTrxInformation(OriginalTrxInformation other) {
		// The String and Long values are immutable, so the copy can share the references.
		super(other);
		m_Aid = other.m_Aid;
		m_CardNumberPrintable = other.m_CardNumberPrintable;
		m_BrandName = other.m_BrandName;
		m_AcqTransRef = other.m_AcqTransRef;
		m_TenderName = other.m_TenderName;
		m_CardCountryCode = other.m_CardCountryCode;
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public OriginalTrxInformation(XmlNode xmlTag) {
		// Attribute Aid
		if (xmlHasAttribute(xmlTag, "Aid")) {
			// An attribute missing from the node leaves its field null, and toXmlNode then omits
			// it again.
			m_Aid = xmlGetAttribute(xmlTag, "Aid");
		}
		// Attribute CardNumberPrintable
		if (xmlHasAttribute(xmlTag, "CardNumberPrintable")) {
			m_CardNumberPrintable = xmlGetAttribute(xmlTag, "CardNumberPrintable");
		}
		// Attribute BrandName
		if (xmlHasAttribute(xmlTag, "BrandName")) {
			m_BrandName = xmlGetAttribute(xmlTag, "BrandName");
		}
		// Attribute AcqTransRef
		if (xmlHasAttribute(xmlTag, "AcqTransRef")) {
			m_AcqTransRef = xmlGetAttribute(xmlTag, "AcqTransRef");
		}
		// Attribute TenderName
		if (xmlHasAttribute(xmlTag, "TenderName")) {
			m_TenderName = xmlGetAttribute(xmlTag, "TenderName");
		}
		// Attribute CardCountryCode
		if (xmlHasAttribute(xmlTag, "CardCountryCode")) {
			// A present but empty attribute becomes 0 rather than null, so CardCountryCode=""
			// reads as 0 and is written back as "0". Non-empty text that is not a decimal long,
			// such as "12a", makes Long.parseLong throw NumberFormatException out of this
			// constructor.
			m_CardCountryCode = xmlGetAttribute(xmlTag, "CardCountryCode").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "CardCountryCode"));
		}
	}
}
