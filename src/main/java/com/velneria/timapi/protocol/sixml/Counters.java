/*
 * Holds a SIXML counters element: three optional attributes and an ordered list of Counter
 * children, converted to and from XmlNode. The XmlNode constructor reads the attributes and wraps
 * each sixml:Counter child in a Counter. toXmlNode writes back only the non-null attributes and
 * then the children in list order. The copy constructor rebuilds each Counter through its own copy
 * constructor, so the copy's list can change without touching the origin's.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Counters extends SixmlContainer {

  private String m_CounterType = null;
  private Long m_ActSeqCounter = null;
  private Long m_PeriodSeqCounter = null;
  
  /**
   * getCounter returns this list itself and there is no setter, so callers fill or edit it in
   * place; its order is the output order.
   */
  private final List<Counter> m_Counter = new ArrayList<>();

  public Counters()
  {
  }
  
  public Long getActSeqCounter() {
    return m_ActSeqCounter;
  }

  public List<Counter> getCounter() {
    return m_Counter;
  }

  public String getCounterType() {
    return m_CounterType;
  }

  public Long getPeriodSeqCounter() {
    return m_PeriodSeqCounter;
  }

  public void setActSeqCounter(Long m_ActSeqCounter) {
    this.m_ActSeqCounter = m_ActSeqCounter;
  }

  public void setCounterType(String m_CounterType) {
    this.m_CounterType = m_CounterType;
  }

  public void setPeriodSeqCounter(Long m_PeriodSeqCounter) {
    this.m_PeriodSeqCounter = m_PeriodSeqCounter;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode node = new XmlNode("sixml:Counters");

    // A null field emits no attribute, so a field that was never set stays absent after a parse
    // and rebuild.
    if (m_CounterType != null) {
      xmlSetAttribute(node, "CounterType", m_CounterType);
    }
    if (m_ActSeqCounter != null) {
      xmlSetAttribute(node, "ActSeqCounter", m_ActSeqCounter.toString());
    }
    if (m_PeriodSeqCounter != null) {
      xmlSetAttribute(node, "PeriodSeqCounter", m_PeriodSeqCounter.toString());
    }
    for (Counter b : m_Counter) {
      xmlAddChild(node, "sixml:Counter", b);
    }

    return node;
  }

  public Counters(Counters origin) {
    super(origin);
    m_CounterType = origin.m_CounterType;
    m_ActSeqCounter = origin.m_ActSeqCounter;
    m_PeriodSeqCounter = origin.m_PeriodSeqCounter;
    for (Counter b : origin.m_Counter) {
      m_Counter.add(b != null ? new Counter(b) : null);
    }
  }

  public Counters(XmlNode node) {

    if (xmlHasAttribute(node, "CounterType")) {  
      m_CounterType = xmlGetAttribute(node, "CounterType");
    }

    if (xmlHasAttribute(node, "ActSeqCounter")) {
      // An empty attribute becomes 0L, and other text goes through Long.parseLong, which throws
      // NumberFormatException if the text is not numeric. For example, "" gives 0 and is written
      // back as "0", while "42" gives 42.
      m_ActSeqCounter = xmlGetAttribute(node, "ActSeqCounter").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "ActSeqCounter"));
    }

    if (xmlHasAttribute(node, "PeriodSeqCounter")) {
      m_PeriodSeqCounter = xmlGetAttribute(node, "PeriodSeqCounter").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "PeriodSeqCounter"));
    }

    for (XmlNode nodeB : xmlGetChildren(node, "sixml:Counter")) {
      m_Counter.add(new Counter(nodeB));
    }
  }
}
