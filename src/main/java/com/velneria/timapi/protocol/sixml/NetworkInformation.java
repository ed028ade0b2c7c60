/*
 * Carries a terminal's IP address, mask, gateway and DNS server as string attributes of a
 * sixml:NetworkInformation element. The values are stored exactly as text: nothing here parses or
 * validates them as addresses. Parsing from an XmlNode fills only the attributes that exist and
 * leaves the rest null. toXmlNode emits one attribute per non-null field, so the set of attributes
 * after a round trip matches the input. The copy constructor runs the SixmlContainer copy and then
 * duplicates all four values.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class NetworkInformation extends SixmlContainer {

    private String m_TerminalIp;
    private String m_TerminalIpMask;
    private String m_TerminalIpGw;
    private String m_TerminalIpDns;

    public NetworkInformation() {
        m_TerminalIp = null;
        m_TerminalIpMask = null;
        m_TerminalIpGw = null;
        m_TerminalIpDns = null;

    }

    /**
     * A missing attribute leaves its field null, and toXmlNode treats null as "omit". An attribute
     * that is present with empty text is kept as an empty string and is written back as such.
     */
    public NetworkInformation(XmlNode xmlNode) {
        m_TerminalIp = null;
        m_TerminalIpMask = null;
        m_TerminalIpGw = null;
        m_TerminalIpDns = null;
        if (this.xmlHasAttribute(xmlNode, "TerminalIp")) {
            m_TerminalIp = this.xmlGetAttribute(xmlNode, "TerminalIp");
        }
        if (this.xmlHasAttribute(xmlNode, "TerminalIpMask")) {
            m_TerminalIpMask = this.xmlGetAttribute(xmlNode, "TerminalIpMask");
        }
        if (this.xmlHasAttribute(xmlNode, "TerminalIpGw")) {
            m_TerminalIpGw = this.xmlGetAttribute(xmlNode, "TerminalIpGw");
        }
        if (this.xmlHasAttribute(xmlNode, "TerminalIpDns")) {
            m_TerminalIpDns = this.xmlGetAttribute(xmlNode, "TerminalIpDns");
        }
    }

    public NetworkInformation(NetworkInformation networkInformation) {
        super(networkInformation);
        m_TerminalIp = null;
        m_TerminalIpMask = null;
        m_TerminalIpGw = null;
        m_TerminalIpDns = null;
        // The null assignments above are overwritten here. Because Strings are immutable, copying
        // the references is enough to keep the two objects independent.
        m_TerminalIp = networkInformation.m_TerminalIp;
        m_TerminalIpMask = networkInformation.m_TerminalIpMask;
        m_TerminalIpGw = networkInformation.m_TerminalIpGw;
        m_TerminalIpDns = networkInformation.m_TerminalIpDns;
    }

    public String getTerminalIp() {
        return m_TerminalIp;
    }

    public String getTerminalIpDns() {
        return m_TerminalIpDns;
    }

    public String getTerminalIpGw() {
        return m_TerminalIpGw;
    }

    public String getTerminalIpMask() {
        return m_TerminalIpMask;
    }

    public void setTerminalIp(String terminalIp) {
        m_TerminalIp = terminalIp;
    }

    public void setTerminalIpDns(String terminalIpDns) {
        m_TerminalIpDns = terminalIpDns;
    }

    public void setTerminalIpGw(String terminalIpGw) {
        m_TerminalIpGw = terminalIpGw;
    }

    public void setTerminalIpMask(String terminalIpMask) {
        m_TerminalIpMask = terminalIpMask;
    }

    /**
     * Clearing a field through its setter removes that attribute from the next output. For
     * example, after setTerminalIpGw(null) the element carries only the other three attributes,
     * provided they are non-null.
     */
    public XmlNode toXmlNode() {
        XmlNode xmlNode = new XmlNode("sixml:NetworkInformation");
        if (m_TerminalIp != null) {
            this.xmlSetAttribute(xmlNode, "TerminalIp", m_TerminalIp);
        }
        if (m_TerminalIpMask != null) {
            this.xmlSetAttribute(xmlNode, "TerminalIpMask", m_TerminalIpMask);
        }
        if (m_TerminalIpGw != null) {
            this.xmlSetAttribute(xmlNode, "TerminalIpGw", m_TerminalIpGw);
        }
        if (m_TerminalIpDns != null) {
            this.xmlSetAttribute(xmlNode, "TerminalIpDns", m_TerminalIpDns);
        }
        return xmlNode;
    }

}
