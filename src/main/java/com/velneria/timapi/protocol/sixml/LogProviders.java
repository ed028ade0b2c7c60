/*
 * Wraps an ordered list of LogProvider entries as a "sixml:LogProviders" element, writing one
 * "sixml:LogProvider" child per entry in list order; reading builds one entry per matching child,
 * and copying deep-copies each entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LogProviders
  extends SixmlContainer
{

  public LogProviders()
  {

  }


  /**
   * Returns the live list, not a copy; callers add or remove providers through it, and toXmlNode
   * writes whatever it holds at call time.
   */
  public List<LogProvider> getLogProvider()
  {
    return m_LogProvider;
  }

  private final List<LogProvider> m_LogProvider = new ArrayList<>();

  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LogProviders");

    for (LogProvider item : m_LogProvider)
    {
      xmlAddChild(node, "sixml:LogProvider", item);
    }

    return node;
  }

  public LogProviders(final LogProviders original)
  {
    super(original);

    // Each entry is copied through the LogProvider copy constructor; null entries stay null, so
    // the copy keeps the original's size and positions.
    for (LogProvider item : original.m_LogProvider)
    {
      m_LogProvider.add(item != null
        ? new LogProvider(item)
        : null);
    }
  }

  public LogProviders(final XmlNode node)
  {
    for (XmlNode item : xmlGetChildren(node, "sixml:LogProvider"))
    {
      m_LogProvider.add(new LogProvider(item));
    }
  }
}
