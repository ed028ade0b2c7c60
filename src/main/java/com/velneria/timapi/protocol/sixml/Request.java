/*
 * Represents a generic sixml:Request message whose FunctionGroup and Function are not preset. It
 * carries only header attributes: those two strings plus the numeric SequenceNumber and Repeat.
 * toXmlNode always adds the namespace declaration, then each attribute that is non-null. The
 * XmlNode constructor reads back whichever attributes are present and parses the two numbers as
 * longs. The nested Factory lets SixmlMessageFactories build a Request from a parsed node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request extends SixmlMessage {

    ////////////////////////////////////////////////////////////////////////////

    /** XML attribute 'FunctionGroup'. Function group. */
    private String m_FunctionGroup = null;

    /**
     * XML attribute 'Function' Optional. Combined with the function group,
     * this describes the desired functionality
     */
    private String m_Function = null;

    /**
     * XML attribute 'SequenceNumber' Optional.
     * Used to align Requests and Responses.
     */
    private Long m_SequenceNumber = null;

    /**
     * XML attribute 'Repeat' Optional.
     * Consecutive number of a repeated request.
     */
    private Long m_Repeat = null;

    ////////////////////////////////////////////////////////////////////////////

    public Request() {
    }

    /**
     * Overrides the SixmlMessage accessor; the value is null until it is set or parsed, because
     * the default constructor fixes nothing.
     */
    @Override
    public String getFunction() {
        return m_Function;
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public Long getRepeat() {
        return m_Repeat;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setFunction(String Function) {
        m_Function = Function;
    }

    public void setFunctionGroup(String FunctionGroup) {
        m_FunctionGroup = FunctionGroup;
    }

    public void setRepeat(Long Repeat) {
        m_Repeat = Repeat;
    }

    public void setSequenceNumber(Long SequenceNumber) {
        m_SequenceNumber = SequenceNumber;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:Request");

        // Written on every call and before any other attribute, so that the sixml prefix used in
        // the element name is declared.
        xmlSetAttribute(ret,"xmlns:sixml","http://www.worldline.com/");

        if (null != m_FunctionGroup) {
            xmlSetAttribute(ret,"FunctionGroup",m_FunctionGroup);
        }

        if (null != m_Function) {
            xmlSetAttribute(ret,"Function",m_Function);
        }

        // Longs are written in decimal through toString, for example 7 becomes "7", which the
        // XmlNode constructor parses back with Long.parseLong.
        if (null != m_SequenceNumber) {
            xmlSetAttribute(ret,"SequenceNumber",m_SequenceNumber.toString());
        }

        if (null != m_Repeat) {
            xmlSetAttribute(ret,"Repeat",m_Repeat.toString());
        }

        return ret;
    }

    public Request(Request src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_Repeat = src.m_Repeat;
    }

    public Request(XmlNode src) {
        if (xmlHasAttribute(src, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        }

        if (xmlHasAttribute(src, "Function")) {
            m_Function = xmlGetAttribute(src, "Function");
        }

        if (xmlHasAttribute(src, "SequenceNumber")) {
            // An empty attribute maps to 0 rather than null. Non-empty text goes to
            // Long.parseLong, so "12" gives 12 and non-numeric text throws NumberFormatException.
            m_SequenceNumber = xmlGetAttribute(src, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(src, "SequenceNumber"));
        }

        if (xmlHasAttribute(src, "Repeat")) {
            // Repeat follows the same rule as SequenceNumber: empty text becomes 0, and any other
            // text must parse as a long.
            m_Repeat = xmlGetAttribute(src, "Repeat").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(src, "Repeat"));
        }
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        public Factory() {
            super();
        }

        @Override
        public SixmlMessage createMessage(XmlNode src) {
            // Builds the message directly from the node; a parse exception from the constructor
            // propagates to the caller.
            return new Request(src);
        }
    }
}
