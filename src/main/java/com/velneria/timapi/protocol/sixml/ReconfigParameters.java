package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * The ReconfigParameters container describes the method of acquirer parameters
 * transmission between the POS terminal and the payment terminal, using "ReconfigMode"
 * and optionally the acquirer identification.
 *
 */
public class ReconfigParameters extends SixmlContainer {

    ////////////////////////////////////////////////////////////////////////////

    /** XML attribute 'ReconfigMode' Optional. Transmission mode for acquirer parameters. */
    private String m_ReconfigMode = null;

    /** XML attribute 'AcqId' Optional. Acquirer identification. */
    private Long m_AcqId = null;

    ////////////////////////////////////////////////////////////////////////////

    public ReconfigParameters() {
    }

    public Long getAcqId() {
        return m_AcqId;
    }

    public String getReconfigMode() {
        return m_ReconfigMode;
    }

    public void setAcqId(Long AcqId) {
        m_AcqId = AcqId;
    }

    public void setReconfigMode(String ReconfigMode) {
        m_ReconfigMode = ReconfigMode;
    }

    /**
     * Each attribute is written only when non-null. AcqId is written in decimal, so 12 becomes
     * AcqId="12".
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:ReconfigParameters");

        if (null != m_ReconfigMode) {
            xmlSetAttribute(ret,"ReconfigMode",m_ReconfigMode);
        }

        if (null != m_AcqId) {
            xmlSetAttribute(ret,"AcqId",m_AcqId.toString());
        }

        return ret;
    }

    public ReconfigParameters(ReconfigParameters src) {
        super(src);
        m_ReconfigMode = src.m_ReconfigMode;
        m_AcqId = src.m_AcqId;
    }

    public ReconfigParameters(XmlNode src) {

        if (xmlHasAttribute(src, "ReconfigMode")) {
            m_ReconfigMode = xmlGetAttribute(src, "ReconfigMode");
        }

        // An empty AcqId becomes 0, so it is written back as "0". Non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        if (xmlHasAttribute(src, "AcqId")) {
            m_AcqId = xmlGetAttribute(src, "AcqId").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(src, "AcqId"));
        }
    }
}
