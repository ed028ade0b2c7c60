/*
 * Models the generic sixml:Response message: function group, function, sequence number, result
 * code, timestamp and repeat count, all carried as attributes on one element. toXmlNode writes
 * each non-null field and formats the timestamp with the pattern yyyyMMdd'T'HHmmssZ. The XmlNode
 * constructor parses that same pattern back, so the two must stay in step. Unlike the request
 * classes, the no-argument constructor presets nothing, and the nested Factory creates instances
 * from parsed XML.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response extends SixmlMessage {

  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;
  private Long m_ResultCode = null;
  private TimeDate m_TimeStamp = null;
  private Long m_Repeat = null;

  /**
   * No function group or function is preset, so callers must set both if the element is to carry
   * them.
   */
  public Response() {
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

  public Long getRepeat() {
    return m_Repeat;
  }

  /**
   * Returns the result code of the SIXML message.
   */
  @Override
  public Long getResultCode() {
    return m_ResultCode;
  }

  /**
   * Returns the sequence number of the SIXML message.
   */
  @Override
  public Long getSequenceNumber() {
    return m_SequenceNumber;
  }

  public TimeDate getTimeStamp() {
    return m_TimeStamp;
  }

  public void setFunction(String p_Function) {
    m_Function = p_Function;
  }

  public void setFunctionGroup(String p_FunctionGroup) {
    m_FunctionGroup = p_FunctionGroup;
  }

  public void setRepeat(Long p_Repeat) {
    m_Repeat = p_Repeat;
  }

  public void setResultCode(Long p_ResultCode) {
    m_ResultCode = p_ResultCode;
  }

  public void setSequenceNumber(Long p_SequenceNumber) {
    m_SequenceNumber = p_SequenceNumber;
  }

  public void setTimeStamp(TimeDate p_TimeStamp) {
    m_TimeStamp = p_TimeStamp;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:Response");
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
    if (m_ResultCode != null) {
      xmlSetAttribute(xml, "ResultCode", m_ResultCode.toString());
    }
    if (m_TimeStamp != null) {
      // This pattern must match the one in the XmlNode constructor. For example, a time of
      // 14:05:09 is written as the date digits, then T140509, then the zone offset such as +0100.
      xmlSetAttribute(xml, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
    }
    if (m_Repeat != null) {
      xmlSetAttribute(xml, "Repeat", m_Repeat.toString());
    }

    return xml;
  }

  public Response(Response p_that) {
    super(p_that);
    m_FunctionGroup = p_that.m_FunctionGroup;
    m_Function = p_that.m_Function;
    m_SequenceNumber = p_that.m_SequenceNumber;
    m_ResultCode = p_that.m_ResultCode;
    // The timestamp reference is shared with the source rather than copied, so both responses
    // point to the same TimeDate object.
    m_TimeStamp = p_that.m_TimeStamp;
    m_Repeat = p_that.m_Repeat;
  }

  public Response(XmlNode p_xml) {
    if (xmlHasAttribute(p_xml, "FunctionGroup")) {
      m_FunctionGroup = xmlGetAttribute(p_xml, "FunctionGroup");
    }
    if (xmlHasAttribute(p_xml, "Function")) {
      m_Function = xmlGetAttribute(p_xml, "Function");
    }
    if (xmlHasAttribute(p_xml, "SequenceNumber")) {
      m_SequenceNumber = !xmlGetAttribute(p_xml, "SequenceNumber").isEmpty() ?
          Long.parseLong(xmlGetAttribute(p_xml, "SequenceNumber")) : 0;
    }
    if (xmlHasAttribute(p_xml, "ResultCode")) {
      // An empty ResultCode attribute becomes 0, the same value as an explicit "0", so the two
      // cannot be told apart after parsing.
      m_ResultCode = !xmlGetAttribute(p_xml, "ResultCode").isEmpty() ?
          Long.parseLong(xmlGetAttribute(p_xml, "ResultCode")) : 0;
    }
    if (xmlHasAttribute(p_xml, "TimeStamp")) {
      // Parsing uses the same pattern that toXmlNode writes with, so a timestamp produced by this
      // class is read with a matching layout.
      m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(p_xml, "TimeStamp"));
    }
    if (xmlHasAttribute(p_xml, "Repeat")) {
      // Repeat follows the same rule: present but empty gives 0, absent leaves null, and
      // non-numeric text makes Long.parseLong throw.
      m_Repeat = !xmlGetAttribute(p_xml, "Repeat").isEmpty() ?
          Long.parseLong(xmlGetAttribute(p_xml, "Repeat")) : 0;
    }
  }

  /**
   * Factory for Response
   */
  public static class Factory implements SixmlMessageFactories.Factory {

    @Override
    public SixmlMessage createMessage(XmlNode p_xml) {
      return new Response(p_xml);
    }
  }
}
