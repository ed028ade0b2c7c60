/*
 * Holds the reply to a Status/TransactionInfoRequest exchange. Its optional payload is a
 * LastStatusReceipt and an OriginalTransactionResponse alongside the common header attributes. An
 * instance is produced by the no-argument constructor (group and function preset), the copy
 * constructor, or the XmlNode constructor that reads each attribute and child only if present.
 * Setters overwrite fields. toXmlNode emits a sixml:Response element with only the non-null
 * fields, and the nested Factory builds instances from parsed nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_TransactionInfoRequest extends SixmlMessage {
    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    private LastStatusReceipt m_LastStatusReceipt;
    private OriginalTransactionResponse m_OriginalTransactionResponse;

    /**
     * Only the group and function are preset. Header numbers, timestamp and both payload objects
     * stay null, so toXmlNode omits them until they are set.
     */
    public Response_TransactionInfoRequest() {
        setFunctionGroup("Status");
        setFunction("TransactionInfoRequest");
    }

    /**
     * The TimeDate is shared by reference. Both payload objects are rebuilt through their own copy
     * constructors when present and stay null when absent.
     */
    public Response_TransactionInfoRequest(Response_TransactionInfoRequest other) {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        m_LastStatusReceipt = (other.m_LastStatusReceipt != null) ? new LastStatusReceipt(other.m_LastStatusReceipt) : null;
        m_OriginalTransactionResponse = (other.m_OriginalTransactionResponse != null) ? new OriginalTransactionResponse(other.m_OriginalTransactionResponse) : null;
    }

    /**
     * No defaults apply. Missing FunctionGroup or Function attributes leave those fields null
     * rather than "Status"/"TransactionInfoRequest".
     */
    public Response_TransactionInfoRequest(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute maps to 0L, for example ResultCode="" gives 0 and ResultCode="4"
            // gives 4. Non-numeric text makes Long.parseLong throw NumberFormatException and the
            // constructor fails.
            m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L;
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L;
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            // Parsing and toXmlNode formatting share this pattern, so the timestamp keeps its
            // layout across a round trip.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        if (xmlHasChild(node, "sixml:LastStatusReceipt")) {
            m_LastStatusReceipt = new LastStatusReceipt(xmlGetChild(node, "sixml:LastStatusReceipt"));
        }
        // Parsed independently of LastStatusReceipt: either child, both or neither may be present,
        // and each missing one leaves its field null.
        if (xmlHasChild(node, "sixml:OriginalTransactionResponse")) {
            m_OriginalTransactionResponse = new OriginalTransactionResponse(xmlGetChild(node, "sixml:OriginalTransactionResponse"));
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

    public LastStatusReceipt getLastStatusReceipt() {
        return m_LastStatusReceipt;
    }

    public void setLastStatusReceipt(LastStatusReceipt value) {
        m_LastStatusReceipt = value;
    }

    /**
     * Null when the reply had no OriginalTransactionResponse child.
     */
    public OriginalTransactionResponse getOriginalTransactionResponse() {
        return m_OriginalTransactionResponse;
    }

    public void setOriginalTransactionResponse(OriginalTransactionResponse value) {
        m_OriginalTransactionResponse = value;
    }

    /**
     * Attributes and children are written only for non-null fields. A number parsed from an empty
     * attribute is written back as "0".
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Response");
        // The prefix declaration is always added so that the sixml: element names resolve.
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
        // LastStatusReceipt is always written before OriginalTransactionResponse when both are
        // set.
        if (m_LastStatusReceipt != null) {
            xmlAddChild(node, "sixml:LastStatusReceipt", m_LastStatusReceipt);
        }
        if (m_OriginalTransactionResponse != null) {
            xmlAddChild(node, "sixml:OriginalTransactionResponse", m_OriginalTransactionResponse);
        }
        return node;
    }

    /**
     * Builds this reply type from a parsed node via the XmlNode constructor, so absent parts stay
     * null and malformed numbers propagate as exceptions.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Response_TransactionInfoRequest(node);
        }
    }
}
