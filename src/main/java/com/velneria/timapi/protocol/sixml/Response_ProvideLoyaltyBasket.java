/*
 * Models the terminal's reply to a loyalty-basket request as an XML message. The message is a
 * Response element whose header attributes (function group, function, sequence number, result
 * code, timestamp) and optional LoyaltyBasket child are read by the XmlNode constructor and
 * written back by toXmlNode. The no-argument constructor presets the group and function names for
 * an outgoing reply. The copy constructor duplicates another instance, and the nested Factory
 * builds instances from parsed nodes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_ProvideLoyaltyBasket extends SixmlMessage {
    private String m_FunctionGroup;
    private String m_Function;
    /**
     * Sequence number and result code are boxed so that null can mean the attribute is absent;
     * toXmlNode then leaves the attribute out instead of writing a number.
     */
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    /**
     * Optional single child; while null, no LoyaltyBasket element is written.
     */
    private LoyaltyBasket m_LoyaltyBasket;

    @Override
    public String getFunction() {
        return this.m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return this.m_FunctionGroup;
    }

    public LoyaltyBasket getLoyaltyBasket() {
        return this.m_LoyaltyBasket;
    }

    @Override
    public Long getResultCode() {
        return this.m_ResultCode;
    }

    @Override
    public Long getSequenceNumber() {
        return this.m_SequenceNumber;
    }

    public TimeDate getTimeStamp() {
        return this.m_TimeStamp;
    }

    public void setFunction(String value) {
        this.m_Function = value;
    }

    public void setFunctionGroup(String value) {
        this.m_FunctionGroup = value;
    }

    public void setLoyaltyBasket(LoyaltyBasket value) {
        this.m_LoyaltyBasket = value;
    }

    public void setResultCode(Long value) {
        this.m_ResultCode = value;
    }

    public void setSequenceNumber(Long value) {
        this.m_SequenceNumber = value;
    }

    public void setTimeStamp(TimeDate value) {
        this.m_TimeStamp = value;
    }

    @Override
    public XmlNode toXmlNode() {
        // Each attribute is written only when its field is non-null. A message from the
        // no-argument constructor therefore carries just FunctionGroup and Function until the
        // other setters are called.
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (this.m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);
        }
        if (this.m_Function != null) {
            xmlSetAttribute(node, "Function", this.m_Function);
        }
        if (this.m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", this.m_SequenceNumber.toString());
        }
        if (this.m_ResultCode != null) {
            xmlSetAttribute(node, "ResultCode", this.m_ResultCode.toString());
        }
        if (this.m_TimeStamp != null) {
            // This is the same pattern the XmlNode constructor parses with, so a timestamp keeps
            // its text form through a write and read.
            xmlSetAttribute(node, "TimeStamp", this.m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (this.m_LoyaltyBasket != null) {
            xmlAddChild(node, "sixml:LoyaltyBasket", this.m_LoyaltyBasket);
        }
        return node;
    }

    public Response_ProvideLoyaltyBasket() {
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        this.m_LoyaltyBasket = null;
        // Both names are set only here. The XmlNode constructor does not preset them, so a parsed
        // response keeps whatever the node carried, including null when an attribute is missing.
        setFunctionGroup("NonFinTransaction");
        setFunction("ProvideLoyaltyBasket");
    }

    /**
     * Adapts the XmlNode constructor to the SixmlMessageFactories.Factory interface, so a caller
     * holding only the interface can turn a parsed node into this response type.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Response_ProvideLoyaltyBasket(node);
        }
    }

    public Response_ProvideLoyaltyBasket(Response_ProvideLoyaltyBasket src) {
        super(src);
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        this.m_LoyaltyBasket = null;
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
        this.m_ResultCode = src.m_ResultCode;
        this.m_TimeStamp = src.m_TimeStamp;
        // Strings, numbers and the timestamp are assigned as the same references. The basket is
        // rebuilt through its own copy constructor, so changes to the copy's basket do not reach
        // the source.
        this.m_LoyaltyBasket = src.m_LoyaltyBasket != null ? new LoyaltyBasket(src.m_LoyaltyBasket) : null;
    }

    public Response_ProvideLoyaltyBasket(XmlNode node) {
        this.m_FunctionGroup = null;
        this.m_Function = null;
        this.m_SequenceNumber = null;
        this.m_ResultCode = null;
        this.m_TimeStamp = null;
        this.m_LoyaltyBasket = null;
        // Only attributes and children present in the node are taken; any absent one leaves its
        // field null.
        if (xmlHasAttribute(node, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            this.m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            String valueStr = xmlGetAttribute(node, "SequenceNumber");
            // An attribute that is present but empty becomes 0. For example, SequenceNumber="42"
            // gives 42L and SequenceNumber="" gives 0L. Non-numeric text makes Long.parseLong
            // throw NumberFormatException out of the constructor.
            this.m_SequenceNumber = (valueStr.isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber")));
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            String valueStr2 = xmlGetAttribute(node, "ResultCode");
            this.m_ResultCode = (valueStr2.isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode")));
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            // Parsed with the same pattern toXmlNode formats with.
            this.m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        if (xmlHasChild(node, "sixml:LoyaltyBasket")) {
            // The child node is handed to LoyaltyBasket's own XmlNode constructor, which reads the
            // basket's contents.
            this.m_LoyaltyBasket = new LoyaltyBasket(xmlGetChild(node, "sixml:LoyaltyBasket"));
        }
    }
}
