/*
 * Holds an ordered list of ResourceParameter entries and maps it to a sixml:ResourceParameterList
 * element, with one sixml:ResourceParameter child per entry in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class ResourceParameterList extends SixmlContainer {

  /**
   * The list is final and returned directly by the getter, so callers fill it by adding to the
   * returned list; there is no setter.
   */
  private final List<ResourceParameter> m_ResourceParameter = new ArrayList<>();

  public ResourceParameterList() {
  }

  public List<ResourceParameter> getResourceParameter() {
    return m_ResourceParameter;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:ResourceParameterList");
    for (ResourceParameter resourceparameter : m_ResourceParameter) {
      xmlAddChild(xml, "sixml:ResourceParameter", resourceparameter);
    }

    return xml;
  }

  public ResourceParameterList(ResourceParameterList p_that) {
    super(p_that);
    for (ResourceParameter resourceparameter : p_that.m_ResourceParameter) {
      // Each entry is copied through ResourceParameter's copy constructor, and null entries stay
      // null, so the copy has the same size and order as the source.
      m_ResourceParameter.add(resourceparameter != null ? new ResourceParameter(resourceparameter) : null);
    }
  }

  public ResourceParameterList(XmlNode p_xml) {
    // Each matching child becomes one entry in document order; with no children the list stays
    // empty rather than null.
    for (XmlNode xmlresourceparameter : xmlGetChildren(p_xml, "sixml:ResourceParameter")) {
      m_ResourceParameter.add(new ResourceParameter(xmlresourceparameter));
    }
  }
}
