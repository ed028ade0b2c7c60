/*
 * Brand holds one payment brand. Its name, DccAvailable, payment protocol, AcqId and last init
 * time travel as attributes, and its nested Application elements and optional CurrencyList travel
 * as children. Scalar fields stay null unless they are set or present in the XML, while the
 * Application list is never null. toXmlNode and the XmlNode constructor mirror each other, using
 * the same attribute names, element names and date pattern.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Brand extends SixmlContainer {
    private String m_BrandName;
    private Boolean m_DccAvailable;
    private String m_PaymentProtocol;
    private Long m_AcqId;
    private TimeDate m_LastInitDate;
    /**
     * The list is final and getApplication returns it directly; there is no setter, so callers
     * change the applications through the returned list.
     */
    private final List<Application> m_Application;
    private CurrencyList m_CurrencyList;

    public Brand() {
        m_BrandName = null;
        m_DccAvailable = null;
        m_PaymentProtocol = null;
        m_AcqId = null;
        m_LastInitDate = null;
        m_Application = new ArrayList<Application>();
        m_CurrencyList = null;
    }

    public Long getAcqId() {
        return m_AcqId;
    }

    public List<Application> getApplication() {
        return m_Application;
    }

    public String getBrandName() {
        return m_BrandName;
    }

    public CurrencyList getCurrencyList() {
        return m_CurrencyList;
    }

    public Boolean getDccAvailable() {
        return m_DccAvailable;
    }

    public TimeDate getLastInitDate() {
        return m_LastInitDate;
    }

    public String getPaymentProtocol() {
        return m_PaymentProtocol;
    }

    public void setAcqId(Long aAcqId) {
        m_AcqId = aAcqId;
    }

    public void setBrandName(String aBrandName) {
        m_BrandName = aBrandName;
    }

    public void setCurrencyList(CurrencyList aCurrencyList) {
        m_CurrencyList = aCurrencyList;
    }

    public void setDccAvailable(Boolean aDccAvailable) {
        m_DccAvailable = aDccAvailable;
    }

    public void setLastInitDate(TimeDate aLastInitDate) {
        m_LastInitDate = aLastInitDate;
    }

    public void setPaymentProtocol(String aPaymentProtocol) {
        m_PaymentProtocol = aPaymentProtocol;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode xNode = new XmlNode("sixml:Brand");

        if (m_BrandName != null) {
            xmlSetAttribute(xNode, "BrandName", m_BrandName);
        }

        // The boolean is written as "1" or "0", which matches the "1" test used when parsing.
        if (m_DccAvailable != null) {
            xmlSetAttribute(xNode, "DccAvailable", (m_DccAvailable ? "1" : "0"));
        }

        if (m_PaymentProtocol != null) {
            xmlSetAttribute(xNode, "PaymentProtocol", m_PaymentProtocol);
        }

        if (m_AcqId != null) {
            xmlSetAttribute(xNode, "AcqId", m_AcqId.toString());
        }

        if (m_LastInitDate != null) {
            // The XmlNode constructor parses LastInitDate with this same pattern string, so the
            // two must be kept in step or written dates will not read back.
            xmlSetAttribute(xNode, "LastInitDate", m_LastInitDate.format("yyyyMMdd'T'HHmmssZ"));
        }

        // Each Application becomes one sixml:Application child, in list order, and all of them are
        // written before the CurrencyList child.
        for (Application x : m_Application) {
            xmlAddChild(xNode, "sixml:Application", x);
        }

        if (m_CurrencyList != null) {
            xmlAddChild(xNode, "sixml:CurrencyList", m_CurrencyList);
        }

        return xNode;
    }

    public Brand(Brand aBrand) {
        super(aBrand);

        // The final list must be assigned exactly once in this constructor; the null defaults are
        // then overwritten with the source's values below.
        m_BrandName = null;
        m_DccAvailable = null;
        m_PaymentProtocol = null;
        m_AcqId = null;
        m_LastInitDate = null;
        m_Application = new ArrayList<Application>();
        m_CurrencyList = null;

        m_BrandName = aBrand.m_BrandName;
        m_DccAvailable = aBrand.m_DccAvailable;
        m_PaymentProtocol = aBrand.m_PaymentProtocol;
        m_AcqId = aBrand.m_AcqId;
        // The TimeDate is shared by reference, whereas each Application and the CurrencyList get
        // their own copies.
        m_LastInitDate = aBrand.m_LastInitDate;
        for (Application x : aBrand.m_Application) {
            // Null entries are kept as null, so the copy has the same size and order as the
            // source.
            m_Application.add((x != null) ? new Application(x) : null);
        }
        m_CurrencyList = (aBrand.m_CurrencyList != null) ? new CurrencyList(aBrand.m_CurrencyList) : null;
    }

    public Brand(XmlNode xNode) {
        m_BrandName = null;
        m_DccAvailable = null;
        m_PaymentProtocol = null;
        m_AcqId = null;
        m_LastInitDate = null;
        m_Application = new ArrayList<Application>();
        m_CurrencyList = null;

        if (xmlHasAttribute(xNode, "BrandName")) {
            m_BrandName = xmlGetAttribute(xNode, "BrandName");
        }

        if (xmlHasAttribute(xNode, "DccAvailable")) {
            // Only "1" is true; any other value, including "true", gives false.
            m_DccAvailable = xmlGetAttribute(xNode, "DccAvailable").equals("1");
        }

        if (xmlHasAttribute(xNode, "PaymentProtocol")) {
            m_PaymentProtocol = xmlGetAttribute(xNode, "PaymentProtocol");
        }

        if (xmlHasAttribute(xNode, "AcqId")) {
            // Empty AcqId text becomes 0 rather than null, and non-numeric text throws
            // NumberFormatException from Long.parseLong.
            m_AcqId = ("".equals(xmlGetAttribute(xNode, "AcqId"))) ? 0 : Long.parseLong(xmlGetAttribute(xNode, "AcqId"));
        }

        if (xmlHasAttribute(xNode, "LastInitDate")) {
            m_LastInitDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(xNode, "LastInitDate"));
        }

        // The list starts empty, so with no matching children it stays empty rather than null.
        for (XmlNode x : xmlGetChildren(xNode, "sixml:Application")) {
            m_Application.add(new Application(x));
        }

        if (xmlHasChild(xNode, "sixml:CurrencyList")) {
            m_CurrencyList = new CurrencyList(xmlGetChild(xNode, "sixml:CurrencyList"));
        }
    }

}
