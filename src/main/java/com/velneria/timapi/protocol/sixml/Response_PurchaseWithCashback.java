/*
 * Models the FinTransaction response for PurchaseWithCashback and translates it both ways between
 * nullable Java fields and an XmlNode. Beyond the amount, card, print and transaction data, it
 * carries other, saldo and surcharge amounts plus a basket, each optional. The XmlNode constructor
 * reads whatever attributes and children are present, setters adjust the state, and toXmlNode
 * writes back only the non-null fields in a fixed order. The nested Factory gives dispatch code a
 * way to build this type from a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * No field is required. Null marks an item absent in both reading and writing, and only the
 * no-argument constructor pre-fills anything.
 */
public class Response_PurchaseWithCashback extends SixmlMessage {
    private String m_FunctionGroup;
    private String m_Function;
    /**
     * A Long rather than long, so an unset value is left out of the XML instead of being written
     * as 0.
     */
    private Long m_SequenceNumber;
    private Long m_ResultCode;
    private TimeDate m_TimeStamp;
    private Amount m_Amount;
    private AmountDcc m_AmountDcc;
    private AmountDue m_AmountDue;
    private AmountOther m_AmountOther;
    private AmountSaldo m_AmountSaldo;
    private AmountSurcharge m_AmountSurcharge;
    /**
     * Stored and copied as a whole Basket object; this class does not look inside it.
     */
    private Basket m_Basket;
    private CardData m_CardData;
    private String m_DccDisclaimer;
    private PrintData m_PrintData;
    private TransactionInformation m_TransactionInformation;

    /**
     * The starting point for building a response to send: just the group and function, with all
     * other fields null and therefore not serialized.
     */
    public Response_PurchaseWithCashback() {
        setFunctionGroup("FinTransaction");
        setFunction("PurchaseWithCashback");
    }

    /**
     * Every nested payload object, the Basket included, is rebuilt through its copy constructor,
     * so the copy can be changed without affecting the source.
     */
    public Response_PurchaseWithCashback(Response_PurchaseWithCashback other) {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        m_ResultCode = other.m_ResultCode;
        // Here the reference is copied, leaving the copy and the source sharing one TimeDate.
        m_TimeStamp = other.m_TimeStamp;
        m_Amount = (other.m_Amount != null) ? new Amount(other.m_Amount) : null;
        m_AmountDcc = (other.m_AmountDcc != null) ? new AmountDcc(other.m_AmountDcc) : null;
        m_AmountDue = (other.m_AmountDue != null) ? new AmountDue(other.m_AmountDue) : null;
        m_AmountOther = (other.m_AmountOther != null) ? new AmountOther(other.m_AmountOther) : null;
        m_AmountSaldo = (other.m_AmountSaldo != null) ? new AmountSaldo(other.m_AmountSaldo) : null;
        m_AmountSurcharge = (other.m_AmountSurcharge != null) ? new AmountSurcharge(other.m_AmountSurcharge) : null;
        m_Basket = (other.m_Basket != null) ? new Basket(other.m_Basket) : null;
        m_CardData = (other.m_CardData != null) ? new CardData(other.m_CardData) : null;
        m_DccDisclaimer = other.m_DccDisclaimer;
        m_PrintData = (other.m_PrintData != null) ? new PrintData(other.m_PrintData) : null;
        m_TransactionInformation = (other.m_TransactionInformation != null) ? new TransactionInformation(other.m_TransactionInformation) : null;
    }

