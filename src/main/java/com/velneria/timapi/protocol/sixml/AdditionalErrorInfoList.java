/*
 * Wraps an ordered list of AdditionalErrorInfo entries as a sixml:AdditionalErrorInfoList element.
 * Each entry is serialized as a child, and every matching child is parsed back in document order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class AdditionalErrorInfoList extends SixmlContainer
{
	private final List<AdditionalErrorInfo> m_AdditionalErrorInfo;

	public AdditionalErrorInfoList()
	{
		m_AdditionalErrorInfo = new ArrayList<AdditionalErrorInfo>();
	}

	/**
	 * Returns the live list, which is how callers add or remove entries; the final field itself is
	 * never replaced.
	 */
	public List<AdditionalErrorInfo> getAdditionalErrorInfo()
	{
		return m_AdditionalErrorInfo;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalErrorInfoList");

		for (AdditionalErrorInfo element : m_AdditionalErrorInfo)
		{
			xmlAddChild(node, "sixml:AdditionalErrorInfo", element);
		}

		return node;
	}

	public AdditionalErrorInfoList(AdditionalErrorInfoList source)
	{
		super(source);
		m_AdditionalErrorInfo = new ArrayList<AdditionalErrorInfo>();
		for (AdditionalErrorInfo element : source.m_AdditionalErrorInfo)
		{
			// Each entry is deep-copied through its copy constructor, and a null entry stays null
			// at the same position.
			m_AdditionalErrorInfo.add((element != null) ? new AdditionalErrorInfo(element) : null);
		}

	}

	public AdditionalErrorInfoList(XmlNode node)
	{
		m_AdditionalErrorInfo = new ArrayList<AdditionalErrorInfo>();
		for (XmlNode element : xmlGetChildren(node, "sixml:AdditionalErrorInfo"))
		{
			m_AdditionalErrorInfo.add(new AdditionalErrorInfo(element));
		}

	}
}
