/*
 * Holds one transaction detail record of the sixml protocol as ten optional attributes, with a
 * constructor that reads them from an XmlNode, toXmlNode that writes them back, and a copy
 * constructor. Every field starts null, and null means the attribute is absent. The XmlNode
 * constructor sets only fields whose attribute xmlHasAttribute reports, and toXmlNode writes only
 * non-null fields, so a parse-then-write round trip keeps the same set of attributes. Flags travel
 * as the strings "1" and "0", and numbers as decimal text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class TrxDetail extends SixmlContainer {
    
    /**
     * Fields use boxed types rather than primitives so that null can stand for an attribute that
     * was never set or never received.
     */
    private String m_Aid = null;
    
    private Boolean m_DccFlag = null;
    
    private String m_TransactionType = null;
    
    private Long m_Count = null;
    
    private Long m_Markup = null;
    
    private Long m_MarkupExponent = null;
    
    private Long m_AmountSum = null;
    
    private Long m_AmountSumOther = null;
    
    private Long m_AmountSumTip = null;
    
    private Boolean m_NGVUsedFlag = null;
    
    
    public String getAid() {
        return m_Aid;
    }
    
    public Long getAmountSum() {
        return m_AmountSum;
    }
    
    public Long getAmountSumOther() {
        return m_AmountSumOther;
    }
    
    public Long getAmountSumTip() {
        return m_AmountSumTip;
    }
    
    public Long getCount() {
        return m_Count;
    }
    
    public Boolean getDccFlag() {
        return m_DccFlag;
    }
    
    public Long getMarkup() {
        return m_Markup;
    }
    
    public Long getMarkupExponent() {
        return m_MarkupExponent;
    }
    
    public Boolean getNGVUsedFlag() {
        return m_NGVUsedFlag;
    }
    
    public String getTransactionType() {
        return m_TransactionType;
    }
    
    public void setAid(final String aid) {
        m_Aid = aid;
    }
    
    public void setAmountSum(final Long amountSum) {
        m_AmountSum = amountSum;
    }
    
    public void setAmountSumOther(final Long amountSumOther) {
        m_AmountSumOther = amountSumOther;
    }
    
    public void setAmountSumTip(final Long amountSumTip) {
        m_AmountSumTip = amountSumTip;
    }
    
    public void setCount(final Long count) {
        m_Count = count;
    }
    
    public void setDccFlag(final Boolean dccFlag) {
        m_DccFlag = dccFlag;
    }
    
    public void setMarkup(final Long markup) {
        m_Markup = markup;
    }
    
    public void setMarkupExponent(final Long markupExponent) {
        m_MarkupExponent = markupExponent;
    }
    
    public void setNGVUsedFlag(final Boolean nGVUsedFlag) {
        m_NGVUsedFlag = nGVUsedFlag;
    }
    
    public void setTransactionType(final String transactionType) {
        m_TransactionType = transactionType;
    }
    
    /**
     * Leaves every field null, so toXmlNode on a fresh instance yields a bare sixml:TrxDetail
     * element with no attributes.
     */
    public TrxDetail() {
        
    }
    
    /**
     * Each attribute is parsed on its own. An attribute missing from the node leaves its field
     * null, while one that is present but empty gets a value rather than null.
     */
    public TrxDetail(final XmlNode _xNode) {
        if (xmlHasAttribute(_xNode, "Aid")) {
            m_Aid = xmlGetAttribute(_xNode, "Aid");
        }
        if (xmlHasAttribute(_xNode, "DccFlag")) {
            // Only the exact string "1" gives true; "0", "true" or any other text gives false, so
            // a received "true" is written back as "0" by toXmlNode.
            m_DccFlag = xmlGetAttribute(_xNode, "DccFlag").equals("1");
        }
        if (xmlHasAttribute(_xNode, "TransactionType")) {
            m_TransactionType = xmlGetAttribute(_xNode, "TransactionType");
        }
        if (xmlHasAttribute(_xNode, "Count")) {
            // An empty attribute yields 0 instead of null, so Count="" reads as 0 and is written
            // back as Count="0". Non-numeric or out-of-range text makes Long.parseLong throw
            // NumberFormatException, which aborts the whole constructor. The same rule holds for
            // the five numeric attributes below.
            m_Count = (!xmlGetAttribute(_xNode, "Count").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "Count")) : (long) 0);
        }
        if (xmlHasAttribute(_xNode, "Markup")) {
            m_Markup = (!xmlGetAttribute(_xNode, "Markup").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "Markup")) : (long) 0);
        }
        if (xmlHasAttribute(_xNode, "MarkupExponent")) {
            m_MarkupExponent = (!xmlGetAttribute(_xNode, "MarkupExponent").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "MarkupExponent")) : (long) 0);
        }
        if (xmlHasAttribute(_xNode, "AmountSum")) {
            m_AmountSum = (!xmlGetAttribute(_xNode, "AmountSum").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "AmountSum")) : (long) 0);
        }
        if (xmlHasAttribute(_xNode, "AmountSumOther")) {
            m_AmountSumOther = (!xmlGetAttribute(_xNode, "AmountSumOther").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "AmountSumOther")) : (long) 0);
        }
        if (xmlHasAttribute(_xNode, "AmountSumTip")) {
            m_AmountSumTip = (!xmlGetAttribute(_xNode, "AmountSumTip").isEmpty() ? Long.parseLong(xmlGetAttribute(_xNode, "AmountSumTip")) : (long) 0);
        }
        if (xmlHasAttribute(_xNode, "NGVUsedFlag")) {
            m_NGVUsedFlag = xmlGetAttribute(_xNode, "NGVUsedFlag").equals("1");
        }
    }
    
    @Override
    public XmlNode toXmlNode() {
        final XmlNode _xNode = new XmlNode("sixml:TrxDetail");
        if (m_Aid != null) {
            this.xmlSetAttribute(_xNode, "Aid", m_Aid);
        }
        if (m_DccFlag != null) {
            // Booleans are encoded as "1" or "0", the form the XmlNode constructor decodes, so a
            // Boolean keeps its value through a round trip.
            this.xmlSetAttribute(_xNode, "DccFlag", (m_DccFlag) ? "1" : "0");
        }
        if (m_TransactionType != null) {
            this.xmlSetAttribute(_xNode, "TransactionType", m_TransactionType);
        }
        if (m_Count != null) {
            // Long.toString gives plain decimal text, e.g. 12 becomes "12" and -3 becomes "-3",
            // which Long.parseLong reads back to the same value.
            this.xmlSetAttribute(_xNode, "Count", m_Count.toString());
        }
        if (m_Markup != null) {
            this.xmlSetAttribute(_xNode, "Markup", m_Markup.toString());
        }
        if (m_MarkupExponent != null) {
            this.xmlSetAttribute(_xNode, "MarkupExponent", m_MarkupExponent.toString());
        }
        if (m_AmountSum != null) {
            this.xmlSetAttribute(_xNode, "AmountSum", m_AmountSum.toString());
        }
        if (m_AmountSumOther != null) {
            this.xmlSetAttribute(_xNode, "AmountSumOther", m_AmountSumOther.toString());
        }
        if (m_AmountSumTip != null) {
            this.xmlSetAttribute(_xNode, "AmountSumTip", m_AmountSumTip.toString());
        }
        if (m_NGVUsedFlag != null) {
            this.xmlSetAttribute(_xNode, "NGVUsedFlag", (m_NGVUsedFlag) ? "1" : "0");
        }
        return _xNode;
    }
    
    /**
     * Every field is a String, Boolean or Long, all immutable, so copying the references is enough
     * for an independent copy of this class's state; super(_other) handles the base class part.
     */
    public TrxDetail(final TrxDetail _other) {
        super(_other);
        m_Aid = _other.m_Aid;
        m_DccFlag = _other.m_DccFlag;
        m_TransactionType = _other.m_TransactionType;
        m_Count = _other.m_Count;
        m_Markup = _other.m_Markup;
        m_MarkupExponent = _other.m_MarkupExponent;
        m_AmountSum = _other.m_AmountSum;
        m_AmountSumOther = _other.m_AmountSumOther;
        m_AmountSumTip = _other.m_AmountSumTip;
        m_NGVUsedFlag = _other.m_NGVUsedFlag;
    }
}