    /**
     * Reads by name, not by position. Items missing from the node stay null, and FunctionGroup and
     * Function get no defaults here.
     */
    public Response_PurchaseWithCashback(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }
        if (xmlHasAttribute(node, "Function")) {
            m_Function = xmlGetAttribute(node, "Function");
        }
        if (xmlHasAttribute(node, "SequenceNumber")) {
            // Empty means 0: an attribute value of "" gives 0L and "42" gives 42L. Non-digit text
            // such as "abc" lets NumberFormatException from Long.parseLong escape.
            m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L;
        }
        if (xmlHasAttribute(node, "ResultCode")) {
            // The result code follows the same rule, so an empty attribute becomes 0 and is
            // written back as "0".
            m_ResultCode = !xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L;
        }
        if (xmlHasAttribute(node, "TimeStamp")) {
            // Uses the identical pattern to toXmlNode, so parsing and formatting match.
            m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
        }
        if (xmlHasChild(node, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }
        if (xmlHasChild(node, "sixml:AmountDcc")) {
            m_AmountDcc = new AmountDcc(xmlGetChild(node, "sixml:AmountDcc"));
        }
        if (xmlHasChild(node, "sixml:AmountDue")) {
            m_AmountDue = new AmountDue(xmlGetChild(node, "sixml:AmountDue"));
        }
        if (xmlHasChild(node, "sixml:AmountOther")) {
            m_AmountOther = new AmountOther(xmlGetChild(node, "sixml:AmountOther"));
        }
        // The child node is handed whole to the AmountSaldo constructor; this class reads none of
        // its inner content itself.
        if (xmlHasChild(node, "sixml:AmountSaldo")) {
            m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
        }
        if (xmlHasChild(node, "sixml:AmountSurcharge")) {
            m_AmountSurcharge = new AmountSurcharge(xmlGetChild(node, "sixml:AmountSurcharge"));
        }
        if (xmlHasChild(node, "sixml:Basket")) {
            m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
        }
        if (xmlHasChild(node, "sixml:CardData")) {
            m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
        }
        if (xmlHasChild(node, "sixml:DccDisclaimer")) {
            // Only the text of this child is kept.
            m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
        }
        if (xmlHasChild(node, "sixml:PrintData")) {
            m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
        }
        if (xmlHasChild(node, "sixml:TransactionInformation")) {
            m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
        }
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    /**
     * Overrides the SixmlMessage accessor; returns null unless the value was set or parsed.
     */
    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    @Override
    public Long getResultCode() {
        return m_ResultCode;
    }

    public void setResultCode(Long value) {
        m_ResultCode = value;
    }

    public TimeDate getTimeStamp() {
        return m_TimeStamp;
    }

    public void setTimeStamp(TimeDate value) {
        m_TimeStamp = value;
    }

    public Amount getAmount() {
        return m_Amount;
    }

    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public AmountDcc getAmountDcc() {
        return m_AmountDcc;
    }

    public void setAmountDcc(AmountDcc value) {
        m_AmountDcc = value;
    }

    public AmountDue getAmountDue() {
        return m_AmountDue;
    }

    public void setAmountDue(AmountDue value) {
        m_AmountDue = value;
    }

    public AmountOther getAmountOther() {
        return m_AmountOther;
    }

    public void setAmountOther(AmountOther value) {
        m_AmountOther = value;
    }

    public AmountSaldo getAmountSaldo() {
        return m_AmountSaldo;
    }

    public void setAmountSaldo(AmountSaldo value) {
        m_AmountSaldo = value;
    }

    public AmountSurcharge getAmountSurcharge() {
        return m_AmountSurcharge;
    }

    /**
     * No check is made on the value; null removes the AmountSurcharge child from later output.
     */
    public void setAmountSurcharge(AmountSurcharge value) {
        m_AmountSurcharge = value;
    }

    public Basket getBasket() {
        return m_Basket;
    }

    public void setBasket(Basket value) {
        m_Basket = value;
    }

    public CardData getCardData() {
        return m_CardData;
    }

    public void setCardData(CardData value) {
        m_CardData = value;
    }

    public String getDccDisclaimer() {
        return m_DccDisclaimer;
    }

    public void setDccDisclaimer(String value) {
        m_DccDisclaimer = value;
    }

    public PrintData getPrintData() {
        return m_PrintData;
    }

    public void setPrintData(PrintData value) {
        m_PrintData = value;
    }

    public TransactionInformation getTransactionInformation() {
        return m_TransactionInformation;
    }

    public void setTransactionInformation(TransactionInformation value) {
        m_TransactionInformation = value;
    }

    /**
     * Produces a new node on each call, always with the namespace declaration. The remaining
     * attributes and children follow only for non-null fields, in the order listed below, which
     * toXmlNode imposes regardless of the input order.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Response");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", String.valueOf(m_SequenceNumber));
        }
        if (m_ResultCode != null) {
            xmlSetAttribute(node, "ResultCode", String.valueOf(m_ResultCode));
        }
        if (m_TimeStamp != null) {
            // Formatted with the same pattern the XmlNode constructor parses.
            xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }
        if (m_AmountDcc != null) {
            xmlAddChild(node, "sixml:AmountDcc", m_AmountDcc);
        }
        if (m_AmountDue != null) {
            xmlAddChild(node, "sixml:AmountDue", m_AmountDue);
        }
        if (m_AmountOther != null) {
            xmlAddChild(node, "sixml:AmountOther", m_AmountOther);
        }
        if (m_AmountSaldo != null) {
            xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
        }
        if (m_AmountSurcharge != null) {
            xmlAddChild(node, "sixml:AmountSurcharge", m_AmountSurcharge);
        }
        if (m_Basket != null) {
            xmlAddChild(node, "sixml:Basket", m_Basket);
        }
        if (m_CardData != null) {
            xmlAddChild(node, "sixml:CardData", m_CardData);
        }
        if (m_DccDisclaimer != null) {
            // Added as a text child, the form the XmlNode constructor reads back through
            // getTextContent.
            xmlAddChild(node, "sixml:DccDisclaimer", m_DccDisclaimer);
        }
        if (m_PrintData != null) {
            xmlAddChild(node, "sixml:PrintData", m_PrintData);
        }
        if (m_TransactionInformation != null) {
            xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
        }
        return node;
    }

    /**
     * Turns a node into a new PurchaseWithCashback response on each call, letting dispatch code
     * stay unaware of the concrete class.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Response_PurchaseWithCashback(node);
        }
    }
}
