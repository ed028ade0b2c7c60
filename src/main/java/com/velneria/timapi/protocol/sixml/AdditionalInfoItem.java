/*
 * Holds one text item with an optional numeric ItemTextcode attribute and converts it to and from
 * a sixml:AdditionalInfoItem element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AdditionalInfoItem extends SixmlContainer
{
	private String m_value;
	private Long m_ItemTextcode;

	public AdditionalInfoItem()
	{
		m_value = "";
		m_ItemTextcode = null;
	}

	public Long getItemTextcode()
	{
		return m_ItemTextcode;
	}
	public String getValue()
	{
		return m_value;
	}
	public void setItemTextcode(Long ItemTextcode)
	{
		m_ItemTextcode = ItemTextcode;
	}
	public void setValue(String value)
	{
		m_value = value;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalInfoItem");

		node.setTextContent(m_value);
		if (m_ItemTextcode != null)
		{
			// The code is written in decimal, so 42 becomes the attribute "42".
			xmlSetAttribute(node, "ItemTextcode", m_ItemTextcode.toString());
		}

		return node;
	}

	public AdditionalInfoItem(AdditionalInfoItem source)
	{
		super(source);
		m_value = source.m_value;
		m_ItemTextcode = source.m_ItemTextcode;
	}

	public AdditionalInfoItem(XmlNode node)
	{
		m_value = node.getTextContent();
		if (xmlHasAttribute(node, "ItemTextcode"))
		{
			// There are three outcomes: an absent attribute leaves null, an empty one gives 0L,
			// and anything else goes through Long.parseLong, which throws NumberFormatException on
			// non-numeric text. For example, "42" yields 42.
			m_ItemTextcode = (!xmlGetAttribute(node, "ItemTextcode").isEmpty())
				? Long.parseLong(xmlGetAttribute(node, "ItemTextcode"))
				: 0L;
		}

	}
}
