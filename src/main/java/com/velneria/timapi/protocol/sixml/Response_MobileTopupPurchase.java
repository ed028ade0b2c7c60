/*
 * Represents the reply to a mobile top-up purchase as a set of nullable fields and converts it to
 * and from an XmlNode tree. The no-argument constructor presets the function group and function
 * names, and the setters fill in the rest. toXmlNode writes each non-null field as an attribute or
 * child of a sixml:Response element. The XmlNode constructor reads the same attribute names, child
 * names and time pattern back into the fields. The nested Factory exposes that constructor through
 * the SixmlMessageFactories.Factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * The same attribute-name literals, such as "SequenceNumber", appear in both the reading and the
 * writing code, and this PMD suppression allows that repetition.
 */
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class Response_MobileTopupPurchase extends com.velneria.timapi.protocol.SixmlMessage {
    /**
     * Only this constructor presets FunctionGroup to "FinTransaction" and Function to
     * "MobileTopupPurchase". The copy and XmlNode constructors take those values from their
     * source, so they can stay null there.
     */
    public Response_MobileTopupPurchase() {
        super();
        m_FunctionGroup = null;
        m_Function = null;
        m_SequenceNumber = null;
        m_ResultCode = null;
        m_TimeStamp = null;
        m_MobileTopupData = null;
        m_PrintData = null;
        setFunctionGroup("FinTransaction");
        setFunction("MobileTopupPurchase");
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public MobileTopupData getMobileTopupData() {
        return m_MobileTopupData;
    }

    public PrintData getPrintData() {
        return m_PrintData;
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

    /**
     * Passing null to any setter here removes that attribute or child from later toXmlNode output.
     */
    public void setFunction(String m_Function) {
        this.m_Function = m_Function;
    }

    public void setFunctionGroup(String m_FunctionGroup) {
        this.m_FunctionGroup = m_FunctionGroup;
    }

    public void setMobileTopupData(MobileTopupData m_MobileTopupData) {
        this.m_MobileTopupData = m_MobileTopupData;
    }

    public void setPrintData(PrintData m_PrintData) {
        this.m_PrintData = m_PrintData;
    }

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
     * Builds a new sixml:Response element each call. The namespace attribute is always written,
     * while every other field is written only when non-null, in the order shown, with
     * MobileTopupData and PrintData added as child elements.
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
            // Uses the same pattern string the XmlNode constructor parses; changing one without
            // the other stops written timestamps from being read back.
            xmlSetAttribute(result, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_MobileTopupData != null) {
            xmlAddChild(result, "sixml:MobileTopupData", m_MobileTopupData);
        }
        if (m_PrintData != null) {
            xmlAddChild(result, "sixml:PrintData", m_PrintData);
        }
        return result;
    }

    /**
     * The fields use boxed or object types so that null can mean "absent", and each maps to one
     * attribute or child of the same name.
     */
    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    private MobileTopupData m_MobileTopupData;
    private PrintData m_PrintData;

    /**
     * The strings, Long values and TimeDate are shared with other by reference. MobileTopupData
     * and PrintData are rebuilt through their own copy constructors, so this instance holds
     * separate objects for them. Fields that are null in other stay null.
     */
    public Response_MobileTopupPurchase(Response_MobileTopupPurchase other) {
        super(other);
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        this.m_MobileTopupData = null;
        this.m_PrintData = null;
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
        if (other.m_MobileTopupData != null) {
            this.m_MobileTopupData = new MobileTopupData(other.m_MobileTopupData);
        }
        if (other.m_PrintData != null) {
            this.m_PrintData = new PrintData(other.m_PrintData);
        }
    }

    /**
     * An attribute or child that the node lacks leaves the matching field null; no defaults are
     * applied.
     */
    public Response_MobileTopupPurchase(XmlNode node) {
        super();
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        this.m_MobileTopupData = null;
        this.m_PrintData = null;
        if (xmlHasAttribute(node, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            this.m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute becomes 0 rather than null, e.g. SequenceNumber="" gives 0 and
            // "42" gives 42. Text that is not a decimal long makes Long.parseLong throw
            // NumberFormatException, and the whole construction fails.
            this.m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            this.m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        if (xmlHasChild(node, "sixml:MobileTopupData")) {
            this.m_MobileTopupData = new MobileTopupData(xmlGetChild(node, "sixml:MobileTopupData"));
        }
        if (xmlHasChild(node, "sixml:PrintData")) {
            this.m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
        }
    }

    /**
     * createMessage only delegates to the XmlNode constructor, so every parsing rule above applies
     * to messages built this way.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        public SixmlMessage createMessage(XmlNode node) {
            return(new Response_MobileTopupPurchase(node));
        }
    }
}
