/*
 * Holds one receipt item's text along with two optional string attributes, and converts it to and
 * from an XmlNode named sixml:ReceiptItem. toXmlNode writes the text as element content and adds
 * each attribute only when its field is non-null. The XmlNode constructor reads the text back and
 * copies each attribute only if it is present, so an unset attribute stays null across a
 * write-and-parse round trip.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * The ReceiptItem container holds the actual content of the payment terminal's
 * receipt container.
 *
 */
public class ReceiptItem extends SixmlContainer {

    ////////////////////////////////////////////////////////////////////////////

    private String m_value = "";

    /** XML attribute 'ReceiptItemType' Optional. The data format of this receipt item. */
    private String m_ReceiptItemType = null;

    /** XML attribute 'Recipient' Optional. Defines the recipient of the content (customer or merchant). */
    private String m_Recipient = null;

    ////////////////////////////////////////////////////////////////////////////

    public ReceiptItem() {
    }

    public String getReceiptItemType() {
        return m_ReceiptItemType;
    }

    public String getRecipient() {
        return m_Recipient;
    }

    public String getValue() {
        return m_value;
    }

    public void setReceiptItemType(String ReceiptItemType) {
        m_ReceiptItemType = ReceiptItemType;
    }

    public void setRecipient(String Recipient) {
        m_Recipient = Recipient;
    }

    public void setValue(String value) {
        m_value = value;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:ReceiptItem");

        ret.setTextContent(m_value);

        // Null means not set, so the attribute is left out entirely rather than written with an
        // empty value.
        if (null != m_ReceiptItemType) {
            xmlSetAttribute(ret,"ReceiptItemType",m_ReceiptItemType);
        }

        if (null != m_Recipient) {
            xmlSetAttribute(ret,"Recipient",m_Recipient);
        }

        return ret;
    }

    /**
     * All three fields are immutable Strings, so copying the references gives an independent copy.
     */
    public ReceiptItem(ReceiptItem src) {
        super(src);
        m_value = src.m_value;
        m_ReceiptItemType = src.m_ReceiptItemType;
        m_Recipient = src.m_Recipient;
    }

    public ReceiptItem(XmlNode src) {

        // Replaces the empty-string default with the element's text.
        m_value = src.getTextContent();

        if (xmlHasAttribute(src, "ReceiptItemType")) {
            m_ReceiptItemType = xmlGetAttribute(src, "ReceiptItemType");
        }

        if (xmlHasAttribute(src, "Recipient")) {
            m_Recipient = xmlGetAttribute(src, "Recipient");
        }
    }
}
