/*
 * Represents the reply to an open-maintenance-window request as five optional attributes and maps
 * it to and from a childless sixml:Response XmlNode. The no-argument constructor presets the
 * "Admin" group and "OpenMaintenanceWindow" function, and the setters fill the other fields.
 * toXmlNode writes only the set fields, and the XmlNode constructor parses them with matching
 * names and time pattern. The nested Factory connects that constructor to SixmlMessageFactories.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * The PMD suppression covers the attribute-name literals duplicated between the parsing and
 * serializing code.
 */
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class Response_OpenMaintenanceWindow extends com.velneria.timapi.protocol.SixmlMessage {
    /**
     * Only this constructor supplies the "Admin" and "OpenMaintenanceWindow" defaults. Copied or
     * parsed instances keep their source's values, which may be null.
     */
    public Response_OpenMaintenanceWindow() {
        super();
        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_ResultCode = null;
        m_TimeStamp = null;
        setFunctionGroup("Admin");
        setFunction("OpenMaintenanceWindow");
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

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public TimeDate getTimeStamp() {
        return m_TimeStamp;
    }

    public void setFunction(String m_Function) {
        this.m_Function = m_Function;
    }

    public void setFunctionGroup(String m_FunctionGroup) {
        this.m_FunctionGroup = m_FunctionGroup;
    }

    /**
     * Passing null removes the attribute from later toXmlNode output, as with each setter here.
     */
    public void setResultCode(Long m_ResultCode) {
        this.m_ResultCode = m_ResultCode;
    }

    public void setSequenceNumber(Long m_SequenceNumber) {
        this.m_SequenceNumber = m_SequenceNumber;
    }

    public void setTimeStamp(TimeDate m_TimeStamp) {
        this.m_TimeStamp = m_TimeStamp;
    }

    /**
     * Always writes the namespace attribute, then each non-null field as an attribute in the order
     * shown. No child elements are produced.
     */
    public XmlNode toXmlNode() {
        XmlNode result = new XmlNode("sixml:Response");
        xmlSetAttribute(result, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            xmlSetAttribute(result, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(result, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(result, "SequenceNumber", m_SequenceNumber.toString());
        }
        if (m_ResultCode != null) {
            xmlSetAttribute(result, "ResultCode", m_ResultCode.toString());
        }
        if (m_TimeStamp != null) {
            // Shares its pattern with the XmlNode constructor's parse; both must change together.
            xmlSetAttribute(result, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        return result;
    }

    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;

    /**
     * The TimeDate is shared with other by reference rather than rebuilt, while the strings and
     * Long values are simply assigned. Null fields in other stay null.
     */
    public Response_OpenMaintenanceWindow(Response_OpenMaintenanceWindow other) {
        super(other);
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        if (other.m_FunctionGroup != null) {
            this.m_FunctionGroup = other.m_FunctionGroup;
        }
        if (other.m_Function != null) {
            this.m_Function = other.m_Function;
        }
        if (other.m_SequenceNumber != null) {
            this.m_SequenceNumber = other.m_SequenceNumber;
        }
        if (other.m_ResultCode != null) {
            this.m_ResultCode = other.m_ResultCode;
        }
        if (other.m_TimeStamp != null) {
            this.m_TimeStamp = other.m_TimeStamp;
        }
    }

    /**
     * Each attribute the node lacks leaves its field null; no "Admin" default is applied here.
     */
    public Response_OpenMaintenanceWindow(XmlNode node) {
        super();
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        if (xmlHasAttribute(node, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            this.m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty SequenceNumber becomes 0, and "15" becomes 15. A value that is not a
            // decimal long makes Long.parseLong throw NumberFormatException and aborts
            // construction.
            this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            this.m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
    }

    /**
     * createMessage just calls the XmlNode constructor, so the parsing rules above apply
     * unchanged.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        public SixmlMessage createMessage(XmlNode node) {
            return(new Response_OpenMaintenanceWindow(node));
        }
    }
}
