/*
 * Carries payment protocol data as five optional attributes and maps it to and from a sixml:PpInfo
 * XML node. Each field is null until set or read. toXmlNode emits one attribute per non-null field
 * in a fixed order, and the XmlNode constructor fills only the fields whose attributes are
 * present. The copy constructor copies base state through super and then assigns all five fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class PpInfo extends SixmlContainer {

	private String m_PaymentProtocol = null;

	/**
	 * The three Long fields are written with toString and parsed with Long.parseLong. The two
	 * String fields pass through unchanged.
	 */
	private Long m_PpEp2TransSeqCntOrig = null;

	private Long m_PpEp2TransSeqCnt = null;

	private Long m_PpEp2AuthReslt = null;

	private String m_PpEp2AuthRespC = null;

	public PpInfo() {
	}

	public String getPaymentProtocol() {
		return m_PaymentProtocol;
	}

	public Long getPpEp2AuthReslt() {
		return m_PpEp2AuthReslt;
	}

	public String getPpEp2AuthRespC() {
		return m_PpEp2AuthRespC;
	}

	public Long getPpEp2TransSeqCnt() {
		return m_PpEp2TransSeqCnt;
	}

	public Long getPpEp2TransSeqCntOrig() {
		return m_PpEp2TransSeqCntOrig;
	}

	public void setPaymentProtocol(String p_PaymentProtocol) {
		m_PaymentProtocol = p_PaymentProtocol;
	}

	public void setPpEp2AuthReslt(Long p_PpEp2AuthReslt) {
		m_PpEp2AuthReslt = p_PpEp2AuthReslt;
	}

	public void setPpEp2AuthRespC(String p_PpEp2AuthRespC) {
		m_PpEp2AuthRespC = p_PpEp2AuthRespC;
	}

	public void setPpEp2TransSeqCnt(Long p_PpEp2TransSeqCnt) {
		m_PpEp2TransSeqCnt = p_PpEp2TransSeqCnt;
	}

	public void setPpEp2TransSeqCntOrig(Long p_PpEp2TransSeqCntOrig) {
		m_PpEp2TransSeqCntOrig = p_PpEp2TransSeqCntOrig;
	}

	/**
	 * Serializes object to a DOM Element.
	 * @return the xml representation of the object.
	 */
	@Override
	public XmlNode toXmlNode() {
		// A field set to an empty string is still written, as an empty attribute, because only
		// null is skipped.
		XmlNode node = new XmlNode("sixml:PpInfo");
		if (m_PaymentProtocol != null) {
			xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
		}
		if (m_PpEp2TransSeqCntOrig != null) {
			xmlSetAttribute(node, "PpEp2TransSeqCntOrig", m_PpEp2TransSeqCntOrig.toString());
		}
		if (m_PpEp2TransSeqCnt != null) {
			xmlSetAttribute(node, "PpEp2TransSeqCnt", m_PpEp2TransSeqCnt.toString());
		}
		if (m_PpEp2AuthReslt != null) {
			xmlSetAttribute(node, "PpEp2AuthReslt", m_PpEp2AuthReslt.toString());
		}
		if (m_PpEp2AuthRespC != null) {
			xmlSetAttribute(node, "PpEp2AuthRespC", m_PpEp2AuthRespC);
		}
		return node;
	}

	/**
	 * Copy constructor
	 * @param other the object to copy
	 */
	public PpInfo(PpInfo other) {
		// Sharing the immutable String and Long references is enough, so the copy and the source
		// never affect each other's values.
		super(other);
		m_PaymentProtocol = other.m_PaymentProtocol;
		m_PpEp2TransSeqCntOrig = other.m_PpEp2TransSeqCntOrig;
		m_PpEp2TransSeqCnt = other.m_PpEp2TransSeqCnt;
		m_PpEp2AuthReslt = other.m_PpEp2AuthReslt;
		m_PpEp2AuthRespC = other.m_PpEp2AuthRespC;
	}

	/**
	 * Deserializes object from a DOM Element.
	 * @param xmlTag the xml representation of the object.
	 */
	public PpInfo(XmlNode xmlTag) {
		// Attribute PaymentProtocol
		if (xmlHasAttribute(xmlTag, "PaymentProtocol")) {
			// A text attribute is taken as-is, with no trimming, and an empty value stays an empty
			// string, unlike the numeric attributes below.
			m_PaymentProtocol = xmlGetAttribute(xmlTag, "PaymentProtocol");
		}
		// Attribute PpEp2TransSeqCntOrig
		if (xmlHasAttribute(xmlTag, "PpEp2TransSeqCntOrig")) {
			// An empty attribute yields 0 (the int literal is widened to long and then boxed). A
			// value such as "5" yields 5. Text like "x" or a number beyond Long.MAX_VALUE throws
			// NumberFormatException and aborts construction.
			m_PpEp2TransSeqCntOrig = xmlGetAttribute(xmlTag, "PpEp2TransSeqCntOrig").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "PpEp2TransSeqCntOrig"));
		}
		// Attribute PpEp2TransSeqCnt
		if (xmlHasAttribute(xmlTag, "PpEp2TransSeqCnt")) {
			m_PpEp2TransSeqCnt = xmlGetAttribute(xmlTag, "PpEp2TransSeqCnt").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "PpEp2TransSeqCnt"));
		}
		// Attribute PpEp2AuthReslt
		if (xmlHasAttribute(xmlTag, "PpEp2AuthReslt")) {
			m_PpEp2AuthReslt = xmlGetAttribute(xmlTag, "PpEp2AuthReslt").isEmpty() ? 0
				: Long.parseLong(xmlGetAttribute(xmlTag, "PpEp2AuthReslt"));
		}
		// Attribute PpEp2AuthRespC
		if (xmlHasAttribute(xmlTag, "PpEp2AuthRespC")) {
			// If the attribute is missing, the field stays null and a later toXmlNode leaves it
			// out.
			m_PpEp2AuthRespC = xmlGetAttribute(xmlTag, "PpEp2AuthRespC");
		}
	}
}
