/*
 * Holds a payment reference plus a start date and an end date, all as plain strings, and converts
 * them to and from a node named paymentproduct5500SpecificOutput. The getters and setters only
 * store values; no date parsing or checking happens here.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Paymentproduct5500specificOutput extends OgoneContainer {

    private String m_PaymentReference = null;
    /**
     * The dates are kept as strings exactly as read from the node or passed to the setter, so
     * their format is whatever the caller supplied.
     */
    private String m_PaymentStartDate = null;
    private String m_PaymentEndDate = null;

    public Paymentproduct5500specificOutput() {
    }

    public String getPaymentEndDate() {
        return m_PaymentEndDate;
    }

    public String getPaymentReference() {
        return m_PaymentReference;
    }

    public String getPaymentStartDate() {
        return m_PaymentStartDate;
    }

    public void setPaymentEndDate(String value) {
        m_PaymentEndDate = value;
    }

    public void setPaymentReference(String value) {
        m_PaymentReference = value;
    }

    public void setPaymentStartDate(String value) {
        m_PaymentStartDate = value;
    }

    /**
     * Children are written in the order reference, start date, end date, and each is written only
     * when it is non-null.
     */
    public JsonNode toJsonNode() {
        JsonNode result = new JsonNode("paymentproduct5500SpecificOutput");
        if (m_PaymentReference != null) {
            jsonAddChild(result, "paymentReference", m_PaymentReference);
        }
        if (m_PaymentStartDate != null) {
            jsonAddChild(result, "paymentStartDate", m_PaymentStartDate);
        }
        if (m_PaymentEndDate != null) {
            jsonAddChild(result, "paymentEndDate", m_PaymentEndDate);
        }

        return result;
    }
    
    /**
     * All three fields are immutable strings, so copying the references gives the copy values that
     * cannot change under it.
     */
    public Paymentproduct5500specificOutput (Paymentproduct5500specificOutput src) {
        super(src);
        m_PaymentReference = src.m_PaymentReference;
        m_PaymentStartDate = src.m_PaymentStartDate;
        m_PaymentEndDate = src.m_PaymentEndDate;
    }

    /**
     * A missing key leaves its field null. A present key whose value is not a String makes the
     * cast throw ClassCastException.
     */
    public Paymentproduct5500specificOutput (JsonNode node) {
        if(jsonHasChild(node, "paymentReference")){
            m_PaymentReference = (String)jsonGetChild(node, "paymentReference").getValue();
        }
        if(jsonHasChild(node, "paymentStartDate")){
            m_PaymentStartDate = (String)jsonGetChild(node, "paymentStartDate").getValue();
        }
        if(jsonHasChild(node, "paymentEndDate")){
            m_PaymentEndDate = (String)jsonGetChild(node, "paymentEndDate").getValue();
        }
    }

}
