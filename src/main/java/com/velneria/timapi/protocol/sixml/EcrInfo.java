/*
 * Describes one EcrInfo entry as nine optional string attributes, each named after its field, with
 * no element text or children. toXmlNode writes each non-null field as an attribute of
 * sixml:EcrInfo. The XmlNode constructor sets each field whose attribute is present, and the copy
 * constructor copies all nine. No attribute is parsed or checked, so any text read is stored and
 * written back unchanged.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class EcrInfo extends SixmlContainer {

  /**
   * All fields start null, meaning absent. Null is the only value that suppresses an attribute on
   * output; an empty string is written as an empty attribute.
   */
  private String m_EcrInfoType = null;
  private String m_EcrInfoName = null;
  private String m_EcrInfoManufacturerName = null;
  private String m_EcrInfoVers = null;
  private String m_EcrInfoSerialNumber = null;
  private String m_EcrInfoArchitecture = null;
  /**
   * Kept as plain text, with no address parsing or validation in this class.
   */
  private String m_RemoteIp = null;
  private String m_IntegratorSolution = null;
  private String m_EcrInfoConfiguration = null;

  public EcrInfo()
  {
  }
  
  public String getEcrInfoArchitecture() {
    return m_EcrInfoArchitecture;
  }

  public String getEcrInfoConfiguration() {
    return m_EcrInfoConfiguration;
  }

  public String getEcrInfoManufacturerName() {
    return m_EcrInfoManufacturerName;
  }

  public String getEcrInfoName() {
    return m_EcrInfoName;
  }

  public String getEcrInfoSerialNumber() {
    return m_EcrInfoSerialNumber;
  }

  public String getEcrInfoType() {
    return m_EcrInfoType;
  }

  public String getEcrInfoVers() {
    return m_EcrInfoVers;
  }

  public String getIntegratorSolution() {
    return m_IntegratorSolution;
  }

  public String getRemoteIp() {
    return m_RemoteIp;
  }

  public void setEcrInfoArchitecture(String m_EcrInfoArchitecture) {
    this.m_EcrInfoArchitecture = m_EcrInfoArchitecture;
  }

  public void setEcrInfoConfiguration(String m_EcrInfoConfiguration) {
    this.m_EcrInfoConfiguration = m_EcrInfoConfiguration;
  }

  public void setEcrInfoManufacturerName(String m_EcrInfoManufacturerName) {
    this.m_EcrInfoManufacturerName = m_EcrInfoManufacturerName;
  }

  public void setEcrInfoName(String m_EcrInfoName) {
    this.m_EcrInfoName = m_EcrInfoName;
  }

  public void setEcrInfoSerialNumber(String m_EcrInfoSerialNumber) {
    this.m_EcrInfoSerialNumber = m_EcrInfoSerialNumber;
  }

  public void setEcrInfoType(String m_EcrInfoType) {
    this.m_EcrInfoType = m_EcrInfoType;
  }

  public void setEcrInfoVers(String m_EcrInfoVers) {
    this.m_EcrInfoVers = m_EcrInfoVers;
  }

  public void setIntegratorSolution(String m_IntegratorSolution) {
    this.m_IntegratorSolution = m_IntegratorSolution;
  }

  public void setRemoteIp(String m_RemoteIp) {
    this.m_RemoteIp = m_RemoteIp;
  }

  /**
   * SIXML -> XML -> DOM
   */
  @Override
  public XmlNode toXmlNode() {
    // Each attribute has its own independent check. Adding a field therefore needs a matching step
    // here, in the XmlNode constructor and in the copy constructor, or it will be lost on
    // conversion or copy.
    XmlNode node = new XmlNode("sixml:EcrInfo");

    if (m_EcrInfoType != null) {
      xmlSetAttribute(node, "EcrInfoType", m_EcrInfoType);
    }
    if (m_EcrInfoName != null) {
      xmlSetAttribute(node, "EcrInfoName", m_EcrInfoName);
    }
    if (m_EcrInfoManufacturerName != null) {
      xmlSetAttribute(node, "EcrInfoManufacturerName", m_EcrInfoManufacturerName);
    }
    if (m_EcrInfoVers != null) {
      xmlSetAttribute(node, "EcrInfoVers", m_EcrInfoVers);
    }
    if (m_EcrInfoSerialNumber != null) {
      xmlSetAttribute(node, "EcrInfoSerialNumber", m_EcrInfoSerialNumber);
    }
    if (m_EcrInfoArchitecture != null) {
      xmlSetAttribute(node, "EcrInfoArchitecture", m_EcrInfoArchitecture);
    }
    if (m_RemoteIp != null) {
      xmlSetAttribute(node, "RemoteIp", m_RemoteIp);
    }
    if (m_IntegratorSolution != null) {
      xmlSetAttribute(node, "IntegratorSolution", m_IntegratorSolution);
    }
    if (m_EcrInfoConfiguration != null) {
      xmlSetAttribute(node, "EcrInfoConfiguration", m_EcrInfoConfiguration);
    }

    return node;
  }

  public EcrInfo(EcrInfo origin) {
    super(origin);

    // Strings are immutable, so copying the references gives an independent copy; setters called
    // on either object afterwards do not affect the other.
    m_EcrInfoType = origin.m_EcrInfoType;
    m_EcrInfoName = origin.m_EcrInfoName;
    m_EcrInfoManufacturerName = origin.m_EcrInfoManufacturerName;
    m_EcrInfoVers = origin.m_EcrInfoVers;
    m_EcrInfoSerialNumber = origin.m_EcrInfoSerialNumber;
    m_EcrInfoArchitecture = origin.m_EcrInfoArchitecture;
    m_RemoteIp = origin.m_RemoteIp;
    m_IntegratorSolution = origin.m_IntegratorSolution;
    m_EcrInfoConfiguration = origin.m_EcrInfoConfiguration;
  }

  /**
   * Each attribute is read only when xmlHasAttribute reports it, so a field whose attribute is
   * missing keeps its null default and is again left out by toXmlNode.
   */
  public EcrInfo(XmlNode node) {

    if (xmlHasAttribute(node, "EcrInfoType")) {
      m_EcrInfoType = xmlGetAttribute(node, "EcrInfoType");
    }

    if (xmlHasAttribute(node, "EcrInfoName")) {
      m_EcrInfoName = xmlGetAttribute(node, "EcrInfoName");
    }

    if (xmlHasAttribute(node, "EcrInfoManufacturerName")) {
      m_EcrInfoManufacturerName = xmlGetAttribute(node, "EcrInfoManufacturerName");
    }

    if (xmlHasAttribute(node, "EcrInfoVers")) {
      m_EcrInfoVers = xmlGetAttribute(node, "EcrInfoVers");
    }

    if (xmlHasAttribute(node, "EcrInfoSerialNumber")) {
      m_EcrInfoSerialNumber = xmlGetAttribute(node, "EcrInfoSerialNumber");
    }

    if (xmlHasAttribute(node, "EcrInfoArchitecture")) {
      m_EcrInfoArchitecture = xmlGetAttribute(node, "EcrInfoArchitecture");
    }

    if (xmlHasAttribute(node, "RemoteIp")) {
      m_RemoteIp = xmlGetAttribute(node, "RemoteIp");
    }

    if (xmlHasAttribute(node, "IntegratorSolution")) {
      m_IntegratorSolution = xmlGetAttribute(node, "IntegratorSolution");
    }

    if (xmlHasAttribute(node, "EcrInfoConfiguration")) {
      // Every attribute here is text, so an empty value stays "" and round-trips as an empty
      // attribute, whereas the numeric attributes in DisplayLine or Counters turn "" into 0.
      m_EcrInfoConfiguration = xmlGetAttribute(node, "EcrInfoConfiguration");
    }
  }
}
