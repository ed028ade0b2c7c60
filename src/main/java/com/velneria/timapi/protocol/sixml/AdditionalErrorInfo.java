/*
 * Carries one error detail as XML: the text becomes the element content and
 * AdditionalErrorInfoType an optional attribute. toXmlNode writes it and the XmlNode constructor
 * reads it back.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Tag for more detailed error information. An error can have several error infos with different information about the error.
 */
public class AdditionalErrorInfo extends SixmlContainer
{
	private String m_value;
	private String m_AdditionalErrorInfoType;

	public AdditionalErrorInfo()
	{
		// Starts as an empty string rather than null, so toXmlNode always has text to set.
		m_value = "";
		m_AdditionalErrorInfoType = null;
	}

	public String getAdditionalErrorInfoType()
	{
		return m_AdditionalErrorInfoType;
	}
	public String getValue()
	{
		return m_value;
	}
	public void setAdditionalErrorInfoType(String AdditionalErrorInfoType)
	{
		m_AdditionalErrorInfoType = AdditionalErrorInfoType;
	}
	public void setValue(String value)
	{
		m_value = value;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalErrorInfo");

		node.setTextContent(m_value);
		if (m_AdditionalErrorInfoType != null)
		{
			xmlSetAttribute(node, "AdditionalErrorInfoType", m_AdditionalErrorInfoType);
		}

		return node;
	}

	public AdditionalErrorInfo(AdditionalErrorInfo source)
	{
		super(source);
		m_value = source.m_value;
		m_AdditionalErrorInfoType = source.m_AdditionalErrorInfoType;
	}

	public AdditionalErrorInfo(XmlNode node)
	{
		m_value = node.getTextContent();
		// An absent attribute leaves the type null, so toXmlNode omits it again. An empty
		// attribute is kept as the empty string and is written back.
		if (xmlHasAttribute(node, "AdditionalErrorInfoType"))
		{
			m_AdditionalErrorInfoType = xmlGetAttribute(node, "AdditionalErrorInfoType");
		}

	}
}
