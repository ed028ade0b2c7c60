/*
 * Holds one log provider's settings and trace window and converts them to and from a
 * "sixml:LogProvider" XML element. The type travels as an attribute, while the URL, certificate
 * fingerprint, trace log setup and the two trace times travel as child elements. toXmlNode writes
 * only the fields that are not null, and the XmlNode constructor fills only the parts present in
 * the element, leaving the others null. Both directions use one date pattern for the trace times,
 * so the writer and the reader must be changed together.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class LogProvider
  extends SixmlContainer
{

  public LogProvider()
  {

  }


  public String getLogProviderCertificateFingerprint()
  {
    return m_LogProviderCertificateFingerprint;
  }


  public String getLogProviderType()
  {
    return m_LogProviderType;
  }


  public String getLogProviderUrl()
  {
    return m_LogProviderUrl;
  }


  public TimeDate getTraceEnd()
  {
    return m_TraceEnd;
  }


  public String getTraceLogActSetup()
  {
    return m_TraceLogActSetup;
  }


  public TimeDate getTraceStart()
  {
    return m_TraceStart;
  }


  public void setLogProviderCertificateFingerprint(String value)
  {
    m_LogProviderCertificateFingerprint = value;
  }


  public void setLogProviderType(String value)
  {
    m_LogProviderType = value;
  }


  public void setLogProviderUrl(String value)
  {
    m_LogProviderUrl = value;
  }


  public void setTraceEnd(final TimeDate value)
  {
    m_TraceEnd = value;
  }


  public void setTraceLogActSetup(String value)
  {
    m_TraceLogActSetup = value;
  }


  public void setTraceStart(final TimeDate value)
  {
    m_TraceStart = value;
  }

  private String m_LogProviderCertificateFingerprint;

  private String m_LogProviderType;

  private String m_LogProviderUrl;

  private TimeDate m_TraceEnd;

  private String m_TraceLogActSetup;

  private TimeDate m_TraceStart;

  /**
   * Children are added in a fixed order (URL, fingerprint, trace setup, start, end), whatever
   * order the setters were called in; a freshly constructed instance yields a bare element with no
   * attribute and no children.
   */
  @Override public XmlNode toXmlNode()
  {
    final XmlNode node = new XmlNode("sixml:LogProvider");

    if (m_LogProviderType != null)
    {
      xmlSetAttribute(node, "LogProviderType", m_LogProviderType);
    }

    if (m_LogProviderUrl != null)
    {
      xmlAddChild(node, "sixml:LogProviderUrl", m_LogProviderUrl);
    }

    if (m_LogProviderCertificateFingerprint != null)
    {
      xmlAddChild(
        node,
        "sixml:LogProviderCertificateFingerprint",
        m_LogProviderCertificateFingerprint);
    }

    if (m_TraceLogActSetup != null)
    {
      xmlAddChild(node, "sixml:TraceLogActSetup", m_TraceLogActSetup);
    }

    // This pattern must stay identical to the one the XmlNode constructor passes to TimeDate, so
    // that text written here is read back with the same layout.
    if (m_TraceStart != null)
    {
      xmlAddChild(
        node,
        "sixml:TraceStart",
        m_TraceStart.format("yyyyMMdd'T'HHmmssZ"));
    }

    if (m_TraceEnd != null)
    {
      xmlAddChild(
        node,
        "sixml:TraceEnd",
        m_TraceEnd.format("yyyyMMdd'T'HHmmssZ"));
    }
    return node;
  }

  /**
   * Copies field by field; the TimeDate references are assigned, not duplicated, so the copy and
   * the original point at the same trace start and trace end objects.
   */
  public LogProvider(final LogProvider original)
  {
    super(original);
    m_LogProviderType = original.m_LogProviderType;
    m_LogProviderUrl = original.m_LogProviderUrl;
    m_LogProviderCertificateFingerprint = original.m_LogProviderCertificateFingerprint;
    m_TraceLogActSetup = original.m_TraceLogActSetup;
    m_TraceStart = original.m_TraceStart;
    m_TraceEnd = original.m_TraceEnd;
  }

  /**
   * Each field is set only if its attribute or child exists; anything missing stays null, and
   * toXmlNode will then leave it out again.
   */
  public LogProvider(final XmlNode node)
  {
    if (xmlHasAttribute(node, "LogProviderType"))
    {
      m_LogProviderType = xmlGetAttribute(node, "LogProviderType");
    }

    if (xmlHasChild(node, "sixml:LogProviderUrl"))
    {
      m_LogProviderUrl = xmlGetChild(node, "sixml:LogProviderUrl")
        .getTextContent();
    }

    if (xmlHasChild(node, "sixml:LogProviderCertificateFingerprint"))
    {
      m_LogProviderCertificateFingerprint = xmlGetChild(
        node,
        "sixml:LogProviderCertificateFingerprint").getTextContent();
    }

    if (xmlHasChild(node, "sixml:TraceLogActSetup"))
    {
      m_TraceLogActSetup = xmlGetChild(node, "sixml:TraceLogActSetup")
        .getTextContent();
    }

    // The child's text goes to TimeDate unchanged, parsed with the same pattern that toXmlNode
    // formats with.
    if (xmlHasChild(node, "sixml:TraceStart"))
    {
      m_TraceStart = new TimeDate(
        "yyyyMMdd'T'HHmmssZ",
        xmlGetChild(node, "sixml:TraceStart").getTextContent());
    }

    if (xmlHasChild(node, "sixml:TraceEnd"))
    {
      m_TraceEnd = new TimeDate(
        "yyyyMMdd'T'HHmmssZ",
        xmlGetChild(node, "sixml:TraceEnd").getTextContent());
    }
  }
}
