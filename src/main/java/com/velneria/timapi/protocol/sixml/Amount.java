/*
 * Represents an amount as XML: the integer value is the element text, and Currency and Exponent
 * are optional attributes. toXmlNode and the XmlNode constructor form a round trip.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Amount extends SixmlContainer
{
	/**
	 * Amount value, scaled by the exponent.
	 */
	private Long m_value;
	private String m_Currency;
	private Long m_Exponent;

	public Amount()
	{
		// The value defaults to 0 rather than null because toXmlNode always writes it as text.
		m_value = 0L;
		m_Currency = null;
		m_Exponent = null;
	}

	public String getCurrency()
	{
		return m_Currency;
	}
	public Long getExponent()
	{
		return m_Exponent;
	}
	/**
	 * Amount value, scaled by the exponent.
	 */
	public Long getValue()
	{
		return m_value;
	}
	public void setCurrency(String Currency)
	{
		m_Currency = Currency;
	}
	public void setExponent(Long Exponent)
	{
		m_Exponent = Exponent;
	}
	/**
	 * Amount value, scaled by the exponent.
	 */
	public void setValue(Long value)
	{
		m_value = value;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Amount");

		node.setTextContent(m_value.toString());
		if (m_Currency != null)
		{
			xmlSetAttribute(node, "Currency", m_Currency);
		}

		if (m_Exponent != null)
		{
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());
		}

		return node;
	}

	public Amount(Amount source)
	{
		super(source);
		m_value = source.m_value;
		m_Currency = source.m_Currency;
		m_Exponent = source.m_Exponent;
	}

	public Amount(XmlNode node)
	{
		// Empty text reads as 0; otherwise the text must parse as a long, so "1250" gives 1250.
		m_value = !node.getTextContent().isEmpty() ? Long.parseLong(node.getTextContent()) : 0L;
		if (xmlHasAttribute(node, "Currency"))
		{
			m_Currency = xmlGetAttribute(node, "Currency");
		}

		if (xmlHasAttribute(node, "Exponent"))
		{
			// An absent Exponent stays null and is omitted on output, but an empty one becomes 0
			// and is written back as "0".
			m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty()
				? Long.parseLong(xmlGetAttribute(node, "Exponent"))
				: 0L;
		}

	}
}
