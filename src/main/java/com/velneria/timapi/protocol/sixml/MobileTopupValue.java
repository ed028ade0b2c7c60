/*
 * Describes where a mobile top-up applies: an optional issuer name, card reference and application
 * expiry date as attributes, plus any number of Amount child elements. toXmlNode writes the
 * non-null attributes, the date with pattern MMyy, then one sixml:Amount child per list entry. The
 * XmlNode constructor reverses this, parsing the date with the same pattern and turning each
 * sixml:Amount child into a list entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * \brief provide data regarding where to apply a mobile topup
 */
public class MobileTopupValue
    extends SixmlContainer
{
    private String m_IssuerName = null;
    private String m_CardRef = null;
    private TimeDate m_AppExpirationDate = null;
    /**
     * Final and reachable only through getAmount, so amounts are added or removed on the returned
     * list; an empty list yields no Amount children.
     */
    private final List<Amount> m_Amount = new ArrayList<Amount>();

    /** default ctor */
    public MobileTopupValue() {
    }
    /** getter for attribute Amount */
    public List<Amount> getAmount() {
        return m_Amount;
    }
    /** getter for attribute AppExpirationDate */
    public TimeDate getAppExpirationDate() {
        return m_AppExpirationDate;
    }
    /** getter for attribute CardRef */
    public String getCardRef() {
        return m_CardRef;
    }
    /** getter for attribute IssuerName */
    public String getIssuerName() {
        return m_IssuerName;
    }
    /** setter for attribute AppExpirationDate */
    public void setAppExpirationDate(TimeDate appExpirationDate) {
        m_AppExpirationDate = appExpirationDate;
    }
    /** setter for attribute CardRef */
    public void setCardRef(String cardRef) {
        m_CardRef = cardRef;
    }
    /** setter for attribute IssuerName */
    public void setIssuerName(String issuerName) {
        m_IssuerName = issuerName;
    }
    /** convert to XmlNode */
    public XmlNode toXmlNode() {
    XmlNode n;

        n = new XmlNode("sixml:MobileTopupValue");

        if (m_IssuerName != null) {
            xmlSetAttribute(n, "IssuerName", m_IssuerName);
        }
        if (m_CardRef != null) {
            xmlSetAttribute(n, "CardRef", m_CardRef);
        }
        if (m_AppExpirationDate != null) {
            // Attributes are set before the Amount children are appended; the date uses the same
            // MMyy pattern the XmlNode constructor parses with.
            xmlSetAttribute(n, "AppExpirationDate", m_AppExpirationDate.format("MMyy"));
        }
        for (Amount v : m_Amount) {
            xmlAddChild(n, "sixml:Amount", v);
        }
        return n;
    }
    /** copy ctor */
    public MobileTopupValue(final MobileTopupValue src) {
        super(src);
        m_IssuerName = src.m_IssuerName;
        m_CardRef = src.m_CardRef;
        // The date object is shared with the source, while each Amount is copied through its copy
        // constructor and null entries are kept as null.
        m_AppExpirationDate = src.m_AppExpirationDate;
        for (Amount v : src.m_Amount) {
            m_Amount.add(v != null ? new Amount(v) : null);
        }
    }
    /** ctor from XmlNode */
    public MobileTopupValue(final XmlNode n) {
        if (xmlHasAttribute(n, "IssuerName")) {
            m_IssuerName = xmlGetAttribute(n, "IssuerName");
        }
        if (xmlHasAttribute(n, "CardRef")) {
            m_CardRef = xmlGetAttribute(n, "CardRef");
        }
        if (xmlHasAttribute(n, "AppExpirationDate")) {
            m_AppExpirationDate =
                new TimeDate("MMyy", xmlGetAttribute(n, "AppExpirationDate"));
        }
        // Each sixml:Amount child is read in the order xmlGetChildren returns it; when there are
        // none, the list stays empty.
        for (XmlNode v : xmlGetChildren(n, "sixml:Amount")) {
            m_Amount.add(new Amount(v));
        }
    }
}
