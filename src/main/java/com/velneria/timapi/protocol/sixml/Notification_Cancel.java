/*
 * Cancel notification whose FunctionGroup and Function default to "NonFinTransaction" and
 * "Cancel". It carries two optional flags, RetainCardFlag and SilentFlag, each as a child element
 * whose text is "1" or "0". Each flag therefore has three states: null (child absent), true and
 * false. Parsing maps the child text to a Boolean and toXmlNode maps it back. The copy constructor
 * copies the immutable values after the SixmlMessage copy.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_Cancel extends SixmlMessage {

    private String m_FunctionGroup;
    private String m_Function;
    private Boolean m_RetainCardFlag;
    private Boolean m_SilentFlag;

    public Notification_Cancel() {
        m_FunctionGroup = null;
        m_Function = null;
        m_RetainCardFlag = null;
        m_SilentFlag = null;
        setFunctionGroup("NonFinTransaction");
        setFunction("Cancel");
    }

    public Notification_Cancel(XmlNode xmlNode) {

        m_FunctionGroup = null;
        m_Function = null;
        m_RetainCardFlag = null;
        m_SilentFlag = null;
        if (this.xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (this.xmlHasAttribute(xmlNode, "Function")) {
            m_Function = this.xmlGetAttribute(xmlNode, "Function");
        }
        if (this.xmlHasChild(xmlNode, "sixml:RetainCardFlag")) {
            // Only the exact text "1" gives true. Anything else, such as "true", " 1" with
            // whitespace or empty text, gives false rather than null or an error.
            m_RetainCardFlag = this.xmlGetChild(xmlNode, "sixml:RetainCardFlag").getTextContent().equals("1");
        }
        if (this.xmlHasChild(xmlNode, "sixml:SilentFlag")) {
            // Same rule as RetainCardFlag: a present child with text "0" gives false, and an
            // absent child leaves null.
            m_SilentFlag = this.xmlGetChild(xmlNode, "sixml:SilentFlag").getTextContent().equals("1");
        }
    }

    public Notification_Cancel(Notification_Cancel notification_Cancel) {
        super(notification_Cancel);
        m_FunctionGroup = null;
        m_Function = null;
        m_RetainCardFlag = null;
        m_SilentFlag = null;
        m_FunctionGroup = notification_Cancel.m_FunctionGroup;
        m_Function = notification_Cancel.m_Function;
        m_RetainCardFlag = notification_Cancel.m_RetainCardFlag;
        m_SilentFlag = notification_Cancel.m_SilentFlag;
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public Boolean getRetainCardFlag() {
        return m_RetainCardFlag;
    }

    public Boolean getSilentFlag() {
        return m_SilentFlag;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    /**
     * Passing null drops the RetainCardFlag child from the output instead of writing "0".
     */
    public void setRetainCardFlag(Boolean retainCardFlag) {
        m_RetainCardFlag = retainCardFlag;
    }

    public void setSilentFlag(Boolean silentFlag) {
        m_SilentFlag = silentFlag;
    }

    public XmlNode toXmlNode() {
        XmlNode xmlNode = new XmlNode("sixml:Notification");
        this.xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            this.xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            this.xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        if (m_RetainCardFlag != null) {
            // Writing "1"/"0" mirrors the parse rule, so true and false survive a round trip
            // unchanged. Non-"1" input text, however, comes back as "0".
            this.xmlAddChild(xmlNode, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
        }
        if (m_SilentFlag != null) {
            this.xmlAddChild(xmlNode, "sixml:SilentFlag", m_SilentFlag ? "1" : "0");
        }
        return xmlNode;
    }

    public static class Factory implements SixmlMessageFactories.Factory {

        public SixmlMessage createMessage(XmlNode xmlNode) {
            return new Notification_Cancel(xmlNode);
        }
    }

}
