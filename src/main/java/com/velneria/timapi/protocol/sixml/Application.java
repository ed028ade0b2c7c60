/*
 * Holds the Aid and ApplicationLabel attributes of a sixml:Application element, which has no text
 * content to read or write. The XmlNode constructor reads each attribute only if it is present.
 * toXmlNode writes back only the non-null ones, so an attribute absent on input stays absent on
 * output, while an empty one is kept as an empty string.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Application extends SixmlContainer {

    private String m_Aid;
    private String m_ApplicationLabel;

    /**
     * Both fields are copied by reference from src. This gives an independent copy, since Strings
     * are immutable.
     */
    public Application(Application src) {
        super(src);

        m_Aid = null;
        m_ApplicationLabel = null;

        m_Aid = src.m_Aid;
        m_ApplicationLabel = src.m_ApplicationLabel;
    }

    public Application(XmlNode src) {

        m_Aid = null;
        m_ApplicationLabel = null;

        if (xmlHasAttribute(src, "Aid"))
            m_Aid = xmlGetAttribute(src, "Aid");

        if (xmlHasAttribute(src, "ApplicationLabel"))
            m_ApplicationLabel = xmlGetAttribute(src, "ApplicationLabel");

    }

    public Application() {

        m_Aid = null;
        m_ApplicationLabel = null;
    }

    public String getAid() {

        return m_Aid;
    }

    public String getApplicationLabel() {

        return m_ApplicationLabel;
    }

    public void setAid(String value) {

        m_Aid = value;
    }

    public void setApplicationLabel(String value) {

        m_ApplicationLabel = value;
    }

    /**
     * The new element gets attributes only. With both fields null, it is an empty
     * sixml:Application element.
     */
    public XmlNode toXmlNode() {

        XmlNode result = new XmlNode("sixml:Application");

        if (m_Aid != null)
            xmlSetAttribute(result, "Aid", m_Aid);

        if (m_ApplicationLabel != null)
            xmlSetAttribute(result, "ApplicationLabel", m_ApplicationLabel);

        return result;
    }
}
