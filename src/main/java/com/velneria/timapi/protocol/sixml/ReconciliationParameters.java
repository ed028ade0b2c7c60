/*
 * Holds one optional ReconciliationMode string and converts it to and from a
 * sixml:ReconciliationParameters element, which carries no text or children, only that attribute
 * when it is set.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * The ReconciliationParameters container describes the method of data transmission
 * between the POS terminal and the payment terminal, using "ReconciliationMode".
 *
 */
public class ReconciliationParameters extends SixmlContainer {

    ////////////////////////////////////////////////////////////////////////////

    /**
     * XML attribute 'ReconciliationMode' Optional.
     * Transmission mode for reconciliation data.
     */
    private String m_ReconciliationMode = null;

    ////////////////////////////////////////////////////////////////////////////

    public ReconciliationParameters() {
    }

    public String getReconciliationMode() {
        return m_ReconciliationMode;
    }

    public void setReconciliationMode(String ReconciliationMode) {
        m_ReconciliationMode = ReconciliationMode;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:ReconciliationParameters");

        // When the mode is null, the element is written bare, with no attributes.
        if (null != m_ReconciliationMode) {
            xmlSetAttribute(ret,"ReconciliationMode",m_ReconciliationMode);
        }

        return ret;
    }

    public ReconciliationParameters(ReconciliationParameters src) {
        super(src);
        // The mode is an immutable String, so sharing the reference is a full copy.
        m_ReconciliationMode = src.m_ReconciliationMode;
    }

    public ReconciliationParameters(XmlNode src) {

        // A missing attribute leaves the mode null, which matches toXmlNode omitting it.
        if (xmlHasAttribute(src, "ReconciliationMode")) {
            m_ReconciliationMode = xmlGetAttribute(src, "ReconciliationMode");
        }
    }
}
