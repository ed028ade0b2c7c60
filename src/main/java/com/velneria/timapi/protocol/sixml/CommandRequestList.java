/*
 * Wraps CommandRequest entries as a sixml:CommandRequestList element. It emits one
 * sixml:CommandRequest child per entry in list order and rebuilds the list from every such child.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CommandRequestList extends SixmlContainer
{
	private final List<CommandRequest> m_CommandRequest = new ArrayList<CommandRequest>();

	public CommandRequestList()
	{
	}

	public List<CommandRequest> getCommandRequest()
	{
		// Returns the backing list itself, so changes made through it alter what toXmlNode emits.
		return m_CommandRequest;
	}

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:CommandRequestList");
		for (CommandRequest one : m_CommandRequest)
		{
			xmlAddChild(node, "sixml:CommandRequest", one);
		}
		return node;
	}

	public CommandRequestList(CommandRequestList list)
	{
		super(list);
		for (CommandRequest one : list.m_CommandRequest)
		{
			// Entries are deep-copied, including their nested lists and resources, and null slots
			// are kept as null.
			m_CommandRequest.add(one != null ? new CommandRequest(one) : null);
		}
	}

	public CommandRequestList(XmlNode node)
	{
		for (XmlNode one : xmlGetChildren(node, "sixml:CommandRequest"))
		{
			m_CommandRequest.add(new CommandRequest(one));
		}
	}
}
