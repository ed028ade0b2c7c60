/*
 * Holds a list of allowed app strings and turns it into a sixml:AllowedAppList element with one
 * sixml:AllowedApp child per string. It can also rebuild the list from those children's text, in
 * order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class AllowedAppList extends SixmlContainer
{
	private final List<String> m_AllowedApp;

	public AllowedAppList()
	{
		m_AllowedApp = new ArrayList<String>();
	}

	public List<String> getAllowedApp()
	{
		return m_AllowedApp;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:AllowedAppList");

		for (String element : m_AllowedApp)
		{
			xmlAddChild(node, "sixml:AllowedApp", element);
		}

		return node;
	}

	public AllowedAppList(AllowedAppList source)
	{
		super(source);
		m_AllowedApp = new ArrayList<String>();
		for (String element : source.m_AllowedApp)
		{
			// Strings are immutable, so copying the references gives an independent list.
			m_AllowedApp.add(element);
		}

	}

	public AllowedAppList(XmlNode node)
	{
		m_AllowedApp = new ArrayList<String>();
		for (XmlNode element : xmlGetChildren(node, "sixml:AllowedApp"))
		{
			m_AllowedApp.add(element.getTextContent());
		}

	}
}
