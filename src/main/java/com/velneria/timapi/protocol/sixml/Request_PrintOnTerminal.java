/*
 * Holds a Dialog/PrintOnTerminal request that carries ticket text, and maps it to and from a
 * sixml:Request XmlNode. The no-argument constructor presets the group and function names, and
 * setters fill in the rest. toXmlNode writes the element, the XmlNode constructor reads the same
 * shape back, and the copy constructor duplicates an instance.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PrintOnTerminal extends SixmlMessage {

    /**
     * Lets code that holds only a received node get this message through the shared factory
     * interface, by delegating to the XmlNode constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) { return new Request_PrintOnTerminal(node); }
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private String m_TicketData = null;

    /**
     * Only this constructor presets FunctionGroup and Function; a message built from XML leaves
     * them null when the attributes are absent.
     */
    public Request_PrintOnTerminal() {
        setFunctionGroup("Dialog");
        setFunction("PrintOnTerminal");
    }

    public String getFunction() {
        return m_Function;
    }

    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public String getTicketData() {
        return m_TicketData;
    }

    public void setFunction(String function) {
        m_Function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    public void setTicketData(String ticketData) {
        m_TicketData = ticketData;
    }

    /**
     * Null fields are left out, so a null SequenceNumber writes no attribute while 0 is written as
     * "0". The three header values become attributes and the ticket text becomes a child element.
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

        if (this.m_TicketData != null) {
            xmlAddChild(node, "sixml:TicketData", this.m_TicketData);
        }

        return node;
    }

    /**
     * All four fields hold immutable String or Long values, so sharing the source's references is
     * enough for an independent copy.
     */
    public Request_PrintOnTerminal(Request_PrintOnTerminal source) {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_TicketData = source.m_TicketData;
    }

    public Request_PrintOnTerminal(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // An empty attribute becomes 0 instead of an error: "" gives 0 and "42" gives 42. Any
            // other non-numeric text makes Long.parseLong throw NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
        }
        if (xmlHasChild(node, "sixml:TicketData")) {
            m_TicketData = xmlGetChild(node, "sixml:TicketData").getTextContent();
        }
    }
}
