/*
 * Represents a FinTransaction/Unload request: three header attributes plus an optional amount,
 * transaction data, merchant option list and language, serialized to and from a sixml:Request
 * element. toXmlNode writes non-null header fields as attributes and non-null payload fields as
 * child elements in a fixed order. The XmlNode constructor reads the same names back and leaves
 * absent ones null. The copy constructor deep-copies the nested containers through their own copy
 * constructors, and the nested Factory builds instances from parsed XML.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Unload extends SixmlMessage {

  private String m_FunctionGroup = null;
  private String m_Function = null;
  private Long m_SequenceNumber = null;
  /**
   * The payload fields from here down are emitted as child elements, unlike the three header
   * fields above, which become attributes.
   */
  private Amount m_Amount = null;
  private TransactionData m_TransactionData = null;
  private MerchantOptionList m_MerchantOptionList = null;
  private String m_Language = null;

  public Request_Unload() {
    setFunctionGroup("FinTransaction");
    setFunction("Unload");
  }

  public Amount getAmount() {
    return m_Amount;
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

  public String getLanguage() {
    return m_Language;
  }

  public MerchantOptionList getMerchantOptionList() {
    return m_MerchantOptionList;
  }

  /**
   * Returns the sequence number of the SIXML message.
   */
  @Override
  public Long getSequenceNumber() {
    return m_SequenceNumber;
  }

  public TransactionData getTransactionData() {
    return m_TransactionData;
  }

  public void setAmount(Amount p_Amount) {
    m_Amount = p_Amount;
  }

  public void setFunction(String p_Function) {
    m_Function = p_Function;
  }

  public void setFunctionGroup(String p_FunctionGroup) {
    m_FunctionGroup = p_FunctionGroup;
  }

  public void setLanguage(String p_Language) {
    m_Language = p_Language;
  }

  public void setMerchantOptionList(MerchantOptionList p_MerchantOptionList) {
    m_MerchantOptionList = p_MerchantOptionList;
  }

  public void setSequenceNumber(Long p_SequenceNumber) {
    m_SequenceNumber = p_SequenceNumber;
  }

  public void setTransactionData(TransactionData p_TransactionData) {
    m_TransactionData = p_TransactionData;
  }

  @Override
  public XmlNode toXmlNode() {

    XmlNode xml = new XmlNode("sixml:Request");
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
    // Children are appended in the order Amount, TransactionData, MerchantOptionList, Language, so
    // reordering these blocks changes the element order in the output.
    if (m_Amount != null) {
      xmlAddChild(xml, "sixml:Amount", m_Amount);
    }
    if (m_TransactionData != null) {
      xmlAddChild(xml, "sixml:TransactionData", m_TransactionData);
    }
    if (m_MerchantOptionList != null) {
      xmlAddChild(xml, "sixml:MerchantOptionList", m_MerchantOptionList);
    }
    if (m_Language != null) {
      // Language is passed as a plain string rather than a container; the XML constructor reads it
      // back as the child element's text content.
      xmlAddChild(xml, "sixml:Language", m_Language);
    }

    return xml;
  }

  public Request_Unload(Request_Unload p_that) {
    super(p_that);
    m_FunctionGroup = p_that.m_FunctionGroup;
    m_Function = p_that.m_Function;
    m_SequenceNumber = p_that.m_SequenceNumber;
    // Nested containers are copied through their own copy constructors, so changing the copy's
    // Amount, TransactionData or MerchantOptionList leaves the source untouched. The strings and
    // the Long are shared because they are immutable.
    m_Amount = p_that.m_Amount != null ? new Amount(p_that.m_Amount) : null;
    m_TransactionData = p_that.m_TransactionData != null ? new TransactionData(p_that.m_TransactionData) : null;
    m_MerchantOptionList = p_that.m_MerchantOptionList != null ? new MerchantOptionList(p_that.m_MerchantOptionList) : null;
    m_Language = p_that.m_Language;
  }

  /**
   * Unlike the no-argument constructor, this one sets no defaults: a message without FunctionGroup
   * or Function attributes keeps those fields null.
   */
  public Request_Unload(XmlNode p_xml) {
    if (xmlHasAttribute(p_xml, "FunctionGroup")) {
      m_FunctionGroup = xmlGetAttribute(p_xml, "FunctionGroup");
    }
    if (xmlHasAttribute(p_xml, "Function")) {
      m_Function = xmlGetAttribute(p_xml, "Function");
    }
    if (xmlHasAttribute(p_xml, "SequenceNumber")) {
      // An empty SequenceNumber attribute yields 0, the same as an explicit "0"; non-numeric text
      // makes Long.parseLong throw.
      m_SequenceNumber = !xmlGetAttribute(p_xml, "SequenceNumber").isEmpty() ?
          Long.parseLong(xmlGetAttribute(p_xml, "SequenceNumber")) : 0;
    }
    // Each nested child is handed to that type's own XmlNode constructor, which parses the child's
    // attributes and children in turn.
    if (xmlHasChild(p_xml, "sixml:Amount")) {
      m_Amount = new Amount(xmlGetChild(p_xml, "sixml:Amount"));
    }
    if (xmlHasChild(p_xml, "sixml:TransactionData")) {
      m_TransactionData = new TransactionData(xmlGetChild(p_xml, "sixml:TransactionData"));
    }
    if (xmlHasChild(p_xml, "sixml:MerchantOptionList")) {
      m_MerchantOptionList = new MerchantOptionList(xmlGetChild(p_xml, "sixml:MerchantOptionList"));
    }
    if (xmlHasChild(p_xml, "sixml:Language")) {
      m_Language = xmlGetChild(p_xml, "sixml:Language").getTextContent();
    }
  }

  /**
   * Factory for Request_Unload
   */
  public static class Factory implements SixmlMessageFactories.Factory {

    @Override
    public SixmlMessage createMessage(XmlNode p_xml) {
      return new Request_Unload(p_xml);
    }
  }
}
