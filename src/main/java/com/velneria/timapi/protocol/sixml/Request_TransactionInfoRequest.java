/*
 * Models a Status/TransactionInfoRequest request as three optional header attributes and converts
 * it to and from an XmlNode. The no-argument constructor presets the function group and function.
 * toXmlNode writes each non-null field as an attribute of a sixml:Request element, and the XmlNode
 * constructor reads back whichever attributes are present. The nested Factory lets a message
 * registry build an instance straight from parsed XML.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_TransactionInfoRequest extends SixmlMessage {

  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;

  /**
   * The defaults go through the public setters, so a caller can still overwrite them before
   * serializing.
   */
  public Request_TransactionInfoRequest() {
    setFunctionGroup("Status");
    setFunction("TransactionInfoRequest");
  }

  /**
   * Returns the function of the SIXML message.
   */
  @Override
  public String getFunction() {
    return m_Function;
  }

  /**
   * Returns the function group of the SIXML message.
   */
  @Override
  public String getFunctionGroup() {
    return m_FunctionGroup;
  }

  /**
   * Returns the sequence number of the SIXML message.
   */
  @Override
  public Long getSequenceNumber() {
    return m_SequenceNumber;
  }

  public void setFunction(String p_Function) {
    m_Function = p_Function;
  }

  public void setFunctionGroup(String p_FunctionGroup) {
    m_FunctionGroup = p_FunctionGroup;
  }

  public void setSequenceNumber(Long p_SequenceNumber) {
    m_SequenceNumber = p_SequenceNumber;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:Request");
    // The namespace declaration is written unconditionally, before the optional attributes, so the
    // element carries it even when all three fields are null.
    xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
    if (m_FunctionGroup != null) {
      xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
    }
    if (m_Function != null) {
      xmlSetAttribute(xml, "Function", m_Function);
    }
    if (m_SequenceNumber != null) {
      xmlSetAttribute(xml, "SequenceNumber", m_SequenceNumber.toString());
    }

    return xml;
  }

  /**
   * All three fields hold immutable String or Long values, so copying the references gives a fully
   * independent message.
   */
  public Request_TransactionInfoRequest(Request_TransactionInfoRequest p_that) {
    super(p_that);
    m_FunctionGroup = p_that.m_FunctionGroup;
    m_Function = p_that.m_Function;
    m_SequenceNumber = p_that.m_SequenceNumber;
  }

  /**
   * Fields whose attribute is absent stay null, so this constructor does not apply the
   * Status/TransactionInfoRequest defaults that the no-argument constructor sets.
   */
  public Request_TransactionInfoRequest(XmlNode p_xml) {
    if (xmlHasAttribute(p_xml, "FunctionGroup")) {
      m_FunctionGroup = xmlGetAttribute(p_xml, "FunctionGroup");
    }
    if (xmlHasAttribute(p_xml, "Function")) {
      m_Function = xmlGetAttribute(p_xml, "Function");
    }
    if (xmlHasAttribute(p_xml, "SequenceNumber")) {
      // An empty SequenceNumber attribute becomes 0 rather than null; a non-numeric value such as
      // "abc" makes Long.parseLong throw NumberFormatException.
      m_SequenceNumber = !xmlGetAttribute(p_xml, "SequenceNumber").isEmpty() ?
          Long.parseLong(xmlGetAttribute(p_xml, "SequenceNumber")) : 0;
    }
  }

  /**
   * Factory for Request_TransactionInfoRequest
   */
  public static class Factory implements SixmlMessageFactories.Factory {

    @Override
    public SixmlMessage createMessage(XmlNode p_xml) {
      return new Request_TransactionInfoRequest(p_xml);
    }
  }
}
