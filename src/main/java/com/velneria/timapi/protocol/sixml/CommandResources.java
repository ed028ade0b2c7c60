/*
 * Carries four optional numeric values named positive, negative, execution and pre resource,
 * mapped to attributes of a sixml:CommandResources element. Each value is written only when
 * non-null and read only when its attribute exists, so null means absent in both directions.
 * toXmlNode adds no children or text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CommandResources extends SixmlContainer
{
  private Long m_PositiveResource;

  private Long m_NegativeResource;

  private Long m_ExecutionResource;

  private Long m_PreResource;

  public CommandResources()
  {
    // Every field starts null, so an unset value produces no attribute.
    m_PositiveResource = null;
    m_NegativeResource = null;
    m_ExecutionResource = null;
    m_PreResource = null;
  }

  public Long getExecutionResource()
  {
    return m_ExecutionResource;
  }

  public Long getNegativeResource()
  {
    return m_NegativeResource;
  }

  public Long getPositiveResource()
  {
    return m_PositiveResource;
  }

  public Long getPreResource()
  {
    return m_PreResource;
  }

  public void setExecutionResource(Long val)
  {
    m_ExecutionResource = val;
  }

  public void setNegativeResource(Long val)
  {
    m_NegativeResource = val;
  }

  public void setPositiveResource(Long val)
  {
    m_PositiveResource = val;
  }

  public void setPreResource(Long val)
  {
    m_PreResource = val;
  }

  @Override
  public XmlNode toXmlNode()
  {
    XmlNode node = new XmlNode("sixml:CommandResources");
    if (m_PositiveResource != null)
      xmlSetAttribute(node, "PositiveResource", m_PositiveResource.toString());
    if (m_NegativeResource != null)
      xmlSetAttribute(node, "NegativeResource", m_NegativeResource.toString());
    if (m_ExecutionResource != null)
      xmlSetAttribute(node, "ExecutionResource", m_ExecutionResource.toString());
    if (m_PreResource != null)
      xmlSetAttribute(node, "PreResource", m_PreResource.toString());
    return node;
  }

  public CommandResources(CommandResources resources)
  {
    super(resources);
    // All four fields are immutable Long values, so copying the references gives an independent
    // copy.
    m_PositiveResource = resources.m_PositiveResource;
    m_NegativeResource = resources.m_NegativeResource;
    m_ExecutionResource = resources.m_ExecutionResource;
    m_PreResource = resources.m_PreResource;
  }

  public CommandResources(XmlNode node)
  {
    if(xmlHasAttribute(node, "PositiveResource")) {
      // An empty attribute yields 0, while a missing one leaves null. For example,
      // PositiveResource="7" gives 7 and PositiveResource="" gives 0. Text that is not a decimal
      // long, such as "7a" or a value beyond Long.MAX_VALUE, makes Long.parseLong throw
      // NumberFormatException and aborts construction.
      m_PositiveResource = !xmlGetAttribute(node, "PositiveResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PositiveResource")) : 0L;
    }
    if(xmlHasAttribute(node, "NegativeResource")) {
      m_NegativeResource = !xmlGetAttribute(node, "NegativeResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "NegativeResource")) : 0L;
    }
    if(xmlHasAttribute(node, "ExecutionResource")) {
      m_ExecutionResource = !xmlGetAttribute(node, "ExecutionResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ExecutionResource")) : 0L;
    }
    if(xmlHasAttribute(node, "PreResource")) {
      m_PreResource = !xmlGetAttribute(node, "PreResource").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PreResource")) : 0L;
    }
  }
}
