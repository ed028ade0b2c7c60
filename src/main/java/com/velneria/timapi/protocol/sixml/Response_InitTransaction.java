/*
 * Holds the reply to an InitTransaction request and converts it between an XmlNode tree and typed
 * fields. An instance is created empty with its function group and function preset, copied from
 * another instance, or read from a parsed node, and toXmlNode writes it back as a sixml:Response
 * element. A null field means the matching attribute or child is absent: the node constructor
 * leaves it null and toXmlNode skips it. The nested Factory lets generic code build this type from
 * a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_InitTransaction extends SixmlMessage {
    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    private CardData m_CardData;
    private String m_Reason;

    /**
     * Presets only the two identifying values; sequence number, result code, timestamp, card data
     * and reason stay null until set.
     */
    public Response_InitTransaction() {
        setFunctionGroup("NonFinTransaction");
        setFunction("InitTransaction");
    }

    /**
     * Strings and Long values are immutable and the TimeDate reference is shared as is, while
     * CardData goes through its own copy constructor so the two messages do not hold the same
     * CardData object.
     */
    public Response_InitTransaction(Response_InitTransaction other) {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        m_CardData = (other.m_CardData != null) ? new CardData(other.m_CardData) : null;
        m_Reason = other.m_Reason;
    }

    public Response_InitTransaction(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // A present but empty attribute becomes 0 while an absent one stays null:
            // SequenceNumber="" gives 0L, which toXmlNode writes back as "0"; SequenceNumber="17"
            // gives 17L; non-numeric text makes Long.parseLong throw NumberFormatException.
            m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L;
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L;
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            // The pattern matches the one toXmlNode passes to format, so a timestamp read here is
            // written back in the same layout.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        if (xmlHasChild(node, "sixml:CardData")) {
            m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
        }
        if (xmlHasChild(node, "sixml:Reason")) {
            m_Reason = xmlGetChild(node, "sixml:Reason").getTextContent();
        }
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public TimeDate getTimeStamp() {
        return m_TimeStamp;
    }

    public void setTimeStamp(TimeDate value) {
        m_TimeStamp = value;
    }

    public CardData getCardData() {
        return m_CardData;
    }

    public void setCardData(CardData value) {
        m_CardData = value;
    }

    public String getReason() {
        return m_Reason;
    }

    public void setReason(String value) {
        m_Reason = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // The namespace declaration goes on first; a message from the no-argument constructor
        // serializes to just that plus FunctionGroup and Function.
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", String.valueOf(m_SequenceNumber));
        }
        if (m_ResultCode != null) {
            xmlSetAttribute(node, "ResultCode", String.valueOf(m_ResultCode));
        }
        if (m_TimeStamp != null) {
            xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_CardData != null) {
            xmlAddChild(node, "sixml:CardData", m_CardData);
        }
        if (m_Reason != null) {
            xmlAddChild(node, "sixml:Reason", m_Reason);
        }
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Response_InitTransaction(node);
        }
    }
}
