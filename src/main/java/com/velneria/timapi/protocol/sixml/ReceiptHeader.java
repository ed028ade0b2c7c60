package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * The ReceiptHeader container holds a header to display at the beginning of a receipt.
 * The optional LineNum defines the line of the header text.
 *
 */
public class ReceiptHeader extends SixmlContainer {

    ////////////////////////////////////////////////////////////////////////////

    private String m_value = "";

    /** XML attribute 'LineNum' Optional. Defines the line, where the value has to be located. */
    private Long m_LineNum = null;

    ////////////////////////////////////////////////////////////////////////////

    public ReceiptHeader() {
    }

    public Long getLineNum() {
        return m_LineNum;
    }

    public String getValue() {
        return m_value;
    }

    public void setLineNum(Long LineNum) {
        m_LineNum = LineNum;
    }

    public void setValue(String value) {
        m_value = value;
    }

    /**
     * LineNum is left out when null. A value of 7 is written as LineNum="7".
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:ReceiptHeader");

        ret.setTextContent(m_value);

        if (null != m_LineNum) {
            xmlSetAttribute(ret,"LineNum",m_LineNum.toString());
        }

        return ret;
    }

    public ReceiptHeader(ReceiptHeader src) {
        super(src);
        m_value = src.m_value;
        m_LineNum = src.m_LineNum;
    }

    public ReceiptHeader(XmlNode src) {

        m_value = src.getTextContent();

        // An empty LineNum attribute becomes 0, so it is written back as "0" rather than empty.
        // Non-numeric text makes Long.parseLong throw NumberFormatException.
        if (xmlHasAttribute(src, "LineNum")) {
            m_LineNum = xmlGetAttribute(src, "LineNum").isEmpty() ? 0L : Long.parseLong(xmlGetAttribute(src, "LineNum"));
        }
    }
}
