/*
 * Language-change notification whose FunctionGroup and Function default to "Status" and
 * "ChangeLanguage". It carries one optional language string as the text of a sixml:Language child
 * element. The XmlNode constructor stores that text as is, without trimming or checking it.
 * toXmlNode writes it back as a text child only when it is non-null. The defaults come only from
 * the no-argument constructor; the nested Factory relies on whatever attributes the parsed node
 * has.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_ChangeLanguage extends SixmlMessage {

    private String m_FunctionGroup;
    private String m_Function;
    private String m_Language;

    public Notification_ChangeLanguage() {
        m_FunctionGroup = null;
        m_Function = null;
        m_Language = null;
        setFunctionGroup("Status");
        setFunction("ChangeLanguage");
    }

    public Notification_ChangeLanguage(XmlNode xmlNode) {

        m_FunctionGroup = null;
        m_Function = null;
        m_Language = null;
        if (this.xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (this.xmlHasAttribute(xmlNode, "Function")) {
            m_Function = this.xmlGetAttribute(xmlNode, "Function");
        }
        if (this.xmlHasChild(xmlNode, "sixml:Language")) {
            // A Language element that is present but empty gives an empty string, not null. That
            // empty string is then written back as an empty Language element rather than being
            // omitted.
            m_Language = this.xmlGetChild(xmlNode, "sixml:Language").getTextContent();
        }

    }

    public Notification_ChangeLanguage(Notification_ChangeLanguage notification_ChangeLanguage) {
        super(notification_ChangeLanguage);
        m_FunctionGroup = null;
        m_Function = null;
        m_Language = null;
        m_FunctionGroup = notification_ChangeLanguage.m_FunctionGroup;
        m_Function = notification_ChangeLanguage.m_Function;
        m_Language = notification_ChangeLanguage.m_Language;
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public String getLanguage() {
        return m_Language;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setLanguage(String language) {
        m_Language = language;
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
        // Here the String overload of xmlAddChild puts the value in as text content, unlike the
        // container-typed children in other notifications.
        if (m_Language != null) {
            this.xmlAddChild(xmlNode, "sixml:Language", m_Language);
        }

        return xmlNode;
    }

    /**
     * Builds the message through the XmlNode constructor, so a node lacking FunctionGroup or
     * Function yields nulls for them.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        public SixmlMessage createMessage(XmlNode xmlNode) {
            return new Notification_ChangeLanguage(xmlNode);
        }
    }
}
