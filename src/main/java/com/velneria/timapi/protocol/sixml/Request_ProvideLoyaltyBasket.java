/*
 * Holds a NonFinTransaction/ProvideLoyaltyBasket request whose only payload is one LoyaltyBasket,
 * and maps it to and from a sixml:Request XmlNode. Values come from the presetting no-argument
 * constructor and the setters. toXmlNode writes them, the XmlNode constructor reads them back, and
 * the copy constructor duplicates an instance, including its basket.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ProvideLoyaltyBasket extends SixmlMessage {

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) { return new Request_ProvideLoyaltyBasket(node); }
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Written as a nested child element rather than an attribute. The getter hands out the held
     * object itself, so changes made through it show up in later serialization.
     */
    private LoyaltyBasket m_LoyaltyBasket = null;

    /**
     * Only this constructor presets the group and function; a message parsed from XML keeps them
     * null if the attributes are missing.
     */
    public Request_ProvideLoyaltyBasket() {
        setFunctionGroup("NonFinTransaction");
        setFunction("ProvideLoyaltyBasket");
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public LoyaltyBasket getLoyaltyBasket() {
        return m_LoyaltyBasket;
    }

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setLoyaltyBasket(LoyaltyBasket loyaltyBasket) {
        m_LoyaltyBasket = loyaltyBasket;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    /**
     * Null fields are omitted. The header values go out as attributes first, then the basket is
     * added as the single child, built from the LoyaltyBasket object.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");

        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (this.m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", this.m_FunctionGroup);
        }

        if (this.m_Function != null) {
            xmlSetAttribute(node, "Function", this.m_Function);
        }

        if (this.m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", this.m_SequenceNumber.toString());
        }

        if (this.m_LoyaltyBasket != null) {
            xmlAddChild(node, "sixml:LoyaltyBasket", this.m_LoyaltyBasket);
        }

        return node;
    }

    public Request_ProvideLoyaltyBasket(Request_ProvideLoyaltyBasket source) {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        // Builds a new LoyaltyBasket from the source's instead of sharing the reference, so the
        // copy can be modified without touching the source; a null basket stays null.
        m_LoyaltyBasket = source.m_LoyaltyBasket != null ? new LoyaltyBasket(source.m_LoyaltyBasket) : null;
    }

    public Request_ProvideLoyaltyBasket(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute yields 0, so "" and "0" read the same; non-numeric text throws
            // NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        // The basket subtree is passed to LoyaltyBasket's own node constructor; when the child is
        // absent the field stays null.
        if (xmlHasChild(node, "sixml:LoyaltyBasket")) {
            m_LoyaltyBasket = new LoyaltyBasket(xmlGetChild(node, "sixml:LoyaltyBasket"));
        }
    }
}
