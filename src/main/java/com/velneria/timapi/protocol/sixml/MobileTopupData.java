/*
 * Carries the details of a mobile top-up as four optional XML attributes: a card expiry date and
 * three strings for brand name, serial number and refill code. toXmlNode writes each non-null
 * field as an attribute, and the XmlNode constructor reads each one back only when present, so
 * unset fields stay null in both directions. The expiry date is the only converted field: it is
 * formatted with the pattern MMyy on output and parsed with the same pattern on input, which keeps
 * the two directions matched.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * \brief mobile topup data
 *
 * Provide data about a mobile topup transaction.
 */
public class MobileTopupData
    extends SixmlContainer
{
    /**
     * The MMyy pattern used when writing and reading this attribute names only month and year.
     */
    private TimeDate m_CardExpiryDate = null;
    private String m_BrandName = null;
    private String m_MobileTopupSerialNumber = null;
    private String m_MobileTopupRefillCode = null;

    /** default ctor */
    public MobileTopupData() {
    }
    /** getter for attribute BrandName */
    public String getBrandName() {
        return m_BrandName;
    }
    /** getter for attribute CardExpiryDate */
    public TimeDate getCardExpiryDate() {
        return m_CardExpiryDate;
    }
    /** getter for attribute MobileTopupRefillCode */
    public String getMobileTopupRefillCode() {
        return m_MobileTopupRefillCode;
    }
    /** getter for attribute MobileTopupSerialNumber */
    public String getMobileTopupSerialNumber() {
        return m_MobileTopupSerialNumber;
    }
    /** setter for attribute BrandName */
    public void setBrandName(String brandName) {
        m_BrandName = brandName;
    }
    /** setter for attribute CardExpiryDate */
    public void setCardExpiryDate(TimeDate cardExpiryDate) {
        m_CardExpiryDate = cardExpiryDate;
    }
    /** setter for attribute MobileTopupRefillCode */
    public void setMobileTopupRefillCode(String mobileTopupRefillCode) {
        m_MobileTopupRefillCode = mobileTopupRefillCode;
    }
    /** setter for attribute MobileTopupSerialNumber */
    public void setMobileTopupSerialNumber(String mobileTopupSerialNumber) {
        m_MobileTopupSerialNumber = mobileTopupSerialNumber;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:MobileTopupData");

        if (m_CardExpiryDate != null) {
            // The pattern here must match the one the XmlNode constructor parses with, so change
            // both together.
            xmlSetAttribute(n, "CardExpiryDate", m_CardExpiryDate.format("MMyy"));
        }
        if (m_BrandName != null) {
            xmlSetAttribute(n, "BrandName", m_BrandName);
        }
        if (m_MobileTopupSerialNumber != null) {
            xmlSetAttribute(n, "MobileTopupSerialNumber", m_MobileTopupSerialNumber);
        }
        if (m_MobileTopupRefillCode != null) {
            xmlSetAttribute(n, "MobileTopupRefillCode", m_MobileTopupRefillCode);
        }
        return n;
    }
    /** copy ctor */
    public MobileTopupData(final MobileTopupData src) {
        super(src);
        // The TimeDate is shared by reference with the source rather than copied; the strings are
        // immutable, so sharing them needs no copy.
        m_CardExpiryDate = src.m_CardExpiryDate;
        m_BrandName = src.m_BrandName;
        m_MobileTopupSerialNumber = src.m_MobileTopupSerialNumber;
        m_MobileTopupRefillCode = src.m_MobileTopupRefillCode;
    }
    /** ctor from XmlNode */
    public MobileTopupData(final XmlNode n) {
        if (xmlHasAttribute(n, "CardExpiryDate")) {
            // Parsing uses the same MMyy pattern that toXmlNode writes with, so a value written by
            // toXmlNode is read back with the same pattern fields.
            m_CardExpiryDate = new TimeDate("MMyy", xmlGetAttribute(n, "CardExpiryDate"));
        }
        if (xmlHasAttribute(n, "BrandName")) {
            m_BrandName = xmlGetAttribute(n, "BrandName");
        }
        if (xmlHasAttribute(n, "MobileTopupSerialNumber")) {
            m_MobileTopupSerialNumber = xmlGetAttribute(n, "MobileTopupSerialNumber");
        }
        if (xmlHasAttribute(n, "MobileTopupRefillCode")) {
            m_MobileTopupRefillCode = xmlGetAttribute(n, "MobileTopupRefillCode");
        }
    }
}
