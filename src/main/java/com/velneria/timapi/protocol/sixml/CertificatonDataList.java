/*
 * Wraps an ordered list of CertificatonData entries as a sixml:CertificatonDataList element. It
 * writes one sixml:CertificatonData child per entry and reads every such child back into the list.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CertificatonDataList extends SixmlContainer
{
	private final List<CertificatonData> m_CertificatonData = new ArrayList<CertificatonData>();

	public CertificatonDataList()
	{
	}

	public List<CertificatonData> getCertificatonData()
	{
		// Returns the live list, so callers add or remove entries directly.
		return m_CertificatonData;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:CertificatonDataList");
		for (CertificatonData one : m_CertificatonData)
		{
			xmlAddChild(node, "sixml:CertificatonData", one);
		}
		return node;
	}

	public CertificatonDataList(CertificatonDataList list)
	{
		super(list);
		for (CertificatonData one : list.m_CertificatonData)
		{
			// Each entry is deep-copied through its copy constructor, and null slots stay null at
			// the same position.
			m_CertificatonData.add(one != null ? new CertificatonData(one) : null);
		}
	}

	public CertificatonDataList(XmlNode node)
	{
		for (XmlNode one : xmlGetChildren(node, "sixml:CertificatonData"))
		{
			m_CertificatonData.add(new CertificatonData(one));
		}
	}
}
