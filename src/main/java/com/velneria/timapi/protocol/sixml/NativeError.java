/*
 * Holds an error code, message and source that travel as attributes of a sixml:NativeError
 * element. The XmlNode constructor reads each attribute only when it is present, so absent ones
 * stay null. toXmlNode writes back only the non-null fields, which means an absent attribute stays
 * absent after a parse and re-serialize. The copy constructor first lets SixmlContainer copy its
 * own part and then takes over the three field values.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class NativeError extends SixmlContainer {

    private Long m_ErrorCode;
    private String m_ErrorMessage;
    private String m_ErrorSource;

    public NativeError() {
        m_ErrorCode = null;
        m_ErrorMessage = null;
        m_ErrorSource = null;

    }

    public NativeError(XmlNode xmlNode) {
        m_ErrorCode = null;
        m_ErrorMessage = null;
        m_ErrorSource = null;
        if (this.xmlHasAttribute(xmlNode, "ErrorCode")) {
            // An empty ErrorCode attribute becomes 0 rather than null, so it is written back as
            // "0" and not as empty text. A non-numeric value such as "12a" makes Long.parseLong
            // throw NumberFormatException out of this constructor.
            m_ErrorCode = (this.xmlGetAttribute(xmlNode, "ErrorCode").isEmpty() ? 0L
                    : Long.parseLong(this.xmlGetAttribute(xmlNode, "ErrorCode")));
        }
        if (this.xmlHasAttribute(xmlNode, "ErrorMessage")) {
            m_ErrorMessage = this.xmlGetAttribute(xmlNode, "ErrorMessage");
        }
        if (this.xmlHasAttribute(xmlNode, "ErrorSource")) {
            m_ErrorSource = this.xmlGetAttribute(xmlNode, "ErrorSource");
        }
    }

    public NativeError(NativeError nativeError) {
        super(nativeError);
        m_ErrorCode = null;
        m_ErrorMessage = null;
        m_ErrorSource = null;
        // Long and String are immutable, so sharing the references gives an independent copy; a
        // later setter call on either object does not affect the other.
        m_ErrorCode = nativeError.m_ErrorCode;
        m_ErrorMessage = nativeError.m_ErrorMessage;
        m_ErrorSource = nativeError.m_ErrorSource;
    }

    public Long getErrorCode() {
        return m_ErrorCode;
    }

    public String getErrorMessage() {
        return m_ErrorMessage;
    }

    public String getErrorSource() {
        return m_ErrorSource;
    }

    public void setErrorCode(Long errorCode) {
        m_ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        m_ErrorMessage = errorMessage;
    }

    public void setErrorSource(String errorSource) {
        m_ErrorSource = errorSource;
    }

    /**
     * A default-constructed instance has every field null and serializes to a bare
     * sixml:NativeError element with no attributes.
     */
    public XmlNode toXmlNode() {
        XmlNode xmlNode = new XmlNode("sixml:NativeError");
        if (m_ErrorCode != null) {
            this.xmlSetAttribute(xmlNode, "ErrorCode", m_ErrorCode.toString());
        }
        if (m_ErrorMessage != null) {
            this.xmlSetAttribute(xmlNode, "ErrorMessage", m_ErrorMessage);
        }
        if (m_ErrorSource != null) {
            this.xmlSetAttribute(xmlNode, "ErrorSource", m_ErrorSource);
        }
        return xmlNode;
    }
}
