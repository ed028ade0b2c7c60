package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Payment terminal's receipt container. Each Receipt container holds one receipt text:
 * - controls the way of printing dependent on receiving time in combination with the
 *   Recipient on TransactionResponse message.
 * - includes optional formatting instructions
 *
 */
public class Receipt extends SixmlContainer {

    ////////////////////////////////////////////////////////////////////////////

    private String m_value = "";

    /** XML attribute 'Recipient' Optional. Defines the recipient of the content (customer or merchant). */
    private String m_Recipient = null;

    ////////////////////////////////////////////////////////////////////////////

    public Receipt() {
    }

    public String getRecipient() {
        return m_Recipient;
    }

    public String getValue() {
        return m_value;
    }

    public void setRecipient(String Recipient) {
        m_Recipient = Recipient;
    }

    public void setValue(String value) {
        m_value = value;
    }

    /**
     * Text content is always written, even when empty. Recipient is written only when set, so an
     * absent attribute stays absent after a parse and a re-serialize.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode ret = new XmlNode("sixml:Receipt");

        ret.setTextContent(m_value);

        if (null != m_Recipient) {
            xmlSetAttribute(ret,"Recipient",m_Recipient);
        }

        return ret;
    }

    /**
     * Both fields are immutable strings, so sharing them with the source still gives an
     * independent copy.
     */
    public Receipt(Receipt src) {
        super(src);
        m_value = src.m_value;
        m_Recipient = src.m_Recipient;
    }

    /**
     * Recipient keeps its null default unless the attribute is present.
     */
    public Receipt(XmlNode src) {

        m_value = src.getTextContent();

        if (xmlHasAttribute(src, "Recipient")) {
            m_Recipient = xmlGetAttribute(src, "Recipient");
        }
    }
}
