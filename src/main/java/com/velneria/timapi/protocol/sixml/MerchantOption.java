package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * \brief provide merchant configuration data
 *
 * Provide information about merchant options and parameters.
 */
public class MerchantOption
    extends SixmlContainer
{
    /**
     * Defaults to an empty string so toXmlNode always has text content to set.
     */
    private String m_value = "";
    private String m_MerchantOptionType;

    /** default ctor */
    public MerchantOption() {
    }
    /** getter for attribute MerchantOptionType */
    public String getMerchantOptionType() {
        return m_MerchantOptionType;
    }
    /** getter for attribute value */
    public String getValue() {
        return m_value;
    }
    /** setter for attribute MerchantOptionType */
    public void setMerchantOptionType(String merchantOptionType) {
        m_MerchantOptionType = merchantOptionType;
    }
    /** setter for attribute value */
    public void setValue(String value) {
        m_value = value;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:MerchantOption");
        // The option value is the element's text content; MerchantOptionType is the only
        // attribute.
        n.setTextContent(m_value);

        if (m_MerchantOptionType != null) {
            xmlSetAttribute(n, "MerchantOptionType", m_MerchantOptionType);
        }
        return n;
    }
    /** copy ctor */
    public MerchantOption(final MerchantOption src) {
        super(src);
        m_value = src.m_value;
        m_MerchantOptionType = src.m_MerchantOptionType;
    }
    /** ctor from XmlNode */
    public MerchantOption(final XmlNode n) {
        // Text content is taken as is, with no trimming or conversion.
        m_value = n.getTextContent();

        if (xmlHasAttribute(n, "MerchantOptionType")) {
            // When the attribute is absent the type stays null and is omitted on output.
            m_MerchantOptionType = xmlGetAttribute(n, "MerchantOptionType");
        }
    }
}
