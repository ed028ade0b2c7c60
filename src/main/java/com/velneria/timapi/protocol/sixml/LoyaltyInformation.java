/*
 * Holds one loyalty-information record and converts it to and from an XmlNode whose text content
 * carries a byte payload and whose three optional attributes carry the info type, the function
 * type and a byte loyalty number. toXmlNode and the XmlNode constructor mirror each other: byte
 * fields go through ConversionHelper.byteToHexString on the way out and hexStringToByte on the way
 * in, while string attributes pass through unchanged. Attributes that are null are left off the
 * node, and attributes absent from the node stay null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * \brief loyalty information data
 *
 * Provide specific information about a loyalty transaction.
 */
public class LoyaltyInformation
    extends SixmlContainer
{
    /**
     * Starts as an empty array rather than null, so a freshly built object can encode its text
     * content in toXmlNode without ever calling setValue.
     */
    private byte[] m_value = new byte[0];
    private String m_LoyaltyInfoType;
    private String m_LoyaltyFunctionType;
    private byte[] m_LoyaltyNumber;

    /** default ctor */
    public LoyaltyInformation() {
    }
    /** getter for attribute LoyaltyFunctionType */
    public String getLoyaltyFunctionType() {
        return m_LoyaltyFunctionType;
    }
    /** getter for attribute LoyaltyInfoType */
    public String getLoyaltyInfoType() {
        return m_LoyaltyInfoType;
    }
    /** getter for attribute LoyaltyNumber */
    public byte[] getLoyaltyNumber() {
        return m_LoyaltyNumber;
    }
    /** getter for attribute value */
    public byte[] getValue() {
        return m_value;
    }
    /** setter for attribute LoyaltyFunctionType */
    public void setLoyaltyFunctionType(String loyaltyFunctionType) {
        m_LoyaltyFunctionType = loyaltyFunctionType;
    }
    /** setter for attribute LoyaltyInfoType */
    public void setLoyaltyInfoType(String loyaltyInfoType) {
        m_LoyaltyInfoType = loyaltyInfoType;
    }
    /** setter for attribute LoyaltyNumber */
    public void setLoyaltyNumber(byte[] loyaltyNumber) {
        m_LoyaltyNumber = loyaltyNumber;
    }
    /** setter for attribute value */
    public void setValue(byte[] value) {
        m_value = value;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:LoyaltyInformation");
        // The payload is written unconditionally, unlike the attributes below, which are added
        // only when non-null.
        n.setTextContent(ConversionHelper.byteToHexString(m_value));

        if (m_LoyaltyInfoType != null) {
            xmlSetAttribute(n, "LoyaltyInfoType", m_LoyaltyInfoType);
        }
        if (m_LoyaltyFunctionType != null) {
            xmlSetAttribute(n, "LoyaltyFunctionType", m_LoyaltyFunctionType);
        }
        if (m_LoyaltyNumber != null) {
            xmlSetAttribute(
                n, "LoyaltyNumber", ConversionHelper.byteToHexString(m_LoyaltyNumber));
        }
        return n;
    }
    /** copy ctor */
    public LoyaltyInformation(final LoyaltyInformation src) {
        super(src);
        // Byte arrays are assigned by reference, so the copy and the source share the same arrays,
        // and changing an element in one shows in the other.
        m_value = src.m_value;
        m_LoyaltyInfoType = src.m_LoyaltyInfoType;
        m_LoyaltyFunctionType = src.m_LoyaltyFunctionType;
        m_LoyaltyNumber = src.m_LoyaltyNumber;
    }
    /** ctor from XmlNode */
    public LoyaltyInformation(final XmlNode n) {
        // Always overwritten from the node's text content; the optional attributes below keep
        // their null default when the node lacks them.
        m_value = ConversionHelper.hexStringToByte(n.getTextContent());

        if (xmlHasAttribute(n, "LoyaltyInfoType")) {
            m_LoyaltyInfoType = xmlGetAttribute(n, "LoyaltyInfoType");
        }
        if (xmlHasAttribute(n, "LoyaltyFunctionType")) {
            m_LoyaltyFunctionType = xmlGetAttribute(n, "LoyaltyFunctionType");
        }
        if (xmlHasAttribute(n, "LoyaltyNumber")) {
            m_LoyaltyNumber =
                ConversionHelper.hexStringToByte(xmlGetAttribute(n, "LoyaltyNumber"));
        }
    }
}
