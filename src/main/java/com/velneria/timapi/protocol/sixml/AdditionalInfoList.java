/*
 * Keeps an ordered list of AdditionalInfoItem entries and maps it to a sixml:AdditionalInfoList
 * element whose children are the serialized items. The XmlNode constructor reads every
 * sixml:AdditionalInfoItem child back in order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class AdditionalInfoList extends SixmlContainer
{
	private final List<AdditionalInfoItem> m_AdditionalInfoItem;

	public AdditionalInfoList()
	{
		m_AdditionalInfoItem = new ArrayList<AdditionalInfoItem>();
	}

	/**
	 * Callers fill the list through this live reference, since no setter or add method exists
	 * here.
	 */
	public List<AdditionalInfoItem> getAdditionalInfoItem()
	{
		return m_AdditionalInfoItem;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AdditionalInfoList");

		for (AdditionalInfoItem element : m_AdditionalInfoItem)
		{
			xmlAddChild(node, "sixml:AdditionalInfoItem", element);
		}

		return node;
	}

	public AdditionalInfoList(AdditionalInfoList source)
	{
		super(source);
		m_AdditionalInfoItem = new ArrayList<AdditionalInfoItem>();
		for (AdditionalInfoItem element : source.m_AdditionalInfoItem)
		{
			// Each entry is deep-copied, and a null entry is carried over as null rather than
			// dropped.
			m_AdditionalInfoItem.add((element != null) ? new AdditionalInfoItem(element) : null);
		}

	}

	public AdditionalInfoList(XmlNode node)
	{
		m_AdditionalInfoItem = new ArrayList<AdditionalInfoItem>();
		for (XmlNode element : xmlGetChildren(node, "sixml:AdditionalInfoItem"))
		{
			m_AdditionalInfoItem.add(new AdditionalInfoItem(element));
		}

	}
}
