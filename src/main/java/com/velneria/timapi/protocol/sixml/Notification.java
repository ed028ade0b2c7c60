/*
 * Generic notification that reads and builds a sixml:Notification element with FunctionGroup,
 * Function and ResultCode attributes. Unlike the specialised notification classes here, its
 * no-argument constructor leaves FunctionGroup and Function null, so the caller must set them for
 * the element to name a function. The nested Factory lets SixmlMessageFactories build an instance
 * from a parsed node through the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification extends SixmlMessage {

    private String m_FunctionGroup;
    private String m_Function;
    private Long m_ResultCode;

    public Notification() {
        m_FunctionGroup = null;
        m_Function = null;
        m_ResultCode = null;

    }

    public Notification(XmlNode xmlNode) {
        m_FunctionGroup = null;
        m_Function = null;
        m_ResultCode = null;
        if (this.xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (this.xmlHasAttribute(xmlNode, "Function")) {
            m_Function = this.xmlGetAttribute(xmlNode, "Function");
        }
        if (this.xmlHasAttribute(xmlNode, "ResultCode")) {
            // An empty ResultCode yields 0, not null, and is written back as "0". Non-numeric text
            // makes Long.parseLong throw NumberFormatException.
            m_ResultCode = (this.xmlGetAttribute(xmlNode, "ResultCode").isEmpty() ? 0L
                    : Long.parseLong(this.xmlGetAttribute(xmlNode, "ResultCode")));
        }
    }

    public Notification(Notification notification) {
        super(notification);
        m_FunctionGroup = null;
        m_Function = null;
        m_ResultCode = null;
        m_FunctionGroup = notification.m_FunctionGroup;
        m_Function = notification.m_Function;
        m_ResultCode = notification.m_ResultCode;
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setResultCode(Long resultCode) {
        m_ResultCode = resultCode;
    }

    public XmlNode toXmlNode() {
        XmlNode xmlNode = new XmlNode("sixml:Notification");
        // The sixml namespace declaration is set on every output, whatever the fields hold, so the
        // prefixed root name resolves when this node is emitted as a standalone message.
        this.xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            this.xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            this.xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        if (m_ResultCode != null) {
            this.xmlSetAttribute(xmlNode, "ResultCode", m_ResultCode.toString());
        }
        return xmlNode;
    }

    /**
     * Each call builds a fresh Notification from the node. Attributes missing from the node give
     * null getters, not defaults.
     */
    public static class Factory implements SixmlMessageFactories.Factory  {

        public SixmlMessage createMessage(XmlNode xmlNode) {
            return new Notification(xmlNode);
        }
    }

}
