/*
 * Configuration-changed notification whose FunctionGroup and Function default to "Status" and
 * "ConfigurationChanged". Two optional nested containers, Features and LogProviders, are read from
 * child elements of the same names by passing each child node to that type's constructor.
 * toXmlNode adds back only the non-null ones. The copy constructor deep-copies both containers, so
 * the copy can be edited without touching the source. The nested Factory creates instances from
 * parsed nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_ConfigurationChanged extends SixmlMessage {

    private String m_FunctionGroup;
    private String m_Function;
    private Features m_Features;
    private LogProviders m_LogProviders;

    public Notification_ConfigurationChanged() {
        m_FunctionGroup = null;
        m_Function = null;
        m_Features = null;
        m_LogProviders = null;
        // Only this constructor applies the defaults. A parsed node missing either attribute
        // leaves that field null, and toXmlNode then omits it.
        setFunctionGroup("Status");
        setFunction("ConfigurationChanged");
    }

    public Notification_ConfigurationChanged(XmlNode xmlNode) {

        m_FunctionGroup = null;
        m_Function = null;
        m_Features = null;
        m_LogProviders = null;
        if (this.xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = this.xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (this.xmlHasAttribute(xmlNode, "Function")) {
            m_Function = this.xmlGetAttribute(xmlNode, "Function");
        }
        // Each nested container parses its own child node. A child that is not present leaves the
        // field null instead of holding an empty container.
        if (this.xmlHasChild(xmlNode, "sixml:Features")) {
            m_Features = new Features(this.xmlGetChild(xmlNode, "sixml:Features"));
        }
        if (this.xmlHasChild(xmlNode, "sixml:LogProviders")) {
            m_LogProviders = new LogProviders(this.xmlGetChild(xmlNode, "sixml:LogProviders"));
        }
    }

    public Notification_ConfigurationChanged(Notification_ConfigurationChanged notification_ConfigurationChanged) {
        super(notification_ConfigurationChanged);
        m_FunctionGroup = null;
        m_Function = null;
        m_Features = null;
        m_LogProviders = null;
        m_FunctionGroup = notification_ConfigurationChanged.m_FunctionGroup;
        m_Function = notification_ConfigurationChanged.m_Function;
        // Features and LogProviders are rebuilt through their copy constructors, because sharing
        // them would let edits on one message show up in the other. Null stays null.
        m_Features = (notification_ConfigurationChanged.m_Features != null ? new Features(notification_ConfigurationChanged.m_Features) : null);
        m_LogProviders = (notification_ConfigurationChanged.m_LogProviders != null ? new LogProviders(notification_ConfigurationChanged.m_LogProviders) : null);
    }

    public Features getFeatures() {
        return m_Features;
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * Returns the stored reference. Changes to it appear in this message's next serialization.
     */
    public LogProviders getLogProviders() {
        return m_LogProviders;
    }

    public void setFeatures(Features features) {
        m_Features = features;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setLogProviders(LogProviders logProviders) {
        m_LogProviders = logProviders;
    }

    public XmlNode toXmlNode() {
        XmlNode xmlNode = new XmlNode("sixml:Notification");
        // Every notification class shown declares the sixml namespace on its root, so each can be
        // serialized on its own.
        this.xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            this.xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            this.xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        // Features is added before LogProviders in every output, whatever order the setters were
        // called in.
        if (m_Features != null) {
            this.xmlAddChild(xmlNode, "sixml:Features", m_Features);
        }
        if (m_LogProviders != null) {
            this.xmlAddChild(xmlNode, "sixml:LogProviders", m_LogProviders);
        }
        return xmlNode;
    }

    /**
     * Delegates to the XmlNode constructor, which parses both containers when their child elements
     * exist.
     */
    public static class Factory implements SixmlMessageFactories.Factory {

        public SixmlMessage createMessage(XmlNode xmlNode) {
            return new Notification_ConfigurationChanged(xmlNode);
        }
    }

}
