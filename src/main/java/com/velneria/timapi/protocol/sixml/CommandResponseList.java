/*
 * Wraps CommandResponse entries as a sixml:CommandResponseList element, with one
 * sixml:CommandResponse child per entry in list order. When parsing, it rebuilds the list from
 * every such child.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CommandResponseList extends SixmlContainer
{
  private final List<CommandResponse> m_CommandResponse = new ArrayList<CommandResponse>();

  public CommandResponseList()
  {
  }

  public List<CommandResponse> getCommandResponse()
  {
    // The live list is returned, so callers fill it before calling toXmlNode.
    return m_CommandResponse;
  }

  @Override
  public XmlNode toXmlNode()
  {
    XmlNode node = new XmlNode("sixml:CommandResponseList");
    for (CommandResponse one : m_CommandResponse)
    {
      xmlAddChild(node, "sixml:CommandResponse", one);
    }
    return node;
  }

  public CommandResponseList(CommandResponseList list)
  {
    super(list);
    for (CommandResponse one : list.m_CommandResponse)
    {
      // Each non-null entry gets its own CommandResponse copy, and null entries are kept as null.
      m_CommandResponse.add(one != null ? new CommandResponse(one) : null);
    }
  }

  public CommandResponseList(XmlNode node)
  {
    for (XmlNode one : xmlGetChildren(node, "sixml:CommandResponse"))
    {
      m_CommandResponse.add(new CommandResponse(one));
    }
  }
}
