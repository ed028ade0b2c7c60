/*
 * Models the response to a NonFinTransaction/BalanceInquiry request and converts it to and from an
 * XmlNode. An instance is built empty with its function header preset, copied from another
 * instance, or parsed from a received node. toXmlNode writes it back under a sixml:Response
 * element. Header values travel as attributes. AmountSaldo, CardData, PrintData and
 * TransactionInformation travel as nested child structures, and Disclaimer travels as a child
 * whose text is kept as a plain String. Every field is optional and null when absent. Factory
 * exposes the node constructor through SixmlMessageFactories.Factory.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_BalanceInquiry extends SixmlMessage {
    /**
     * A null header field stands for an absent attribute and is skipped on output.
     */
    private String m_FunctionGroup;
    private String m_Function;
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    private AmountSaldo m_AmountSaldo;
    private CardData m_CardData;
    /**
     * Disclaimer is stored as plain text rather than as a nested structure: it is read from the
     * child's text content and written back as a child carrying that string.
     */
    private String m_Disclaimer;
    private PrintData m_PrintData;
    private TransactionInformation m_TransactionInformation;

    /**
     * Presets only the NonFinTransaction/BalanceInquiry header; all other fields start null and
     * are left out of the XML until set.
     */
    public Response_BalanceInquiry() {
        setFunctionGroup("NonFinTransaction");
        setFunction("BalanceInquiry");
    }

    /**
     * The Disclaimer string and the TimeDate are assigned by reference, like the header values.
     * The nested structures are rebuilt through their own copy constructors when non-null.
     */
    public Response_BalanceInquiry(Response_BalanceInquiry other) {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        m_TimeStamp = other.m_TimeStamp;
        m_AmountSaldo = (other.m_AmountSaldo != null) ? new AmountSaldo(other.m_AmountSaldo) : null;
        m_CardData = (other.m_CardData != null) ? new CardData(other.m_CardData) : null;
        m_Disclaimer = other.m_Disclaimer;
        m_PrintData = (other.m_PrintData != null) ? new PrintData(other.m_PrintData) : null;
        m_TransactionInformation = (other.m_TransactionInformation != null) ? new TransactionInformation(other.m_TransactionInformation) : null;
    }

    /**
     * Nothing is preset here, so a node missing FunctionGroup or Function yields null for those
     * fields.
     */
    public Response_BalanceInquiry(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute gives 0 instead of null, and it is written back as "0". Text that
            // Long.parseLong rejects throws NumberFormatException.
            m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L;
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L;
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            // Expects the same pattern toXmlNode uses, so a parsed timestamp is written back in
            // the same form.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        // Each present child is handed to its type's node constructor; each absent one leaves the
        // field null.
        if (xmlHasChild(node, "sixml:AmountSaldo")) {
            m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
        }
        if (xmlHasChild(node, "sixml:CardData")) {
            m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
        }
        if (xmlHasChild(node, "sixml:Disclaimer")) {
            // Only the element's text content is kept.
            m_Disclaimer = xmlGetChild(node, "sixml:Disclaimer").getTextContent();
        }
        if (xmlHasChild(node, "sixml:PrintData")) {
            m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
        }
        if (xmlHasChild(node, "sixml:TransactionInformation")) {
            m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
        }
    }

    /**
     * Overrides SixmlMessage, so code working with the base type can read these header values.
     */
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

    public AmountSaldo getAmountSaldo() {
        return m_AmountSaldo;
    }

    public void setAmountSaldo(AmountSaldo value) {
        m_AmountSaldo = value;
    }

    public CardData getCardData() {
        return m_CardData;
    }

    public void setCardData(CardData value) {
        m_CardData = value;
    }

    public String getDisclaimer() {
        return m_Disclaimer;
    }

    public void setDisclaimer(String value) {
        m_Disclaimer = value;
    }

    public PrintData getPrintData() {
        return m_PrintData;
    }

    public void setPrintData(PrintData value) {
        m_PrintData = value;
    }

    public TransactionInformation getTransactionInformation() {
        return m_TransactionInformation;
    }

    public void setTransactionInformation(TransactionInformation value) {
        m_TransactionInformation = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // The root element is always sixml:Response, and the namespace declaration is written on
        // every call.
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        // Null fields produce nothing, so an unset field leaves no empty attribute or element
        // behind.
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
        if (m_AmountSaldo != null) {
            xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
        }
        if (m_CardData != null) {
            xmlAddChild(node, "sixml:CardData", m_CardData);
        }
        // Only null is skipped here; an empty Disclaimer string still produces a child element.
        if (m_Disclaimer != null) {
            xmlAddChild(node, "sixml:Disclaimer", m_Disclaimer);
        }
        if (m_PrintData != null) {
            xmlAddChild(node, "sixml:PrintData", m_PrintData);
        }
        if (m_TransactionInformation != null) {
            xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
        }
        return node;
    }

    /**
     * Parses a new Response_BalanceInquiry from each node it receives.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Response_BalanceInquiry(node);
        }
    }
}
