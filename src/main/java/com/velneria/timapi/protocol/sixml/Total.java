/*
 * Holds one total over transactions, with sums, a count, currency and exponent, plus a list of
 * TrxDetail entries, and converts it to and from a sixml:Total node. The sums and the count travel
 * as child elements with numeric text, currency and exponent as attributes, and each list entry as
 * a repeated sixml:TrxDetail child. Missing values stay null, and null values are not written.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;
import java.util.ArrayList;
import java.util.List;

public class Total extends SixmlContainer {
    private Long m_AmountSum;
    private Long m_AmountSumOther;
    private Long m_AmountSumTip;
    private Long m_Count;
    private String m_Currency;
    private Long m_Exponent;
    /**
     * Never null after any constructor. The copy constructor and toXmlNode iterate it without a
     * null check, so setTrxDetail must not be given null.
     */
    private List<TrxDetail> m_TrxDetail;

    public Total() {
        m_TrxDetail = new ArrayList<>();
    }

    /**
     * Each TrxDetail is copied through its own copy constructor into a new list. Adding, removing
     * or changing entries in the copy leaves the original untouched.
     */
    public Total(Total other) {
        super(other);
        m_AmountSum = other.m_AmountSum;
        m_AmountSumOther = other.m_AmountSumOther;
        m_AmountSumTip = other.m_AmountSumTip;
        m_Count = other.m_Count;
        m_Currency = other.m_Currency;
        m_Exponent = other.m_Exponent;
        m_TrxDetail = new ArrayList<>();
        for (TrxDetail item : other.m_TrxDetail) {
            m_TrxDetail.add(new TrxDetail(item));
        }
    }

    public Total(XmlNode node) {
        if (xmlHasChild(node, "sixml:AmountSum")) {
            // Empty element text becomes 0 and Long.parseLong reads digits, so an AmountSum
            // element with text 1250 gives 1250, an empty one gives 0 and a missing one leaves
            // null. Non-numeric text throws NumberFormatException; Count and the Exponent
            // attribute follow the same rule.
            m_AmountSum = !xmlGetChild(node, "sixml:AmountSum").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:AmountSum").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:AmountSumOther")) {
            m_AmountSumOther = !xmlGetChild(node, "sixml:AmountSumOther").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:AmountSumOther").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:AmountSumTip")) {
            m_AmountSumTip = !xmlGetChild(node, "sixml:AmountSumTip").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:AmountSumTip").getTextContent()) : 0L;
        }
        if (xmlHasChild(node, "sixml:Count")) {
            m_Count = !xmlGetChild(node, "sixml:Count").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:Count").getTextContent()) : 0L;
        }
        if (xmlHasAttribute(node, "Currency")) {
            m_Currency = xmlGetAttribute(node, "Currency");
        }
        if (xmlHasAttribute(node, "Exponent")) {
            m_Exponent = !xmlGetAttribute(node, "Exponent").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Exponent")) : 0L;
        }
        // The list is created even when the node has no TrxDetail children, so it is empty rather
        // than null. Entries keep the order in which xmlGetChildren returns them.
        m_TrxDetail = new ArrayList<>();
        for (XmlNode child : xmlGetChildren(node, "sixml:TrxDetail")) {
            m_TrxDetail.add(new TrxDetail(child));
        }
    }

    public Long getAmountSum() {
        return m_AmountSum;
    }

    public void setAmountSum(Long value) {
        m_AmountSum = value;
    }

    public Long getAmountSumOther() {
        return m_AmountSumOther;
    }

    public void setAmountSumOther(Long value) {
        m_AmountSumOther = value;
    }

    public Long getAmountSumTip() {
        return m_AmountSumTip;
    }

    public void setAmountSumTip(Long value) {
        m_AmountSumTip = value;
    }

    public Long getCount() {
        return m_Count;
    }

    public void setCount(Long value) {
        m_Count = value;
    }

    public String getCurrency() {
        return m_Currency;
    }

    public void setCurrency(String value) {
        m_Currency = value;
    }

    public Long getExponent() {
        return m_Exponent;
    }

    public void setExponent(Long value) {
        m_Exponent = value;
    }

    /**
     * Returns the stored list itself, so callers can add or remove entries directly.
     */
    public List<TrxDetail> getTrxDetail() {
        return m_TrxDetail;
    }

    public void setTrxDetail(List<TrxDetail> value) {
        m_TrxDetail = value;
    }

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Total");
        if (m_AmountSum != null) {
            xmlAddChild(node, "sixml:AmountSum", String.valueOf(m_AmountSum));
        }
        if (m_AmountSumOther != null) {
            xmlAddChild(node, "sixml:AmountSumOther", String.valueOf(m_AmountSumOther));
        }
        if (m_AmountSumTip != null) {
            xmlAddChild(node, "sixml:AmountSumTip", String.valueOf(m_AmountSumTip));
        }
        if (m_Count != null) {
            xmlAddChild(node, "sixml:Count", String.valueOf(m_Count));
        }
        if (m_Currency != null) {
            xmlSetAttribute(node, "Currency", m_Currency);
        }
        if (m_Exponent != null) {
            xmlSetAttribute(node, "Exponent", String.valueOf(m_Exponent));
        }
        // Entries follow the numeric children, one sixml:TrxDetail element per item in list order.
        // An empty list adds no element.
        for (TrxDetail item : m_TrxDetail) {
            xmlAddChild(node, "sixml:TrxDetail", item);
        }
        return node;
    }
}
